/*
 * Turns contact-screen actions, given as the int constants below, into named behavior events and
 * hands them to BehaviorUtil under one module name. countClick looks a type up through
 * clickEventOf and sends a plain click event. countTypeClick looks up its own three types and
 * sends a count event that carries a value from the caller. Each type is known to only one of the
 * two methods; the other method logs it as invalid and sends nothing. A new type therefore needs a
 * constant plus a case in exactly one of the two switches.
 */
package com.brirevan.contact.behavoir;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

/**
 * 通讯录的大数据行为埋点
 */
public class ContactBeh {

    /**
     * Sent as the module argument with every event from both report methods, so all events here
     * are grouped under the same module.
     */
    private static final String MODULE_DETAIL = "contact";

    /** 删除好友联系人 */
    public static final int DELETE_FRIEND_CONTACT_TYPE = 1;
    /** 确认删除好友联系人 */
    public static final int DELETE_FRIEND_CONTACT_SURE_TYPE = 2;
    /** 取消删除好友联系人 */
    public static final int DELETE_FRIEND_CONTACT_CANCEL_TYPE = 3;
    /** 删除联系人 */
    public static final int DELETE_CONTACT_TYPE = 17;
    /** 确认删除联系人 */
    public static final int DELETE_CONTACT_SURE_TYPE = 18;
    /** 取消删除联系人 */
    public static final int DELETE_CONTACT_CANCEL_TYPE = 19;
    /** 添加联系人短号 */
    public static final int ADD_CONTACT_SHORT_NUMBER_TYPE = 32;
    /** 长号码显示开关 */
    public static final int CONTACT_LONG_NUMBER_VISIBILITY_TYPE = 64;
    /** 短号码显示开关 */
    public static final int CONTACT_SHORT_NUMBER_VISIBILITY_TYPE = 65;
    /** 编辑联系人资料保存 */
    public static final int MODIFY_CONTACT_SAVE_TYPE = 66;
    /** 转让管理员 */
    public static final int CONTACT_CHANGE_ADMIN_TYPE = 67;
    /** 查看宝贝资料 */
    public static final int FIND_BABY_HEAD_IMG_TYPE = 80;
    /** 修改宝贝头像 */
    public static final int USE_BABY_HEAD_MODIFY_IMG_TYPE = 81;
    /** 修改宝贝名称 */
    public static final int USE_BABY_HEAD_MODIFY_NAME_TYPE = 82;
    /** 修改宝贝号码 */
    public static final int USE_BABY_HEAD_MODIFY_NUMBER_TYPE = 83;
    /** 修改宝贝短号 */
    public static final int USE_BABY_HEAD_MODIFY_SHORT_NUMBER_TYPE = 84;
    /** 宝贝头像拍照 */
    public static final int USE_BABY_HEAD_TAKE_PHOTO_TYPE = 85;
    /** 宝贝头像相册 */
    public static final int USE_BABY_HEAD_PICK_ALBUM_TYPE = 86;
    /** 查看联系人头像 */
    public static final int FIND_CONTACT_HEAD_IMG_TYPE = 87;
    /** 修改称呼 */
    public static final int USE_CONTACT_HEAD_MODIFY_SALUTATION_TYPE = 98;
    /** 点击排序 */
    public static final int SORT_CONTACT_CLICK_TYPE = 101;

    /**
     * Reports a click event for one of the types above; an unknown type is only logged.
     */
    public static void countClick(Context context, int type) {
        // A null result means the type has no click event. This includes the two visibility switch
        // types and the head-image type, which only countTypeClick accepts; for example
        // countClick(context, 64) is logged and dropped.
        String event = clickEventOf(type);
        if (event == null) {
            LogUtil.i("invalid contact behavior type " + type);
            return;
        }
        // The trailing null matches the extra argument countTypeClick passes, so no further data
        // travels with a plain click.
        BehaviorUtil.clickEvent(context, event, MODULE_DETAIL, null);
    }

    /**
     * Reports a count event carrying a value (a switch state or where the click came from).
     */
    public static void countTypeClick(Context context, int type, String value) {
        String event;
        // Only these three types carry a value. Every other type, including all the click types,
        // falls to default and is logged without being reported.
        switch (type) {
            case CONTACT_LONG_NUMBER_VISIBILITY_TYPE:
                event = "contact_long_number_visibility";
                break;
            case CONTACT_SHORT_NUMBER_VISIBILITY_TYPE:
                event = "contact_short_number_visibility";
                break;
            case FIND_CONTACT_HEAD_IMG_TYPE:
                event = "find_contact_head_img";
                break;
            default:
                LogUtil.i("invalid contact behavior type " + type);
                return;
        }
        // value is forwarded unchanged, so a null value reaches BehaviorUtil as null.
        BehaviorUtil.countEvent(context, event, MODULE_DETAIL, value, null);
    }

    /**
     * The only place that names the click events used by countClick; it returns null for any type
     * without a case, and countClick treats that as invalid. Changing a string here changes the
     * event name that BehaviorUtil receives.
     */
    private static String clickEventOf(int type) {
        switch (type) {
            case DELETE_FRIEND_CONTACT_TYPE:
                return "delete_friend_contact";
            case DELETE_FRIEND_CONTACT_SURE_TYPE:
                return "delete_friend_contact_sure";
            case DELETE_FRIEND_CONTACT_CANCEL_TYPE:
                return "delete_friend_contact_cancel";
            case DELETE_CONTACT_TYPE:
                return "delete_contact";
            case DELETE_CONTACT_SURE_TYPE:
                return "delete_contact_sure";
            case DELETE_CONTACT_CANCEL_TYPE:
                return "delete_contact_cancel";
            case ADD_CONTACT_SHORT_NUMBER_TYPE:
                return "add_contact_short_number";
            case MODIFY_CONTACT_SAVE_TYPE:
                return "modify_contact_save";
            case CONTACT_CHANGE_ADMIN_TYPE:
                return "contact_change_admin";
            case FIND_BABY_HEAD_IMG_TYPE:
                return "find_baby_head_img";
            case USE_BABY_HEAD_MODIFY_IMG_TYPE:
                return "use_baby_head_modify_img";
            case USE_BABY_HEAD_MODIFY_NAME_TYPE:
                return "use_baby_head_modify_name";
            case USE_BABY_HEAD_MODIFY_NUMBER_TYPE:
                return "use_baby_head_modify_number";
            case USE_BABY_HEAD_MODIFY_SHORT_NUMBER_TYPE:
                return "use_baby_head_modify_short_number";
            case USE_BABY_HEAD_TAKE_PHOTO_TYPE:
                return "use_baby_head_take_photo";
            case USE_BABY_HEAD_PICK_ALBUM_TYPE:
                return "use_baby_head_pick_album";
            case USE_CONTACT_HEAD_MODIFY_SALUTATION_TYPE:
                return "use_contact_head_modify_salutation";
            case SORT_CONTACT_CLICK_TYPE:
                return "sort_contact_click";
            default:
                return null;
        }
    }
}
