/*
 * Finishes the feedback activity when run; FeedBackCallback posts it one second after a successful
 * submission.
 */
package com.netease.vopen.tablet.activity;

class FeedBackFinishRunnable implements Runnable {

    final FeedBackCallback callback;

    FeedBackFinishRunnable(FeedBackCallback aCallback) {
        this.callback = aCallback;
    }

    @Override
    public void run() {
        callback.activity.finish();
    }
}
