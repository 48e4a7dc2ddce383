/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (one-key share UI of a closed
 * social-sharing SDK that no registry serves). Social sharing is not rebuilt: show() hands the
 * title, text and link on to Android's own share chooser (Intent.ACTION_SEND).
 *
 * show() first gives the OnShareButtonClickListener, if set, the chance to change the share
 * parameters (as the real picker does when its share button is pressed); the chooser opens when
 * the listener calls showEditPage or finish on the picker it is given.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
	private OnShareBtnClickListener shareBtnClickListener;
	private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;
	private Context context;

	public OnekeyShare() {
	}

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * The theme is ignored in this stub; the real OnekeyShare keeps it to choose the look of its
	 * share page.
	 */
	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
	}

	public void setSite(String site) {
		shareParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParams.put("siteUrl", siteUrl);
	}

	/**
	 * Called with the chosen platforms; the stand-in offers none, so it is never called.
	 */
	public void setOnShareBtnClickListener(OnShareBtnClickListener listener) {
		shareBtnClickListener = listener;
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		shareButtonClickListener = listener;
	}

	/**
	 * Shares the parameters of the first platform in the map through the share chooser.
	 */
	public void share(HashMap<Platform, HashMap<String, Object>> shareMap) {
		// Only the first entry is shared here, while the real OnekeyShare shares to every platform
		// in the map; an empty map opens nothing, and nothing opens before show has set the
		// context.
		for (Map.Entry<Platform, HashMap<String, Object>> ent : shareMap.entrySet()) {
			openChooser(ent.getValue());
			return;
		}
	}

	public void show(Context context) {
		this.context = context;
		PlatformListFakeActivity picker = new PlatformListFakeActivity(this);
		if (shareButtonClickListener != null) {
			// The listener gets a null view and empty platform lists here; the real picker passes
			// the pressed button and its checked and offered platforms.
			shareButtonClickListener.onClick(null, new ArrayList<Object>(), picker,
					new ArrayList<Platform>(), shareParams);
		} else {
			picker.finish();
		}
	}

	HashMap<String, Object> getShareParams() {
		return shareParams;
	}

	void openChooser(HashMap<String, Object> params) {
		if (context == null) {
			return;
		}
		Object title = params.get("title");
		Object text = params.get("text");
		Object link = params.get("url") != null ? params.get("url") : params.get("titleUrl");
		StringBuilder body = new StringBuilder();
		if (text != null) {
			body.append(text);
		}
		if (link != null) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(link);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(title));
		}
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title != null ? String.valueOf(title) : null);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	public interface OnShareBtnClickListener {
		void onItemClick(HashMap<Platform, HashMap<String, Object>> shareMap);
	}
}
