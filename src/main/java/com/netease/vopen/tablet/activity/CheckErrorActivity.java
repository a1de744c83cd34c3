/*
 * Lets the user pick one error type from a single-choice list and report it for the course
 * described by the launching intent. List and button clicks go to listener classes built with this
 * activity. Submitting requires a chosen type, shows a progress dialog and sends course name,
 * number, position and type through ApiClient. Results arrive at CheckErrorFeedBackCallback,
 * registered in onCreate and removed in onDestroy.
 */
package com.netease.vopen.tablet.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.tablet.R;

import vopen.api.ApiCallback;
import vopen.api.ApiClient;

/**
 * 视频报错：选择错误类型后提交
 */
public class CheckErrorActivity extends BaseActivity {
    String selectedType;
    CheckedTextView checkedOption;
    Dialog submitDialog;

    private int courseNum;
    private String courseName;
    private int coursePosition;
    private ApiCallback feedBackListener = new CheckErrorFeedBackCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_error);
        // The intent must carry extras; COURSE_NUM and COURSE_POSITION read as 0 when absent.
        Bundle extras = getIntent().getExtras();
        courseNum = extras.getInt("COURSE_NUM");
        courseName = extras.getString("COURSE_NAME");
        coursePosition = extras.getInt("COURSE_POSITION");

        ListView list = (ListView) findViewById(R.id.check_error_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.check_error_types)));
        list.setOnItemClickListener(new CheckErrorItemClickListener(this));
        findViewById(R.id.check_error_submit).setOnClickListener(new CheckErrorSubmitClickListener(this));
        findViewById(R.id.check_error_cancel).setOnClickListener(new CheckErrorClickListener(this));
        ApiClient.getInstance().addCallback(feedBackListener);
    }

    final void onCancelClick(View v) {
        finish();
    }

    final void onConfirmClick(View v) {
        // selectedType stays null until an item is chosen; until then a prompt is shown and
        // nothing is sent.
        if (selectedType == null) {
            showMessage(R.string.str_check_error_choose);
            return;
        }
        submitDialog = ProgressDialog.show(this, "", getString(R.string.msg_loading));
        ApiClient.getInstance().feedBack(courseName, courseNum, coursePosition, selectedType);
    }

    @Override
    protected void onDestroy() {
        ApiClient.getInstance().removeCallback(feedBackListener);
        // Dismissed here too, so a dialog still showing does not outlive the activity's window.
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        super.onDestroy();
    }
}
