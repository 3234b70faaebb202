/*
 * Collects constants used around message records: small int and string markers, key texts, and
 * fully qualified activity class names stored as strings. Because the activity names are plain
 * strings, the compiler does not check them, so renaming or moving one of those classes needs a
 * matching edit here.
 */
package com.brirevan.msgrecord;

/**
 * 消息表常量字段定义
 *
 */
public interface MsgRecordConstant {

    interface MessageRecord {
        /**
         * ZERO, ONE and NEG_ONE are plain int markers; this interface gives them no further
         * meaning.
         */
        int ZERO = 0;

        int ONE = 1;

        /** 空 */
        String ZERO_VALUE = "0";

        int NEG_ONE = -1;

        /** 为 true 时，表示最后一条消息是通过同步而来 */
        String LAST_SYNC_SERVER = "last_sync_server";

        /** 标记消息是否已本地读了 */
        String LAST_READ_LOCAL = "last_read_local";

        /** 消息没有读 */
        String HAS_NEW_MESSAGE = "has_new_message_";

        /**
         * Each value must equal the activity's full class name exactly, package included, to match
         * by name.
         */
        String MSG_ADDRESS_ACTIVITY = "com.brirevan.watch.view.message.activity.MsgAddressActivity";
        String TARIFF_DETAIL_ACTIVITY = "com.brirevan.watch.view.activity.TariffeDetailActivity";
        String NEW_WATCH_WIFI_ACTIVITY = "com.brirevan.watch.view.watchwifi.newactivity.NewWatchWifiActivity";
        String WATCH_VERSION_ACTIVITY = "com.brirevan.watch.view.baby.activity.WatchVersionActivity";
        String WATCH_CONTACT_REFUSE_SHORT_ACTIVITY = "com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity";
        String WATCH_CONTACT_NEW_ACTIVITY = "com.brirevan.watch.view.contact.activity.ContactNewActivity";
        String WATCH_CONTACT_DETAIL_ACTIVITY = "com.brirevan.watch.view.contact.activity.ContactDetailActivity";
        /**
         * Same simple names as the com.brirevan.watch.view.contact entries above but in another
         * package; both forms are kept.
         */
        String CONTACT_REFUSE_SHORT_ACTIVITY = "com.brirevan.contact.activity.ContactRefuseShortActivity";
        String CONTACT_NEW_ACTIVITY = "com.brirevan.contact.activity.ContactNewActivity";
        String CONTACT_DETAIL_ACTIVITY = "com.brirevan.contact.activity.ContactDetailActivity";
        String ABROAD_MY_FEEDBACK_ACTIVITY = "com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity";
        String FUNCTION_TIP_ACTIVITY = "com.brirevan.watch.view.activity.FunctionTipActivity";
        String DATA_FLOW_CONTROL_WEB_ACTIVITY = "com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity";
        /**
         * Two VideoChatActivity names in different packages are kept as separate constants.
         */
        String WATCH_VIDEO_CHAT_ACTIVITY = "com.brirevan.watch.videochat.view.VideoChatActivity";
        String VIDEO_CALL_VIDEO_CHAT_ACTIVITY = "com.brirevan.videocall.view.VideoChatActivity";
        String TALENT_ACCOUNT_AVAILABLE_LIST_ACTIVITY = "com.brirevan.watch.view.account.talent.TalentAccountAvailableListActivity";

        /**
         * The key text must stay exactly as written, including the trailing 1; any change makes it
         * a different key.
         */
        String MAIN_GUIDE_KNOWN = "msg_main_guide_knowed1";
        String RECORD_IMAGE = "msg_record_image";
        String RECORD_IMAGE_BG = "msg_record_image_bg";
    }
}
