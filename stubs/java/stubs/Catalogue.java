/*
 * Loads courses.json, about.json and version.json from a data folder and answers course-list,
 * course-detail, version, about, image and media requests by URL path. The list holds headline-
 * and hot-tagged summaries first, then every course under its own tag. Images are blank generated
 * pictures and videos are generated bytes of the sizes the data gives, not real media. The version
 * reported is offeredVersion, which other package code can change after loading.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course catalogue, course details, version and about info, and the files the courses name (videos, pictures,
 * subtitles), as the stand-in for NetEase's servers serves them from stubs/data.
 */
final class Catalogue {
    private final Map<String, JSONObject> courses = new LinkedHashMap<String, JSONObject>();
    private final JSONArray list = new JSONArray();
    /** Size in bytes of every video file the data names, by URL. */
    private final Map<String, Integer> videoSizes = new HashMap<String, Integer>();
    /** Comment thread id of every episode to the episode's title. */
    final Map<String, String> threadTitles = new HashMap<String, String>();
    private final JSONObject about;
    private final JSONObject version;
    private final File subtitles;
    String offeredVersion;

    Catalogue(File data) throws IOException, JSONException {
        JSONObject root = new JSONObject(StubServer.read(new File(data, "courses.json")));
        JSONArray all = root.getJSONArray("courses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject course = all.getJSONObject(i);
            courses.put(course.getString("plid"), course);
            JSONArray videos = course.getJSONArray("videoList");
            for (int j = 0; j < videos.length(); j++) {
                JSONObject video = videos.getJSONObject(j);
                threadTitles.put(video.getString("commentid"), video.getString("title"));
                videoSizes.put(video.getString("repovideourl"), video.getInt("mp4size"));
                if (video.has("hdurl")) {
                    videoSizes.put(video.getString("hdurl"), video.getInt("hdsize"));
                }
            }
        }
        JSONObject files = root.getJSONObject("files");
        for (Iterator<String> it = files.keys(); it.hasNext();) {
            String url = it.next();
            videoSizes.put(url, files.getInt(url));
        }
        addTagged(root.getJSONArray("headline"), "头图");
        addTagged(root.getJSONArray("hot"), "最热");
        for (JSONObject course : courses.values()) {
            list.put(summary(course, course.getString("tag")));
        }
        about = new JSONObject(StubServer.read(new File(data, "about.json")));
        version = new JSONObject(StubServer.read(new File(data, "version.json")));
        offeredVersion = version.getString("version");
        subtitles = new File(data, "subtitles");
    }

    boolean has(String plid) {
        return courses.containsKey(plid);
    }

    /** The catalogue entry of a course: the course without its episodes, under the given tag. */
    private static JSONObject summary(JSONObject course, String tag) throws JSONException {
        JSONObject entry = new JSONObject(course.toString());
        entry.remove("videoList");
        entry.put("tag", tag);
        return entry;
    }

    private void addTagged(JSONArray plids, String tag) throws JSONException {
        for (int i = 0; i < plids.length(); i++) {
            list.put(summary(courses.get(plids.getString(i)), tag));
        }
    }

    /** so.v.163.com: /movie/2/getPlaysForAndroid.htm, /movie/{plid}/getMoviesForAndroid.htm, /movie/version/... */
    void serve(Call call) throws IOException, JSONException {
        String[] s = call.segments();
        if (s.length == 3 && s[0].equals("movie") && s[2].equals("getPlaysForAndroid.htm")) {
            call.json(list);
        } else if (s.length == 3 && s[0].equals("movie") && s[2].equals("getMoviesForAndroid.htm")
                && courses.containsKey(s[1])) {
            call.json(courses.get(s[1]));
        } else if (s.length == 3 && s[1].equals("version") && s[2].equals("getVersionForAndroid.htm")) {
            JSONObject info = new JSONObject(version.toString());
            info.put("version", offeredVersion);
            call.json(info);
        } else {
            call.text(404, "not found");
        }
    }

    /** v.163.com/special/open_roster/ */
    void serveAbout(Call call) throws IOException {
        if (call.path.startsWith("/special/open_roster")) {
            call.json(about);
        } else {
            call.text(404, "not found");
        }
    }

    /** img.example: a blank picture for any .jpg/.png path. */
    void serveImage(Call call) throws IOException {
        String p = call.path;
        if (p.endsWith(".jpg") || p.endsWith(".png")) {
            Files.serve(call, Files.image(p.endsWith(".jpg") ? "jpg" : "png", 160, 90), Files.contentType(p));
        } else {
            call.text(404, "not found");
        }
    }

    /** mov.example: the videos the courses name (made on the fly) and the subtitle files of stubs/data/subtitles. */
    void serveMedia(Call call) throws IOException {
        Integer size = videoSizes.get("http://" + call.host + call.path);
        File subtitle = new File(subtitles, call.path.substring(call.path.lastIndexOf('/') + 1));
        if (size != null) {
            Files.serve(call, Files.video(call.path, size), Files.contentType(call.path));
        } else if (call.path.startsWith("/sub/") && subtitle.isFile()) {
            Files.serve(call, java.nio.file.Files.readAllBytes(subtitle.toPath()), Files.contentType(call.path));
        } else {
            call.text(404, "not found");
        }
    }
}
