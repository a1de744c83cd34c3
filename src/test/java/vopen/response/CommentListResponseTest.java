/*
 * Parses comment-list JSON into CommentListResponse and checks the status code, the counts and
 * each thread's floors, for both the hot list and the latest list.
 */
package vopen.response;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentListResponseTest {

    private static CommentListResponse parse(String json) throws Exception {
        CommentListResponse response = new CommentListResponse();
        response.parse(new JSONObject(json));
        return response;
    }

    @Test
    public void hotAndLatestListsGiveOneItemPerThread() throws Exception {
        // Each element of hotPosts is one thread whose floors are keyed by floor number, with each
        // floor holding its text under b.
        CommentListResponse hot = parse("{\"code\":1,\"hotPosts\":[{\"1\":{\"b\":\"好课\"}},"
                + "{\"1\":{\"b\":\"原帖\"},\"2\":{\"b\":\"回复\"}},"
                + "{\"1\":{\"b\":\"1楼\"},\"2\":{\"b\":\"2楼\"},\"11\":{\"b\":\"11楼\"},\"12\":{\"b\":\"12楼\"},\"NON\":\"12\"}]}");
        assertEquals(1, hot.status);
        assertEquals(3, hot.comments.size());
        assertEquals(2, hot.comments.get(1).items.length());
        // a long thread comes folded: first two and last two floors, newest first
        assertEquals(12, hot.comments.get(2).count);
        assertEquals("12楼", hot.comments.get(2).items.getJSONObject(0).getString("b"));
        assertEquals("1楼", hot.comments.get(2).items.getJSONObject(3).getString("b"));

        // With no hotPosts, the comments come from newPosts, and prcount and ptcount fill prCount
        // and ptCount.
        CommentListResponse latest = parse("{\"code\":1,\"prcount\":25,\"ptcount\":30,\"newPosts\":[{\"1\":{\"b\":\"新帖\"}}]}");
        assertEquals(1, latest.comments.size());
        assertEquals(25, latest.prCount);
        assertEquals(30, latest.ptCount);
        assertEquals("新帖", latest.comments.get(0).items.getJSONObject(0).getString("b"));
    }
}
