// Stand-in for the camera SDK (a device SDK that can't be had here): account manager callbacks.
package com.manager.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lib.MsgContent;

public abstract class BaseAccountManager {

    /** Results are delivered on the main thread, as SDK messages are. */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnAccountManagerListener {
        void onSuccess(int msgId);

        void onFailed(int msgId, int errorId);

        void onFunSDKResult(Message msg, MsgContent ex);
    }

    public interface OnDevStateListener {
        /** One device's state was refreshed; read it with getDevState(devId). */
        void onUpdateDevState(String devId);

        /** Every requested device has been refreshed. */
        void onUpdateCompleted();
    }
}
