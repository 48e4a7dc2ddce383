/*
 * Shows a full-screen, non-cancelable dialog with no dimming that holds one advertisement image
 * loaded from a URL. The constructor inflates the layout and sizes the image container. setOption
 * then supplies the image URL and the tap handler. Only the close image dismisses the dialog.
 */
package com.ellaza.tlch.app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.tlch.R;
import com.ellaza.tlch.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AdvDialog extends Dialog {

	private Context mContext;
	private ImageView xImg;
	private ImageView advImg;
	private DisplayImageOptions options;

	public AdvDialog(Context context) {
		super(context, R.style.LoadingDialog);
		mContext = context;
		initView();
		// Images are decoded at exact size in RGB_565 and kept in neither the memory cache nor the
		// disk cache. They fade in over 300 ms when loaded from the network.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(false)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_adv_dialog, null);

		RelativeLayout conAdv = (RelativeLayout) view
				.findViewById(R.id.conAdv);

		advImg = (ImageView) view.findViewById(R.id.Advertising_img);
		xImg = (ImageView) view.findViewById(R.id.Advertising_X);
	
		// Because cancel is disabled, Back and taps outside the dialog do not close it; the close
		// image is the only way out.
		setCancelable(false);
		setContentView(view);
		
		Window dlgWin = this.getWindow();
		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.alpha = 1f;
		// A dimAmount of 0 leaves whatever is behind the full-screen window undarkened.
		lp.dimAmount = 0f;
		
		dlgWin.setAttributes(lp);
		
		// The container spans the screen width minus a margin on each side and keeps a 3:2 shape.
		// For example, a 60 px margin on a 1080 px screen gives w = 960 and h = 960 * 100 / 150 =
		// 640.
		int margin = ScreenUtil.getPixel(mContext, 20);
		int w = ScreenUtil.getScreenWidth(mContext) - margin * 2;
		int h = w * 100 / 150;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.setMargins(margin, 0, margin, 0);
		conAdv.setLayoutParams(params);
	}

	/**
	 * Starts loading the image into the ad view. The listener handles taps on the advertisement
	 * itself, while the close image only dismisses the dialog.
	 */
	public void setOption(String urlPath, View.OnClickListener listener) {

		ImageLoader.getInstance().displayImage(urlPath, advImg, options);
		xImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		advImg.setOnClickListener(listener);
	}
}
