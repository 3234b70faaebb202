/*
 * Gathers file-name constants. The saved-image extensions are computed once, when IFileName is
 * first initialised, by passing each plain extension through FileUtil.changeImageExtension.
 */
package com.brirevan.data.phone.file;

import com.brirevan.data.phone.file.filepreference.FileUtil;

/**
 * 文件相关常量
 */
public final class FileConstants {

    private FileConstants() {
    }

    /**
     * 文件名
     */
    public interface IFileName {
        /**
         * 应用保存的图片用编码后的扩展名（FileUtil.changeImageExtension），图库不会扫描到
         */
        String SAVED_PNG_EXTENSION = FileUtil.changeImageExtension(".png");
        String SAVED_JPG_EXTENSION = FileUtil.changeImageExtension(".jpg");
        String SAVED_GIF_EXTENSION = FileUtil.changeImageExtension(".gif");
        String SAVED_BMP_EXTENSION = FileUtil.changeImageExtension(".bmp");
    }
}
