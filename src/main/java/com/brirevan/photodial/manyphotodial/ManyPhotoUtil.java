package com.brirevan.photodial.manyphotodial;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.photodial.PhotoDialConstant;
import com.brirevan.photodial.manyphotodial.bean.ManyPhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多相片表盘的文件：每张相片一个子目录（以相片id命名），内有编辑图 all_background 和预览图 preview_main，
 * 磁盘上不带后缀
 */
public class ManyPhotoUtil {

    private static final String PNG_SUFFIX = ".png";

    public static boolean isPngFile(File file) {
        return file != null && file.getName().toLowerCase().endsWith(PNG_SUFFIX);
    }

    /**
     * 解压出的 png 图片需去掉后缀保存
     */
    public static boolean shouldRemoveSuffix(File file) {
        return file != null && file.isFile() && isPngFile(file);
    }

    /**
     * 表盘目录下各相片的图片，按相片id排序
     */
    public static List<ManyPhotoBean> getManyPhotoBeans(DbPhotoDial dial) {
        List<ManyPhotoBean> beans = new ArrayList<>();
        File dialDir = new File(PhotoDialConstant.PHOTO_DIAL_FILES_DIR + dial.getPhotoId());
        File[] photoDirs = dialDir.listFiles();
        if (photoDirs == null) {
            return beans;
        }
        Arrays.sort(photoDirs);
        for (File photoDir : photoDirs) {
            if (!photoDir.isDirectory()) {
                continue;
            }
            ManyPhotoBean bean = new ManyPhotoBean(photoDir.getName());
            bean.setModifyPath(photoDir.getAbsolutePath() + File.separator + "all_background");
            bean.setPreviewPath(photoDir.getAbsolutePath() + File.separator + "preview_main");
            beans.add(bean);
        }
        return beans;
    }
}
