/*
 * Keeps a device identifier in small text files under a folder on external storage so it can be
 * read back later. getOrCreateId reads the file named after the manufacturer and, when that is
 * empty, takes the value from getStoredDeviceId, which checks the "tr_sdk_config" preferences and
 * then DeviceUtils.getDeviceId, and writes it back. Paths come from getFile, which creates an
 * empty file when none exists. Reads and writes do nothing when external storage is not mounted.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Save and get deviceId
 */
public class DeviceId {
    private final String folderName = "turing";

    private Context context;

    public DeviceId(Context context) {
        this.context = context;
    }

    private File getFile(String fileName) {
        File file;
        // An empty name or any failure yields new File(""), which cannot be read, so readFile
        // returns null instead of throwing.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String filePath = getTuringDirPath() + fileName;
                file = new File(filePath);
                if (!file.exists()) {
                    // Reads create the file too, so later calls find it present but empty.
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = new File("");
            }
        } else {
            file = new File("");
        }
        return file;
    }

    /**
     * 厂商名
     */
    private String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "Device";
        }
        return manufacturer;
    }

    /**
     * imei文件名
     */
    private String getImeiFileName() {
        return getManufacturer() + "_Imei";
    }

    // sd卡
    private String getExternalStorageDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!file.exists() || file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 用于存放SDK生成的各类字符串缓存
     */
    private String getTuringDirPath() {
        File turingDirFile = new File(getExternalStorageDir() + File.separator + folderName);
        if (!turingDirFile.exists()) {
            // mkdir creates only this last level; the root comes from getExternalStorageDir.
            turingDirFile.mkdir();
        }
        return getExternalStorageDir() + File.separator + folderName + File.separator;
    }

    /**
     * Example: if Build.MANUFACTURER is empty the name becomes "Device", so this reads
     * turing/Device; if that is empty, the stored or generated ID is written there and the next
     * call returns it straight from the file.
     */
    public String getOrCreateId() {
        String id = readManufacturerId();
        if (TextUtils.isEmpty(id)) {
            id = getStoredDeviceId();
            saveManufacturerId(id);
        }
        return id;
    }

    public void saveManufacturerId(String manufacturerId) {
        writeFile(getManufacturer(), manufacturerId);
    }

    public void writeFile(String fileName, String info) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = getFile(fileName);
            // Passing false opens the writer in overwrite mode, so the file holds only the latest
            // value; IO errors are printed and dropped.
            try (FileWriter fw = new FileWriter(file.getAbsolutePath(), false)) {
                fw.write(info);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getStoredDeviceId() {
        String deviceId = "";
        SPHelper spHelper = new SPHelper(context, "tr_sdk_config");
        deviceId = spHelper.getString("device_id", "");
        // Only a missing or empty "device_id" reaches DeviceUtils, which also writes the imei
        // file.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(context, false);
        }
        return deviceId;
    }

    public void saveImei(String imei) {
        writeFile(getImeiFileName(), imei);
    }

    public String readManufacturerId() {
        return readFile(getManufacturer());
    }

    public String readFile(String fileName) {

        String read = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = getFile(fileName);
            if (!file.canRead()) {
                return null;
            }

            BufferedReader reader = null;
            read = "";
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    // Lines are joined without separators, so a file holding "ab" and "cd" on two
                    // lines reads back as "abcd".
                    read += tempString;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {

                    }
                }
            }
            // An empty file counts as missing, so getOrCreateId sees null and falls back.
            if (read.equals("")) {
                read = null;
            }
        }
        return read;
    }

    public String readImei() {
        return readFile(getImeiFileName());
    }
}
