/*
 * Shows a web page inside the app, with the "url" and "title" intent extras choosing the page and
 * the title bar text. Both the title bar's left view and the back key step back through the page
 * history first, and close the activity only when there is no earlier page.
 */
package com.jy.bus.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jy.bus.R;

public class WebViewPublicActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_public_layout);

		findViewById(R.id.title_bar_leftview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		TextView title = (TextView) findViewById(R.id.title_bar_textview);
		String titleStr = getIntent().getStringExtra("title");
		// A missing extra becomes an empty string, so setText never receives null.
		titleStr = titleStr == null ? "" : titleStr;
		title.setText(titleStr);
		// INVISIBLE keeps the right view's space, so the title stays where the layout placed it.
		findViewById(R.id.title_bar_rightview).setVisibility(View.INVISIBLE);
		mWebView = (WebView) findViewById(R.id.place_map_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		// LOAD_NO_CACHE fetches each page from the network rather than from the cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Without a WebViewClient, links clicked in the page would open outside the app; this
		// keeps them in this view.
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		url = url == null ? "" : url;
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps back in the page's history, or closes the activity when there is none. Other
		// keys are left to the system.
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
