// Stand-in for PermissionMadeEasy's PermissionListener (com.somesh.permissionmadeeasy, package spelled "intefaces"), which Maven does not serve.
package com.somesh.permissionmadeeasy.intefaces;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions);
}
