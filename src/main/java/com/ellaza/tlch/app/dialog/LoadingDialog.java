/*
 * Shows a cancelable progress dialog built from the dialog_loading layout. It starts with the text
 * "loading...", which setMessage can replace at any time after construction.
 */
package com.ellaza.tlch.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.tlch.R;

/**
 * 浮动加载对话框
 */
public class LoadingDialog extends Dialog {

	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);

		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);
		tipTextView.setText("loading...");

		// Only the dialog_view layout becomes the content, and it is stretched to fill the dialog
		// window.
		setContentView(layout,new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setCancelable(true);
	}

	public void setMessage(String msg) {
		tipTextView.setText(msg);
	}
}
