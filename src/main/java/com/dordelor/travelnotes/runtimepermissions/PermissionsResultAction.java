package com.dordelor.travelnotes.runtimepermissions;

/**
 * The answer to a PermissionsManager request.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
