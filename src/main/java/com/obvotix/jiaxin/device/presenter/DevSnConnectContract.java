package com.obvotix.jiaxin.device.presenter;

/**
 * Adding a camera to the SDK account by its serial number and login.
 */
public interface DevSnConnectContract {

    interface IDevSnConnectView {
        void onAddDevResult(boolean isSuccess);
    }

    interface IDevSnConnectPresenter {
        void addDev(String devId, String userName, String password, int devType);
    }
}
