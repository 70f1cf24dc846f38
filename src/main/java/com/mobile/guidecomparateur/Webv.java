/*
 * Shows the page named by the launching intent's "url" extra in a full-screen WebView inside the
 * app.
 */
package com.mobile.guidecomparateur;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Webv extends ActionBarActivity {

	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Le WebView remplit l'écran ; le WebViewClient garde les redirections du site dans l'app.
		web = new WebView(this);
		setContentView(web);
		web.setWebViewClient(new WebViewClient());
		// The address comes only from the intent; nothing is restored from the saved state.
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
