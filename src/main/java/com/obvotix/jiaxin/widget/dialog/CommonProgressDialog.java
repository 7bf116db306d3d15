package com.obvotix.jiaxin.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress bar of the app download.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
