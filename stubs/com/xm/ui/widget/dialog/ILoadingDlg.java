// Stand-in for the camera SDK (a device SDK that can't be had here): a loading dialog's interface.
package com.xm.ui.widget.dialog;

import android.app.Dialog;

import com.xm.ui.widget.listener.IAnimController;

public interface ILoadingDlg {
    void show();

    void show(String prompt);

    void dismiss();

    void destroy();

    Dialog getDialog();

    void embedAnimation(IAnimController controller);

    void setCanceledOnTouchOutside(boolean cancel);

    void setCancelable(boolean cancel);
}
