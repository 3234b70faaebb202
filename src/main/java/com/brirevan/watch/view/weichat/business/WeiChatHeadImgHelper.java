/*
 * Resolves the avatar bitmap for a chat member. Members with account type 1 go through
 * getHeadImagePath, which tries the account's head file and then the matching contact's head file,
 * and fall back to the bab_head drawable. All other members go through getMemberHeadBitmap, which
 * uses the custom icon file or a default image chosen by role. File paths come from
 * ChatAdapterSqlDataManager, and files are decoded as thumbnails by ImageUtil.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brirevan.common.util.BiSpRelationImgsUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.manager.ChatAdapterSqlDataManager;

import java.io.File;

/**
 * description 获取头像工具
 */

public class WeiChatHeadImgHelper {

    public static Bitmap getHeadBitmap(Context context, ChatMember member) {
        //member账号类型为1时，按头像路径展示头像
        if (member.getAccountType() == 1) {
            String headImagePath = WeiChatHeadImgHelper.getHeadImagePath(context, member);
            // TextUtils.isEmpty is true for both an empty string and a null path from
            // getHeadImagePath, so either case yields the default drawable.
            if (TextUtils.isEmpty(headImagePath)) {
                //没有头像
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.bab_head);
            } else {
                //有头像
                return ImageUtil.decodeThumbBitmapForFile(headImagePath);
            }
        } else {
            return WeiChatHeadImgHelper.getMemberHeadBitmap(context, member);
        }
    }

    //获取成员头像，优先自定义头像文件，没有则取角色默认头像
    public static Bitmap getMemberHeadBitmap(Context context, ChatMember member) {
        Bitmap bitmap;
        // A member without a custom icon, or whose icon file is missing or not a regular file,
        // gets the image picked by role. A null role is passed as 0.
        if (member.getCustomIcon() == null) {
            int imgid = new BiSpRelationImgsUtil().getImgIdByRole(context, member.getRole() == null ? 0 : member.getRole());
            bitmap = BitmapFactory.decodeResource(context.getResources(), imgid);
        } else {
            File file;
            // The custom icon id is resolved with the flag true, while getHeadImagePath resolves
            // the account id with false.
            String path = ChatAdapterSqlDataManager.getInstance().getHeadPath(member.getCustomIcon(), true);
            file = new File(path);
            if (file.exists() && file.isFile()) {
                bitmap = ImageUtil.decodeThumbBitmapForFile(path);
            } else {
                int imgid = new BiSpRelationImgsUtil().getImgIdByRole(context, member.getRole() == null ? 0 : member.getRole());
                bitmap = BitmapFactory.decodeResource(context.getResources(), imgid);
            }
        }
        return bitmap;
    }

    //获取头像路径,优先头像目录，其次是联系人头像目录，都没有则返回空字符串
    public static String getHeadImagePath(Context context, ChatMember member) {
        File file;
        String path = ChatAdapterSqlDataManager.getInstance().getHeadPath(member.getAccountId(), false);
        // Without a custom icon, a null path, or a path naming an existing file, is returned as it
        // is. Every other case falls through to the file and contact checks below.
        if (member.getCustomIcon() == null && (path == null || new File(path).isFile())) {
            // With no custom icon the account image path is returned when its file exists.
            return path;
        } else {
            file = new File(path);
            if (file.exists() && file.isFile()) {
                return path;
            } else {
                // When the account's head file is absent, the member is matched to a contact, and
                // that contact's head image file is used if it exists. An empty string means no
                // image was found.
                DbContact contactsWatch = ChatAdapterSqlDataManager.getInstance().getContactByMember(context, member);
                if (contactsWatch != null) {
                    String filePath = PhoneFolderManager.getContactHeadImagePath(contactsWatch.getContactId());
                    file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        return filePath;
                    }
                }
                return "";
            }
        }
    }
}
