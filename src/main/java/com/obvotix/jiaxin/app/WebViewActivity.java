package com.obvotix.jiaxin.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvotix.jiaxin.R;

/**
 * Shows the web page of the extra "url" under the title of the extra "bar_title", e.g. the
 * privacy policy.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_BAR_TITLE = "bar_title";

    public static final String EXTRA_URL = "url";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavigationBar().getMiddleTextView().setText(getIntent().getStringExtra(EXTRA_BAR_TITLE));
        setContentView(R.layout.activity_web_view);

        mWebView = (WebView) findViewById(R.id.web_view);
        // links of the page open in this view, not in a browser
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
