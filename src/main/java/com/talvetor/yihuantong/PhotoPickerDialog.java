/*
 * Dialog anchored to the bottom of the screen that lets ModiUserInfoActivity take a photo or pick
 * one. Each of its three buttons dismisses it, and the first two call into the activity first.
 */
package com.talvetor.yihuantong;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

class PhotoPickerDialog extends Dialog implements View.OnClickListener {

	private Button shotButton;
	private Button fileButton;
	private Button cancelButton;

	final ModiUserInfoActivity activity;

	public PhotoPickerDialog(ModiUserInfoActivity activity,
			Context context) {
		super(context, R.style.DetailDialogTheme);
		this.activity = activity;

		// The gravity is set on the window's layout params, which keeps the dialog at the bottom
		// of the screen.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);

		// buildView must run before the listeners are set, because it is what assigns the three
		// button fields.
		setContentView(buildView());

		shotButton.setOnClickListener(this);
		fileButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private View buildView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.photo_dialog, null);
		shotButton = (Button) view.findViewById(R.id.BtnShot);
		fileButton = (Button) view.findViewById(R.id.BtnSeletedFile);
		cancelButton = (Button) view.findViewById(R.id.BtnCancel);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view == shotButton) {
			activity.takePhoto();
		} else if (view == fileButton) {
			activity.pickPhoto();
		}

		// Reached for every button, including cancel, which only dismisses the dialog.
		dismiss();
	}
}
