/*
 * Runs the edit action mode of the play record fragment. Creating the mode hides the edit button,
 * stores the mode on the fragment, sets the title to a selection count of zero and inflates the
 * delete menu. Destroying the mode reverses these steps and toggles edit mode back. The select-all
 * item acts on the adapter directly, while delete and clear first open a confirm dialog whose
 * buttons call back into the fragment through this object.
 */
package com.netease.vopen.tablet.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.tablet.R;

import vopen.db.DownloadDao;

class PlayRecordActionCallback implements ActionMode.Callback {

    final PlayRecordFragment fragment;

    PlayRecordActionCallback(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.delete:
                // delete the selected records
                if (fragment.adapter.getCheckedItems().size() > 0) {
                    // The dialog opens only when at least one record is checked. With none
                    // checked, the tap is consumed and nothing happens.
                    new AlertDialog.Builder(fragment.activity)
                            .setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
                            .setNegativeButton(R.string.cancel, new DeleteCancelListener(this))
                            .setMessage(R.string.msg_is_delete)
                            .show();
                }
                break;
            case R.id.select_all:
                fragment.adapter.toggleSelectAll();
                // Toggling changes the adapter's check state, so the list must be told to redraw.
                fragment.adapter.notifyDataSetChanged();
                break;
            case R.id.clear:
                // clear all records
                if (DownloadDao.hasPlayRecords(fragment.activity)) {
                    // Clear asks for confirmation only when stored play records exist. Otherwise
                    // the tap does nothing.
                    new AlertDialog.Builder(fragment.activity)
                            .setPositiveButton(R.string.confirm, new ClearConfirmListener(this))
                            .setNegativeButton(R.string.cancel, new ClearCancelListener(this))
                            .setMessage(R.string.msg_is_clear)
                            .show();
                }
                break;
            default:
                // An unrecognised item is reported as not handled and also ends the action mode.
                result = false;
                mode.finish(); // Action picked, so close the CAB
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.editButton.setVisibility(View.INVISIBLE);
        // Other code reads this field to tell whether editing is active. For example, the edit
        // button listener starts a new mode only while it is null.
        fragment.actionMode = mode;
        mode.setTitle(fragment.activity.getResources().getString(R.string.str_menu_select_num,
                fragment.formatCount(0)));
        SherlockFragmentActivity activity = (SherlockFragmentActivity) fragment.getActivity();
        MenuInflater inflater = activity.getSupportMenuInflater();
        inflater.inflate(R.menu.delete_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.contentView.setSelected(false);
        fragment.actionMode = null;
        fragment.editButton.setVisibility(View.VISIBLE);
        fragment.toggleEdit();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The delete item starts disabled each time the menu is prepared.
        menu.findItem(R.id.delete).setEnabled(false);
        return false;
    }

}
