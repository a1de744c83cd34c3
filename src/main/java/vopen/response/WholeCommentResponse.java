/*
 * Reads a comment reply keyed by short letters into fields and gathers the numbered entries of its
 * brief block into one array.
 */
package vopen.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WholeCommentResponse {
	public static final String KEY_VERSION="v";
	public static final String KEY_URL="u";
	public static final String KEY_TITLE="t";
	public static final String KEY_BRIEF="b";
	public static final String KEY_PAGE="p";
	public static final String KEY_CODE="code";
	
	public int version;
	public String url;
	public String title;
	public String page;
	public int code;
	
	public JSONArray items;
	// 请求的跟帖id，由请求方填写
	public String replyId;
	
	/**
	 * Text fields start as empty strings and the ints as 0, so absent keys leave these defaults;
	 * replyId is not touched by parse.
	 */
	public WholeCommentResponse(){
		super();
		
		items = new JSONArray();
		url="";
		title="";
		page="";
	}
	
	public void parse(JSONObject src)throws JSONException{

		if(src!=null){
			
			if(src.has(KEY_VERSION))
				version = src.getInt(KEY_VERSION);
			if(src.has(KEY_URL))
				url = src.getString(KEY_URL);
			if(src.has(KEY_TITLE))
				title = src.getString(KEY_TITLE);
			if(src.has(KEY_PAGE))
				page = src.getString(KEY_PAGE);
			if(src.has(KEY_CODE))
				code = src.getInt(KEY_CODE);
			
			// Only the first element of the brief array is read.
			if(src.has(KEY_BRIEF)){
				JSONArray barr = src.getJSONArray(KEY_BRIEF);
				JSONObject brief = barr.getJSONObject(0);
				// Keys "n" down to "1" are read, where n is the object's key count. For example,
				// keys "1", "2" and "3" put entries 3, 2 and 1 in that order. A missing numbered
				// key makes getJSONObject throw, and the exception reaches the caller. Items
				// append across calls.
				for(int i=brief.length();i>0;i--){
					items.put(brief.getJSONObject(String.valueOf(i)));
				}
			}
		}
	}
}
