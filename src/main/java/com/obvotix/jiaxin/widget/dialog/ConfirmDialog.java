/*
 * A Dialog that inflates a layout with a title, a description and two text buttons, and handles
 * clicks on both buttons itself. The setters write straight to the TextViews. onClick dismisses
 * only when no listener is set. Once a listener is registered through OnDialogClickListener(...),
 * each button just calls it, and the dialog stays open until the listener dismisses it.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvotix.jiaxin.R;

/**
 * A question with a title, a description, and cancel / confirm buttons.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView mTitleTV;
    private final TextView mDescriptionTV;
    private final TextView mCancelTV;
    private final TextView mConfirmTV;
    private OnDialogClickListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.confirm_dialog);
        // The transparent window background lets the layout's own background show instead of the
        // default window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mDescriptionTV = (TextView) findViewById(R.id.tv_dialog_desc);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mConfirmTV = (TextView) findViewById(R.id.tv_confirm);
        mCancelTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
    }

    public ConfirmDialog(Context context, String description) {
        this(context);
        setDescription(description);
    }

    public void setTitleText(String title) {
        mTitleTV.setText(title);
        // An empty or null title removes the title row from the layout with GONE; a later
        // non-empty title shows it again.
        mTitleTV.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setDescription(String description) {
        mDescriptionTV.setText(description);
    }

    public void setConfirmText(String text) {
        mConfirmTV.setText(text);
    }

    public void setCancelText(String text) {
        mCancelTV.setText(text);
    }

    public void OnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, both buttons only close the dialog.
        if (listener == null) {
            dismiss();
        } else if (v == mConfirmTV) {
            listener.onConfirmClick();
        } else {
            listener.onCancelClick();
        }
    }

    public interface OnDialogClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
