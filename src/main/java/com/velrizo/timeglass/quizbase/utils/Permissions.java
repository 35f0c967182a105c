/*
 * Checks a runtime permission and asks for it when it is missing. The user's answer arrives later
 * in the activity's onRequestPermissionsResult under WRITE_EXTERNAL_STORAGE_CALLBACK_ID, where
 * granted reads the result.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    public static final int WRITE_EXTERNAL_STORAGE_CALLBACK_ID = 91;

    public static boolean canAccessExternalStorage(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checkPermission(Activity activity, String permission) {
        // A false result means a request dialog was launched. The caller should wait for the
        // permission callback rather than treat false as a denial.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request the permission
            ActivityCompat.requestPermissions(activity, new String[]{permission}, WRITE_EXTERNAL_STORAGE_CALLBACK_ID);
        } else {
            // Permission has already been granted
            return true;
        }
        return false;
    }

    public static boolean granted(int[] grantResults) {
        // The result array can be empty when the request is interrupted. Only the first entry is
        // read, which matches the single-permission request.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
