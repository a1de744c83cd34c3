/*
 * Gives the inherited comment-list parser a readFromJSONObject entry point that passes the JSON
 * object straight to parse.
 */
package com.netease.util.comment.model;

import org.json.JSONException;
import org.json.JSONObject;

import vopen.response.CommentListResponse;

public class CommentBuildingListInfo extends CommentListResponse {

    public void readFromJSONObject(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }
}
