/*
 * Drives the download list's edit mode. It swaps the edit button for an action bar with delete,
 * select-all and clear items, and restores the button when the mode ends. Select-all works on the
 * database directly and then rebuilds the adapter's groups from it.
 */
package com.netease.vopen.tablet.fragment;

import android.database.Cursor;
import android.view.View;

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

	DownloadActionModeCallback(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete:
			// The second argument tells showDeleteOrClearDialog which action it confirms: 0 here
			// for delete, 1 below for clear.
			fragment.showDeleteOrClearDialog(R.string.msg_is_delete, 0);
			return true;
		case R.id.select_all:
			// Only rows whose download status differs from DOWNLOAD_NO take part in select-all.
			String selection = "download_status<>" + DownloadStatus.DOWNLOAD_NO.getValue();
			Cursor cursor = DbApi.queryDownloadsWhere(fragment.app, selection, VopenContentProvider.SELECT_STATUS_PROJECTION, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int allCount = cursor.getCount();
				int selectedCount = 0;
				do {
					int selected = cursor.getInt(cursor.getColumnIndex("select_status"));
					// Summing select_status counts the selected rows, taking each value as 0 or 1.
					selectedCount += selected;
				} while (cursor.moveToNext());

				// Works as a toggle. With 5 rows of which 3 are selected, 5 > 3, so every row gets
				// selected. With 5 of 5 selected, all get cleared. An empty result changes nothing
				// and skips the reload.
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
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		fragment.editButton.setVisibility(View.INVISIBLE);
		// The title starts at zero items and zero bytes because nothing is selected yet.
		String sizeText = DeviceInfo.formatSize(0L, 2, -1);
		String msg = fragment.getActivity().getString(R.string.str_menu_select_info, new Object[] { Integer.valueOf(0), sizeText });
		mode.setTitle(msg);
		((SherlockFragmentActivity) fragment.getActivity()).getSupportMenuInflater().inflate(R.menu.delete_menu, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Undoes what DownloadEditClickListener set up. Clearing actionMode lets the next edit
		// click start a new mode.
		fragment.rootView.setSelected(false);
		fragment.actionMode = null;
		fragment.editButton.setVisibility(View.VISIBLE);
		fragment.toggleSelectAll();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		MenuItem item = menu.findItem(R.id.delete);
		// The delete item is disabled each time the mode is prepared.
		item.setEnabled(false);
		return false;
	}

}
