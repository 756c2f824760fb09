/*
 * Maps runtime permission names to Permission constants, checks grants and keeps a per-permission
 * forbid flag, which is true when a permission is denied and shouldShowRequestPermissionRationale
 * is false. The flag is also stored in the "permissions_forbid" SharedPreferences.
 * requestPermissionsWithCallback asks only for denied permissions: it adds a one-shot
 * ComponentCallback to the host, then requests through the Fragment or the Activity with request
 * code 0. When the host later delivers onPermissionsResult, the callback saves forbid state and
 * splits the results into granted and denied for PermissionCallback. The forbid flag lives on the
 * enum constants, so it is shared across the whole process.
 */
package com.selnelio.ui.content;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

public final class LocalPermissionManager {
    /**
     * Filled from every constant in the static block below. The codes are distinct, so the code
     * map has one entry per constant, and Unknown is keyed by the empty name.
     */
    public static final ArrayMap<String, Permission> permissionsByName;
    public static final ArrayMap<Integer, Permission> permissionsByCode;
    /**
     * Opened lazily by initPrefs; methods that read or write it call initPrefs first.
     */
    public static SharedPreferences forbidPrefs;

    static {
        permissionsByName = new ArrayMap<>();
        permissionsByCode = new ArrayMap<>();
        for (Permission permission : EnumSet.allOf(Permission.class)) {
            permissionsByName.put(permission.permissionName, permission);
            permissionsByCode.put(permission.permissionCode, permission);
        }
    }

    /**
     * Only the first context passed here matters, and the check-then-set is not synchronized.
     */
    public static void initPrefs(@NonNull Context context) {
        if (null == forbidPrefs) {
            forbidPrefs = context.getSharedPreferences("permissions_forbid", Context.MODE_PRIVATE);
        }
    }

    /**
     * Names with no matching constant map to Unknown instead of null, so result arrays never
     * contain null entries.
     */
    public static Permission permissionOf(@NonNull String name) {
        Permission permission = permissionsByName.get(name);
        return null == permission ? Permission.Unknown : permission;
    }

    /**
     * A granted permission, or one with a rationale to show, clears forbid. Otherwise forbid
     * becomes true only if the stored value is true, and a stored false leaves the in-memory flag
     * as it was. The same array is returned.
     */
    public static Permission[] loadForbidState(ViewComponent host, Permission... permissions) {
        initPrefs(host.getAppContext());

        for (Permission permission : permissions) {
            if (checkPermission(host.getAppContext(), permission)) {
                permission.forbid = false;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(host.getTheActivity(), permission.permissionName)) {
                permission.forbid = false;
            } else if (forbidPrefs.getBoolean(permission.permissionName, false)) {
                permission.forbid = true;
            }
        }

        return permissions;
    }

    /**
     * Returns false at the first permission not granted; with no permissions passed it returns
     * true.
     */
    public static boolean checkPermission(@NonNull Context context, Permission... permissions) {
        initPrefs(context);
        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.permissionName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void saveForbidState(ViewComponent host, Permission[] permissions) {
        initPrefs(host.getAppContext());
        for (Permission permission : permissions) {
            // For example, a permission that is denied but has a rationale to show gives forbid
            // false, while one denied with no rationale gives forbid true. apply() writes
            // asynchronously.
            permission.forbid = !(checkPermission(host.getAppContext(), permission)
                    || ActivityCompat.shouldShowRequestPermissionRationale(host.getTheActivity(), permission.permissionName));

            // 校验是否已被拒绝
            forbidPrefs.edit().putBoolean(permission.permissionName, permission.forbid).apply();
        }
    }

    /**
     * Returns true when nothing needs requesting, so the caller can go ahead at once. It returns
     * false when a request has started, and the outcome then arrives through callback.
     */
    public static boolean requestPermissionsWithCallback(final ViewComponent host, PermissionCallback callback, final Permission... permissions) {
        initPrefs(host.getAppContext());

        List<Permission> requestParams = new ArrayList<>();

        for (Permission permission : permissions) {
            // 该权限还未开启申请
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(host.getAppContext(), permission.permissionName)) {
                requestParams.add(permission);
            }
        }

        // 如果所有权限都已经放开, 直接跳过改步骤
        if (requestParams.isEmpty()) {
            return true;
        }

        // Either branch stores the same name, so the array is simply the denied permissions' names
        // in requestParams order.
        String[] permissionNames = new String[requestParams.size()];
        for (int i = 0; i < requestParams.size(); i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host.getTheActivity(), requestParams.get(i).permissionName)) {
                permissionNames[i] = requestParams.get(i).permissionName;
            } else {
                permissionNames[i] = requestParams.get(i).permissionName;
            }
        }

        // This callback removes itself after its first result, so each request leaves no listener
        // behind on the host.
        host.addCallback(new ComponentCallback() {
            @Override
            public void onPermissionsResult(int requestCode, String[] permissionNames, int[] grantResults) {
                // Saves forbid state for the full permissions argument, including ones that were
                // already granted.
                saveForbidState(host, permissions);

                List<Permission> grangtList = new ArrayList<>(permissionNames.length);
                List<Permission> deniedList = new ArrayList<>(permissionNames.length);

                // grantResults is parallel to permissionNames. Empty arrays produce neither
                // onGranted nor onDenied, but the callback still removes itself.
                for (int i = 0; i < permissionNames.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grangtList.add(permissionOf(permissionNames[i]));
                    } else {
                        deniedList.add(permissionOf(permissionNames[i]));
                    }
                }

                if (!grangtList.isEmpty()) {
                    callback.onGranted(grangtList.toArray(new Permission[grangtList.size()]));
                }
                if (!deniedList.isEmpty()) {
                    callback.onDenied(deniedList.toArray(new Permission[deniedList.size()]));
                }

                host.removeCallback(this);
            }
        });

        // A Fragment host requests through itself so that the result returns to the fragment; any
        // other host goes through its activity.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissionNames, 0);
        } else {
            ActivityCompat.requestPermissions(host.getTheActivity(), permissionNames, 0);
        }

        return false;
    }

    public interface PermissionCallback {
        void onGranted(Permission... grantArray);

        void onDenied(Permission... deniedArray);
    }

    /**
     * Each permission code is a distinct single bit, and Unknown has an empty name.
     */
    public enum Permission {
        Unknown(            "",                                         0x0001),
        StorageRead(        Manifest.permission.READ_EXTERNAL_STORAGE,  0x0002),
        StorageWrite(       Manifest.permission.WRITE_EXTERNAL_STORAGE, 0x0004),
        CalendarRead(       Manifest.permission.READ_CALENDAR,          0x0008),
        CalendarWrite(      Manifest.permission.WRITE_CALENDAR,         0x0010),
        Camera(             Manifest.permission.CAMERA,                 0x0020),
        ContactsRead(       Manifest.permission.READ_CONTACTS,          0x0040),
        ContactsWrite(      Manifest.permission.WRITE_CONTACTS,         0x0080),
        RecordAudio(        Manifest.permission.RECORD_AUDIO,           0x0100),
        SmsRead(            Manifest.permission.READ_SMS,               0x0200),
        SmsSend(            Manifest.permission.SEND_SMS,               0x0400),
        PhoneStatRead(      Manifest.permission.READ_PHONE_STATE,       0x0800),
        PhoneStatWrite(     Manifest.permission.MODIFY_PHONE_STATE,     0x1000),
        LocationFine(       Manifest.permission.ACCESS_FINE_LOCATION,   0x2000),
        LocationCoarse(     Manifest.permission.ACCESS_COARSE_LOCATION, 0x4000);

        private Permission(String permissionName, int permissionCode) {
            this.permissionName = permissionName;
            this.permissionCode = permissionCode;
        }

        public String permissionName;
        public int permissionCode;
        /**
         * Mutable and shared process-wide, and set only by loadForbidState and saveForbidState.
         */
        public boolean forbid;
    }
}
