package bolo.codeplay.com.bolo.permissioncenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * The runtime permissions the app asks for. While the default-dialer step is still to come, the
 * rows that the dialer role covers (contacts, phone state, answering calls) are left out.
 */
public class BoloPermission {

    public static final int DEVICE_SETTING_REQ = 103;
    public static final int PERMISSION_REQ = 104;

    private final Activity activity;

    public BoloPermission(Activity activity) {
        this.activity = activity;
    }

    public static List<String> permissionList(boolean isDefaultAppVisible) {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_CALL_LOG);
        list.add(Manifest.permission.CALL_PHONE);
        list.add(Manifest.permission.RECORD_AUDIO);
        if (!isDefaultAppVisible) {
            list.add(Manifest.permission.READ_CONTACTS);
            list.add(Manifest.permission.READ_PHONE_STATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                list.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    public List<String> getRequiredPermissionList(boolean isDefaultAppVisible) {
        List<String> required = new ArrayList<>();
        for (String perms : permissionList(isDefaultAppVisible)) {
            if (!isPermissionGranted(perms)) {
                required.add(perms);
            }
        }
        return required;
    }

    public boolean isAllPermissionGranted(boolean isDefaultAppVisible) {
        return getRequiredPermissionList(isDefaultAppVisible).isEmpty();
    }

    public boolean isPermissionGranted(String perms) {
        return ContextCompat.checkSelfPermission(activity, perms) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale(String perms) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, perms);
    }

    public void groupPermission(boolean isDefaultAppVisible) {
        ActivityCompat.requestPermissions(activity, getRequiredPermissionList(isDefaultAppVisible).toArray(new String[0]), PERMISSION_REQ);
    }

    public void openApplicationSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, DEVICE_SETTING_REQ);
    }

    public static class Utils {

        /**
         * True once the permission has been asked for.
         */
        public static boolean checkPermissionPreference(String perms) {
            return PreferenceUtils.getInstance().getBoolean("asked_" + perms);
        }

        public static void updatePermissionPreference(String perms) {
            PreferenceUtils.getInstance().putPreference("asked_" + perms, true);
        }
    }

    public static final int RECORD_AUDIO_REQ = 105;

    public BoloPermission(Context context) {
        this((Activity) context);
    }

    /**
     * Asks for perms with requestCode when it is not granted, or opens the app's settings screen
     * when openSetting is set; true when it had to ask.
     */
    public boolean shouldPermissionRequired(String perms, int requestCode, boolean openSetting) {
        if (isPermissionGranted(perms)) return false;
        if (openSetting) {
            openApplicationSetting();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{perms}, requestCode);
        }
        return true;
    }

    /**
     * Opens the app's settings screen; the fragment gets the result (DEVICE_SETTING_REQ).
     */
    public static void openApplicationSetting(androidx.fragment.app.Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + fragment.requireContext().getPackageName()));
        fragment.startActivityForResult(intent, DEVICE_SETTING_REQ);
    }
}
