/*
 * Holds one account row's text and checkbox views; it is stored as the row's tag so a recycled row
 * skips the view lookups.
 */
package com.netease.vopen.tablet.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class AccountItemHolder {

    TextView text;
    CheckBox checkBox;

    final AccountListAdapter adapter;

    AccountItemHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }
}
