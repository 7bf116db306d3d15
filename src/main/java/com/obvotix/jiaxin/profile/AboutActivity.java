/*
 * Shows the app's title and version from BuildConfig, and opens the official website page in the
 * same screen.
 */
package com.obvotix.jiaxin.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.obvotix.jiaxin.BuildConfig;
import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;

/**
 * Shows the app's name and version, and the official website in a WebViewFragment.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getNavigationBar().setMiddleText(getString(R.string.mine_about_us));
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.mine_about_version, BuildConfig.VERSION_NAME));
        // Each tap puts a new WebViewFragment into fl_web_container and adds it to the back stack,
        // so Back removes the page before it closes the screen.
        findViewById(R.id.tv_official_website).setOnClickListener(v -> getFragmentManager().beginTransaction()
                .replace(R.id.fl_web_container, new WebViewFragment()).addToBackStack(null).commit());
    }
}
