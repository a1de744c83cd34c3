/*
 * Finishes the register activity with its result when the timer fires; RegisterWebViewClient
 * schedules it three seconds after finding a username.
 */
package com.netease.vopen.tablet.activity;

import java.util.TimerTask;

class RegisterUsernameTimerTask extends TimerTask {

    final RegisterWebViewClient client;

    RegisterUsernameTimerTask(RegisterWebViewClient aClient) {
        this.client = aClient;
    }

    @Override
    public void run() {
        client.activity.finishWithResult();
    }
}
