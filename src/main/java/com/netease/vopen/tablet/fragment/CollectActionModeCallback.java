/*
 * Drives the multi-select editing bar of CollectFragment. It builds the delete menu when the mode
 * starts and routes the delete, select-all and clear items. When the mode ends it restores the
 * fragment's edit button and edit state. The active mode is kept in the fragment's mActionMode
 * while open and reset to null on exit.
 */
package com.netease.vopen.tablet.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.tablet.R;

import vopen.db.DownloadDao;

class CollectActionModeCallback
  implements ActionMode.Callback
{
  final CollectFragment fragment;

  CollectActionModeCallback(CollectFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onActionItemClicked(ActionMode mode, MenuItem item)
  {
    boolean handled = true;
    switch (item.getItemId())
    {
    case R.id.delete:
      // Deleting is offered only when at least one item is selected; with none selected the tap
      // does nothing and the mode stays open.
      if (this.fragment.mAdapter.getSelectedItems().size() > 0)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mContext);
        builder.setPositiveButton(R.string.confirm, new CollectDeleteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new CollectDeleteCancelListener(this));
        builder.setMessage(R.string.msg_is_delete);
        builder.show();
      }
      break;
    case R.id.select_all:
      this.fragment.mAdapter.selectAll();
      this.fragment.mAdapter.notifyDataSetChanged();
      break;
    case R.id.clear:
      // Login state is refreshed first so the check below reads the current mUserId and mLoggedIn;
      // the dialog appears only if that user has collects.
      this.fragment.refreshLoginState();
      if (DownloadDao.hasCollects(this.fragment.mContext, this.fragment.mUserId, this.fragment.mLoggedIn))
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mContext);
        builder.setPositiveButton(R.string.confirm, new CollectClearConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new CollectClearCancelListener(this));
        builder.setMessage(R.string.msg_is_clear);
        builder.show();
      }
      break;
    // Any other item ends the mode and reports the click as unhandled.
    default:
      mode.finish();
      handled = false;
      break;
    }
    return handled;
  }

  public boolean onCreateActionMode(ActionMode mode, Menu menu)
  {
    // The edit button stays hidden while the mode is open and is shown again in
    // onDestroyActionMode.
    this.fragment.mEditButton.setVisibility(View.INVISIBLE);
    this.fragment.mActionMode = mode;
    // The title starts from a selected count of zero.
    mode.setTitle(this.fragment.mContext.getResources().getString(R.string.str_menu_select_num, this.fragment.formatCount(0)));
    ((SherlockFragmentActivity)this.fragment.getActivity()).getSupportMenuInflater().inflate(R.menu.delete_menu, menu);
    return true;
  }

  public void onDestroyActionMode(ActionMode mode)
  {
    this.fragment.mRootView.setSelected(false);
    this.fragment.mActionMode = null;
    this.fragment.mEditButton.setVisibility(View.VISIBLE);
    // toggleEditMode runs after the fields are reset, so it already sees mActionMode as null.
    this.fragment.toggleEditMode();
  }

  public boolean onPrepareActionMode(ActionMode mode, Menu menu)
  {
    // Delete starts disabled; returning false tells the framework the menu was not changed here.
    menu.findItem(R.id.delete).setEnabled(false);
    return false;
  }
}
