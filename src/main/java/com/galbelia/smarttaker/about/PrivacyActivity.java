/*
 * Shows the terms and privacy page in a WebView under a toolbar tinted with the theme color. The
 * up arrow closes the screen. onCreate sets up the toolbar, configures the WebView and loads one
 * fixed remote page. onDestroy then releases that WebView.
 */
package com.galbelia.smarttaker.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.framework.base.BaseActivity;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;

public class PrivacyActivity extends BaseActivity{

    /**
     * Held as a field so onDestroy can release it. It stays null if onCreate stops before the
     * lookup.
     */
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.terms_and_privacy));
        toolbar.setBackgroundColor(AppUtils.getThemeColor(this));

        getDelegate().setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing
        // the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The page is fitted to the screen width, with text fixed at 100% and no zoom controls
        // shown.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        webSettings.setLoadsImagesAutomatically(true);
        // An exception thrown while starting the load is only printed, and the activity stays
        // open.
        try {
            webView.loadUrl("https://notes-app.example/smartnote/policy/terms-and-privacy.html");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onCreate having stopped before webView was assigned.
        if (webView != null) {
            webView.destroy();
        }
    }

}
