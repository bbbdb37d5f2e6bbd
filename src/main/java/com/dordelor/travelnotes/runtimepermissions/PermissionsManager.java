package com.dordelor.travelnotes.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, and a request for every permission the manifest names.
 */
public class PermissionsManager {

    private static final PermissionsManager instance = new PermissionsManager();
    private final List<PermissionsResultAction> pending = new ArrayList<PermissionsResultAction>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the manifest's permissions that are not granted yet; the action hears onGranted
     * when none is missing, else the answer that the activity hands to notifyPermissionsChange.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (!hasPermission(activity, permission)) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always there
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            pending.add(action);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    /**
     * The answer to a request: the waiting actions hear onGranted when every permission was
     * granted, else onDenied with the first one refused ("" when the request was cancelled).
     */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        String denied = grantResults.length == 0 ? "" : null;
        for (int i = 0; i < grantResults.length && denied == null; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
            }
        }
        for (PermissionsResultAction action : pending) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
        pending.clear();
    }
}
