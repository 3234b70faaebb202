/*
 * Packs a dial's images into a zip named after its photo id, records the zip path on the dial, and
 * unpacks downloaded zips into the dial's folder. Both zip methods first make sure the zip
 * directory and the dial's folder exist. They then rename extension-less images to .png for the
 * archive and rename them back afterwards. zipPhotoDial packs two fixed files, and
 * zipManyPhotoDial packs each photo's modify image plus the first photo's preview. Failures are
 * logged and reported as false.
 */
package com.brirevan.photodial.photodialutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.manyphotodial.ManyPhotoUtil;
import com.brirevan.photodial.manyphotodial.bean.ManyPhotoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DialZipUtils {
    /**
     * Files are kept on disk without an extension. They are renamed to *.png only for the archive
     * and renamed back once zipping ends.
     */
    public static boolean zipPhotoDial(DbPhotoDial dial) {
        boolean isZipDirSuccess = FileUtils.createOrExistsDir(PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR);
        // For example, photo id "123" gives PHOTO_ZIP_SOURCE_DIR + "123.zip". zipManyPhotoDial
        // uses the same name.
        String zipFilePath =  PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR + dial.getPhotoId() + ".zip";
        String zipPicPath = PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dial.getPhotoId() + "/";
        boolean isCreateSuccess = FileUtils.createOrExistsDir(zipPicPath);

        // If either directory fails, the method stops before touching any file.
        if (!isCreateSuccess || !isZipDirSuccess) {
            LogUtil.i("压缩工具中 创建更目录失败 或者 创建压缩文件失败" + "isZipDirSuccess :" + isZipDirSuccess + " isCreateSuccess:" + isCreateSuccess);
            return false;
        }
        List<File> files = new ArrayList<>();
        File backgroundFile = new File(zipPicPath + "all_background.png");
        File previewPngFile = new File(zipPicPath + "all_background");
        File previewPicFile = new File(zipPicPath + "preview_main.png");
        File previewFile = new File(zipPicPath + "preview_main");
        // Both extension-less files must exist, so nothing is renamed when either one is missing.
        if (!FileUtils.isFileExists(previewPngFile) || !FileUtils.isFileExists(previewFile)) {
            LogUtil.i("原图或合成图不存在");
            return false;
        }
        // The .png names are the ones the archive entries carry.
        previewPngFile.renameTo(backgroundFile);
        previewFile.renameTo(previewPicFile);
        files.add(backgroundFile);
        files.add(previewPicFile);
        try {
            boolean isZipSuccess = ZipUtils.zipFiles(files, zipFilePath);
            LogUtil.i("是否压缩成功: " + isZipSuccess);
            // When zipping fails, the zip path is cleared, the files get their names back, and
            // the method returns false.
            if (isZipSuccess) {
                dial.setZipFilePath(zipFilePath);
            } else {
                dial.setZipFilePath("");
                return false;
            }
        } catch (IOException e) {
            LogUtil.e("压缩失败：" + e);
            return false;
        } finally {
            // A finally block runs after success, a false result or an IOException, so every exit
            // from the try puts the original names back.
            backgroundFile.renameTo(previewPngFile);
            previewPicFile.renameTo(previewFile);
        }
        return true;
    }

    /**
     * Drops the last extension from each file that ManyPhotoUtil.isPngFile accepts. For example,
     * ".../0/modify.png" becomes ".../0/modify".
     */
    private static void restorePngFiles(List<File> files) {
        for (File file : files) {
            if (ManyPhotoUtil.isPngFile(file)) {
                String path = file.getAbsolutePath();
                file.renameTo(new File(path.substring(0, path.lastIndexOf("."))));
            }
        }
    }

    public static boolean zipManyPhotoDial(DbPhotoDial dial) {
        boolean isZipDirSuccess = FileUtils.createOrExistsDir(PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR);
        String zipFilePath = PhotoDialConstant.PHOTO_ZIP_SOURCE_DIR + dial.getPhotoId() + ".zip";
        String zipPicPath = PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dial.getPhotoId() + "/";
        boolean isCreateSuccess = FileUtils.createOrExistsDir(zipPicPath);

        if (!isCreateSuccess || !isZipDirSuccess) {
            LogUtil.i("压缩工具中 创建更目录失败 或者 创建压缩文件失败" + "isZipDirSuccess :" + isZipDirSuccess + " isCreateSuccess:" + isCreateSuccess);
            return false;
        }

        // Every photo's modify image is packed. A photo that is missing stops the method, but
        // files already renamed to .png get their names back.
        List<ManyPhotoBean> manyPhotoBeans = ManyPhotoUtil.getManyPhotoBeans(dial);
        // Collects the renamed modify files and the preview copy in order. This list is both what
        // gets zipped and what gets renamed back.
        List<File> modifyFiles = new ArrayList<>();
        for (int i = 0; i < manyPhotoBeans.size(); i++) {
            ManyPhotoBean photoBean = manyPhotoBeans.get(i);
            String modifyPath = photoBean.getModifyPath();
            File modifyFile = new File(modifyPath);
            File modifyPngFile = new File(modifyPath + ".png");

            if (!FileUtils.isFileExists(modifyFile)) {
                LogUtil.i("图片文件不存在 modifyFile: " + FileUtils.isFileExists(modifyFile));
                restorePngFiles(modifyFiles);
                return false;
            }
            // The rename happens only after the existence check. Each missing-file exit therefore
            // restores only files this loop has already renamed.
            modifyFile.renameTo(modifyPngFile);
            modifyFiles.add(modifyPngFile);
            // the first photo's preview is also packed, at the zip's root: the dial's preview
            if (i == 0) {
                String previewPath = photoBean.getPreviewPath();
                File previewFile = new File(previewPath);
                File previewPngFile = new File(zipPicPath + "preview_main.png");
                if (!FileUtils.isFileExists(previewFile)) {
                    LogUtil.i("图片文件不存在 modifyFile: " + FileUtils.isFileExists(modifyFile) + "," + "previewFile" + FileUtils.isFileExists(previewFile));
                    restorePngFiles(modifyFiles);
                    return false;
                }
                // The preview is copied, not renamed, so previewPath keeps its file. The copy
                // lands in the dial's folder as preview_main.png.
                FileUtils.copyFile(previewPath, previewPngFile.getPath());
                modifyFiles.add(previewPngFile);
            }
        }

        try {
            LogUtil.i("zipNewPhotoDial --> pngfiles : " + modifyFiles);
            // entries are named by their path in the dial's folder: each photo's in its own folder
            boolean isZipSuccess = ZipUtils.zipFiles(modifyFiles, zipFilePath, new File(zipPicPath));
            LogUtil.i("是否压缩成功: " + isZipSuccess);
            if (isZipSuccess) {
                dial.setZipFilePath(zipFilePath);
                // Uses the same extension-stripping rename as restorePngFiles, applied to every
                // listed file that isPngFile accepts, including the preview copy.
                for (File file : modifyFiles) {
                    if (ManyPhotoUtil.isPngFile(file)) {
                        String path = file.getAbsolutePath();
                        String originPngPath = path.substring(0, file.getAbsolutePath().lastIndexOf("."));
                        File renameFile = new File(originPngPath);
                        file.renameTo(renameFile);
                    }
                }
            } else {
                // A false result clears the recorded zip path and puts the names back.
                dial.setZipFilePath("");
                restorePngFiles(modifyFiles);
            }
        } catch (IOException e) {
            LogUtil.e("压缩失败：" + e);
            restorePngFiles(modifyFiles);
            return false;
        }
        return true;
    }

    /**
     * Unzips into the dial's folder, written here without a trailing slash. An IOException is
     * logged and gives false.
     */
    public static boolean unzipPhotoDial(DbPhotoDial dial) {
        String zipFilePath = dial.getZipFilePath();
        String unZipPath = PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dial.getPhotoId();
        try {
            boolean isUnzipSuccess = ZipUtils.unzipFile(zipFilePath, unZipPath);
            return isUnzipSuccess;
        } catch (IOException e) {
            LogUtil.e("解压错误：" + e);
        }
        return false;
    }

    /**
     * mkdir creates only the last directory, not missing parents. A null or empty path is logged
     * and ignored.
     */
    public static void createDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            LogUtil.d("dirPath is null:" + dirPath);
            return;
        }
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @NonNull
    public static File createNewFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.d("filePath is null:" + filePath);
            return null;
        }
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return file;
    }

}
