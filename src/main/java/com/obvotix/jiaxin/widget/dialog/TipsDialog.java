/*
 * A one-button notice dialog. The layout is inflated, set as content and passed with this dialog
 * to ButterKnife.bind, and the setters write the title, text and button label into the three
 * TextView fields. onClick forwards to the listener's onConfirmClick when one is set and otherwise
 * dismisses, so a listener takes over closing the dialog.
 */
package com.obvotix.jiaxin.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;

/**
 * A notice with a title, a text and one button.
 */
public class TipsDialog extends Dialog {

    TextView mTitle;
    TextView mDialogDesc;
    TextView mBtnTextTV;
    private OnDialogClickListener listener;

    public TipsDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.tips_dialog, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTips(String tips) {
        mDialogDesc.setText(tips);
    }

    public void setButtonText(String text) {
        mBtnTextTV.setText(text);
    }

    public void onDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    void onClick(View view) {
        if (listener != null) {
            listener.onConfirmClick();
        } else {
            dismiss();
        }
    }

    public interface OnDialogClickListener {
        void onConfirmClick();
    }
}
