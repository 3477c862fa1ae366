/*
 * Returns files for screenshots under a screenShot folder inside the same external storage folder
 * DeviceId uses, creating the folders and an empty file on demand. One lazily created instance is
 * shared through getInstance.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ScreenshotFileHelper {
    private final String folderName = "turing";
    private static ScreenshotFileHelper instance = null;

    private ScreenshotFileHelper() {
    }

    public static ScreenshotFileHelper getInstance() {
        // Locking on the class makes concurrent first calls build only one instance.
        synchronized (ScreenshotFileHelper.class) {
            if (instance == null) {
                instance = new ScreenshotFileHelper();
            }
        }
        return instance;
    }

    /**
     * 用于存放SDK生成的各类字符串缓存
     */
    private String getTuringDirPath() {
        File turingDirFile = new File(getExternalRootPath() + File.separator + folderName);
        if (!turingDirFile.exists()) {
            // Creates only this folder; the root is made by getExternalRootPath.
            turingDirFile.mkdir();
        }
        return getExternalRootPath() + File.separator + folderName + File.separator;
    }

    /**
     * 系统builtin存储
     */
    private String getExternalRootPath() {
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
     * 用于缓存SDK截图存放的文件夹位置
     */
    public File getScreenShotFile(String fileName) {
        File cacheFile = null;
        // Returns null when external storage is not mounted; if creating the file throws, the File
        // is still returned and may not exist on disk.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File screenShotFile = new File(getTuringDirPath() + File.separator + "screenShot");
            if (!screenShotFile.exists()) {
                screenShotFile.mkdir();
            }
            try {
                // getTuringDirPath already ends with a separator; java.io.File collapses the
                // doubled one, giving root/turing/screenShot/shot.png for "shot.png".
                String cacheFilePath = getTuringDirPath() + File.separator + "screenShot" + File.separator + fileName;
                cacheFile = new File(cacheFilePath);
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cacheFile;
    }

}
