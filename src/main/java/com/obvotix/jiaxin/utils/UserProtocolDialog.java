/*
 * Builds and shows a modal consent dialog from a layout, and forwards each of its four text
 * buttons to one OnButtonClickListener callback. Back and outside touches can't cancel it, so only
 * agree or disagree close it. The two link buttons leave it showing, so the user comes back to the
 * same dialog after reading a document.
 */
package com.obvotix.jiaxin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obvotix.jiaxin.R;

/**
 * 用户协议与隐私政策弹窗: the consent asked on the first start, with links to the user agreement
 * and the privacy policy. Agree and disagree close it; the links keep it open.
 */
public class UserProtocolDialog {

    public interface OnButtonClickListener {
        void onClickAgree();

        void onClickNoAuth();

        void onClickUserProtocol();

        void onClickUserSecretProtocol();
    }

    /**
     * The listener is captured by all four click handlers, so it must not be null. The dialog is
     * not returned, so callers can end it only through agree or disagree.
     */
    public static void showUserProtocolDialog(Activity activity, final OnButtonClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.user_protocol_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.tv_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickUserProtocol();
            }
        });
        dialog.findViewById(R.id.tv_user_secret_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickUserSecretProtocol();
            }
        });
        dialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the dialog is already closed when the
                // listener starts another screen or finishes the activity.
                dialog.dismiss();
                listener.onClickAgree();
            }
        });
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickNoAuth();
            }
        });
        dialog.show();
    }
}
