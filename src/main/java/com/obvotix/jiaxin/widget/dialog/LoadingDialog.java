/*
 * Builds a dialog from a spinner layout and writes the tip text into it; setTipText can change the
 * text while the dialog shows.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obvotix.jiaxin.R;

/**
 * A spinner with a line of text.
 */
public class LoadingDialog extends Dialog {

    private final TextView mTipTV;

    public LoadingDialog(Context context, String tip) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.loading_dialog);
        mTipTV = (TextView) findViewById(R.id.tv_tip);
        setTipText(tip);
    }

    public void setTipText(String tip) {
        // A null tip leaves the TextView empty.
        mTipTV.setText(tip);
    }
}
