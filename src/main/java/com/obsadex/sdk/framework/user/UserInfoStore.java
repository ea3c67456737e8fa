/*
 * Keeps account lists as encrypted strings in a private SharedPreferences file, one string per
 * list name. Every public call reads the whole list, decrypts it and parses it through
 * UserInfoManager, changes it in memory, and writes the whole list back encrypted. There is no
 * cache, so the last writer wins. The config list's name depends on the game pid in GameInfo at
 * the moment of the call, so accounts saved before a pid was set sit under a different name from
 * those saved after.
 */
package com.obsadex.sdk.framework.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.crypto.StringCipher;
import com.obsadex.sdk.confuse.data.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts in the app's own storage (SharedPreferences), used from Android 10 on or without
 * external storage. It keeps the same two lists as UserInfoManager's files, under the same names:
 * "system.config[.pid]" (accounts that logged in to this game) and "system.info", each as the
 * files' JSON {"user":[{"uname","pwd","adult","auth"}]} (pwd encrypted with the list name), encrypted
 * as a whole.
 */
public class UserInfoStore {

    private static final String PREFS_NAME = "bjsk_user_store";
    private static final String CIPHER_KEY = ".com.obsadex.system";
    private static final String INFO_LIST = "system.info";

    /**
     * The context passed here is unused; every method takes its own context.
     */
    public UserInfoStore(Context context) {
    }

    public void saveUser(Context context, UserInfoBean user) {
        upsert(context, configList(context), user);
    }

    public void saveInfo(Context context, UserInfoBean user) {
        upsert(context, INFO_LIST, user);
    }

    public List<UserInfoBean> getUserList(Context context) {
        return read(context, INFO_LIST);
    }

    public List<UserInfoBean> getConfigUserList(Context context) {
        return read(context, configList(context));
    }

    /** Removes the account from both lists. */
    public void removeUser(Context context, String uname) {
        // Each list is walked backwards, so removing index i doesn't shift entries still to be
        // checked; every match is removed, not just the first.
        for (String name : new String[] { configList(context), INFO_LIST }) {
            List<UserInfoBean> list = read(context, name);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getUname().equals(uname)) {
                    list.remove(i);
                }
            }
            // Both lists are rewritten even when nothing matched.
            write(context, name, list);
        }
    }

    private String configList(Context context) {
        String pid = GameInfo.getGamePid(context);
        // For example, pid "7" gives the list name "system.config.7".
        return TextUtils.isEmpty(pid) ? "system.config" : "system.config." + pid;
    }

    /**
     * Adds the account, or updates the saved one of that name (its adult and auth flags, and its
     * password only when one is given).
     */
    private void upsert(Context context, String name, UserInfoBean user) {
        List<UserInfoBean> list = read(context, name);
        boolean found = false;
        for (UserInfoBean saved : list) {
            if (saved.getUname().equals(user.getUname())) {
                found = true;
                // An empty password in the update leaves the stored password in place, so saving
                // an account without a password doesn't erase the saved one.
                if (!TextUtils.isEmpty(user.getPwd())) {
                    saved.setPwd(user.getPwd());
                }
                saved.setAdult(user.isAdult());
                saved.setAuth(user.isAuth());
            }
        }
        if (!found) {
            // A new account goes to the end, so the list keeps the order in which accounts were
            // first saved.
            list.add(user);
        }
        write(context, name, list);
    }

    /** The saved list, empty when nothing (readable) is saved; parsed as UserInfoManager parses its files. */
    private List<UserInfoBean> read(Context context, String name) {
        String data = prefs(context).getString(name, "");
        List<UserInfoBean> list = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                list = new UserInfoManager(context).parseUsers(StringCipher.decrypt(data, CIPHER_KEY), name);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The list is null when nothing was saved or parsing gave null; callers never receive
        // null.
        return list == null ? new ArrayList<UserInfoBean>() : list;
    }

    /** Writes the list as UserInfoManager writes its files; an empty list is kept as "". */
    private void write(Context context, String name, List<UserInfoBean> list) {
        String json = new UserInfoManager(context).toJsonString(list, name);
        // The whole list is re-encrypted on every write, and apply makes the new value visible to
        // the next read at once.
        prefs(context).edit().putString(name, StringCipher.encrypt(json, CIPHER_KEY)).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
