/*
 * Wraps a view supplied by the caller in a cancelable dialog. The dialog is centered, 80 percent
 * of the screen width wide, and as tall as its content.
 */
package com.ellaza.tlch.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.tlch.R;
import com.ellaza.tlch.app.util.ScreenUtil;

public class EditDialog extends Dialog {

	public EditDialog(Context context,View v) {
		super(context, R.style.TopDialog);
		initView(v);
	}

	private void initView(View v) {

		setContentView(v);
		setCancelable(true);
		
		Window dlgWin = this.getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// For example, a 1080 px screen gives w = 864; the int cast drops any fraction.
		int w=(int) (ScreenUtil.getScreenWidth(getContext())*0.8);
		lp.width=w;
		lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		dlgWin.setAttributes(lp);
	}

}
