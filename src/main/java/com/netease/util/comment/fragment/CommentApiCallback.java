/*
 * Receives comment API results for one HotNewCommentsFragment and applies them to its views and
 * two WebViews. Each handler first compares the transaction id with the id the fragment stored for
 * that request, so answers to superseded requests are ignored. The list handlers also require both
 * WebViews to exist. Loaded hot and latest lists are stored on the fragment before the page script
 * is told how many items to draw. The latest handler also advances the paging offset mStart and
 * chooses the load-more state. Post results close the progress dialog and show a toast.
 */
package com.netease.util.comment.fragment;

import android.view.View;

import com.netease.vopen.tablet.R;

import org.json.JSONObject;

import vopen.api.ApiCallback;
import vopen.response.CommentListResponse;
import vopen.response.PostCommentResponse;
import vopen.response.WholeCommentResponse;

class CommentApiCallback extends ApiCallback {

    /**
     * Shared with the fragment: this callback writes its lists, counts, offset and dialog fields
     * directly.
     */
    final HotNewCommentsFragment mFragment;

    CommentApiCallback( HotNewCommentsFragment fragment) {
        mFragment = fragment;
    }

    /**
     * 获取热门评论回调
     */
    @Override
    public void onGetHotComment(int tranId, CommentListResponse commentListResponse) {
        if (tranId == mFragment.mHotCommentTranId && mFragment.mHotCommentsView != null && mFragment.mLatestCommentsView != null) {
            if (commentListResponse == null) {
                mFragment.mNoHotCommentView.setVisibility(View.VISIBLE);
                mFragment.mHotCommentsView.loadUrl("javascript:notifyNoComment()");
                return;
            }
            // Hot comments count only with status 1 and at least one item. An empty list shows the
            // no-comment view, the same as a failure.
            if (commentListResponse.status == 1 && commentListResponse.comments != null
                    && commentListResponse.comments.size() != 0) {
                // 能获取到评论数据
                mFragment.mNoHotCommentView.setVisibility(View.GONE);
                mFragment.mHotPostsList = commentListResponse.comments;
                int size = mFragment.mHotPostsList.size();

                mFragment.mHotCommentsView.loadUrl("javascript:removeLoadText()");
                mFragment.mHotCommentsView.loadUrl("javascript:getHotBody('" + size + "')");

            } else {
                // 无评论，显示还没有评论
                mFragment.mNoHotCommentView.setVisibility(View.VISIBLE);
                mFragment.mHotCommentsView.loadUrl("javascript:notifyNoComment()");
            }
        }
    }

    @Override
    public void onGetHotCommentError(int tranId, int code, String message) {
        if (tranId == mFragment.mHotCommentTranId && mFragment.mHotCommentsView != null && mFragment.mLatestCommentsView != null) {
            mFragment.mNoHotCommentView.setVisibility(View.VISIBLE);
            mFragment.mHotCommentsView.loadUrl("javascript:notifyNoComment()");
        }
    }

    @Override
    public void onGetLatestComment(int tranId, CommentListResponse commentResponse) {
        if (tranId == mFragment.mLatestCommentTranId && mFragment.mHotCommentsView != null && mFragment.mLatestCommentsView != null) {
            if (commentResponse == null) {
                mFragment.mNoLatestCommentView.setVisibility(View.VISIBLE);
                mFragment.mLatestCommentsView.loadUrl("javascript:notifyNoComment()");
                return;
            }
            // Status 1 and 2 both count as content, and an empty list is accepted here, giving
            // size 0 and the no-more state below.
            if (((commentResponse.status == 1) || (commentResponse.status == 2))
                    && commentResponse.comments != null) {
                // 可以获取到内容
                mFragment.mNoLatestCommentView.setVisibility(View.GONE);
                mFragment.mPrCount = commentResponse.prCount;
                mFragment.mPtCount = commentResponse.ptCount;
                // get latest comment's number
                mFragment.mCommentNumText.setText(mFragment.mContext.getString(R.string.str_comment_num,
                        mFragment.mPrCount));
                // default the latest comments.
                mFragment.mLatestPostsList = commentResponse.comments;
                int size = mFragment.mLatestPostsList.size();

                mFragment.mLatestCommentsView.loadUrl("javascript:removeLoadText()");
                mFragment.mLatestCommentsView.loadUrl("javascript:getLatestBody('" + size + "')");
                // mStart is the offset the next page starts from;
                // JavaScriptInterface.startCommentMoreTask reads it.
                mFragment.mStart += size;

                // 是否有更多
                if ((size == 10 || size == 20) && mFragment.mStart < mFragment.mPtCount) {
                    mFragment.setMoreLayout(HotNewCommentsFragment.COMMENT_LOAD_MORE_FINISH);
                } else {
                    mFragment.setMoreLayout(HotNewCommentsFragment.COMMENT_NO_MORE);
                }
            } else {
                // 无法获取到评论内容
                if (mFragment.mLatestPostsList != null && mFragment.mLatestPostsList.size() > 0) {
                    mFragment.mNoLatestCommentView.setVisibility(View.GONE);
                    mFragment.Tips(R.string.str_no_more_comment);
                } else {
                    mFragment.mNoLatestCommentView.setVisibility(View.VISIBLE);
                    mFragment.mLatestCommentsView.loadUrl("javascript:notifyNoComment()");
                }
                mFragment.setMoreLayout(HotNewCommentsFragment.COMMENT_NO_MORE);
            }
        }
    }

    @Override
    public void onGetLatestCommentError(int tranId, int code, String message) {
        if (tranId == mFragment.mLatestCommentTranId && mFragment.mHotCommentsView != null && mFragment.mLatestCommentsView != null) {
            mFragment.mNoLatestCommentView.setVisibility(View.VISIBLE);
            mFragment.mLatestCommentsView.loadUrl("javascript:notifyNoComment()");
        }
    }

    @Override
    public void onGetWholeComment(int tranId, WholeCommentResponse mWholeCommentResponse) {
        if (tranId == mFragment.mWholeCommentTranId) {

            if (mWholeCommentResponse == null || mFragment.mHotCommentsView == null
                    || mFragment.mLatestCommentsView == null) {
                return;
            }

            // Only codes 1 and 2 carry data; any other code leaves both pages unchanged.
            if (mWholeCommentResponse.code != 1 && mWholeCommentResponse.code != 2) {
                // not get content
                return;
            }

            // Both values are made into JavaScript string literals and joined as the two call
            // arguments. The same call goes to both WebViews.
            String args = toJsString(mWholeCommentResponse.items.toString()) + ","
                    + toJsString(String.valueOf(mWholeCommentResponse.replyId));
            mFragment.mHotCommentsView.loadUrl("javascript:getWholeCommentBuildingData(" + args + ")");
            mFragment.mLatestCommentsView.loadUrl("javascript:getWholeCommentBuildingData(" + args + ")");
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public void onGetWholeCommentError(int tranId, int code, String message) {
        if (tranId == mFragment.mLatestCommentTranId) {
        }
    }

    /**
     * 发表评论回调
     */
    @Override
    public void onPostComment(int tranId, PostCommentResponse response) {
        if (tranId == mFragment.mPostCommentTranId) {
            // The field is nulled after dismissal, so a second result for the same id skips the
            // dismiss.
            if (mFragment.mProgressDialog != null) {
                mFragment.mProgressDialog.dismiss();
                mFragment.mProgressDialog = null;
            }
            if (response == null) {
                mFragment.Tips(mFragment.getResources().getString(R.string.str_post_comment_fail));
            } else {
                // Code 1 is success, and the cancel button is clicked from code so its own handler
                // runs. Any other code appends the server's errMsg after the reason label.
                if (1 == response.code) {
                    mFragment.Tips(mFragment.getResources().getString(R.string.str_post_comment_success));
                    mFragment.mCancelCommentButton.performClick();
                } else {
                    mFragment.Tips(mFragment.getResources().getString(R.string.str_post_comment_fail)
                            + ","
                            + mFragment.getResources().getString(R.string.str_post_comment_reason)
                            + response.errMsg);
                }
            }
        }
    }

    @Override
    public void onPostCommentError(int tranId, int code, String message) {
        if (tranId == mFragment.mPostCommentTranId) {
            if (mFragment.mProgressDialog != null) {
                mFragment.mProgressDialog.dismiss();
                mFragment.mProgressDialog = null;
            }
            mFragment.Tips(mFragment.getResources().getString(R.string.str_post_comment_fail));
        }
    }

    /**
     * 顶
     */
    @Override
    public void onVoteComment(int tranId) {
        if (tranId == mFragment.mVoteCommentTranId) {

        }
    }
}
