// Stand-in for the camera SDK (a device SDK that can't be had here): device password error handling.
package com.manager.device.config;

public class PwdErrorManager {

    public interface OnRepeatSendMsgListener {
        /** The user entered a new password (stored in the device record); the caller may retry. */
        void onSendMsg(int msgId);
    }
}
