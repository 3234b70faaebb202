/*
 * Groups the integer and string codes used by chat messages into nested annotation types and
 * interfaces. MsgType lists the content codes under an IntDef, so lint can check int parameters
 * annotated with it, and MsgTypeAlias gives matching string names. TextMsgType and TextMsgShowType
 * split text items, HintMsgType gives hint subtypes, and ImChatMode and ImMsgType tag the
 * conversation and content kind. The annotations keep SOURCE retention, so only the constant
 * values remain at runtime.
 */
package com.brirevan.watch.view.weichat.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : 消息类型，包含消息显示类型和消息内容子类型
 */
public interface ChatMsgType {

    /**
     * 消息类型别名，仅用于方便使用与理解
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgTypeAlias {

        /**
         * String names that sit beside MsgType's int codes; this interface holds no mapping
         * between the two sets.
         */
        String VOICE = "voice";

        String TEXT = "text";

        String PHOTO = "photo";

        String EMOJI = "emoji";

        String HINT = "hint";

        String CHAT_LOCATION = "chat_location";

        String VIDEO = "video";

        String UNKNOWN = "unknown";
    }//MsgTypeAlias

    /**
     * 协议消息内容类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MsgType.UNKNOWN, MsgType.TEXT, MsgType.VOICE, MsgType.EMOJI,
            MsgType.HINT, MsgType.VIDEO, MsgType.PHOTO, MsgType.CHAT_LOCATION})
    @interface MsgType {

        /**
         * 未知消息
         */
        int UNKNOWN = -50;

        /**
         * 文本消息
         */
        int TEXT = 1;

        /**
         * 语音消息
         */
        int VOICE = 2;

        /**
         * 表情消息
         */
        int EMOJI = 3;

        /**
         * 提示消息
         */
        int HINT = 4;

        /**
         * 图片消息
         */
        int PHOTO = 6;

        /**
         * 一起视频消息
         */
        int VIDEO = 5;

        /**
         * 位置聊天
         */
        int CHAT_LOCATION = 7;
    }//MsgType

    /**
     * 消息内容类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TextMsgType.TEXT, TextMsgType.EMOJI, TextMsgType.HINT})
    @interface TextMsgType {

        /**
         * 文本消息
         */
        int TEXT = 0;

        /**
         * 表情消息
         */
        int EMOJI = 1;

        /**
         * 提示消息
         */
        int HINT = 2;
    }//TextMsgType

    /**
     * 聊天界面展示类型，按照设计图进行拆分切割
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TextMsgShowType.TEXT_MSG, TextMsgShowType.HINT_MSG})
    @interface TextMsgShowType {

        /**
         * 文本消息，含表情
         */
        int TEXT_MSG = 0;

        /**
         * 文本消息，提示类消息
         */
        int HINT_MSG = 1;
    }//TextMsgShowType

    /**
     * This and the two interfaces below have no IntDef, so their values are plain int constants
     * with no lint check on where they are used.
     */
    interface HintMsgType {

        //00: 通用，01: 历史消息到顶,02:撤回消息的行为 , 03:提示系统消息(红温警告)

        int HINT_NORMAL = 0;

        int HINT_TIPS = 1;

        int HINT_RECALL = 2;

        int HINT_SYSTEM = 3;

    }//HintMsgType


    interface ImChatMode{
        /**单聊圈子*/
        int SINGLE_CHAT = 3;
        /**群组圈子*/
        int GROUP_CHAT = 4;
        /**机器人圈子*/
        int ROBOT_CHAT = 1001;

    }

    /**
     * IM聊天文件类型
     * <p/>
     * 标识不同类型的聊天内容
     */
    interface ImMsgType {
        /**
         * 普通聊天内容
         */
        int TEXT = 1;

        /**
         * 语音描述
         */
        int VOICE_DESC = 2;
    }
}//ChatMsgType
