/*
 * Keeps lists of saved accounts, each with a name, password and adult and auth flags. The lists
 * live either in encrypted JSON files in a hidden folder on external storage or in UserInfoStore.
 * Every routing method makes the same choice: UserInfoStore when CommonUtil.isOSUperAndroid10() is
 * true or no SD card is available, and the files otherwise. There are two files: system.info, and
 * a config file named system.config with the game pid added when one is set. Every file update
 * reads and decrypts the whole list, changes it, then re-encrypts and rewrites the whole file.
 */
package com.obsadex.sdk.framework.user;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obsadex.sdk.confuse.crypto.StringCipher;
import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.confuse.tools.Logger;
import com.obsadex.sdk.framework.utils.CommonUtil;
import com.obsadex.sdk.framework.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoManager {
    /**
     * Backend used whenever the OS or SD-card check rules out the files.
     */
    private UserInfoStore storage;

    public UserInfoManager(Context context) {
        storage = new UserInfoStore(context);
    }

    /**
     * On the file path the account is removed from both the config file and system.info. On the
     * UserInfoStore path only the name is handed over.
     */
    public void removeUser(Context context, String uname) {
        if (CommonUtil.isOSUperAndroid10()) { //10.0以上
            storage.removeUser(context, uname);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                removeUserFromFile(context, uname);
            } else {
                storage.removeUser(context, uname);
            }
        }
    }

    /**
     * On the file path this reads system.info, while getConfigUserList reads the config file.
     * saveInfo and saveUser write those same two files.
     */
    public List<UserInfoBean> getUserList(Context context) {
        List<UserInfoBean> list = null;
        if (CommonUtil.isOSUperAndroid10()) {
            list = storage.getUserList(context);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                list = readSystemInfoUsers(context);
            } else {
                list = storage.getUserList(context);
            }
        }
        return list;
    }

    /**
     * Writes the config file directly, skipping the OS and SD-card check that saveUser makes.
     */
    public void saveUserToConfig(Context context, UserInfoBean userInfoBean) {
        upsertUser(context, getConfigFileName(context), userInfoBean);
    }

    public void saveUser(Context context, UserInfoBean userInfoBean) {
        if (CommonUtil.isOSUperAndroid10()) { //10.0以上
            storage.saveUser(context, userInfoBean);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                saveUserToConfig(context, userInfoBean);
            } else {
                storage.saveUser(context, userInfoBean);
            }
        }
    }

    public List<UserInfoBean> getConfigUserList(Context context) {
        List<UserInfoBean> list = null;
        if (CommonUtil.isOSUperAndroid10()) {
            list = storage.getConfigUserList(context);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                list = readConfigUsers(context);
            } else {
                list = storage.getConfigUserList(context);
            }
        }
        return list;
    }

    public List<UserInfoBean> readConfigUsers(Context context) {
        return readUsersFromFile(getConfigFileName(context), context);
    }

    public List<UserInfoBean> readSystemInfoUsers(Context context) {
        return readUsersFromFile("system.info", context);
    }

    /**
     * Creates the file empty if it is missing, so later existence checks pass unless creation
     * failed. A creation error is printed, and the File is still returned.
     */
    public File getOrCreateFile(Context context, String fileName) {
        File file = new File(getHiddenDir(context) + File.separator + fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * For example, pid 1001 gives system.config.1001, so each game keeps its own config list while
     * system.info is shared. With no pid the name stays system.config.
     */
    private String getConfigFileName(Context context) {
        String fileName = "system.config";
        if (!TextUtils.isEmpty(GameInfo.getGamePid(context))) {
            fileName = fileName + "." + GameInfo.getGamePid(context);
            LogUtil.log("获取到的文件名:" + fileName);
        }
        return fileName;
    }


    /**
     * Writes system.info directly, skipping the OS and SD-card check that saveInfo makes.
     */
    public void saveSystemInfo(Context context, UserInfoBean userInfoBean) {
        upsertUser(context, "system.info", userInfoBean);
    }

    public void saveInfo(Context context, UserInfoBean userInfoBean) {
        if (CommonUtil.isOSUperAndroid10()) {
            storage.saveInfo(context, userInfoBean);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                saveSystemInfo(context, userInfoBean);
            } else {
                storage.saveInfo(context, userInfoBean);
            }
        }
    }


    /**
     * 读取文件获取用户信息
     */
    public List<UserInfoBean> readUsersFromFile(String fileName, Context context) {
        // Returns null when the file is missing or empty, and an empty list when decryption
        // throws. Otherwise it returns what parseUsers gives, which is null for malformed JSON.
        // Callers must therefore handle null and an empty list.
        BufferedReader reader = null;
        String data = null;
        List<UserInfoBean> userList = null;
        // getOrCreateFile has already tried to create the file, so the missing-file branch is
        // reached only when creation failed.
        File file = getOrCreateFile(context, fileName);
        if (!file.exists()) {
            return userList;
        } else {
            data = "";
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    data += line;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (data.equals("")) {
                data = null;
            } else {
                userList = new ArrayList<UserInfoBean>();
                try {
                    // The whole file is one encrypted string, and every file uses the same key for
                    // this outer layer. The passwords inside carry a second layer of encryption
                    // that parseUsers removes.
                    data = StringCipher.decrypt(data, ".com.obsadex.system");
                    Logger.warn("获取的信息：" + data);
                    userList = parseUsers(data, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return userList;
    }


    /**
     * Removes every account with the given name from each file by rebuilding that file's list and
     * rewriting it. A file whose list is null or empty is left unchanged.
     */
    public void removeUserFromFile(Context context, String uname) {
        List<UserInfoBean> configUser = readConfigUsers(context);
        List<UserInfoBean> systemInfoUsers = readSystemInfoUsers(context);
        List<UserInfoBean> list = new ArrayList<UserInfoBean>();
        try {
            if (configUser != null && configUser.size() > 0) {
                for (UserInfoBean userInfoBean : configUser) {
                    if (!userInfoBean.getUname().equals(uname)) {
                        list.add(userInfoBean);
                    }
                }
                File file = getOrCreateFile(context, getConfigFileName(context));
                if (file.exists()) {
                    String json = toJsonString(list, getConfigFileName(context));
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    writer.write(StringCipher.encrypt(json, ".com.obsadex.system"));
                    writer.close();
                }
            }
            if (systemInfoUsers != null && systemInfoUsers.size() > 0) {
                // The same list object is reused, so it must be cleared first; otherwise the
                // config file's accounts would be copied into system.info.
                list.clear();
                for (UserInfoBean userInfoBean : systemInfoUsers) {
                    if (!userInfoBean.getUname().equals(uname)) {
                        list.add(userInfoBean);
                    }
                }
                File file = getOrCreateFile(context, "system.info");
                if (file.exists()) {
                    String json = toJsonString(list, "system.info");
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    writer.write(StringCipher.encrypt(json, ".com.obsadex.system"));
                    writer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存用户数据到本地
     */
    public void upsertUser(Context context, String fileName, UserInfoBean userInfoBean) {
        // Matches accounts by exact name and updates every entry with that name. A matching entry
        // keeps its old password when the new one is empty and takes the new adult and auth flags;
        // a name not found is appended. A null read, meaning a missing, empty or unparsable file,
        // starts a new one-item list. A file that fails to read is therefore replaced rather than
        // merged.
        List<UserInfoBean> list = readUsersFromFile(fileName, context);
        if (list == null) {
            list = new ArrayList<UserInfoBean>();
            list.add(userInfoBean);
        } else {
            boolean found = false;
            //判断是否存在更新  不存在添加
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUname().equals(userInfoBean.getUname())) {
                    found = true;
                    if (!TextUtils.isEmpty(userInfoBean.getPwd())) {
                        list.get(i).setPwd(userInfoBean.getPwd());
                    }
                    list.get(i).setAdult(userInfoBean.isAdult());
                    list.get(i).setAuth(userInfoBean.isAuth());
                }
            }
            if (!found) {
                list.add(userInfoBean);
            }
        }
        try {
            File file = getOrCreateFile(context, fileName);
            if (file.exists()) {
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                String json = toJsonString(list, fileName);
                writer.write(StringCipher.encrypt(json, ".com.obsadex.system"));
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析获取的数据
     */
    public List<UserInfoBean> parseUsers(String value, String key) {
        // Expects an object whose user array holds uname, pwd, adult and auth. Each pwd is
        // decrypted with key, which readUsersFromFile passes as the file name, so passwords read
        // back only under the file name they were written with. adult and auth are false when
        // missing. Any other error discards the whole list and returns null.
        LogUtil.log("---->UserInfo:" + value);
        List<UserInfoBean> userList = null;
        try {
            JSONObject resultObject = new JSONObject(value);
            userList = new ArrayList<UserInfoBean>();
            JSONArray jsonUsers = resultObject
                    .getJSONArray("user");
            for (int i = 0; i < jsonUsers.length(); i++) {
                JSONObject object = jsonUsers.getJSONObject(i);
                UserInfoBean user = new UserInfoBean();
                user.setUname(object.getString("uname"));
                user.setPwd(StringCipher.decrypt(object.getString("pwd"), key));
                user.setAdult(object.optBoolean("adult"));
                user.setAuth(object.optBoolean("auth"));
                userList.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            userList = null;
        }
        return userList;
    }


    /**
     * 转换成JSON串
     */
    public String toJsonString(List<UserInfoBean> value, String key) {
        // Mirror of parseUsers: each password is encrypted with key before the file's outer
        // encryption is applied, and uid, phone, access_token and ltype are not stored. A null or
        // empty list, or any exception, gives null.
        String jsonStr = null;
        try {
            if (value != null && value.size() > 0) {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < value.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("uname", value.get(i).getUname());
                    obj.put("pwd", StringCipher.encrypt(value.get(i).getPwd(), key));
                    obj.put("adult", value.get(i).isAdult());
                    obj.put("auth", value.get(i).isAuth());
                    array.put(obj);
                }
                json.put("user", array);
                jsonStr = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * The context argument is not used. The folder sits directly under getExternalRoot() and is
     * created with mkdir, which requires that root to exist already.
     */
    private String getHiddenDir(Context context) {
        File folder = new File(getExternalRoot() + File.separator + ".com.obsadex.system");
        if (!folder.exists()) {
            folder.mkdir();
        }
        return getExternalRoot() + File.separator + ".com.obsadex.system" + File.separator;
    }

    /**
     * Returns null when external storage is not mounted, and otherwise the absolute path of the
     * external storage directory.
     */
    public String getExternalRoot() {
        String result = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File folder = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/");
            try {
                if (!folder.exists() || folder.isDirectory()) {
                    folder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            result = folder.getAbsolutePath();
        }
        return result;
    }

}
