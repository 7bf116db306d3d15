// Stand-in for the camera SDK (a device SDK that can't be had here): the device password prompt, a plain AlertDialog.
package com.xm.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.basic.G;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.device.config.PwdErrorManager;

public class XMPromptDlg {

    /**
     * Asks for the device password. OK stores it in info (st_5_loginPsw, when info is given) and
     * calls listener.onSendMsg(msgId); Cancel only closes the dialog.
     */
    public static AlertDialog onShowPasswordErrorDialog(Activity activity, final SDBDeviceInfo info, final int msgId,
                                                        final PwdErrorManager.OnRepeatSendMsgListener listener) {
        final EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Password");
        String title = "Device password error";
        if (info != null) {
            title += ": " + G.ToString(info.st_0_Devmac);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(password)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (info != null) {
                        G.SetValue(info.st_5_loginPsw, password.getText().toString());
                    }
                    if (listener != null) {
                        listener.onSendMsg(msgId);
                    }
                })
                .show();
    }
}
