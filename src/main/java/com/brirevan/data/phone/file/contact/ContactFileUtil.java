/*
 * Shows, deletes and flags contact and friend head files at paths from PhoneFolderManager. Showing
 * goes through showHeadFile, which loads the file into a SimpleDraweeView as a circle only when it
 * exists. Deleting passes the path to FrescoUtil.evictFromCache before removing the file.
 */
package com.brirevan.data.phone.file.contact;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 联系人头像文件
 */
public final class ContactFileUtil {

    private ContactFileUtil() {
    }

    /**
     * 有联系人自定义头像文件时显示（圆形）
     *
     * @return 是否有头像文件
     */
    public static boolean setContactHeadFile(String contactId, SimpleDraweeView view) {
        return showHeadFile(PhoneFolderManager.getContactHeadImagePath(contactId), view);
    }

    /**
     * 有小伙伴默认头像文件时显示（圆形）
     *
     * @return 是否有头像文件
     */
    public static boolean setFriendDefaultHeadFile(String contactId, SimpleDraweeView view) {
        return showHeadFile(PhoneFolderManager.getFriendDefaultHeadImagePath(contactId), view);
    }

    public static boolean deleteContactHeadFile(String contactId) {
        String path = PhoneFolderManager.getContactHeadImagePath(contactId);
        // The cache call comes before the delete and runs even when no file exists; the returned
        // result reflects only the delete.
        FrescoUtil.evictFromCache(path);
        return FileUtils.deleteFile(path);
    }

    public static boolean deleteFriendDefaultHeadImage(String friendId) {
        String path = PhoneFolderManager.getFriendDefaultHeadImagePath(friendId);
        FrescoUtil.evictFromCache(path);
        return FileUtils.deleteFile(path);
    }

    /**
     * 记下头像上传失败：在头像目录留一个该联系人的失败标记文件
     */
    public static boolean uploadHeadFailFile(String contactId) {
        // The marker is named uploadfail_ plus the id, with no extension, in the same directory as
        // the contact heads.
        return FileUtils.createOrExistsFile(getUploadHeadFailPath(contactId));
    }

    private static String getUploadHeadFailPath(String contactId) {
        return PhoneFolderManager.getContactHeadImageDir() + "uploadfail_" + contactId;
    }

    private static boolean showHeadFile(String path, SimpleDraweeView view) {
        if (!FileUtils.isFileExists(path)) {
            return false;
        }
        FrescoUtil.with(view).setAsCircle().load(path);
        return true;
    }
}
