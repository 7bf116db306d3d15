// Stand-in for XXPermissions' OnPermissionCallback (com.hjq:xxpermissions).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted, when at least one is; all is true when every
     * requested permission is granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called with the permissions that were refused, when at least one was; never is true when one
     * of them is refused for good (the system will not ask again).
     */
    void onDenied(List<String> permissions, boolean never);
}
