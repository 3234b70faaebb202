/*
 * Sends contact-screen events to BehaviorUtil through three static methods. Each switches on an
 * int type code and maps it to an event-name constant under the module key contact.
 * reportContactClickEvent sends taps through clickEvent with no extra data. countContactEvent
 * counts the number-visibility and find-contact-avatar events with a caller flag, and
 * countContactEventWithParams counts batch import and sort save with a caller-supplied property
 * map. Every type constant is handled by exactly one of the three methods; a code sent to a
 * different method matches no case and is dropped without error.
 */
package com.brirevan.watch.third.behavior.contact;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 联系人大数据行为
 */
public class ContactBeh {

    /**
     * Module key shared by every event this class sends. Each *_EVENT string pairs with the *_TYPE
     * int of the same stem.
     */
    private static final String MODULE_DETAIL = "contact";

    /** 删除好友联系人 */
    public static final String DELETE_FRIEND_CONTACT_EVENT = "delete_friend_contact";

    /** 使用批量导入 */
    public static final String USE_BATCH_IMPORT_EVENT = "use_batch_import";

    /** 批量导入联系人 */
    public static final String BATCH_IMPORT_CONTACTS_EVENT = "batch_import_contacts";

    /** 设置联系人优先级点击 */
    public static final String SORT_CONTACT_CLICK_EVENT = "sort_contact_click";

    /** 设置联系人优先级保存 */
    public static final String SORT_CONTACT_SAVE_EVENT = "sort_contact_save";

    /**
     * The codes come in numeric blocks rather than a single run: 1–3, 16–19, 32, 48–49, 64–67,
     * 80–89 and 96–102. Within each method's switch the values must stay distinct.
     */
    public static final int DELETE_FRIEND_CONTACT_TYPE = 1;

    /** 确认删除好友联系人 */
    public static final String DELETE_FRIEND_CONTACT_SURE_EVENT = "delete_friend_contact_sure";

    public static final int DELETE_FRIEND_CONTACT_SURE_TYPE = 2;

    /** 取消删除好友联系人 */
    public static final String DELETE_FRIEND_CONTACT_CANCEL_EVENT = "delete_friend_contact_cancel";

    public static final int DELETE_FRIEND_CONTACT_CANCEL_TYPE = 3;

    /** 添加联系人 */
    public static final String ADD_CONTACT_EVENT = "add_contact";

    /**
     * Opens the 16–19 block used by the add-contact and delete-contact events.
     */
    public static final int ADD_CONTACT_TYPE = 16;

    /** 删除联系人 */
    public static final String DELETE_CONTACT_EVENT = "delete_contact";

    public static final int DELETE_CONTACT_TYPE = 17;

    /** 确认删除联系人 */
    public static final String DELETE_CONTACT_SURE_EVENT = "delete_contact_sure";

    public static final int DELETE_CONTACT_SURE_TYPE = 18;

    /** 取消删除联系人 */
    public static final String DELETE_CONTACT_CANCEL_EVENT = "delete_contact_cancel";

    public static final int DELETE_CONTACT_CANCEL_TYPE = 19;

    /** 添加联系人短号 */
    public static final String ADD_CONTACT_SHORT_NUMBER_EVENT = "add_contact_short_number";

    public static final int ADD_CONTACT_SHORT_NUMBER_TYPE = 32;

    /** 添加异地好友联系人 */
    public static final String ADD_CONTACT_REMOTE_FRIEND_EVENT = "add_contact_remote_friend";

    public static final int ADD_CONTACT_REMOTE_FRIEND_TYPE = 48;

    /** 添加校园呼保存成功 */
    public static final String ADD_CONTACT_SCHOOL_PAGER_EVENT = "add_contact_school_pager";

    public static final int ADD_CONTACT_SCHOOL_PAGER_TYPE = 49;

    /** 家长网手表端的长号码开关切换成功 */
    public static final String CONTACT_LONG_NUMBER_VISIBILITY_EVENT = "contact_long_number_visibility";

    /**
     * Handled only by countContactEvent, so passing 64 or 65 to reportContactClickEvent reports
     * nothing.
     */
    public static final int CONTACT_LONG_NUMBER_VISIBILITY_TYPE = 64;

    /** 家长网手表端的短号码开关切换成功 */
    public static final String CONTACT_SHORT_NUMBER_VISIBILITY_EVENT = "contact_short_number_visibility";

    public static final int CONTACT_SHORT_NUMBER_VISIBILITY_TYPE = 65;

    /** 编辑联系人资料保存成功 */
    public static final String MODIFY_CONTACT_SAVE_EVENT = "modify_contact_save";

    /**
     * Unlike 64 and 65 beside it, 66 is a click code handled by reportContactClickEvent.
     */
    public static final int MODIFY_CONTACT_SAVE_TYPE = 66;

    /** 切换亲情号管理员身份 */
    public static final String CONTACT_CHANGE_ADMIN_EVENT = "contact_change_admin";

    public static final int CONTACT_CHANGE_ADMIN_TYPE = 67;

    /** 查找宝贝头像 */
    public static final String FIND_BABY_HEAD_IMG_EVENT = "find_baby_head_img";

    public static final int FIND_BABY_HEAD_IMG_TYPE = 80;

    /** 使用宝贝头像修改头像 */
    public static final String USE_BABY_HEAD_MODIFY_IMG_EVENT = "use_baby_head_modify_img";

    public static final int USE_BABY_HEAD_MODIFY_IMG_TYPE = 81;

    /** 使用宝贝头像修改宝贝名称  */
    public static final String USE_BABY_HEAD_MODIFY_NAME_EVENT = "use_baby_head_modify_name";

    public static final int USE_BABY_HEAD_MODIFY_NAME_TYPE = 82;

    /** 使用宝贝修改号码 */
    public static final String USE_BABY_HEAD_MODIFY_NUMBER_EVENT = "use_baby_head_modify_number";

    public static final int USE_BABY_HEAD_MODIFY_NUMBER_TYPE = 83;

    /** 使用宝贝头像修改短号 */
    public static final String USE_BABY_HEAD_MODIFY_SHORT_NUMBER_EVENT = "use_baby_head_modify_short_number";

    public static final int USE_BABY_HEAD_MODIFY_SHORT_NUMBER_TYPE = 84;

    /** 使用宝贝头像拍照 */
    public static final String USE_BABY_HEAD_TAKE_PHOTO_EVENT = "use_baby_head_take_photo";

    public static final int USE_BABY_HEAD_TAKE_PHOTO_TYPE = 85;

    /** 使用宝贝头像相册 */
    public static final String USE_BABY_HEAD_PICK_ALBUM_EVENT = "use_baby_head_pick_album";

    public static final int USE_BABY_HEAD_PICK_ALBUM_TYPE = 86;

    /** 查找联系人头像 */
    public static final String FIND_CONTACT_HEAD_IMG_EVENT = "find_contact_head_img";

    /**
     * Unlike the neighbouring avatar codes 80 to 89, code 87 is counted through countContactEvent
     * rather than sent as a click.
     */
    public static final int FIND_CONTACT_HEAD_IMG_TYPE = 87;

    /** 新增联系人－拍照 */
    public static final String USE_CONTACT_HEAD_TAKE_PHOTO_EVENT = "use_contact_head_take_photo";

    public static final int USE_CONTACT_HEAD_TAKE_PHOTO_TYPE = 88;

    /** 新增联系人－相册 */
    public static final String USE_CONTACT_HEAD_PICK_ALBUM_EVENT = "use_contact_head_pick_album";

    public static final int USE_CONTACT_HEAD_PICK_ALBUM_TYPE = 89;

    /** 新增联系人－默认头像 */
    public static final String USE_CONTACT_HEAD_DEFAULT_IMG_EVENT = "use_contact_head_default_img";

    /**
     * The block jumps from 89 to 96, so the default-image code is 96, not 90.
     */
    public static final int USE_CONTACT_HEAD_DEFAULT_IMG_TYPE = 96;

    /** 新增联系人－修改名字 */
    public static final String USE_CONTACT_HEAD_MODIFY_NAME_EVENT = "use_contact_head_modify_name";

    public static final int USE_CONTACT_HEAD_MODIFY_NAME_TYPE = 97;

    /** 新增联系人－修改称呼 */
    public static final String USE_CONTACT_HEAD_MODIFY_SALUTATION_EVENT = "use_contact_head_modify_salutation";

    public static final int USE_CONTACT_HEAD_MODIFY_SALUTATION_TYPE = 98;

    /**
     * The codes 99 to 102 alternate between methods: 99 and 101 are click codes, while 100 and 102
     * go through countContactEventWithParams with a property map.
     */
    public static final int USE_BATCH_IMPORT_TYPE = 99;

    public static final int BATCH_IMPORT_CONTACTS_TYPE = 100;

    public static final int SORT_CONTACT_CLICK_TYPE = 101;

    public static final int SORT_CONTACT_SAVE_TYPE = 102;



    /**
     * Looks up the event name for a tap and passes null as the fourth clickEvent argument. The
     * codes 64, 65, 87, 100 and 102 are not cases here and produce no call.
     */
    public static void reportContactClickEvent(Context context, int type) {
        switch (type) {
            case DELETE_FRIEND_CONTACT_TYPE:
                BehaviorUtil.clickEvent(context, DELETE_FRIEND_CONTACT_EVENT, MODULE_DETAIL, null);
                break;

            case DELETE_FRIEND_CONTACT_SURE_TYPE:
                BehaviorUtil.clickEvent(context, DELETE_FRIEND_CONTACT_SURE_EVENT, MODULE_DETAIL, null);
                break;

            case DELETE_FRIEND_CONTACT_CANCEL_TYPE:
                BehaviorUtil.clickEvent(context, DELETE_FRIEND_CONTACT_CANCEL_EVENT, MODULE_DETAIL, null);
                break;

            case ADD_CONTACT_TYPE:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_EVENT, MODULE_DETAIL, null);
                break;

            case DELETE_CONTACT_TYPE:
                BehaviorUtil.clickEvent(context, DELETE_CONTACT_EVENT, MODULE_DETAIL, null);
                break;

            case DELETE_CONTACT_SURE_TYPE:
                BehaviorUtil.clickEvent(context, DELETE_CONTACT_SURE_EVENT, MODULE_DETAIL, null);
                break;

            case DELETE_CONTACT_CANCEL_TYPE:
                BehaviorUtil.clickEvent(context, DELETE_CONTACT_CANCEL_EVENT, MODULE_DETAIL, null);
                break;

            case ADD_CONTACT_SHORT_NUMBER_TYPE:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_SHORT_NUMBER_EVENT, MODULE_DETAIL, null);
                break;

            case ADD_CONTACT_REMOTE_FRIEND_TYPE:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_REMOTE_FRIEND_EVENT, MODULE_DETAIL, null);
                break;

            case ADD_CONTACT_SCHOOL_PAGER_TYPE:
                BehaviorUtil.clickEvent(context, ADD_CONTACT_SCHOOL_PAGER_EVENT, MODULE_DETAIL, null);
                break;

            case MODIFY_CONTACT_SAVE_TYPE:
                BehaviorUtil.clickEvent(context, MODIFY_CONTACT_SAVE_EVENT, MODULE_DETAIL, null);
                break;

            case CONTACT_CHANGE_ADMIN_TYPE:
                BehaviorUtil.clickEvent(context, CONTACT_CHANGE_ADMIN_EVENT, MODULE_DETAIL, null);
                break;

            case FIND_BABY_HEAD_IMG_TYPE:
                BehaviorUtil.clickEvent(context, FIND_BABY_HEAD_IMG_EVENT, MODULE_DETAIL, null);
                break;

            case USE_BABY_HEAD_MODIFY_IMG_TYPE:
                BehaviorUtil.clickEvent(context, USE_BABY_HEAD_MODIFY_IMG_EVENT, MODULE_DETAIL, null);
                break;

            case USE_BABY_HEAD_MODIFY_NAME_TYPE:
                BehaviorUtil.clickEvent(context, USE_BABY_HEAD_MODIFY_NAME_EVENT, MODULE_DETAIL, null);
                break;

            case USE_BABY_HEAD_MODIFY_NUMBER_TYPE:
                BehaviorUtil.clickEvent(context, USE_BABY_HEAD_MODIFY_NUMBER_EVENT, MODULE_DETAIL, null);
                break;

            case USE_BABY_HEAD_MODIFY_SHORT_NUMBER_TYPE:
                BehaviorUtil.clickEvent(context, USE_BABY_HEAD_MODIFY_SHORT_NUMBER_EVENT, MODULE_DETAIL, null);
                break;

            case USE_BABY_HEAD_TAKE_PHOTO_TYPE:
                BehaviorUtil.clickEvent(context, USE_BABY_HEAD_TAKE_PHOTO_EVENT, MODULE_DETAIL, null);
                break;

            case USE_BABY_HEAD_PICK_ALBUM_TYPE:
                BehaviorUtil.clickEvent(context, USE_BABY_HEAD_PICK_ALBUM_EVENT, MODULE_DETAIL, null);
                break;

            case USE_CONTACT_HEAD_TAKE_PHOTO_TYPE:
                BehaviorUtil.clickEvent(context, USE_CONTACT_HEAD_TAKE_PHOTO_EVENT, MODULE_DETAIL, null);
                break;

            case USE_CONTACT_HEAD_PICK_ALBUM_TYPE:
                BehaviorUtil.clickEvent(context, USE_CONTACT_HEAD_PICK_ALBUM_EVENT, MODULE_DETAIL, null);
                break;

            case USE_CONTACT_HEAD_DEFAULT_IMG_TYPE:
                BehaviorUtil.clickEvent(context, USE_CONTACT_HEAD_DEFAULT_IMG_EVENT, MODULE_DETAIL, null);
                break;

            case USE_CONTACT_HEAD_MODIFY_NAME_TYPE:
                BehaviorUtil.clickEvent(context, USE_CONTACT_HEAD_MODIFY_NAME_EVENT, MODULE_DETAIL, null);
                break;

            case USE_CONTACT_HEAD_MODIFY_SALUTATION_TYPE:
                BehaviorUtil.clickEvent(context, USE_CONTACT_HEAD_MODIFY_SALUTATION_EVENT, MODULE_DETAIL, null);
                break;

            // Choosing batch import (99) is a tap. The import itself (100) is reported with
            // properties by countContactEventWithParams.
            case USE_BATCH_IMPORT_TYPE:
                BehaviorUtil.clickEvent(context, USE_BATCH_IMPORT_EVENT, MODULE_DETAIL, null);
                break;

            // The sort click (101) is a tap, while the matching save (102) is counted with
            // properties by countContactEventWithParams.
            case SORT_CONTACT_CLICK_TYPE:
                BehaviorUtil.clickEvent(context, SORT_CONTACT_CLICK_EVENT, MODULE_DETAIL, null);
                break;
        }
    }

    /**
     * Forwards behaviorFlag as the fourth countEvent argument and null as the properties for the
     * three count-only codes. Any other code, including every click code, sends nothing.
     */
    public static void countContactEvent(Context context, int type, String behaviorFlag) {
        switch (type) {
            case CONTACT_LONG_NUMBER_VISIBILITY_TYPE:
                // For example, type 64 sends contact_long_number_visibility with the caller's
                // flag; codes 65 and 87 follow the same form with their own event names.
                BehaviorUtil.countEvent(context, CONTACT_LONG_NUMBER_VISIBILITY_EVENT, MODULE_DETAIL, behaviorFlag, null);
                break;

            case CONTACT_SHORT_NUMBER_VISIBILITY_TYPE:
                BehaviorUtil.countEvent(context, CONTACT_SHORT_NUMBER_VISIBILITY_EVENT, MODULE_DETAIL, behaviorFlag, null);
                break;

            case FIND_CONTACT_HEAD_IMG_TYPE:
                BehaviorUtil.countEvent(context, FIND_CONTACT_HEAD_IMG_EVENT, MODULE_DETAIL, behaviorFlag, null);
                break;
        }
    }

    /**
     * Works like countContactEvent but hands the caller's map straight through as the fifth
     * argument. It handles only codes 100 and 102.
     */
    public static void countContactEventWithParams(Context context, int type,
                                                   String behaviorFlag, HashMap<String, String> properties) {
        switch (type) {
            case BATCH_IMPORT_CONTACTS_TYPE:
                // The caller builds the properties; this method adds no entries of its own and
                // forwards behaviorFlag unchanged.
                BehaviorUtil.countEvent(context, BATCH_IMPORT_CONTACTS_EVENT, MODULE_DETAIL, behaviorFlag, properties);
                break;

            case SORT_CONTACT_SAVE_TYPE:
                BehaviorUtil.countEvent(context, SORT_CONTACT_SAVE_EVENT, MODULE_DETAIL, behaviorFlag, properties);
                break;
        }
    }
}
