/*
 * Holds the top-level list of DoorTypeInfo entries in doorTypeList; the list is null until
 * setDoorTypeList is called.
 */
package com.obvotix.jiaxin.device.data;

import java.util.List;

public class DoorTypeDataWrapper {
    private List<DoorTypeInfo> doorTypeList;

    public List<DoorTypeInfo> getDoorTypeList() {
        return doorTypeList;
    }

    public void setDoorTypeList(List<DoorTypeInfo> doorTypeList) {
        this.doorTypeList = doorTypeList;
    }
}
