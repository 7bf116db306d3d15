/*
 * Fills an SDK device record with the serial, login and type, converts it to XMDevInfo and asks
 * AccountManager.getInstance() to add it. The result comes back through the listener: onSuccess
 * reports true to the view, onFailed reports false, and raw onFunSDKResult messages are ignored.
 */
package com.obvotix.jiaxin.device.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.account.AccountManager;
import com.manager.account.BaseAccountManager;
import com.manager.db.XMDevInfo;
import com.xm.activity.base.XMBasePresenter;

/**
 * Adds the camera with the typed serial number and login to the SDK account; the view learns
 * whether that worked. The serial becomes this presenter's device id.
 */
public class DevSnConnectPresenter extends XMBasePresenter<AccountManager> implements DevSnConnectContract.IDevSnConnectPresenter {

    private final DevSnConnectContract.IDevSnConnectView iDevSnConnectView;

    public DevSnConnectPresenter(DevSnConnectContract.IDevSnConnectView iDevSnConnectView) {
        this.iDevSnConnectView = iDevSnConnectView;
    }

    @Override
    protected AccountManager getManager() {
        return AccountManager.getInstance();
    }

    @Override
    public void addDev(String devId, String userName, String password, int devType) {
        // The device id is set before the add request, so the presenter refers to this serial
        // while the request runs.
        setDevId(devId);
        SDBDeviceInfo info = new SDBDeviceInfo();
        // The serial fills both the mac field and the name field, so the device is named by its
        // serial.
        G.SetValue(info.st_0_Devmac, devId);
        G.SetValue(info.st_1_Devname, devId);
        G.SetValue(info.st_4_loginName, userName);
        G.SetValue(info.st_5_loginPsw, password);
        info.st_7_nType = devType;
        XMDevInfo xmDevInfo = new XMDevInfo();
        // Copies the filled record into the form that the account manager's addDev takes.
        xmDevInfo.sdbDevInfoToXMDevInfo(info);
        manager.addDev(xmDevInfo, new BaseAccountManager.OnAccountManagerListener() {
            @Override
            public void onSuccess(int msgId) {
                iDevSnConnectView.onAddDevResult(true);
            }

            @Override
            public void onFailed(int msgId, int errorId) {
                // errorId is dropped, so the view only learns that the add failed.
                iDevSnConnectView.onAddDevResult(false);
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent ex) {
            }
        });
    }
}
