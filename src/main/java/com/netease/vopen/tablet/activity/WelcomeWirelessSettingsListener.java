/*
 * Opens the system wireless settings screen and then finishes the welcome activity, so returning
 * from settings does not bring the welcome screen back.
 */
package com.netease.vopen.tablet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WelcomeWirelessSettingsListener implements DialogInterface.OnClickListener {

    final WelcomeActivity activity;

    WelcomeWirelessSettingsListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent wirelessIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(wirelessIntent);
        activity.finish();
    }
}
