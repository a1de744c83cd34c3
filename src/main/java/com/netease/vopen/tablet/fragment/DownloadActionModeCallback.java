package com.netease.vopen.tablet.fragment;

import android.database.Cursor;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.tablet.R;

import app.util.DeviceInfo;

import vopen.db.DbApi;
import vopen.db.DownloadStatus;
import vopen.db.VopenContentProvider;

class DownloadActionModeCallback implements ActionMode.Callback {
	final DownloadListFragment fragment;

	DownloadActionModeCallback(DownloadListFragment downloadlistfragment) {
		fragment = downloadlistfragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
		switch (menuitem.getItemId()) {
		case R.id.delete:
			fragment.showDeleteOrClearDialog(R.string.msg_is_delete, 0);
			return true;
		case R.id.select_all:
			String selection = "download_status<>" + DownloadStatus.DOWNLOAD_NO.getValue();
			Cursor cursor = DbApi.queryDownloadsWhere(fragment.app, selection, VopenContentProvider.SELECT_STATUS_PROJECTION, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int allCount = cursor.getCount();
				int selectedCount = 0;
				do {
					int selected = cursor.getInt(cursor.getColumnIndex("select_status"));
					selectedCount += selected;
				} while (cursor.moveToNext());

				if (allCount > selectedCount) {
					DbApi.updateAllSelectStatus(fragment.app, true);
				} else {
					DbApi.updateAllSelectStatus(fragment.app, false);
				}
				fragment.downloadAdapter.loadGroups();
				fragment.downloadAdapter.notifyDataSetChanged();
			}
			if (cursor != null)
				cursor.close();
			return true;
		case R.id.clear:
			fragment.showDeleteOrClearDialog(R.string.msg_is_clear, 1);
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
		fragment.editButton.setVisibility(4);
		String sizeText = DeviceInfo.formatSize(0L, 2, -1);
		String msg = fragment.getActivity().getString(R.string.str_menu_select_info, new Object[] { Integer.valueOf(0), sizeText });
		actionmode.setTitle(msg);
		((SherlockFragmentActivity) fragment.getActivity()).getSupportMenuInflater().inflate(R.menu.delete_menu, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionmode) {
		fragment.rootView.setSelected(false);
		fragment.actionMode = null;
		fragment.editButton.setVisibility(0);
		fragment.toggleSelectAll();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
		MenuItem menuitem = menu.findItem(R.id.delete);
		menuitem.setEnabled(false);
		return false;
	}

}
