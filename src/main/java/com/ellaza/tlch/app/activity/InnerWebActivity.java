/*
 * Shows a web page inside the app, taking the title and URL from the launching intent's extras.
 * initViews must run before initDatas, because loading the page needs the WebView that initViews
 * finds.
 */
package com.ellaza.tlch.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.tlch.R;

/**
 * 内置网页：加载KEY_URL，标题为KEY_TITLE（未传时显示“详情”）
 */
public class InnerWebActivity extends BaseActivity {
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		String title = getIntent().getStringExtra(KEY_TITLE);
		initNav(title == null ? "详情" : title);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开，不跳到外部浏览器
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initDatas() {
		String url = getIntent().getStringExtra(KEY_URL);
		// Without a URL extra nothing is loaded and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
