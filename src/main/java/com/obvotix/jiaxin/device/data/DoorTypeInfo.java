/*
 * Groups DoorInfo entries under one door type, together with a matching En field and an icon
 * string; DoorTypeDataWrapper holds a list of these, so type and door form a two-level tree.
 */
package com.obvotix.jiaxin.device.data;

import java.util.List;

public class DoorTypeInfo {
    private String doorType;
    private String doorTypeEn;
    private String icon;
    /**
     * children is the second level of that tree and is null until setChildren is called.
     */
    private List<DoorInfo> children;

    public String getDoorType() {
        return doorType;
    }

    public void setDoorType(String doorType) {
        this.doorType = doorType;
    }

    public String getDoorTypeEn() {
        return doorTypeEn;
    }

    public void setDoorTypeEn(String doorTypeEn) {
        this.doorTypeEn = doorTypeEn;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<DoorInfo> getChildren() {
        return children;
    }

    public void setChildren(List<DoorInfo> children) {
        this.children = children;
    }
}
