/*
 * Feeds the account management list, where each row shows a stored account's user name and a
 * checkbox set from its loggedIn flag. The list passed in is kept by reference and read on each
 * call, so changes to it appear only when the list view next asks the adapter for rows. Rows are
 * reused through AccountItemHolder tags, and an item's id is simply its position.
 */
package com.netease.vopen.tablet.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

import java.util.List;

import vopen.db.UserInfo;

class AccountListAdapter extends BaseAdapter {

    List items;
    LayoutInflater inflater;

    final VopenPreferenceActivity.AccountManageFragment fragment;

    public AccountListAdapter(VopenPreferenceActivity.AccountManageFragment fragment, List accounts) {
        this.fragment = fragment;
        this.items = accounts;
        inflater = LayoutInflater.from(this.fragment.context);
    }

    /**
     * Returns null for a null list or an index at or past the end; callers must pass a
     * non-negative index, since only the upper bound is checked.
     */
    public UserInfo getAccountAt(int index) {
        if (items != null && index < items.size()) {
            return (UserInfo) items.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getAccountAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View aView, ViewGroup viewGroup) {
        View view = aView;
        AccountItemHolder holder;

        // A row is inflated only when no recycled view is given; its holder goes into the tag so
        // the else branch can find the same child views again.
        if (view == null) {
            view = inflater.inflate(R.layout.pref_account_list_item, null);
            holder = new AccountItemHolder(this);
            holder.text = (TextView) view.findViewById(R.id.pref_account_text);
            holder.checkBox = (CheckBox) view.findViewById(R.id.pref_account_checkbox);
            view.setTag(holder);
        } else {
            holder = (AccountItemHolder) view.getTag();
        }

        // Both bindings expect an index inside the list, because getAccountAt returns null past
        // the end.
        holder.text.setText(getAccountAt(index).userName);

        holder.checkBox.setChecked(getAccountAt(index).loggedIn);

        return view;
    }
}
