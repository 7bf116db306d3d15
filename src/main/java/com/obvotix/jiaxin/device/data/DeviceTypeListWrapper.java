package com.obvotix.jiaxin.device.data;

/**
 * The answer of list_device_type: the door types with their controls, in the same form as
 * res/raw/door_type.json.
 */
public class DeviceTypeListWrapper extends DoorTypeDataWrapper {
}
