package com.netease.vopen.tablet.view;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.netease.vopen.tablet.R;

import common.log.Logger;

/**
 * Handles a course playback error: it records the error state, hides the controller and gives the
 * view's outer error listener the first chance to handle it. If that listener returns true nothing
 * more happens; otherwise, while the view is attached to a window, a non-cancelable dialog reports
 * the error and its button hands over to the completion listener.
 */
class CourseErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final MyVideoView videoView;

    CourseErrorListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Logger.log(videoView.tag, (new StringBuilder()).append("Error: ").append(framework_err).append(",").append(impl_err)
                .toString());
        videoView.courseState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.onErrorListener != null && videoView.onErrorListener.onError(videoView.coursePlayer, framework_err, impl_err)) {
            return true;
        }
        if (videoView.getWindowToken() != null) {
            int messageId = framework_err != MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? R.string.VideoView_error_text_unknown
                    : R.string.VideoView_error_text_invalid_progressive_playback;
            (new AlertDialog.Builder(videoView.getContext()))
                    .setMessage(messageId)
                    .setPositiveButton(R.string.VideoView_error_button,
                            new ErrorDialogClickListener(this)).setCancelable(false).show();
        }
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call its
        // own completion listener.
        return true;
    }
}
