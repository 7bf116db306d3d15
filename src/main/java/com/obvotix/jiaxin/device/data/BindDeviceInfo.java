package com.obvotix.jiaxin.device.data;

import java.io.Serializable;

/**
 * 绑定
 */

public class BindDeviceInfo implements Serializable {
}
