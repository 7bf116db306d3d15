package com.obvotix.jiaxin.request;

/**
 * Retrofit for the device status calls (answers in DeviceResult); the same server serves them.
 */
public class DeviceXTRetrofit2 {

    public static <T> T getTargetService(Class<T> service) {
        return XTRetrofit.getTargetService(service);
    }
}
