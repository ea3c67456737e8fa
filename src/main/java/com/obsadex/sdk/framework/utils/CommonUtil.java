/*
 * Static helpers the SDK calls from many places: host-app resources by name, device and OS facts,
 * screen orientation, assets, the app's icon and name, and the current network type. None of them
 * keeps state; each call queries the Context or the system afresh. Several of them turn failures
 * into "" or null instead of throwing.
 */
package com.obsadex.sdk.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.tools.Md5Util;
import com.obsadex.sdk.framework.model.DeviceIdStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Static helpers of the SDK: resources by name, device facts, screen, assets and network state.
 */
public class CommonUtil {

    /** The id of the resource name of the given type ("layout", "id", "string", ...), 0 when absent. */
    public static int getResourcesID(String name, String type, Context context) {
        // getIdentifier searches the host app's package, so the SDK's resources must be merged
        // into the app under these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(String name, Context context) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
        return context.getResources().getString(getResourcesID(name, "string", context));
    }

    public static int getColorByName(String name, Context context) {
        // Uses getColor(int) without a theme; an unknown name throws, just as getStringByName
        // does.
        return context.getResources().getColor(getResourcesID(name, "color", context));
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String Md5(String text) {
        return Md5Util.getMd5(text);
    }

    /** The device id (32-char md5) kept by DeviceIdStore. */
    public static String getMobileDevId(Context context) {
        return new DeviceIdStore(context).getOrCreateDeviceId();
    }

    /**
     * The IMEI where the app may read it; otherwise (Android 10 and up, or no permission) the
     * Android ID; "" when neither is known.
     */
    public static String getPhoneIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws a SecurityException without the phone permission; the catch turns
            // that into null so the Android ID is tried next.
            id = tm.getDeviceId();
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            // This lookup can itself return null, which the return statement maps to "".
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /** The Wi-Fi MAC address as the system reports it, "" when it can't be read. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** True on Android 10 (Q) and later. */
    public static boolean isOSUperAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isScreenLandscape(Context context) {
        // Square or undefined orientation makes both this check and the portrait check false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A properties file from assets (read as UTF-8), null when it can't be read. */
    public static Properties readPropertites(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                Properties p = new Properties();
                // The UTF-8 reader lets values hold non-Latin text; load(InputStream) would read
                // the file as ISO-8859-1.
                p.load(new InputStreamReader(in, "UTF-8"));
                return p;
            } finally {
                // Closing in finally releases the asset stream even when load throws; any error,
                // including a missing file, ends as null.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** An image from assets, null when it can't be read. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                // decodeStream itself returns null for data that isn't an image, so null also
                // covers that case.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's icon as a BitmapDrawable (other kinds of icon are drawn into a bitmap). */
    public static Drawable getAppIcon(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        if (icon instanceof BitmapDrawable) {
            return icon;
        }
        // Adaptive or vector icons can report -1 for their intrinsic size; clamping to 1 keeps
        // createBitmap from rejecting a zero or negative size.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before drawing, or draw paints nothing into the bitmap.
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * "WIFI", "NO_NETWORK" (no connected network), the mobile network's subtype name (e.g. "LTE",
     * or "MOBILE" when it has none), or "UNKNOWN" for any other kind of network.
     */
    public static String getNetWorkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network lead to NO_NETWORK.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NO_NETWORK";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TextUtils.isEmpty(info.getSubtypeName()) ? "MOBILE" : info.getSubtypeName();
        }
        return "UNKNOWN";
    }
}
