/*
 * Collects the constants that the video-call code shares: the ring timeout, codes for responses,
 * hang-ups, finishes, warnings, network types and quality strategies, one error code, and the
 * string keys for Intent extras. Fields declared in an interface are implicitly public, static and
 * final, so each one is a compile-time constant that any class can read without an instance.
 */
package com.brirevan.videocall;

public interface VideoCallsConstans {

    /**
     * 60 × 1000 = 60,000 ms, which is one minute.
     */
    int callTimeoutMillis = 60*1000;

    /**
     * The five codes run from 1 to 5 and are all distinct, so a switch can tell them apart; 0
     * matches none of them.
     */
    interface VideoCallsResponseType {
        /**
         * 视频通话已收到
         */
        int RECEIVED = 1;
        /**
         * 视频通话拒接
         */
        int REFUSE = 2;
        /**
         * 视频通话忙线
         */
        int responseBusy = 3;
        /**
         * 视频通话等待超时
         */
        int responseTimeout = 4;

        /**
         * 被呼叫用户取消
         */
        int responseCancel = 5;
    }

    /**
     * The values rise from no network (0) through 4G (4), with unknown below them at -1 and
     * networkMax above all of them at Integer.MAX_VALUE.
     */
    interface VideoCallsNetworkType {
        /**
         * 未知网络
         */
        int networkUnknown = -1;

        /**
         * 没有网络
         */
        int networkNone = 0;

        /**
         * 手机网络数据连接类型
         */
        int networkMobile = 1;

        /**
         * 2G网络
         */
        int network2G = 2;

        /**
         * 3G网络
         */
        int network3G = 3;

        /**
         * 4G网络
         */
        int network4G = 4;

        /**
         * 最大网络
         */
        int networkMax = Integer.MAX_VALUE;
    }

    /**
     * Only two hang-up codes exist here: 1 for manual and 2 for timeout.
     */
    interface VideoCallsHangUpType {
        /**
         * 手动挂断
         */
        int hangUpManual = 1;
        /**
         * 等待时间超时挂断
         */
        int TIME_OUT = 2;
    }

    /**
     * The finish codes are 1, 2 and 3; a finish type of 0 matches none of them.
     */
    interface VideoCallsFinishType {
        /**
         * 正常结束
         */
        int NORMAL = 1;
        /**
         * 结束异常
         */
        int ERROR = 2;
        /**
         * 通话时长超时结束
         */
        int TIMEOUT = 3;
    }

    /**
     * One warning code is defined so far: 1 for an unstable network.
     */
    interface VideoCallsWarnType {
        /**
         * 视频通话网络不稳定
         */
        int warnTypeNetwork = 1;
    }

    /**
     * 视频通话质量策略
     */
    interface VideoCallsQualityStrategy {
        /**
         * 画质优先
         */
        int qualityStrategyBalanced = 0;
        /**
         * 流畅优先
         */
        int qualityStrategySmooth = 1;
    }

    /**
     * 视频通话错误码
     */
    interface AgoraErrorCode {

        int agoraErrorCode = 0x0403;
    }

    /**
     * Each key is a distinct string, so extras placed on one Intent do not overwrite each other.
     * Most of the keys share names with fields of VideoChatPassiveCallsBean.
     */
    interface IntentExtraType {
        /**
         * 语音视频通话状态
         */
        String isInCallingKey = "action_key_is_in_calling";
        /**
         * 当前频道名称
         */
        String channelNameKey = "action_key_channel_name";
        /**
         * 本地用户id
         */
        String uidKey = "action_key_uid";

        /**
         * 访问令牌
         */
        String tokenKey = "action_key_token";

        /**
         * 帧率
         */
        String framerateKey = "action_key_framerate";

        /**
         * 码率
         */
        String bitrateKey = "action_key_bitrate";
        /**
         * 图片
         */
        String cropKey = "action_key_crop";

        /**
         * 画质
         */
        String qualityKey = "action_key_quality";

        /**
         * 画质策略
         */
        String qualityStrategyKey = "action_key_quality_strategy";

        /**
         * 当前服务提供商的类型
         */
        String providersTypeKey = "action_key_providers_type";

        /**
         * 主叫手表ID
         */
        String callerIdKey = "action_key_callerid";
        /**
         * 主叫手表的网络状况
         */
        String callerNetStatusKey = "action_key_caller_net_status";

        /**
         * 手表唯一标识
         */
        String watchIdKey = "action_key_watchid";

        /**
         * 手表名称
         */
        String watchNameKey = "action_key_watchname";


        /**
         * 手表号码
         */
        String bindNumberKey = "action_key_bindnumber";

        /**
         * 摄像头互动消息Url
         */
        String interactUrlKey = "action_key_interact_url";

        /**
         * 摄像头互动消息url解析用的uuid
         */
        String interactUuidKey = "action_key_interact_uuid";

    }
}
