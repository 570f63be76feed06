/*
 * Opens one page in a WebView, taking the URL and action bar title from the intent extras, and
 * finishes on the home button. A custom WebViewClient shows the progress frame when a page starts
 * and hides it when it finishes.
 */
package com.melvevex.eventspot.ui.misc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.MenuItem;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.ui.base.EventSpotBaseActivity;

/**
 * Shows one page (licences, privacy policy, terms of service) in a WebView. The page comes from
 * the "url" extra and the action bar title from the "title" extra; a spinner covers the page
 * while it loads.
 */
public class WebViewActivity extends EventSpotBaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Without a title extra the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final View progressFrame = findViewById(R.id.webview_progress_frame);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for each page the view starts loading, so the frame reappears for every
                // navigation inside it.
                progressFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressFrame.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra nothing is loaded and the client callbacks never run.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Home closes this screen and returns to whichever screen started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
