/*
 * Keeps a device identifier and an IMEI string in small text files inside a hidden folder on
 * external storage, with file names built from the device manufacturer. getOrCreateDeviceId reads
 * the stored id and, if there is none, derives one as an MD5 of the IMEI, the MAC address and a
 * fixed suffix, then writes it back. When CommonUtil.isOSUperAndroid10() is true, it always
 * regenerates the id and overwrites the file. Reads and writes both go through getFile, which
 * creates the folder and an empty file when needed. Nothing is read or written while external
 * storage is not mounted.
 */
package com.obsadex.sdk.framework.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obsadex.sdk.framework.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceIdStore {
    private Context context;
    public DeviceIdStore(Context context){
        this.context=context;
    }
    
    /**
     * Falls back to "Device" when the manufacturer is empty, so the id file is then named Device
     * and the IMEI file Device_Imei.
     */
    private String getBrandName() {
        String brand = CommonUtil.getManufacturer();
        return TextUtils.isEmpty(brand) ? "Device" : brand;
    }

    private String getExternalRootDir() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!folder.exists() || folder.isDirectory()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folder.getAbsolutePath();
    }


    /**
     * Overwrites the whole file instead of appending, so the file holds only the latest value. An
     * IOException is printed and otherwise ignored.
     */
    public void writeFile(String id, String fileData) {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                File file = getFile(id);
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                writer.write(fileData);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String generateDeviceId() {
        // The result depends only on the IMEI, the MAC address and the constant suffix, so the
        // same inputs always give the same id.
        return CommonUtil.Md5(CommonUtil.getPhoneIMEI(context) + CommonUtil.getMacAddress(context) + "pUeTY0NoOrPJzX6I");
    }

    public void saveImei(String imei) {
        writeFile(getImeiFileName(), imei);
    }

    public String getOrCreateDeviceId() {
        String deviceId="";
        // When the OS check is false, the stored file wins and the id is reused across runs. When
        // it is true, the file is written but never read here.
        if (!CommonUtil.isOSUperAndroid10()) {
           deviceId = readDeviceIdByBrand();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = generateDeviceId();
                saveDeviceIdByBrand(deviceId);
            }
        } else {
            deviceId = generateDeviceId();
            saveDeviceIdByBrand(deviceId);
        }
        return deviceId;
    }

    public String readDeviceIdByBrand() {
        return readFile(getBrandName());
    }
    public String readImei() {
       return readFile(getImeiFileName());
    }
    private String getImeiFileName(){
        return getBrandName() + "_Imei";
    }


    /**
     * Lines are joined with no separator, so a value written with newlines comes back as one line.
     * Returns null when storage is not mounted and also when the file is empty or unreadable, so
     * callers cannot tell these cases apart.
     */
    public String readFile(String fileId) {
        BufferedReader reader = null;
        String data = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File file = getFile(fileId);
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
                    } catch (Exception ignored) {
                    }
                }

            }
            if (data.equals("")) {
                data = null;
            }
        }
        return data;
    }

    public void saveDeviceIdByBrand(String did) {
        writeFile(getBrandName(), did);
    }

    /**
     * An empty id gives a File with an empty path. Opening it throws, and the exception lands in
     * the caller's exception handler.
     */
    private File getFile(String id) { 
        File file;
        try {
            if (!TextUtils.isEmpty(id)) {
                file = new File(getHiddenDir() + id);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } else {
                file = new File("");
            } 
        } catch (Exception e) {
            e.printStackTrace();
            file = new File("");
        }
        return file;
    } 
    /**
     * The returned path ends with a separator, so callers can append a file name directly.
     */
    private String getHiddenDir() {
        File folder = new File(getExternalRootDir() + File.separator + ".system_security_ifg");
        if (!folder.exists()) {
            folder.mkdir();
        }
        return getExternalRootDir() + File.separator + ".system_security_ifg" + File.separator;
    }

}
