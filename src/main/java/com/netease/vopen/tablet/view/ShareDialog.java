/*
 * Builds share text and URLs, then shows a list dialog of share types for a comment, a course
 * detail page or a course play page. Each show method fills a new ShareInfo and picks one of two
 * message templates, depending on whether the title looks like an episode label. It then attaches
 * a listener that launches ShareActivity once a type is picked. The URL helpers only format
 * identifiers into fixed templates.
 */
package com.netease.vopen.tablet.view;

import android.app.AlertDialog;
import android.content.Context;

import com.netease.vopen.model.ShareInfo;
import com.netease.vopen.tablet.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareDialog extends AlertDialog {

	/**
	 * Matches a whole title made of a fixed first character, one or more further characters and
	 * one of two closing characters, as in the episode examples documented below.
	 */
	private static final String EPISODE_PATTERN = "^第.+(课|集)$";
	
	public ShareDialog(Context context) {
		super(context);
	}
	
	public ShareDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Inserts the given value unchanged, with no encoding.
	 */
	public static String buildShortUrl(String shareUrl) {
		return String.format("http://short.example/nc/shorturl/getShort/wwwo/%s.html", shareUrl);
	}
	
	public static String buildCommentUrl(String vid, String commentId) {
		// The path holds a fixed section name, then the video ID, then the comment ID; the webshot
		// builder below uses the same layout.
		return String.format("http://comment.example/%s/%s/%s.html", "video_bbs", vid, commentId);
	}
	
	public static String buildWebshotUrl(String vid, String topicId) {
		return String.format("http://webshot.example/%s/%s/%s.html", "video_bbs", vid, topicId);
	}
	
	private static boolean isEpisodeTitle(String episodeTitle) {
		// matches() requires the whole title to fit the pattern, so any extra text before or after
		// makes it a non-episode title.
		Pattern p = Pattern.compile(EPISODE_PATTERN);
		Matcher m = p.matcher(episodeTitle);
		return m.matches();
	}
	
	/**
	 * 评论分享
	 * @param context 当前Activity的Context
	 * @param title 剧集标题，例如：第一课/第一集
	 * @param index 剧集索引
	 * @param vid 剧集ID
	 * @param commentId 评论ID
	 */
	public static void showCommentShareDialog(Context context, String title, int index, String authorName,
			int shareTitleId, String vid, String commentId) {
		ShareInfo shareInfo = new ShareInfo();
		String url = buildCommentUrl(vid, commentId);
		
		// An episode-style title uses the shorter template; any other title uses a template that
		// also includes the author name. Both receive an empty string as the last format argument.
		if (isEpisodeTitle(title)) {
			shareInfo.content = context.getString(R.string.share_comment_from_play_page, title, index, "");
		} else {
			shareInfo.content = context.getString(R.string.share_comment_from_play_page_with_index_name, 
					title, index, authorName, "");	
		}
		
		// The comment ID fills the webshot's topic slot, so the picture URL and the comment URL
		// share the same video and comment IDs.
		String picUrl = ShareDialog.buildWebshotUrl(vid, commentId);
		AlertDialog.Builder sharedDialog = new AlertDialog.Builder(context);
		sharedDialog.setTitle(shareTitleId);
		sharedDialog.setItems(R.array.array_share_type, new CommentPlayShareListener(shareInfo, context, picUrl, url));
		sharedDialog.show();
	}
	
	/**
	 * 课程分享
	 * @param context 当前Activity的Context
	 * @param imageUrl 分享图片URL
	 * @param vid 课程ID
	 * @param docTitle 课程标题
	 * @param shareTitleId 分享标题ID
	 */
	public static void showDocumentDetailShareDialog(Context context, String imageUrl, String vid, String docTitle, int shareTitleId) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.imageUrl = imageUrl;
		shareInfo.vid = vid;
		// The content text joins the course title and the ID with a single space.
		shareInfo.content = context.getString(R.string.share_document_from_detail_page, docTitle + " " + vid);
		AlertDialog.Builder sharedDialog = new AlertDialog.Builder(context);
		sharedDialog.setTitle(shareTitleId);
		sharedDialog.setItems(R.array.array_share_type, new DocumentDetailShareListener(shareInfo, context));
		sharedDialog.show();
	}
	
	/**
	 * 课程视频播放界面分享
	 * @param context 当前Activity的Context
	 * @param imageUrl 课程分享图片
	 * @param vid 课程ID
	 * @param title 课程标题，可以为“第一课/第一集”，也可不是
	 * @param index title对应的index索引
	 * @param shareTitleId 分享标题ID
	 */
	public static void showDocumentPlayShareDialog(Context context, String imageUrl, String vid, String title, int index, String authorName, int shareTitleId) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.imageUrl = imageUrl;
		shareInfo.vid = vid;
		if (isEpisodeTitle(title)) {
			shareInfo.content = context.getString(R.string.share_document_from_play_page, title, index);
		} else {
			shareInfo.content = context.getString(R.string.share_document_from_play_page_with_index_name, title, index, authorName);	
		}
		AlertDialog.Builder sharedDialog = new AlertDialog.Builder(context);
		sharedDialog.setTitle(shareTitleId);
		sharedDialog.setItems(R.array.array_share_type, new DocumentPlayShareListener(shareInfo, context));
		sharedDialog.show();
	}

}
