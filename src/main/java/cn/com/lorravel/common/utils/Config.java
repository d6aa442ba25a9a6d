package cn.com.lorravel.common.utils;

import android.os.Environment;

import java.io.File;

public class Config {
    public static final String FILE_NAME_EXTENSION_IMAGE_JPG = ".jpg";
    public static final String DIR_PORTRAIT = "portrait";

    /**
     * A folder of the device's shared pictures, made on first use.
     */
    public static File getPublicDir(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        dir.mkdirs();
        return dir;
    }
}
