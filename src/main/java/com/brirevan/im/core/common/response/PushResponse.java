/*
 * Wraps a decoded ResponseEntity together with its raw TLV bytes and answers status questions
 * about it. The getters for command, code, description and RID all read through the entity, so a
 * PushResponse must hold a non-null entity before they or the is-checks are called. Each is-check
 * pairs a command with a code from Code. A fixed set of commands counts as success and never as
 * timeout, and the token, registId and public-key checks look at the code only for one specific
 * command.
 */
package com.brirevan.im.core.common.response;

import com.brirevan.im.core.common.response.entity.ResponseEntity;

public class PushResponse {

    /**
     * Raw payload kept alongside the entity; this class only stores and returns it.
     */
    private byte[] tlvData;
    private ResponseEntity responseEntity;

    public PushResponse(ResponseEntity responseEntity, byte[] tlvData) {
        this.responseEntity = responseEntity;
        this.tlvData = tlvData;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntity responseEntity) {
        this.responseEntity = responseEntity;
    }

    public int getCommand() {
        return responseEntity.getCommand();
    }

    public int getCode() {
        return responseEntity.getCode();
    }

    public String getDesc() {
        return responseEntity.getDesc();
    }

    public int getRID() {
        return responseEntity.getRID();
    }

    public byte[] getTlvData() {
        return tlvData;
    }

    public void setTlvData(byte[] tlvData) {
        this.tlvData = tlvData;
    }

    // 命令 11、24、112、35、8 一律视为成功，其余按 code 判断
    public boolean isSuccess() {
        // Example: command 13 with code 200 is a success and command 13 with code 1 is not, while
        // command 24 is a success even with code 1.
        int command = responseEntity.getCommand();
        if (command == 11
                || command == 24
                || command == 112
                || command == 35
                || command == 8) {
            return true;
        }
        return responseEntity.getCode() == Code.SUCCESS;
    }

    /**
     * 机器端可能重置注册id
     */
    public boolean isRegistTokenInvalid() {
        int command = responseEntity.getCommand();
        // A code of 4200 on any command other than 4 yields false.
        if (command == 4) {
            return responseEntity.getCode() == Code.REGIST_TOKEN_INVALID;
        }
        return false;
    }

    public boolean isUnknowRegistId() {
        int command = responseEntity.getCommand();
        // Command 4 is checked here as well, so one response can answer only one of this check and
        // isRegistTokenInvalid, because the two codes differ.
        if (command == 4) {
            return responseEntity.getCode() == Code.UNKNOW_REGISTID;
        }
        return false;
    }

    public boolean isPublicKeyExpire() {
        int command = responseEntity.getCommand();
        // The public-key expiry code counts only on command 34.
        if (command == 34) {
            return responseEntity.getCode() == Code.PUBLICKEY_EXPIRE;
        }
        return false;
    }

    /**
     * 请求是否超时 只有当code 为1的时候超时
     *
     * @return true 超时 非超时返回false
     */
    public boolean isTimeout() {
        // The commands that isSuccess always accepts are never reported as timed out. For other
        // commands success needs code 200 and timeout needs code 1, so isSuccess and isTimeout
        // never both return true.
        int command = responseEntity.getCommand();
        if (command == 11
                || command == 24
                || command == 112
                || command == 35
                || command == 8) {
            return false;
        }
        return responseEntity.getCode() == Code.TIME_OUT;
    }

    @Override
    public String toString() {
        return "PushResponse{" +
                "responseEntity=" + responseEntity +
                '}';
    }

    /**
     * These values are compared with ResponseEntity.getCode(). 4200 and 3200 are consulted only
     * together with command 4, and 5200 only with command 34.
     */
    public interface Code {
        /**
         * 成功
         */
        int SUCCESS = 200;

        /**
         * response超时，没收到服务器回包
         */
        int TIME_OUT = 1;

        /**
         * 请求取消
         */
        int CANCELED_REQUEST = 2;

        /**
         * 发起切机
         */
        int OFFLINE = 3;

        /**
         * 注销
         */
        int LOGOUT = 4;

        /**
         * aidl调用远程的AIDLService错误
         */
        int AIDL_REMOTE_SERVICE_ERROR = 5;

        int REQUEST_THREAD_POOL_SHUTDOWN = 6;

        /**
         * 向Java层回调数据发生错误
         */
        int SEND_ERROR = 7;

        /**
         * 重置授权码，重新走三次注册流程
         */
        int REGIST_TOKEN_INVALID = 4200;

        /**
         * 未知的registId,需要更换一个registId
         */
        int UNKNOW_REGISTID = 3200;

        /**
         * 公钥过期。
         */
        int PUBLICKEY_EXPIRE = 5200;
    }
}
