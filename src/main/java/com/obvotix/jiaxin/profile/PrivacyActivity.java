package com.obvotix.jiaxin.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.app.BaseActivity;

/**
 * Shows an agreement text kept in the app's resources; the extra "type" 0 is the user agreement.
 */
public class PrivacyActivity extends BaseActivity {

    public static final int TYPE_USER_AGREEMENT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        if (getIntent().getIntExtra("type", TYPE_USER_AGREEMENT) == TYPE_USER_AGREEMENT) {
            getNavigationBar().getMiddleTextView().setText(R.string.user_agreement);
            ((TextView) findViewById(R.id.tv_privacy_content)).setText(R.string.user_agreement_content);
        }
    }
}
