/*
 * Shows play history rows from PlayRecordTable's content URI in a grid, with an edit mode for
 * deleting chosen records or clearing them all. loadRecords queries through managedQuery, moves
 * the content observer onto the new cursor, rebuilds the adapter and switches between the content
 * and empty layouts. PlayRecordReceiver and PlayRecordObserver are constructed with this fragment.
 * The adapter reports the selection count through onValue, which updates the action-mode delete
 * item and title. performAction starts the delete or clear task on the application, then finishes
 * the action mode. onCreate must run first because later steps use the stored activity.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.callback.IntCallback;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.adapter.PlayRecordAdapter;
import vopen.db.PlayRecord;
import vopen.db.PlayRecordTable;

import java.util.Map;

public class PlayRecordFragment extends SherlockFragment implements IntCallback {

	/**
	 * Action codes for performAction; any other value does nothing except finish the action mode.
	 */
	private static final int ACTION_DELETE = 0;
	private static final int ACTION_CLEAR = 1;

	private GridView recordGrid;
	Button editButton;
	View contentView, contentLayout, emptyLayout;

	Activity activity;
	Cursor cursor;
	ActionMode actionMode;

	PlayRecordAdapter adapter;

	private BroadcastReceiver receiver = new PlayRecordReceiver(this);

	private AdapterView.OnItemClickListener itemClickListener = new PlayRecordItemClickListener(
			this);

	private ContentObserver observer = new PlayRecordObserver(this,
			new Handler());

	private View.OnClickListener editClickListener = new PlayRecordEditClickListener(
			this);

	ActionMode.Callback actionModeCallback = new PlayRecordActionCallback(this);

	final void loadRecords() {
		// These names must match PlayRecordTable's columns exactly as stored.
		String[] columns = { "_id", "course_id", "img_path", "play_position",
				"c_title", "void_index", "void_count", "video_length" };

		// Unregistering from the old cursor keeps the observer attached to the latest cursor only.
		if (cursor != null) {
			cursor.unregisterContentObserver(observer);
		}

		// managedQuery ties the cursor's lifecycle to the activity. Rows are sorted by _id
		// ascending.
		cursor = activity.managedQuery(PlayRecordTable.getUri(), columns, null,
				null, "_id");
		cursor.registerContentObserver(observer);

		adapter = new PlayRecordAdapter(activity, cursor, true);
		adapter.setSelectionListener(this);

		recordGrid.setAdapter(adapter);

		// showEmpty leaves editButton as it was, while showRecords enables it.
		if (cursor.getCount() > 0) {
			showRecords();
		} else {
			showEmpty();
		}
	}

	private void showRecords() {
		editButton.setEnabled(true);
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * For delete, collects the plid of each checked record in the map's key order; for example, 3
	 * checked rows give an array of length 3. With no selection there is no task and no message,
	 * but the action mode still finishes.
	 */
	final void performAction(int action) {
		if (action == ACTION_DELETE) {
			// 删除所有选择的播放记录
			Map items = adapter.getCheckedItems();
			int size = items.size();
			if (size > 0) {
				String[] ids = new String[size];
				int i = 0;
				for (Object position : items.keySet()) {
					PlayRecord record = (PlayRecord) items.get(position);
					ids[i++] = record.plid;
				}
				VopenApplication app = (VopenApplication) activity
						.getApplicationContext();
				// The task is only started here; the selection is cleared and the success message
				// is shown without waiting for it.
				app.runTask(new PlayRecordDeleteTask(this, ids));
				adapter.clearSelection();
				((VopenMainActivity) getActivity())
						.showMessage(R.string.msg_action_success);
			}
		} else if (ACTION_CLEAR == action) {
			// 清空播放记录
			VopenApplication app = (VopenApplication) activity
					.getApplicationContext();
			app.runTask(new PlayRecordClearTask(this));
			adapter.clearSelection();
			((VopenMainActivity) getActivity())
					.showMessage(R.string.msg_action_success);
		}
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Pads the count so the title width stays steady: 7 gives "  7  ", 42 gives " 42 ", and 150
	 * stays "150".
	 */
	final String formatCount(int count) {
		String result;
		if (count < 10) {
			result = "  " + count + "  ";
		} else if (count < 100) {
			result = " " + count + " ";
		} else {
			result = "" + count;
		}
		return result;
	}

	/**
	 * Entering edit mode disables the edit button. Leaving it clears the selection and re-enables
	 * the button. The notify redraws every row in its new mode.
	 */
	final void toggleEdit() {
		if (adapter.isEditMode()) {
			editButton.setEnabled(true);
			adapter.clearSelection();
			adapter.setEditMode(false);
		} else {
			editButton.setEnabled(false);
			adapter.setEditMode(true);
		}
		adapter.notifyDataSetChanged();
	}

	final void showEmpty() {
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only while an action mode is open. A count above 0 enables delete with the normal icon,
	 * and 0 disables it with the greyed icon.
	 */
	@Override
	public void onValue(int count) {
		if (actionMode != null) {
			MenuItem item = actionMode.getMenu().findItem(R.id.delete);
			if (count > 0) {
				item.setEnabled(true);
				item.setIcon(R.drawable.ic_menu_remove);
			} else {
				item.setEnabled(false);
				item.setIcon(R.drawable.ic_menu_remove_disable);
			}
			actionMode.setTitle(activity.getResources().getString(
					R.string.str_menu_select_num, formatCount(count)));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		activity.registerReceiver(receiver, new IntentFilter(
				"com.netease.vopen.tablet.playrecord"));
		loadRecords();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored early because onCreateView already uses it for setTextAppearance.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.play_record_fragment, null);

		contentLayout = contentView.findViewById(R.id.rel_play_record_layout);
		emptyLayout = contentView.findViewById(R.id.lin_nodata_layout);

		ImageView emptyImageView = (ImageView) emptyLayout
				.findViewById(R.id.no_data_view);
		emptyImageView.setImageResource(R.drawable.no_record);

		recordGrid = (GridView) contentView
				.findViewById(R.id.grid_play_record_layout);
		editButton = (Button) contentView.findViewById(R.id.btn_edit_paly_records);

		editButton.setTextAppearance(activity, R.style.edit_button_style);

		recordGrid.setOnItemClickListener(itemClickListener);
		editButton.setOnClickListener(editClickListener);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on loadRecords having set cursor in onActivityCreated.
		cursor.unregisterContentObserver(observer);
		activity.unregisterReceiver(receiver);
	}
}
