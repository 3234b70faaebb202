/*
 * Finds, unpacks, checks and parses emoji packages on local storage, and keeps the uuid-to-folder
 * mapping for them in ChatEmojiPackageInfoDao. Built-in packages are unzipped from the app into an
 * internally_emoji folder named after the package, checked for big/ and small/ subfolders, and
 * re-unzipped when the check fails. findEmojiPackageDir then searches the unpacked tree for
 * desc.json, and readEmojiPackage parses that file into a NetEmojiPackage. Server packages are
 * found through a stored prefix looked up by expression uuid or watch model. Folder paths are
 * built by plain string joining, so trailing slashes matter at every step.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.ChatEmojiPackageInfo;
import com.brirevan.watch.dao.dialog.ChatEmojiPackageInfoDao;
import com.brirevan.watch.dao.dialog.Dialog;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * 表情数据处理类
 */
public class EmojiUtil {

    private static final String TAG = "EmojiUtil";   // 当前类的判断日志的TAG

    /**
     * 内置表情相关信息
     */
    private static final String internallyEmojiDirName = "internally_emoji/";   // 内置表情解压后的根目录名
    /**
     * readEmojiPackage appends this name to a folder path that must already end in '/', and
     * findDescFile matches entry names against it exactly, case included.
     */
    private static final String descFileName = "desc.json";  // 表情描述文件名字

    // 大表情和小表情文件夹名
    private static final String bigDirName = "big/";    // 解压后压缩包的大表情文件名
    /**
     * These have no leading slash, so they only suit base paths that already end in '/', such as
     * those returned by getInternallyEmojiDir.
     */
    private static final String smallDirName = "small/";    // 解压后压缩包的小表情文件名
    private static final String serverEmojiDirName = "server_emoji/";   // 服务端解析后的表情目录

    private static final String bigDirSuffix = "big/";    // 大表情文件名
    public static final String baseType = "base";  // 正常可被屏蔽的表情类型
    public static final String baseNType = "baseN";  // 正常可被屏蔽的新年表情类型
    public static final String videoChatPackageType = "video_chat_package";  // 视频通话表情包类型

    // 两种表情的类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmojiType {}
    public static final int emojiTypeInternal = 0;     // 表情类型- 内置
    public static final int emojiTypeServer = 1;     // 表情类型- 服务端

    /**
     * SharedTool 需要存储的参数key值
     */
    private static final String newEmojiPackageNameKey = "key_save_new_emoji_package_name";  // 新表情包名字

    /**
     * Slash-prefixed forms for prefixes read from ChatEmojiPackageInfo; isEmojiPackageReady joins
     * them onto that prefix without adding a separator.
     */
    private static final String slashBigDirName = "/" + bigDirName;    // 解压后压缩包的大表情文件名
    private static final String slashSmallDirName = "/" + smallDirName;    // 解压后压缩包的小表情文件名

    /**
     * 缓存解析后的表情对应内容,单独解析一次即可,后面此次专门用作表情目录使用
     *
     * @param expressionUuid 表情uuid
     * @param watchModel 手表型号
     * @param packageName 表情包名
     */
    public static void saveEmojiPackageInfo(String expressionUuid, String watchModel, String packageName, String packagePath) {
         new ChatEmojiPackageInfoDao().insertOrUpdate(expressionUuid, watchModel, packageName,packagePath);
    }




    /**
     * 加载内置表情，取本地表情
     * 如果返回的表情包无表情数据，或者有问题，则不处理，返回给外面。
     *
     * @return  netEmojiPackage实体
     */
    public static NetEmojiPackage loadInternallyEmojiPackage(Context context) {
        //获取内置表情包名字
        String internallyZipName = FunSupportUtil.getInternallyEmojiZipName(ChattingCacheManager.getInstance().getCurrentWatchAccount(context));
        //获取解压地址
        String emojiTargetPath = getInternallyEmojiDir(internallyZipName);
        // getInternallyEmojiDir has already created this folder, so an invalid one is either empty
        // or holds a partial unpack. It is wiped and recreated before unzipping so that old files
        // cannot mix with the archive's contents.
        if (!isEmojiDirValid(emojiTargetPath)) {
            boolean delete = FileUtils.deleteDir(emojiTargetPath);
            boolean createNewFile = FileUtils.createOrExistsDir(emojiTargetPath);
            LogUtil.d(TAG, "delete old Internally emoji." +
                    "delete:" + delete + "  create new dir:" + createNewFile);

            // 内置表情目录无效时,重新解压内置表情压缩包
            FileUtil.uncompressFile(context, internallyZipName + ".zip", emojiTargetPath);
            LogUtil.d(TAG, "loadIInternallyEmoji uncompressFile, internallyZipName:" + internallyZipName);
        }
        //进一步处理数据（获取desc.json内容解析成netEmojiPackage实体）
        return readEmojiPackage(findEmojiPackageDir(emojiTargetPath));

    }

    /**
     * 解析对应版本的表情文件
     * @param internallyZipName 内置表情包名
     */
    public static void uncompressEmojiZip(Context context, String internallyZipName){
        // Unlike loadInternallyEmojiPackage, an invalid folder is not cleared first, so the
        // archive is extracted over whatever it already holds. Nothing is parsed or returned.
        String internallyEmojiPath = getInternallyEmojiDir(internallyZipName);  //系统内置表情路径
        if (!isEmojiDirValid(internallyEmojiPath)) {

            // 内置表情目录无效时,解压内置表情压缩包
            FileUtil.uncompressFile(context, internallyZipName + ".zip", internallyEmojiPath);
            LogUtil.d(TAG, "umcompressFileForInternallyEmoji uncompressFile, internallyZipName:" + internallyZipName);
        }

    }

    /**
     * 判断表情目录地址是否有效(判断文件夹和对应内容是否存在)
     *
     * @return  true,文件夹有效；false ，文件夹无效
     */
    private static boolean isEmojiDirValid(String filePath) {
        // filePath must end with '/' because the subfolder names are appended directly; for
        // example '.../internally_emoji/pkg/' gives '.../pkg/big/'. Only the root level is
        // checked, although findEmojiPackageDir also searches deeper.
        File emojiFile = new File(filePath);
        if (!emojiFile.exists()){
            LogUtil.d(TAG, "!emojiFile.exists():" + filePath);
            return false;
        }

        //判断大表情文件夹是否存在
        File bigFile = new File(filePath + bigDirName);
        if (!bigFile.exists()){
            LogUtil.d(TAG, "!emojiFile.exists():" + filePath  + bigDirName);
            return false;
        }

        // big/ must list at least one entry; a null listing, meaning an unreadable folder or not a
        // folder, also fails.
        if (bigFile.list() == null || bigFile.list().length <= 0){
            LogUtil.d(TAG, "emojiFile list size is lower than 0");
            return false;
        }

        //判断下子文件夹是否存在小表情,有这个即可
        File smallFile = new File(filePath + smallDirName);
        if (!smallFile.exists()){
            return false;
        }
        // Because a length is never below zero, small/ passes as soon as it exists and can be
        // listed, even when empty.
        if (smallFile.list() == null || smallFile.list().length < 0){
            return false;
        }
        return true;
    }

    /**
     * 根据表情包uuid,判定此表情包是否已加载好了且有存储过
     * @param expressionUuid 表情包uuid
     * @return  true,表情包文件存在；false ，文件不存在
     */
    public static boolean isEmojiPackageReady(String expressionUuid) {
        // An unknown uuid gives an empty prefix, and new File("") does not exist, so the method
        // returns false here.
        String emojiDirPath = getEmojiLoadPathPrefix(expressionUuid);
        File emojiFile = new File(emojiDirPath);
        if (!emojiFile.exists()){
            LogUtil.d(TAG, "!emojiFile.exists():" + emojiDirPath);
            return false;
        }

        //判断大表情文件夹是否存在
        File bigFile = new File(emojiDirPath + slashBigDirName);
        if (!bigFile.exists()){
            LogUtil.d(TAG, "!emojiFile.exists()" + emojiDirPath + slashBigDirName);
            return false;
        }

        //判断下子文件夹是否存在小表情,有这个即可
        File smallFile = new File(emojiDirPath + slashSmallDirName);
        if (!smallFile.exists()){
            LogUtil.d(TAG, "!emojiFile.exists()" + emojiDirPath + slashSmallDirName);
            return false;
        }

        // Here small/ must be non-empty, while big/ only has to exist. This is the reverse of what
        // isEmojiDirValid asks for.
        if (smallFile.list() == null || smallFile.list().length <= 0){
            return false;
        }
        return true;
    }

    /**
     * 通过file查找,里面包含大表情,小表情的文件夹
     * @param emojiDir 查找的根目录
     * @return 含desc文件的表情包目录,找不到时为空
     */
    public static String findEmojiPackageDir(String emojiDir) {
        // The empty string is the not-found result: for a missing or empty root, and when no
        // top-level entry leads to a desc.json.
        String emojiPackageDir= "";
        File findFile = new File(emojiDir);
        boolean fileExists = FileUtils.isFileExists(findFile);
        if (!fileExists) {
            //解析文件错误,找不到路径
            LogUtil.e(TAG, String.format(Locale.getDefault(), "not find emoji file path,emojiDir:%s", emojiDir));
            return emojiPackageDir;
        } else {

            File[] files = findFile.listFiles();
            if (files == null || files.length <= 0) {
                //解析文件错误,找不到路径
                LogUtil.e(TAG, String.format(Locale.getDefault(), "emoji data deal fail,files == null || files.length <= 0  ,emojiDir:%s", emojiDir));

            } else {
                //这里要遍历解析该路径下文件夹
                File[] findFiles = findFile.listFiles();
                 if (findFiles == null || findFiles.length <= 0) {
                    String findFilePath = findFiles == null ? "" : findFile.getAbsolutePath();
                    //解析文件错误,找不到路径
                    LogUtil.w(TAG, String.format(Locale.getDefault(), "findFiles == null || findFiles.length <= 0,findFile path:%s", findFilePath));

                } else {
                     // Entries are tried in File.listFiles order, which Java does not specify, so
                     // with several packages the chosen one depends on the file system. A
                     // desc.json lying directly in emojiDir makes emojiDir itself the result.
                     for (File thisFile : findFiles) {
                         //返回第一个含desc文件的目录
                             emojiPackageDir = getPackageDirFromFile(thisFile);
                             if (TextUtils.isEmpty(emojiPackageDir)) {
                                 continue;
                             } else {
                                 return emojiPackageDir;
                             }
                     }
                }

            }

        }
        return emojiPackageDir;
    }

    /**
     * 遍历解析下子文件,判断对应文件夹是否存在desc文件,有则返回对应文件路径,用于指定表情包对应路径
     * @param thisFile 遍历的文件,并且已经判断不为空
     * @return 是则返回对应文件路径
     */
    @Nullable
    private static String getPackageDirFromFile(File thisFile) {
        //解析该路径下文件,判断下子文件夹是否存在desc文件,有则解析,无则继续查找
        String descFilePath = findDescFile(thisFile.getAbsolutePath());
        // The result is the folder holding desc.json, with a trailing '/' so that readEmojiPackage
        // can append the file name directly. null, rather than empty, means nothing was found, and
        // the caller tests for it with TextUtils.isEmpty.
        if (!TextUtils.isEmpty(descFilePath)) {

            String parentDirPath = getParentDirPath(new File(descFilePath));
            LogUtil.d(TAG, "desc file is exist:" + parentDirPath);
            return parentDirPath;
        }
        return null;
    }

    @NonNull
    private static String getParentDirPath(File descFile) {
        File emojiDesc = descFile.getParentFile();
        // Concatenating a File uses its path string; for example '/x/pkg/desc.json' gives
        // '/x/pkg/'.
        return emojiDesc + "/";
    }

    /**
     * 遍历查找对应目录下骨骼动画信息desc
     * @param emojiDir 遍历路径
     * @return desc 骨骼动画信息路径（只会返回第一个找到的）
     */
    private static String findDescFile(String emojiDir) {
        File findFile = new File(emojiDir);;
        String descPath = "";

        // A plain file counts only by an exact name match; any other file gives the empty string.
        if (!findFile.isDirectory()){
            boolean equalsDescName = descFileName.equals(findFile.getName());
            if (equalsDescName){
                descPath = findFile.getAbsolutePath();

                LogUtil.d(TAG, "findDescPath file name:" + findFile.getName() + "  file getAbsolutePath:" + descPath);
            }
        } else {
            File[] files = findFile.listFiles();
            if (files == null || files.length <= 0) {
                //解析文件错误,找不到路径
                LogUtil.w(TAG, String.format(Locale.getDefault(), "findDescPath ,files == null || files.length <= 0   ,emojiDir:%s", emojiDir));

            } else {
                //这里要遍历解析该路径下文件
                for (File thisFile : files) {

                    // The search is depth-first in listing order. A desc.json inside an earlier
                    // subfolder wins over one that appears later in this folder, and the first hit
                    // ends the loop at every level.
                    boolean equalsDescName = descFileName.equals(thisFile.getName());
                    if (equalsDescName){
                        descPath = thisFile.getAbsolutePath();

                        LogUtil.d(TAG, "findDescPath thisFile name:" + thisFile.getName() + "  thisFile getAbsolutePath:" + descPath);
                        break;
                    }

                    if (thisFile.isDirectory()){
                        LogUtil.d(TAG, "continue find this Directory :" + thisFile.getAbsolutePath() );
                        descPath = findDescFile(thisFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(descPath)) {
                            break;
                        }
                    }
                }
            }
        }
        return descPath;
    }

    /**
     * 根据输入文件，读取表情包
     *
     * @param emojiDir  表情路径（表情包里路径）
     * @return  表情包实体
     */
    public static NetEmojiPackage readEmojiPackage(String emojiDir) {
        NetEmojiPackage emojiDataPackage = null;

        // emojiDir must end with '/' because desc.json is appended without a separator. An empty
        // value, as returned by a failed findEmojiPackageDir, gives null at once.
        if (TextUtils.isEmpty(emojiDir)){
            LogUtil.e(TAG, "readEmojiPackage,emojiDir is null ");
            return null;
        }
        String unzipDir = emojiDir + descFileName;

        LogUtil.d(TAG, "readEmojiPackage start,emojidata emojiDir:" + unzipDir );

        File file = new File(unzipDir);
        FileInputStream inputStream = null;
        StringBuilder emojiText = new StringBuilder();
        try {
            inputStream = new FileInputStream(file);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf-8")));
            String line = null;
            // Lines are joined without newlines; the JSON stays valid because line breaks between
            // tokens are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                emojiText.append(line);
            }

            String json = emojiText.toString();
            emojiDataPackage = JSONUtil.fromJSON(json, NetEmojiPackage.class);
            LogUtil.i(TAG, "desc.json read success:" + emojiDataPackage);
        } catch (IOException i) {
            // A missing desc.json throws FileNotFoundException, which is an IOException, so the
            // method logs it and returns null.
            LogUtil.e(TAG, i);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }

        return emojiDataPackage;
    }

    /**
     * 根据dialogId查到表情url（即表情地址）
     */
    public static String getDialogExpressionUrl(Context context, Long dialogId) {
        Dialog dialog = DialogServiceImpl.getInstance(context).findDialog(dialogId);
        // An unknown dialog id gives the empty string rather than null.
        if (dialog == null) {
            return "";
        }
        return dialog.getExpressionUrl();
    }

    /**
     * 根据dialogId查到表情uuid
     */
    public static String getDialogExpressionUuid(Context context, Long dialogId) {
        Dialog dialog = DialogServiceImpl.getInstance(context).findDialog(dialogId);
        if (dialog == null) {
            return "";
        }
        return dialog.getExpressionUuid();
    }

    /**
     * 获取服务端解析表情包后所在目录，如果目录不存在则新建该目录
     * @return 服务端表情目录路径
     */
    public static String getServerEmojiDir() {
        // The folder is created on every call, so even a plain path lookup through
        // getServerEmojiPackageDir has this side effect.
        String filePath = PhoneFolderManager.getWeiChatEmojiDir() +  serverEmojiDirName;
        FileUtils.createOrExistsDir(filePath);
        return filePath;
    }

    /**
     * 获取当前表情包名字的所在目录
     * @param emojiPackageName 表情包名字
     * @return 表情包目录路径
     */
    public static String getServerEmojiPackageDir(String emojiPackageName) {
        // For example, the name 'pkgA' gives the server folder followed by 'pkgA/'. The package
        // folder itself is not created.
        return getServerEmojiDir() + emojiPackageName + "/";
    }


    /**
     * 获取保存的最新的表情包包名
     */
    public static String getNewEmojiPackageName(Context context) {
        return SharedTool.getInstance(context).getString(newEmojiPackageNameKey);
    }

    /**
     * 保存最新的表情包包名
     */
    public static void saveNewEmojiPackageName(Context context, String name) {
        SharedTool.getInstance(context).saveString(newEmojiPackageNameKey, name);;
    }



    /**
     * 根据表情包uuid（表情路径）
     * @param expressionUuid 表情包对应的uuid
     * @return 表情加载路径前缀
     */
    public static String getEmojiLoadPathPrefix(String expressionUuid) {
        // Gives the empty string when no row matches; callers such as getSmallDirPath then build
        // paths like '/small/' from it.
        ChatEmojiPackageInfo chatEmojiPackageInfo = new ChatEmojiPackageInfoDao().queryByExpressionUuid(expressionUuid);
        if (chatEmojiPackageInfo != null) {
            return chatEmojiPackageInfo.getEmojiLoadPathPrefix();
        }
        return "";
    }

    /**
     * 获取小表情所在路径
     */
    public static String getSmallDirPath(Context context, String expressionUuid) {
        String emojiDirPath = getEmojiLoadPathPrefix(expressionUuid);

        // For example, prefix '/data/emoji/p1' gives '/data/emoji/p1/small/', and an unknown uuid
        // gives '/small/'. context is not used.
        String smallDirPath =  emojiDirPath + "/" + smallDirName;

        return smallDirPath;
    }

    /**
     * 获取大表情所在路径
     */
    public static String getBigDirPath(Context context, String expressionUuid) {
        String emojiDirPath = getEmojiLoadPathPrefix(expressionUuid);

        // bigDirSuffix holds the same value as bigDirName, so this mirrors getSmallDirPath for
        // big/.
        String bigDirPath =  emojiDirPath + "/" + bigDirSuffix;

        return bigDirPath;
    }

    /**
     * 根据watchModel,查找已缓存的对应表情包uuid
     * @param watchModel 当前手表型号
     * @return 获取配对的表情包uuid
     */
    public static String getExpressionUuidByWatchModel(String watchModel) {
        ChatEmojiPackageInfo chatEmojiPackageInfo = new ChatEmojiPackageInfoDao().queryByWatchModel(watchModel);
        if (chatEmojiPackageInfo == null) {
            return "";
        }
        return chatEmojiPackageInfo.getExpressionUuid();
    }

    /**
     * 获取内置表情所在目录，如果目录不存在则新建该目录
     * @param emojiPackageName 内置表情包名
     */
    private static String getInternallyEmojiDir(String emojiPackageName) {
        // The folder is created as a side effect, so the existence check in isEmojiDirValid passes
        // even before unpacking, and validity then rests on big/ and small/.
        String filePath = PhoneFolderManager.getWeiChatEmojiDir() +  internallyEmojiDirName + emojiPackageName + "/";
        FileUtils.createOrExistsDir(filePath);
        return filePath;
    }

    /**
     * 获取内置表情小表情所在目录
     * @param internallyEmojiDirName 内置表情包名
     */
    public static String getInternallySmallDir(String internallyEmojiDirName) {
        // Calling this also creates the package root folder, but not small/ itself.
        return getInternallyEmojiDir(internallyEmojiDirName) +  smallDirName;
    }

    /**
     * 获取内置表情大表情所在目录
     * @param internallyEmojiDirName 内置表情包名
     */
    public static String getInternallyBigDir(String internallyEmojiDirName) {
        return getInternallyEmojiDir(internallyEmojiDirName) +  bigDirName;
    }

    /**
     * 获取对应的包对应的表情信息
     */
    public static ChatEmojiPackageInfo queryPackageInfo(String targetExpressionUuid) {
        ChatEmojiPackageInfoDao chatEmojiPackageInfoDao = new ChatEmojiPackageInfoDao();
        return chatEmojiPackageInfoDao.queryByExpressionUuid(targetExpressionUuid);
    }


    /**
     * 根据新旧表情包uuid，更新对应的表情信息
     */
    public static boolean updateAllByOldExpressionUuid(String oldExpressionUuid, String newExpressionUuid,
                                                    String emojiImgPrefix, String emojiPackagePath, String watchModel,
                                                    String packagePath, Context context) {
         ChatEmojiPackageInfoDao chatEmojiPackageInfoDao = new ChatEmojiPackageInfoDao();
         return chatEmojiPackageInfoDao.updateAllByOldExpressionUuid(oldExpressionUuid, newExpressionUuid, emojiImgPrefix,
                emojiPackagePath, watchModel, packagePath, context);
    }

    /**
     * 清除对应的表情包数据+文件
     */
    public static void clearAllEmojiData(Context context) {
        ChatEmojiPackageInfoDao chatEmojiPackageInfoDao = new ChatEmojiPackageInfoDao();
        // The table is cleared before the files are removed, so any later uuid lookup gives an
        // empty prefix.
        chatEmojiPackageInfoDao.clearTableData();
        File emojiDirFile = new File(PhoneFolderManager.getWeiChatEmojiDir());
        // Milliseconds are appended to the folder path with no separator, which gives a sibling
        // name. Renaming first frees the original path at once, so the old tree no longer sits
        // there even if the delete stops partway.
        File f = new File(emojiDirFile.getAbsolutePath() + System.currentTimeMillis());
        //先改名再删除
        boolean renameRet = emojiDirFile.renameTo(f);
        //删除老文件夹
        boolean deleteDir = FileUtils.deleteDir(f);
        LogUtil.d(MessageFormat.format("isRemaneOldFileSuccess:{0}   deleteDir:{1}", renameRet, deleteDir));
    }

    /**
     * 获取表情描述（中文，港繁，英文，印尼文，泰文）
     * @param netEmoji 表情对象
     * @return 表情描述字符
     */
    public static String getEmojiDesc(NetEmoji netEmoji){
        // Each language code is compared exactly. Codes other than these four, or an empty
        // translation, fall back to getDesc; for example 'th' with an empty Thai text returns the
        // base description. netEmoji is dereferenced on every path, so it must be non-null.
        String language = SystemLanguageUtil.getFinalLanguage(BuildConfigApi.getApplicationContext());
        String desc = null;
        if ("in-ID".equals(language)) {
            desc = netEmoji.getDescINA();
        }

        if ("zh-HK".equals(language)) {
            desc = netEmoji.getDescHK();
        }

        if ("en".equals(language)) {
            desc = netEmoji.getDescEn();
        }

        if ("th".equals(language)) {
            desc = netEmoji.getDescThai();
        }

        if (TextUtils.isEmpty(desc)){
            desc = netEmoji.getDesc();
        }

        return desc;
    }
}
