/*
 * Radio item for a course source. It inflates a name label and an underline, then toggles the
 * label colour and the underline's visibility when its group selects or deselects it.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

public class CourseSourceRadioButton extends CustomRadioButton {
	TextView nameView;
	View lineView;
	int selectedColor;
	int normalColor;
	Context context;

	public CourseSourceRadioButton(Context context, String name) {
		super(context);
		this.context = context;
		normalColor=this.context.getResources().getColor(R.color.source_text);
		selectedColor=this.context.getResources().getColor(R.color.source_text_selected);
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.course_source_radio_item, null);
		nameView= (TextView) layout.findViewById(R.id.textView_name);
		nameView.setText(name);
		nameView.setTextColor(normalColor);
		lineView=layout.findViewById(R.id.view_line);
		// The item starts deselected, with the normal colour and an invisible line that still
		// keeps its space in the layout.
		lineView.setVisibility(View.INVISIBLE);
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

	}

	@Override
	public void setSelected(boolean selected) {
		if(selected){
			nameView.setTextColor(selectedColor);
			lineView.setVisibility(View.VISIBLE);
		}else{
			nameView.setTextColor(normalColor);
			lineView.setVisibility(View.INVISIBLE);
		}
	}

}
