/*
 * Gives the inherited whole-comment parser a readFromJSONObject entry point that passes the JSON
 * object straight to parse.
 */
package com.netease.util.comment.model;

import org.json.JSONException;
import org.json.JSONObject;

import vopen.response.WholeCommentResponse;

public class OneWholeCommentBuildingInfo extends WholeCommentResponse {

    public void readFromJSONObject(JSONObject jsonObject) throws JSONException {
        parse(jsonObject);
    }
}
