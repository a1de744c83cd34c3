/*
 * A dialog offering an app update, with title and message text, update and cancel buttons, and a
 * checkbox. The four-argument constructor stores its strings both in fields and in the arguments
 * bundle under TAG. onCreate reads them back in the fixed order title, content, downloadUrl,
 * version, so an instance rebuilt through the no-argument constructor regains them. onCreateView
 * inflates the layout, binds the views, then fills the text and attaches listener classes built
 * with this fragment.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.util.activity.BaseDialogFragment;
import com.netease.vopen.tablet.R;

public class UpdateDialogFragment extends BaseDialogFragment {
    String version;
    private String title;
    private String content;

    private CheckBox checkBox;

    private TextView titleView, contentView;

    private Button updateButton, cancelButton;

    public static final String TAG = "UpdateDialogFragment";

    String downloadUrl;

    public UpdateDialogFragment() {
    }

    /**
     * The array order here must match the indices read in onCreate.
     */
    public UpdateDialogFragment(String title, String content, String downloadUrl, String version) {
        this.version = version;
        this.title = title;
        this.content = content;
        this.downloadUrl = downloadUrl;
        Bundle args = new Bundle();
        args.putStringArray(TAG, new String[] {title, content, downloadUrl, version});
        setArguments(args);
    }

    /**
     * Must run before bindData, which writes into these views.
     */
    private void bindViews(View parent) {
        updateButton = (Button) parent.findViewById(R.id.update_ok);
        cancelButton = (Button) parent.findViewById(R.id.update_cancel);
        checkBox = (CheckBox) parent.findViewById(R.id.update_box);
        titleView = (TextView) parent.findViewById(R.id.text_title);
        contentView = (TextView) parent.findViewById(R.id.text_context);
    }

    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        // The checkbox starts unchecked every time the view is created.
        checkBox.setChecked(false);
        updateButton.setOnClickListener(new UpdateOkListener(this));
        cancelButton.setOnClickListener(new UpdateDialogDismissListener(this));

        checkBox.setOnCheckedChangeListener(new UpdateCheckedListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by the four-argument constructor; an instance built with no
        // arguments has none to read.
        String[] args = getArguments().getStringArray(TAG);
        title = args[0];
        content = args[1];
        downloadUrl = args[2];
        version = args[3];
        // Removes the dialog's own title bar; the title is shown in titleView instead.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.updateapp, container, false);
        bindViews(v);
        bindData();
        return v;
    }
}
