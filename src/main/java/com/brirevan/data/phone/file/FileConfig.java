/*
 * Sets up file storage: build hands the context to PhoneFolderManager, and setSavePath picks
 * external or internal storage and creates the root directory there.
 */
package com.brirevan.data.phone.file;

import android.content.Context;

import java.io.File;

/**
 * 文件存储配置：选择存储位置并建好根目录
 */
public class FileConfig {

    private FileConfig() {
    }

    public static FileConfig build(Context context) {
        if (context != null) {
            // With a null appName the root directory name is left unchanged.
            PhoneFolderManager.init(context, null);
        }
        return new FileConfig();
    }

    /**
     * @param saveToExternal true：外部存储的应用目录；false：内部存储
     */
    public FileConfig setSavePath(boolean saveToExternal) {
        PhoneFolderManager.setSaveToExternal(saveToExternal);
        // Runs after the storage switch, because getRootDir resolves its base directory from it.
        new File(PhoneFolderManager.getRootDir()).mkdirs();
        return this;
    }
}
