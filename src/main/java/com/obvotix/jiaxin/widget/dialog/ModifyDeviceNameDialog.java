/*
 * A Dialog with an edit field and two text buttons, and it handles clicks on both buttons itself.
 * With no listener, either button just dismisses. With a listener, confirm passes the field's
 * current text and cancel calls onCancelClick; neither one dismisses, so closing the dialog is
 * left to the listener.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvotix.jiaxin.R;

/**
 * Asks for a device name, with cancel / confirm buttons. Confirm hands over the text as typed.
 */
public class ModifyDeviceNameDialog extends Dialog implements View.OnClickListener {

    private final EditText mNameET;
    private final TextView mCancelTV;
    private final TextView mConfirmTV;
    private OnDialogClickListener listener;

    public ModifyDeviceNameDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.modify_device_name_dialog);
        // Clears the window background so the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mNameET = (EditText) findViewById(R.id.et_device_name);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mConfirmTV = (TextView) findViewById(R.id.tv_confirm);
        mCancelTV.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);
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
        if (listener == null) {
            dismiss();
        } else if (v == mConfirmTV) {
            // The text is passed as typed, untrimmed and possibly empty; nothing here checks it.
            listener.onConfirmClick(mNameET.getText().toString());
        } else {
            listener.onCancelClick();
        }
    }

    public interface OnDialogClickListener {
        void onConfirmClick(String name);

        void onCancelClick();
    }
}
