/*
 * Gathers the photo dial paths under one root named photodial on external storage. Each path is
 * built from that root and ends with a separator, except the camera's temp file.
 */
package com.brirevan.photodial;

import android.os.Environment;

import java.io.File;

/**
 * 相片表盘常量：文件存放目录
 */
public class PhotoDialConstant {

    /**
     * Built once when the class loads, from the external storage path at that moment.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "photodial" + File.separator;

    /** 表盘图片目录，每个表盘一个以photoId命名的子目录 */
    public static final String PHOTO_DIAL_FILES_DIR = ROOT_DIR + "files" + File.separator;

    /** 表盘压缩包目录，文件名为 photoId.zip */
    public static final String PHOTO_ZIP_SOURCE_DIR = ROOT_DIR + "zip" + File.separator;

    /** 编辑中的表盘图片临时目录 */
    public static final String TEMP_DIR = ROOT_DIR + "temp" + File.separator;

    /** 拍照图片的临时文件 */
    public static final String TAKE_PHOTO_TEMP_PATH = ROOT_DIR + "take_photo_temp.jpg";
}
