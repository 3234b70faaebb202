/*
 * Manages the interactive animation assets for video calls. A videocall folder holds an extracted
 * base package; the icon and Lottie JSON files in it are listed in order of their numeric filename
 * prefix, and one JSON animation at a time plays into a ViewGroup. loadLocalInteractFiles and
 * getWatchLottieDir unpack interact_base.zip on first use and then read those folders. A single
 * static AnimationLoader is shared by showLottieAnimation and releaseAnimation. getInteractSwitch
 * reads a watch's module switch from the database.
 */
package com.brirevan.videocall.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.brirevan.animation.AnimationLoader;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.bean.InteractBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoInteractUtil {
    private static final String TAG = "VideoInteractUtil";

    public static final String PHONE_ICON_PATH = "/interact/phone/icon";
    public static final String PHONE_LOTTIE_PATH = "/interact/phone/lottie";

    public static final String WATCH_ICON_PATH = "/interact/watch/icon";
    public static final String WATCH_LOTTIE_PATH = "/interact/watch/lottie";

    public static final String JSON_SUFFIX = ".json";

    private static final String BASE_DIR_NAME = "base";

    private static final String VIDEOCALL_DIR_NAME = "videocall";

    public static final String INTERACT_ZIP_NAME = "interact.zip";

    private static final String BASE_ZIP_NAME = "interact_base.zip";

    private static AnimationLoader animationLoader;


    /**
     * Returns the folder path ending in a separator, or "" when the folder cannot be created;
     * callers append BASE_DIR_NAME and a subpath directly to the result.
     */
    public static String getInteractDir() {
        String path = PhoneFolderManager.getTelWatchDir() + VIDEOCALL_DIR_NAME + File.separator;
        return !FileUtils.createOrExistsDir(path) ? "" : path;
    }


    /**
     * 显示 json 动画
     *
     */
    public static void showLottieAnimation(Context context, ViewGroup viewGroup, String filePath) {
        // Stops any view animation before the new one is loaded.
        viewGroup.clearAnimation();
        Animation anim = viewGroup.getAnimation();
        if (anim != null) {
            anim.cancel();
        }

        FileInputStream inputStream;
        File file = new File(filePath);
        // If the file is missing, the method logs and returns without touching the current loader,
        // so a previous animation is left as it was.
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e);
            return;
        }

        AnimationLoader.Builder builder = new AnimationLoader.Builder(context.getApplicationContext());
        builder.setAnimationMode(1)
                .setViewGroup(viewGroup)
                .setInputStream(inputStream)
                .setRepeatCount(0);
        // Only one loader lives at a time: the previous one is destroyed before the new one
        // replaces the static field.
        if (animationLoader != null) {
            animationLoader.destroy();
        }
        animationLoader = builder.build();
        animationLoader.startAnimation();
    }

    public static void releaseAnimation() {
        if (animationLoader != null) {
            animationLoader.destroy();
        }
    }


    // 获取开关
    public static int getInteractSwitch(Context context, String watchId) {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                122, watchAccount, context);
        LogUtil.d(TAG, "isSupportInteract: " + moduleSwitch);
        // With no switch record the method returns 1; otherwise it returns the record's display
        // value unchanged.
        if (moduleSwitch == null) {
            return 1;
        }
        return moduleSwitch.getDisplay();
    }


    /**
     * 加载本地互动动画文件
     */
    public static List<InteractBean> loadLocalInteractFiles(Context context) {
        LogUtil.d(TAG, "loadLocalInteractFiles: ");
        List<InteractBean> interactBeans;

        // Extraction happens only when the base folder is absent; an existing folder is not
        // extracted again.
        String baseDir = getInteractDir() + BASE_DIR_NAME;
        if (!FileUtils.isFileExists(baseDir)) {
            LogUtil.d(TAG, "loadLocalInteractFiles: is not exist");
            FileUtil.uncompressFile(context, BASE_ZIP_NAME, baseDir);
        }

        String iconPath = getInteractDir() + BASE_DIR_NAME + PHONE_ICON_PATH;
        String lottiePath = getInteractDir() + BASE_DIR_NAME + PHONE_LOTTIE_PATH;
        List<File> icons = listFilesInDir(iconPath);
        List<File> jsons = listJsonFilesInDir(lottiePath);

        // Returns null, not an empty list, when either folder yields no files.
        if (ListUtil.isEmpty(icons) || ListUtil.isEmpty(jsons)) {
            LogUtil.w(TAG, "loadLocalInteractFiles: is null");
            return null;
        }

        interactBeans = new ArrayList<>();
        // Pairs icons and JSON files by sorted position, e.g. 1.png with 1.json; the icon's name,
        // the icon's path and the JSON path go into url, uuid and code respectively.
        for (int i = 0; i < jsons.size(); i++) {
            InteractBean interactBean = new InteractBean();
            interactBean.setInteractUrl(icons.get(i).getName());
            interactBean.setInteractUuid(icons.get(i).getAbsolutePath());
            interactBean.setInteractCode(jsons.get(i).getAbsolutePath());
            interactBeans.add(interactBean);
        }
        return interactBeans;
    }

    /**
     * 获取watch端的lottie目录路径，若不存在则先解压 interact_base.zip 再返回路径
     */
    public static String getWatchLottieDir(Context context) {
        String watchDir = getInteractDir() + BASE_DIR_NAME + WATCH_LOTTIE_PATH;
        // Checks the watch lottie subfolder itself, so a base folder that lacks only this
        // subfolder still triggers extraction; the path is returned whether or not it exists
        // afterwards.
        if (!FileUtils.isFileExists(watchDir)) {
            FileUtil.uncompressFile(context, BASE_ZIP_NAME, getInteractDir() + BASE_DIR_NAME);
        }
        return watchDir;
    }


    /**
     *
     * @param dir 文件夹路径
     * @return 文件夹下所有文件，按文件名的数字前缀升序排序；为空时返回 null
     */
    public static List<File> listFilesInDir(String dir) {
        List<File> files = FileUtils.listFilesInDir(dir);
        if (ListUtil.isEmpty(files)) {
            return null;
        }
        // Arrays.asList gives a fixed-size list backed by the sorted array.
        File[] arrays = sortFilesByNumber(files.toArray(new File[0]));
        return Arrays.asList(arrays);
    }

    public static List<File> listJsonFilesInDir(String dir) {
        List<File> files = FileUtils.listFilesInDirWithFilter(dir, "json");
        if (ListUtil.isEmpty(files)) {
            return null;
        }
        File[] arrays = sortFilesByNumber(files.toArray(new File[0]));
        return Arrays.asList(arrays);
    }

    /**
     * Selection sort, in place, by the integer before the first dot of each name; it returns the
     * same array. Every name must have a numeric prefix followed by a dot. Example: 10.json,
     * 2.json, 1.json become 1, 2, 10, whereas string order would put 10 first.
     */
    private static File[] sortFilesByNumber(File[] arrays) {
        int lo = 0;
        int hi = arrays.length - 1;
        for (; lo < hi; lo++) {
            int min = lo;
            String minFileName = arrays[min].getName();
            for (int j = lo + 1; j < arrays.length; j++) {
                String minPrefix = minFileName.substring(0, minFileName.indexOf("."));
                String prefix = arrays[j].getName().substring(0, arrays[j].getName().indexOf("."));

                // The comparison is strictly greater, so among equal prefixes the first one found
                // stays the minimum.
                if (Integer.parseInt(minPrefix) > Integer.parseInt(prefix)) {
                    min = j;
                    minFileName = arrays[j].getName();
                }
            }
            File t = arrays[lo];
            arrays[lo] = arrays[min];
            arrays[min] = t;
        }

        return arrays;
    }
}
