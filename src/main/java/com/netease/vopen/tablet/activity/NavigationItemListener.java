/*
 * Maps navigation menu ids to actions: 102 toggles the account, opening the login screen when not
 * logged in and logging out otherwise, while 103, 104 and 105 open the settings, about and
 * feedback screens. Any other id does nothing.
 */
package com.netease.vopen.tablet.activity;

import android.content.Intent;

import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.view.ItemSelectListener;

import vopen.db.DownloadDao;

class NavigationItemListener implements ItemSelectListener {

    final BaseSearchVopenActivity activity;

    NavigationItemListener(BaseSearchVopenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int id) {
        switch (id) {
            case 102:
                // Login state comes from the application object, so the choice follows the
                // app-wide session.
                VopenApplication application = (VopenApplication) activity.getApplication();
                if (!application.isLoggedIn()) {
                    Intent intent = new Intent(activity.activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    DownloadDao.logout(activity.activity);
                }
                break;
            case 103:
                Intent settingsIntent = new Intent(activity.activity, VopenPreferenceActivity.class);
                activity.startActivity(settingsIntent);
                break;
            case 104:
                Intent aboutIntent = new Intent(activity.activity, AboutActivity.class);
                activity.startActivity(aboutIntent);
                break;
            case 105:
                Intent feedbackIntent = new Intent(activity.activity, FeedBackActivity.class);
                activity.startActivity(feedbackIntent);
            // Case 105 has no break but falls only into the default case, which does nothing.
            default:
                break;
        }
    }
}
