/*
 * Runnable that runs package initialization with the main activity's application context and
 * package name each time it is executed.
 */
package com.netease.vopen.tablet.activity;

import com.netease.vopen.app.PackageInitializer;

class PackageInitTask implements Runnable {

    final VopenMainActivity activity;

    PackageInitTask(VopenMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        PackageInitializer.init(
                activity.getApplicationContext(), activity.getPackageName());
    }
}
