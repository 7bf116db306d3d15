// Stand-in for the camera SDK (a device SDK that can't be had here): extra data of an SDK message.
package com.lib;

public class MsgContent {
}
