/*
 * Callback that receives the MediaPlayer once it has finished preparing.
 */
package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;

public interface PreparedCallback {
    void onPrepared(MediaPlayer mp);
}
