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

  CollectActionModeCallback(CollectFragment paramCollectFragment)
  {
    this.fragment = paramCollectFragment;
  }

  public boolean onActionItemClicked(ActionMode paramActionMode, MenuItem paramMenuItem)
  {
    boolean bool = true;
    switch (paramMenuItem.getItemId())
    {
    case R.id.delete:
      if (this.fragment.mAdapter.getSelectedItems().size() > 0)
      {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.mContext);
        localBuilder.setPositiveButton(R.string.confirm, new CollectDeleteConfirmListener(this));
        localBuilder.setNegativeButton(R.string.cancel, new CollectDeleteCancelListener(this));
        localBuilder.setMessage(R.string.msg_is_delete);
        localBuilder.show();
      }
      break;
    case R.id.select_all:
      this.fragment.mAdapter.selectAll();
      this.fragment.mAdapter.notifyDataSetChanged();
      break;
    case R.id.clear:
      this.fragment.refreshLoginState();
      if (DownloadDao.hasCollects(this.fragment.mContext, this.fragment.mUserId, this.fragment.mLoggedIn))
      {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.fragment.mContext);
        localBuilder.setPositiveButton(R.string.confirm, new CollectClearConfirmListener(this));
        localBuilder.setNegativeButton(R.string.cancel, new CollectClearCancelListener(this));
        localBuilder.setMessage(R.string.msg_is_clear);
        localBuilder.show();
      }
      break;
    default:
      paramActionMode.finish();
      bool = false;
      break;
    }
    return bool;
  }

  public boolean onCreateActionMode(ActionMode paramActionMode, Menu paramMenu)
  {
    this.fragment.mEditButton.setVisibility(View.INVISIBLE);
    this.fragment.mActionMode = paramActionMode;
    paramActionMode.setTitle(this.fragment.mContext.getResources().getString(R.string.str_menu_select_num, this.fragment.formatCount(0)));
    ((SherlockFragmentActivity)this.fragment.getActivity()).getSupportMenuInflater().inflate(R.menu.delete_menu, paramMenu);
    return true;
  }

  public void onDestroyActionMode(ActionMode paramActionMode)
  {
    this.fragment.mRootView.setSelected(false);
    this.fragment.mActionMode = null;
    this.fragment.mEditButton.setVisibility(View.VISIBLE);
    this.fragment.toggleEditMode();
  }

  public boolean onPrepareActionMode(ActionMode paramActionMode, Menu paramMenu)
  {
    paramMenu.findItem(R.id.delete).setEnabled(false);
    return false;
  }
}
