package com.netease.util.comment.fragment;

import android.view.View;

import com.netease.vopen.tablet.R;

import org.json.JSONObject;

import vopen.api.ApiCallback;
import vopen.response.CommentListResponse;
import vopen.response.PostCommentResponse;
import vopen.response.WholeCommentResponse;

class CommentApiCallback extends ApiCallback {

    final /* synthetic */ HotNewCommentsFragment this$0;

    CommentApiCallback( HotNewCommentsFragment fragment) {
        this$0 = fragment;
    }

    /**
     * 获取热门评论回调
     */
    @Override
    public void onGetHotComment(int tranId, CommentListResponse commentListResponse) {
        if (tranId == this$0.mHotCommentTranId && this$0.mHotCommentsView != null && this$0.mLatestCommentsView != null) {
            if (commentListResponse == null) {
                this$0.mNoHotCommentView.setVisibility(View.VISIBLE);
                this$0.mHotCommentsView.loadUrl("javascript:notifyNoComment()");
                return;
            }
            if (commentListResponse.status == 1 && commentListResponse.comments != null
                    && commentListResponse.comments.size() != 0) {
                // 能获取到评论数据
                this$0.mNoHotCommentView.setVisibility(View.GONE);
                this$0.mHotPostsList = commentListResponse.comments;
                int size = this$0.mHotPostsList.size();

                this$0.mHotCommentsView.loadUrl("javascript:removeLoadText()");
                this$0.mHotCommentsView.loadUrl("javascript:getHotBody('" + size + "')");

            } else {
                // 无评论，显示还没有评论
                this$0.mNoHotCommentView.setVisibility(View.VISIBLE);
                this$0.mHotCommentsView.loadUrl("javascript:notifyNoComment()");
            }
        }
    }

    @Override
    public void onGetHotCommentError(int tranId, int code, String message) {
        if (tranId == this$0.mHotCommentTranId && this$0.mHotCommentsView != null && this$0.mLatestCommentsView != null) {
            this$0.mNoHotCommentView.setVisibility(View.VISIBLE);
            this$0.mHotCommentsView.loadUrl("javascript:notifyNoComment()");
        }
    }

    @Override
    public void onGetLatestComment(int tranId, CommentListResponse commentResponse) {
        if (tranId == this$0.mLatestCommentTranId && this$0.mHotCommentsView != null && this$0.mLatestCommentsView != null) {
            if (commentResponse == null) {
                this$0.mNoLatestCommentView.setVisibility(View.VISIBLE);
                this$0.mLatestCommentsView.loadUrl("javascript:notifyNoComment()");
                return;
            }
            if (((commentResponse.status == 1) || (commentResponse.status == 2))
                    && commentResponse.comments != null) {
                // 可以获取到内容
                this$0.mNoLatestCommentView.setVisibility(View.GONE);
                this$0.mPrCount = commentResponse.prCount;
                this$0.mPtCount = commentResponse.ptCount;
                // get latest comment's number
                this$0.mCommentNumText.setText(this$0.mContext.getString(R.string.str_comment_num,
                        this$0.mPrCount));
                // default the latest comments.
                this$0.mLatestPostsList = commentResponse.comments;
                int size = this$0.mLatestPostsList.size();

                this$0.mLatestCommentsView.loadUrl("javascript:removeLoadText()");
                this$0.mLatestCommentsView.loadUrl("javascript:getLatestBody('" + size + "')");
                this$0.mStart += size;

                // 是否有更多
                if ((size == 10 || size == 20) && this$0.mStart < this$0.mPtCount) {
                    this$0.setMoreLayout(0);
                } else {
                    this$0.setMoreLayout(2);
                }
            } else {
                // 无法获取到评论内容
                if (this$0.mLatestPostsList != null && this$0.mLatestPostsList.size() > 0) {
                    this$0.mNoLatestCommentView.setVisibility(View.GONE);
                    this$0.Tips(R.string.str_no_more_comment);
                } else {
                    this$0.mNoLatestCommentView.setVisibility(View.VISIBLE);
                    this$0.mLatestCommentsView.loadUrl("javascript:notifyNoComment()");
                }
                this$0.setMoreLayout(2);
            }
        }
    }

    @Override
    public void onGetLatestCommentError(int tranId, int code, String message) {
        if (tranId == this$0.mLatestCommentTranId && this$0.mHotCommentsView != null && this$0.mLatestCommentsView != null) {
            this$0.mNoLatestCommentView.setVisibility(View.VISIBLE);
            this$0.mLatestCommentsView.loadUrl("javascript:notifyNoComment()");
        }
    }

    @Override
    public void onGetWholeComment(int tranId, WholeCommentResponse mWholeCommentResponse) {
        if (tranId == this$0.mWholeCommentTranId) {

            if (mWholeCommentResponse == null || this$0.mHotCommentsView == null
                    || this$0.mLatestCommentsView == null) {
                return;
            }

            if (mWholeCommentResponse.code != 1 && mWholeCommentResponse.code != 2) {
                // not get content
                return;
            }

            String args = toJsString(mWholeCommentResponse.items.toString()) + ","
                    + toJsString(String.valueOf(mWholeCommentResponse.replyId));
            this$0.mHotCommentsView.loadUrl("javascript:getWholeCommentBuildingData(" + args + ")");
            this$0.mLatestCommentsView.loadUrl("javascript:getWholeCommentBuildingData(" + args + ")");
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public void onGetWholeCommentError(int tranId, int code, String message) {
        if (tranId == this$0.mLatestCommentTranId) {
        }
    }

    /**
     * 发表评论回调
     */
    @Override
    public void onPostComment(int tranId, PostCommentResponse response) {
        if (tranId == this$0.mPostCommentTranId) {
            if (this$0.mProgressDialog != null) {
                this$0.mProgressDialog.dismiss();
                this$0.mProgressDialog = null;
            }
            if (response == null) {
                this$0.Tips(this$0.getResources().getString(R.string.str_post_comment_fail));
            } else {
                if (1 == response.code) {
                    this$0.Tips(this$0.getResources().getString(R.string.str_post_comment_success));
                    this$0.mCancelCommentButton.performClick();
                } else {
                    this$0.Tips(this$0.getResources().getString(R.string.str_post_comment_fail)
                            + ","
                            + this$0.getResources().getString(R.string.str_post_comment_reason)
                            + response.errMsg);
                }
            }
        }
    }

    @Override
    public void onPostCommentError(int tranId, int code, String message) {
        if (tranId == this$0.mPostCommentTranId) {
            if (this$0.mProgressDialog != null) {
                this$0.mProgressDialog.dismiss();
                this$0.mProgressDialog = null;
            }
            this$0.Tips(this$0.getResources().getString(R.string.str_post_comment_fail));
        }
    }

    /**
     * 顶
     */
    @Override
    public void onVoteComment(int tranId) {
        if (tranId == this$0.mVoteCommentTranId) {

        }
    }
}
