/*
 * Builds its content in code: one WebView is the whole content view, and its title and address
 * come from the starting intent, as UploadMusic sends them.
 */
package com.allerel.devotional;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at extra "url" under extra "title".
 */
public class TermsActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
