/*
 * Named getters and setters over DataStore for the game's settings and for the session's user and
 * role, each pair bound to one fixed key. A value written by one part of the SDK is seen by any
 * other part that reads the same key. Because DataStore persists the values, they outlive the
 * process. SdkPlatform.userSwitch logs out by blanking the user token and name here.
 */
package com.obsadex.sdk.confuse.data;

import android.content.Context;

/**
 * The game's ids (from bjskApp.ini), its signing key, the logged-in user and the current role,
 * kept in DataStore. Getters give "" for a value never set (the float position gives 2).
 */
public class GameInfo {

    public static String getGameId(Context c) {
        return DataStore.getStringData(c, "game_gid", "");
    }

    public static void setGameId(Context c, String value) {
        DataStore.setStringData(c, "game_gid", value);
    }

    public static String getGamePid(Context c) {
        return DataStore.getStringData(c, "game_pid", "");
    }

    public static void setGamePid(Context c, String value) {
        DataStore.setStringData(c, "game_pid", value);
    }

    public static String getGameMid(Context c) {
        return DataStore.getStringData(c, "game_mid", "");
    }

    public static void setGameMid(Context c, String value) {
        DataStore.setStringData(c, "game_mid", value);
    }

    public static String getGamePMid(Context c) {
        return DataStore.getStringData(c, "game_p_mid", "");
    }

    public static void setGamePMid(Context c, String value) {
        DataStore.setStringData(c, "game_p_mid", value);
    }

    public static String getSdkVersion(Context c) {
        return DataStore.getStringData(c, "sdk_version", "");
    }

    public static void setSdkVersion(Context c, String value) {
        DataStore.setStringData(c, "sdk_version", value);
    }

    /**
     * The default 2 is returned only while no position has ever been stored; storing any int, 0
     * included, replaces it.
     */
    public static int getSdkFloatPosition(Context c) {
        return DataStore.getIntData(c, "sdk_float_position", 2);
    }

    public static void setSdkFloatPosition(Context c, int value) {
        DataStore.setIntData(c, "sdk_float_position", value);
    }

    public static String getGameKey(Context c) {
        return DataStore.getStringData(c, "game_key", "");
    }

    public static void setGameKey(Context c, String value) {
        DataStore.setStringData(c, "game_key", value);
    }

    /**
     * Logged-out is stored as an empty token: userSwitch writes "" rather than removing the key,
     * so this getter reads "" both for a user who logged out and for one who never logged in.
     */
    public static String getUserToken(Context c) {
        return DataStore.getStringData(c, "user_token", "");
    }

    public static void setUserToken(Context c, String value) {
        DataStore.setStringData(c, "user_token", value);
    }

    public static String getUserName(Context c) {
        return DataStore.getStringData(c, "user_name", "");
    }

    public static void setUserName(Context c, String value) {
        DataStore.setStringData(c, "user_name", value);
    }

    /**
     * Each role field is stored on its own, so setting one leaves the others from an earlier role
     * in place until each of them is overwritten.
     */
    public static String getRoleId(Context c) {
        return DataStore.getStringData(c, "role_id", "");
    }

    public static void setRoleId(Context c, String value) {
        DataStore.setStringData(c, "role_id", value);
    }

    public static String getRoleName(Context c) {
        return DataStore.getStringData(c, "role_name", "");
    }

    public static void setRoleName(Context c, String value) {
        DataStore.setStringData(c, "role_name", value);
    }

    public static String getRoleLevel(Context c) {
        return DataStore.getStringData(c, "role_level", "");
    }

    public static void setRoleLevel(Context c, String value) {
        DataStore.setStringData(c, "role_level", value);
    }

    public static String getRoleServerId(Context c) {
        return DataStore.getStringData(c, "role_server_id", "");
    }

    public static void setRoleServerId(Context c, String value) {
        DataStore.setStringData(c, "role_server_id", value);
    }

    public static String getRoleServerName(Context c) {
        return DataStore.getStringData(c, "role_server_name", "");
    }

    public static void setRoleServerName(Context c, String value) {
        DataStore.setStringData(c, "role_server_name", value);
    }
}
