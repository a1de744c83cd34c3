package com.netease.vopen.tablet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;

import common.util.DeviceInfo;
import vopen.storage.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理，主要处理后台下载和保存的位置
 * 
 *
 */
public class VopenPreferenceActivity$DownloadManageFragment extends SherlockFragment implements View.OnClickListener {
	private View.OnClickListener pathClickListener;

	List pathRadioButtons;
	private LinearLayout downloadPathContainer;
	LinearLayout backDownloadView;
	CheckBox backDownloadCheckBox;
	
	public VopenPreferenceActivity$DownloadManageFragment() {
		this.pathClickListener = new DownloadPathClickListener(this);
	}
	
	/**
	 * 创建下载路径条目
	 * @param pathIndex
	 * @param path
	 * @param selected
	 * @return
	 */
	private View createPathView(int pathIndex, String path, boolean selected) {
		View view = null;
		if (!TextUtils.isEmpty(path)) { 
			view = View.inflate(this.getActivity(), R.layout.download_path_view, null);
			view.setTag(path);
			TextView pathName = (TextView) view.findViewById(R.id.download_path_name_desc);
			String totalSpace = DeviceInfo.formatSize(DeviceInfo.getTotalSize(path), 2, -1);
			String freeSpace = DeviceInfo.formatSize(DeviceInfo.getAvailableSize(path), 2, -1);
			pathName.setText(this.getString(R.string.download_path_desc, pathIndex, totalSpace, freeSpace));
			TextView pathValue = (TextView) view.findViewById(R.id.download_path_value);
			RadioButton downbutton = (RadioButton) view.findViewById(R.id.download_path_radio_button);
			this.pathRadioButtons.add(downbutton);
			downbutton.setChecked(selected);
			pathValue.setText(path + "/netease/vopen/course_download/");
			view.setOnClickListener(this.pathClickListener);
		}

		return view;
	}

	public void onClick(View v) {

		if (v == this.backDownloadView) {

			boolean backDown = ConnectivityUtil.isBackgroundDownloadEnabled(this.getActivity());

			ConnectivityUtil.setBackgroundDownloadEnabled(this.getActivity(), !backDown);

			this.backDownloadCheckBox.setChecked(!backDown);
		}
	}

	/**
	 * 重载方法.
	 */
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	/**
	 * 重载方法
	 */
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		this.pathRadioButtons = new ArrayList();
		View root = arg0.inflate(R.layout.preference_download_layout, null);
		this.backDownloadView = (LinearLayout) root.findViewById(R.id.back_download);
		this.backDownloadCheckBox =	(CheckBox) root.findViewById(R.id.back_down_checkbox);

		this.backDownloadView.setOnClickListener(this);
		
		boolean backDown = ConnectivityUtil.isBackgroundDownloadEnabled(this.getActivity());
		
		this.backDownloadCheckBox.setChecked(backDown);

		this.downloadPathContainer = (LinearLayout) root.findViewById(R.id.download_path_container);
		List dirList = FileUtil.getStorageList(this.getActivity());
		File defaultF = new File(FileUtil.getCurrentStoragePath(this.getActivity()));
		for (int i = 0; i < dirList.size(); ++i) {
			if (i != 0) { 
				View line = new View(this.getActivity());
				line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundResource(R.color.pref_divider);
				this.downloadPathContainer.addView(line);
			}
			File f = (File) dirList.get(i);
			
			boolean tag = FileUtil.isSameStorage(defaultF, f);
			
			String ph = f.getAbsolutePath();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			View p = createPathView(i + 1, ph, tag);
			this.downloadPathContainer.addView(p, params);
		}

		return root;
	}

}
