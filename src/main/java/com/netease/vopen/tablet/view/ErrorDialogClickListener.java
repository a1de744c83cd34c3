/*
 * Button handler for the course error dialog: treats the error as the end of playback by passing
 * the course player to the view's outer completion listener, if one is set.
 */
package com.netease.vopen.tablet.view;

import android.content.DialogInterface;

class ErrorDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final CourseErrorListener errorListener;

    ErrorDialogClickListener(CourseErrorListener courseErrorListener) {
        errorListener = courseErrorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (errorListener.videoView.onCompletionListener != null) {
            errorListener.videoView.onCompletionListener.onCompletion(errorListener.videoView.coursePlayer);
        }
    }
}
