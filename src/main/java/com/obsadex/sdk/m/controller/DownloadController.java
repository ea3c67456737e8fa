/*
 * Static helpers for update downloads. getDownloadPath makes the bjsk_download folder under the
 * app's files and registers it with OpenDownloadUtils, and getFileName derives the saved name from
 * a url. saveFileSize records a size per file name, and installApk hands a finished file to the
 * system installer.
 */
package com.obsadex.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obsadex.open.main.OpenDownloadUtils;

import java.io.File;

/**
 * Where update downloads go, what they are named, and how a finished apk is handed to the installer.
 */
public class DownloadController {

    private static final String PREFS_NAME = "bjskres_download";

    /**
     * The download folder in app storage, ending with a separator; it is created and handed to
     * OpenDownloadUtils. Returns "" when the folder can't be made.
     */
    public static String getDownloadPath(Context context) {
        File dir = new File(context.getFilesDir(), "bjsk_download");
        // mkdirs runs only when the folder is missing; if it fails, "" comes back and
        // OpenDownloadUtils is not told.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        String path = dir.getAbsolutePath() + File.separator;
        OpenDownloadUtils.getInstance().setDownloadPath(path);
        return path;
    }

    /**
     * The last path segment of the url, without its query.
     */
    public static String getFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static void saveFileSize(Context context, String fileName, long size) {
        // commit writes synchronously, so the size is stored before this returns; keyed by file
        // name, so a repeated name overwrites it.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(fileName, size).commit();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the system installer for the apk.
     */
    public static void installApk(boolean mandatory, Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
