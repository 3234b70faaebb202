/*
 * Builds two lookup tables for the TLV protocol once, at class initialization. COMMAND_CLASS_MAP
 * turns a command number into the entity class for that command, for both requests and responses.
 * REQUEST_RESPONSE_COMMAND_MAP gives the response command that a sent request expects. Every
 * command key used here is distinct, so no put replaces another. Commands that are only received,
 * or are sent without a reply, appear only in the class map. Both are plain HashMaps written only
 * inside the static block below.
 */
package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.request.entity.AccountRequestEntity;
import com.brirevan.im.core.common.request.entity.AllSetRequestEntity;
import com.brirevan.im.core.common.request.entity.ClearMsgRequestEntity;
import com.brirevan.im.core.common.request.entity.EncryptSetRequestEntity;
import com.brirevan.im.core.common.request.entity.HeartBeatRequestEntity;
import com.brirevan.im.core.common.request.entity.LoginRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageMergeRequestEntity;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.PublicKeyRequestEntity;
import com.brirevan.im.core.common.request.entity.PushResponseAckRequestEntity;
import com.brirevan.im.core.common.request.entity.ReadAckRequestEntity;
import com.brirevan.im.core.common.request.entity.RegistRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncFinishAckRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncTriggerRequestEntity;
import com.brirevan.im.core.common.request.entity.TranspondRequestEntity;
import com.brirevan.im.core.common.request.entity.third.AliasAndTagRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncFinAckRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncTriggerRequestEntity;
import com.brirevan.im.core.common.response.entity.AccountResponseEntity;
import com.brirevan.im.core.common.response.entity.AllSetResponseEntity;
import com.brirevan.im.core.common.response.entity.ClearMsgResponseEntity;
import com.brirevan.im.core.common.response.entity.EncryptSetResponseEntity;
import com.brirevan.im.core.common.response.entity.ErrorResponseEntity;
import com.brirevan.im.core.common.response.entity.HeartBeatResponseEntity;
import com.brirevan.im.core.common.response.entity.LoginResponseEntity;
import com.brirevan.im.core.common.response.entity.MessageMergeResponseEntity;
import com.brirevan.im.core.common.response.entity.MessageResponseEntity;
import com.brirevan.im.core.common.response.entity.PublicKeyResponseEntity;
import com.brirevan.im.core.common.response.entity.PushResponseEntity;
import com.brirevan.im.core.common.response.entity.ReadAckResponseEntity;
import com.brirevan.im.core.common.response.entity.RegistResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncFinishResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncInformResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncTriggerResponseEntity;
import com.brirevan.im.core.common.response.entity.TranspondResponseEntity;
import com.brirevan.im.core.common.response.entity.VoiceSliceResponseEntity;
import com.brirevan.im.core.common.response.entity.third.AliasAndTagResponseEntity;
import com.brirevan.im.core.common.response.entity.third.ThirdSyncFinResponseEntity;
import com.brirevan.im.core.common.response.entity.third.ThirdSyncInformResponseEntity;
import com.brirevan.im.core.common.response.entity.third.ThirdSyncResponseEntity;
import com.brirevan.im.core.common.response.entity.third.ThirdSyncTriggerResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储请求与响应实体之间的关系
 *
 */
public final class ReqRespRelationship {
    // 存储命令字与对应实体的关系
    static final Map<Integer, Class<?>> COMMAND_CLASS_MAP = new HashMap<>();

    /**
     * 存储请求实体命令字与响应实体命令字关系
     * key：请求实体命令字
     * value：响应实体命令字
     */
    public static final Map<Integer, Integer> REQUEST_RESPONSE_COMMAND_MAP = new HashMap<>();

    static {
        // Most blocks follow one pattern: register the request class, register the response class,
        // then link them, so after a request with command 1 the expected reply is 2.
        int regist_request = 1;
        int regist_response = 2;
        COMMAND_CLASS_MAP.put(regist_request, RegistRequestEntity.class);
        COMMAND_CLASS_MAP.put(regist_response, RegistResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(regist_request, regist_response);

        int login_request = 3;
        int login_response = 4;
        COMMAND_CLASS_MAP.put(login_request, LoginRequestEntity.class);
        COMMAND_CLASS_MAP.put(login_response, LoginResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(login_request, login_response);

        int account_request = 5;
        int account_response = 6;
        COMMAND_CLASS_MAP.put(account_request, AccountRequestEntity.class);
        COMMAND_CLASS_MAP.put(account_response, AccountResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(account_request, account_response);

        // Command 7 is the value Entity.toByteArray special-cases for heartbeat serialization
        // instead of the generic TLV path.
        int hearbeat_request = 7;
        int hearbeat_response = 8;
        COMMAND_CLASS_MAP.put(hearbeat_request, HeartBeatRequestEntity.class);
        COMMAND_CLASS_MAP.put(hearbeat_response, HeartBeatResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(hearbeat_request, hearbeat_response);

        // Response 10 is also the linked reply of request 40 further down, so two keys map to 10
        // and the link map cannot be inverted into a response-to-request lookup.
        int message_request = 9;
        int message_response = 10;
        COMMAND_CLASS_MAP.put(message_request, MessageRequestEntity.class);
        COMMAND_CLASS_MAP.put(message_response, MessageResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(message_request, message_response);

        // 11 has a class but no request pointing to it, so it can be resolved on arrival but is
        // never awaited as a reply.
        int sync_inform_response = 11;
        COMMAND_CLASS_MAP.put(sync_inform_response, SyncInformResponseEntity.class);

        int sync_request = 12;
        int sync_response = 13;
        COMMAND_CLASS_MAP.put(sync_request, SyncRequestEntity.class);
        COMMAND_CLASS_MAP.put(sync_response, SyncResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(sync_request, sync_response);

        // Response class 14 and request class 15 are registered without a link, so sending 15 sets
        // up no expected reply.
        int sync_finish_response = 14;
        int sync_finish_request = 15;
        COMMAND_CLASS_MAP.put(sync_finish_response, SyncFinishResponseEntity.class);
        COMMAND_CLASS_MAP.put(sync_finish_request, SyncFinishAckRequestEntity.class);

        // 36 is registered out of numeric order and, like 15, has no linked response.
        int push_response_ack_request = 36;
        COMMAND_CLASS_MAP.put(push_response_ack_request, PushResponseAckRequestEntity.class);

        // The read-ack pair is split across two blocks: 16 is registered here and only linked to
        // 17 after 17's class is added.
        int read_ack_request = 16;
        COMMAND_CLASS_MAP.put(read_ack_request, ReadAckRequestEntity.class);

        int read_ack_response = 17;
        COMMAND_CLASS_MAP.put(read_ack_response, ReadAckResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(read_ack_request, read_ack_response);

        int all_set_request = 18;
        int all_set_response = 19;
        COMMAND_CLASS_MAP.put(all_set_request, AllSetRequestEntity.class);
        COMMAND_CLASS_MAP.put(all_set_response, AllSetResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(all_set_request, all_set_response);

        // Transpond, public key and sync trigger use the same three-step pattern with the
        // consecutive pairs 20–21, 22–23 and 25–26.
        int transpond_request_command = 20;
        int transpond_response_command = 21;
        COMMAND_CLASS_MAP.put(transpond_request_command, TranspondRequestEntity.class);
        COMMAND_CLASS_MAP.put(transpond_response_command, TranspondResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(transpond_request_command, transpond_response_command);

        int public_key_request_command = 22;
        int public_key_response_command = 23;
        COMMAND_CLASS_MAP.put(public_key_request_command, PublicKeyRequestEntity.class);
        COMMAND_CLASS_MAP.put(public_key_response_command, PublicKeyResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(public_key_request_command, public_key_response_command);

        // 24 is a response class with no request linked to it.
        COMMAND_CLASS_MAP.put(24, VoiceSliceResponseEntity.class);

        int sync_trigger_request_command = 25;
        int sync_trigger_response_command = 26;
        COMMAND_CLASS_MAP.put(sync_trigger_request_command, SyncTriggerRequestEntity.class);
        COMMAND_CLASS_MAP.put(sync_trigger_response_command, SyncTriggerResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(sync_trigger_request_command, sync_trigger_response_command);

        // Clear-message writes the literal 31 in both maps, so changing one occurrence without the
        // other would split the class from the link.
        int clear_msg_request_command = 30;
        COMMAND_CLASS_MAP.put(clear_msg_request_command, ClearMsgRequestEntity.class);
        COMMAND_CLASS_MAP.put(31, ClearMsgResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(clear_msg_request_command, 31);

        // 32 maps to EncryptWapper with no link, while session setting uses the pair 33–34.
        int sessionset_request_command = 33;
        int sessionset_response_command = 34;
        COMMAND_CLASS_MAP.put(32, EncryptWapper.class);
        COMMAND_CLASS_MAP.put(sessionset_request_command, EncryptSetRequestEntity.class);
        COMMAND_CLASS_MAP.put(sessionset_response_command, EncryptSetResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(sessionset_request_command, sessionset_response_command);

        // 35 resolves to PushResponseEntity and no request is linked to it.
        COMMAND_CLASS_MAP.put(35, PushResponseEntity.class);

        // Commands from 100 up use the entities from the third subpackage; their blocks are not in
        // numeric order, for example 113–114 are registered before 110–111.
        int alias_tag_request_command = 100;
        int alias_tag_response_command = 101;
        COMMAND_CLASS_MAP.put(alias_tag_request_command, AliasAndTagRequestEntity.class);
        COMMAND_CLASS_MAP.put(alias_tag_response_command, AliasAndTagResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(alias_tag_request_command, alias_tag_response_command);

        int third_sync_request = 113;
        int third_sync_response = 114;
        COMMAND_CLASS_MAP.put(third_sync_request, ThirdSyncRequestEntity.class);
        COMMAND_CLASS_MAP.put(third_sync_response, ThirdSyncResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(third_sync_request, third_sync_response);

        int third_sync_trigger_request = 110;
        int third_sync_trigger_response = 111;
        COMMAND_CLASS_MAP.put(third_sync_trigger_request, ThirdSyncTriggerRequestEntity.class);
        COMMAND_CLASS_MAP.put(third_sync_trigger_response, ThirdSyncTriggerResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(
                third_sync_trigger_request, third_sync_trigger_response);

        // 116 holds the fin-ack request class; 115 and 112 are received only and none of the three
        // are linked.
        int third_sync_fin_ack_request = 116;
        int third_sync_fin_response = 115;
        int third_sync_inform = 112;
        COMMAND_CLASS_MAP.put(third_sync_fin_ack_request, ThirdSyncFinAckRequestEntity.class);
        COMMAND_CLASS_MAP.put(third_sync_fin_response, ThirdSyncFinResponseEntity.class);
        COMMAND_CLASS_MAP.put(third_sync_inform, ThirdSyncInformResponseEntity.class);

        // 40 has no response class of its own, so its reply carries command 10, which the class
        // map resolves to MessageResponseEntity.
        COMMAND_CLASS_MAP.put(40, SingleMessageRequestEntity.class);
        // 单条消息请求复用消息响应命令字10
        REQUEST_RESPONSE_COMMAND_MAP.put(
                40, 10);

        // Merge request 29 is answered by 41, not 30, so a response number cannot be derived by
        // adding one to its request number.
        COMMAND_CLASS_MAP.put(29, MessageMergeRequestEntity.class);
        COMMAND_CLASS_MAP.put(41, MessageMergeResponseEntity.class);
        REQUEST_RESPONSE_COMMAND_MAP.put(
                29, 41);

        // 1000 is a class-only entry outside every pair, and no request in the link map points to
        // it.
        COMMAND_CLASS_MAP.put(1000, ErrorResponseEntity.class);
    }
}
