/*
 * Routes each incoming PushResponse to per-command handlers and then reconciles it with the
 * pending requests kept by RequestManager. The constructor registers one handler per command in a
 * ResponseHandlerProxy. dispatch looks up the request by the response RID and lets the proxy
 * handle the pair even when no request was found. It then either prunes sync requests, when there
 * is no match, or removes the matched request and calls that request's inner receive listener.
 * Removal depends on the response command: sync-finish responses drop every sync request they
 * cover, message and error responses resolve message requests by msgId, and other responses use
 * removeOnceResponse.
 */
package com.brirevan.im.core.common.response;

import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.request.MsgType;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SyncRequestEntity;
import com.brirevan.im.core.common.request.entity.third.ThirdSyncRequestEntity;
import com.brirevan.im.core.common.response.entity.PushResponseEntity;
import com.brirevan.im.core.common.response.entity.ResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncFinishResponseEntity;
import com.brirevan.im.core.common.response.entity.SyncInformResponseEntity;
import com.brirevan.im.core.common.response.entity.VoiceSliceResponseEntity;
import com.brirevan.im.core.common.response.entity.third.ThirdSyncFinResponseEntity;
import com.brirevan.im.core.common.response.entity.third.ThirdSyncInformResponseEntity;
import com.brirevan.im.core.common.response.handler.PushResponseHandler;
import com.brirevan.im.core.common.response.handler.ResponseHandlerProxy;
import com.brirevan.im.core.common.response.handler.SyncFinishHandler;
import com.brirevan.im.core.common.response.handler.SyncInformHandler;
import com.brirevan.im.core.common.response.handler.SyncResponseHandler;
import com.brirevan.im.core.common.response.handler.VoiceSliceHandler;
import com.brirevan.log.LogUtil;

import java.util.List;

public class ResponseDispatcher {

    private ResponseHandlerProxy responseHandlerProxy;

    private static final String TAG = LogTag.tag("ResponseDispatcher");

    /**
     * Only these five commands are registered here. 11, 24 and 35 are commands that PushResponse
     * always counts as success, 13 goes to the sync-response handler and 14 to the sync-finish
     * handler.
     */
    public ResponseDispatcher(IMInternal imInternal) {
        SyncInformHandler contactsInformClientHandler = new SyncInformHandler(imInternal);
        VoiceSliceHandler voiceSliceClientHandler = new VoiceSliceHandler(imInternal);
        SyncResponseHandler smallZipHandler = new SyncResponseHandler(imInternal);
        SyncFinishHandler syncFinishHandler = new SyncFinishHandler(imInternal);
        PushResponseHandler pushResponseHandler = new PushResponseHandler(imInternal);

        responseHandlerProxy = new ResponseHandlerProxy();
        responseHandlerProxy.regist(11, contactsInformClientHandler);
        responseHandlerProxy.regist(24, voiceSliceClientHandler);
        responseHandlerProxy.regist(13, smallZipHandler);
        responseHandlerProxy.regist(14, syncFinishHandler);
        responseHandlerProxy.regist(35, pushResponseHandler);
    }

    public ResponseHandlerProxy getResponseHandlerProxy() {
        return responseHandlerProxy;
    }

    public void stop() {
        responseHandlerProxy.stop();
    }

    public void dispatch(final PushResponse pushResponse) {
        LogUtil.d(TAG, "push command: " + pushResponse.getCommand());
        if (pushResponse.isSuccess()) {
            LogUtil.i(TAG, "dispatch response,entity:" + pushResponse.getResponseEntity());
        } else {
            LogUtil.w(TAG, "dispatch response,entity:" + pushResponse.getResponseEntity());
        }
        RequestManager requestManager = (RequestManager) ManagerFactory.getInstance().getManager(RequestManager.class);
        // find may return null, and the proxy is still called first, so the registered handlers
        // must accept a null request.
        PushRequest pushRequest = requestManager.find(pushResponse.getRID());
        responseHandlerProxy.handle(pushRequest, pushResponse);

        int responseCommand = pushResponse.getCommand();
        // With no matching request, only commands 14 and 115 change RequestManager, because they
        // are matched by account or alias plus sync key rather than by RID.
        if (pushRequest == null) {
            if (responseCommand == 14) {
                dealSyncFinishResponse(pushResponse, requestManager);
            } else if (responseCommand == 115) {
                dealThirdSyncFinResponse(pushResponse, requestManager);
            }
            checkResponse(pushResponse);
        } else {
            // Cleanup runs before the listener is called, so the listener sees a request that has
            // already been passed to remove or removeOnceResponse.
            clearRequest(pushResponse, pushRequest, requestManager);
            // For sync data responses 13 and 114, a success is left to the registered handler and
            // the listener hears only failures.
            if (responseCommand == 13
                    || responseCommand == 114) {
                dealSyncResponseAndThirdResponse(pushRequest, pushResponse);
            } else {
                dealOtherResponse(pushRequest, pushResponse);
            }
        }

    }

    /**
     * SyncFinishResponseEntity and ThirdSyncFinResponseEntity are not in this list, so a
     * sync-finish response without a matching RID request is still logged as a warning after
     * pruning.
     */
    private void checkResponse(PushResponse pushResponse) {
        ResponseEntity responseEntity = pushResponse.getResponseEntity();
        // 不需要我们去手动依据rid合适的销毁，他们不应该和服务器进行确认机制
        if (responseEntity instanceof SyncInformResponseEntity
                || responseEntity instanceof PushResponseEntity
                || responseEntity instanceof VoiceSliceResponseEntity
                || responseEntity instanceof ThirdSyncInformResponseEntity) {
            return;
        }
        LogUtil.w(TAG, "request is null:" + pushResponse.getResponseEntity());
    }

    /**
     * Example: command 10 resolves a message request, 1000 is treated as an error reply, and any
     * other command such as 13 goes to removeOnceResponse.
     */
    private void clearRequest(PushResponse pushResponse, PushRequest pushRequest, RequestManager requestManager) {
        int responseCommand = pushResponse.getCommand();
        if (responseCommand == 14) {
            dealSyncFinishResponse(pushResponse, requestManager);
        } else if (responseCommand == 115) {
            dealThirdSyncFinResponse(pushResponse, requestManager);
        } else if (responseCommand == 10) {
            dealMessageResponse(pushRequest, pushResponse, requestManager);
        } else if (responseCommand == 1000) {
            dealErrorResponse(pushRequest);
        } else {
            requestManager.removeOnceResponse(pushRequest);
        }
    }

    private void dealSyncResponseAndThirdResponse(PushRequest pushRequest, PushResponse pushResponse) {
        if (pushResponse.isSuccess()) {
            return;
        }
        dealFailResponse(pushRequest, pushResponse);
    }

    private void dealOtherResponse(PushRequest pushRequest, PushResponse pushResponse) {
        if (pushResponse.isSuccess()) {
            dealSuccessResponse(pushRequest, pushResponse);
        } else {
            dealFailResponse(pushRequest, pushResponse);
        }
    }

    /**
     * This makes the same call as dealFailResponse, so the listener gets the response itself and
     * has to inspect it to tell success from failure.
     */
    private void dealSuccessResponse(PushRequest pushRequest, PushResponse pushResponse) {
        pushRequest.innerReceiveListener().onReceive(pushRequest, pushResponse);
    }

    private void dealFailResponse(PushRequest pushRequest, PushResponse pushResponse) {
        pushRequest.innerReceiveListener().onReceive(pushRequest, pushResponse);
    }

    private void dealSyncFinishResponse(PushResponse pushResponse, RequestManager requestManager) {

        LogUtil.d(TAG, "deal sync finish response...");

        // Command 14 must carry a SyncFinishResponseEntity and every stored command-12 request
        // must hold a SyncRequestEntity, otherwise the casts throw ClassCastException out of
        // dispatch.
        SyncFinishResponseEntity syncFinishResponseEntity = (SyncFinishResponseEntity) pushResponse.getResponseEntity();
        List<PushRequest> requestList = requestManager.search(12);
        for (PushRequest pushRequest : requestList) {
            SyncRequestEntity syncRequestEntity = (SyncRequestEntity) pushRequest.entity();
            // Example: a finish for account 7 with syncKey 50 removes pending syncs of account 7
            // with keys 40 and 50, keeps the one with key 60, and leaves all other accounts
            // untouched.
            if (syncRequestEntity.getImAccountId() == syncFinishResponseEntity.getImAccountId()
                    && syncRequestEntity.getSyncKey() <= syncFinishResponseEntity.getSyncKey()) {
                requestManager.remove(pushRequest);
            }
        }
    }

    private void dealThirdSyncFinResponse(PushResponse pushResponse, RequestManager requestManager) {
        LogUtil.d(TAG, "deal third sync finish response...");
        ThirdSyncFinResponseEntity thirdSyncFinResponseEntity = (ThirdSyncFinResponseEntity) pushResponse.getResponseEntity();
        // Third-party sync requests are searched under command 115, the same number as the finish
        // response, and are matched by alias instead of by account id.
        List<PushRequest> requestList = requestManager.search(115);
        for (PushRequest pushRequest : requestList) {
            ThirdSyncRequestEntity thirdSyncRequestEntity = (ThirdSyncRequestEntity) pushRequest.entity();
            if (thirdSyncRequestEntity.getAlias().equals(thirdSyncFinResponseEntity.getAlias()) &&
                    thirdSyncRequestEntity.getSyncKey() <= thirdSyncFinResponseEntity.getSyncKey()) {
                requestManager.remove(pushRequest);
            }
        }

    }

    private void dealMessageResponse(PushRequest pushRequest, PushResponse pushResponse, RequestManager requestManager) {
        RequestEntity requestEntity = pushRequest.entity();
        // Request commands 9 and 40 are the message requests answered by command 10. A request
        // with any other command is only logged and stays in RequestManager.
        if (requestEntity.getCommand() == 9) {
            MessageRequestEntity messageRequestEntity = (MessageRequestEntity) requestEntity;
            removeMessageRequest(pushRequest, messageRequestEntity.getMsgType(),
                    messageRequestEntity.getMsgId(), messageRequestEntity.getCommand(), requestManager);
        } else if (requestEntity.getCommand() == 40) {
            // 拉消息的请求在数据库的对应于发送消息的请求是一致的
            SingleMessageRequestEntity singleMessageRequestEntity = (SingleMessageRequestEntity) requestEntity;
            removeMessageRequest(pushRequest, singleMessageRequestEntity.getMsgType(),
                    singleMessageRequestEntity.getMsgId(), singleMessageRequestEntity.getCommand(), requestManager);
        } else {
            LogUtil.w(TAG, "dealMessageResponse:unknown error happened,command:" + requestEntity.getCommand());
        }

    }

    private void dealErrorResponse(PushRequest pushRequest) {
        // The manager is fetched again here instead of being passed in the way clearRequest passes
        // it to the other helpers.
        RequestManager requestManager = (RequestManager) ManagerFactory.getInstance().getManager(RequestManager.class);
        RequestEntity entity = pushRequest.entity();
        // A request without an entity cannot be matched by msgId, so it is removed directly.
        if (entity == null) {
            requestManager.remove(pushRequest);
            return;
        }
        if (entity.getCommand() == 9) {
            MessageRequestEntity messageRequestEntity = (MessageRequestEntity) entity;
            removeMessageRequest(pushRequest, messageRequestEntity.getMsgType(),
                    messageRequestEntity.getMsgId(), messageRequestEntity.getCommand(), requestManager);
        } else if (entity.getCommand() == 40) {
            // 拉消息的请求在数据库的对应于发送消息的请求是一致的
            SingleMessageRequestEntity singleMessageRequestEntity = (SingleMessageRequestEntity) entity;
            removeMessageRequest(pushRequest, singleMessageRequestEntity.getMsgType(),
                    singleMessageRequestEntity.getMsgId(), singleMessageRequestEntity.getCommand(), requestManager);
        } else {
            // Unlike dealMessageResponse, a non-message request is removed here instead of being
            // kept.
            requestManager.remove(pushRequest);
        }
    }

    private void removeMessageRequest(PushRequest pushRequest, int msgType, String msgId, int command, RequestManager requestManager) {
        // 依据命令在数据库中寻找 这里都是发送消息和拉取消息的
        if (msgType != MsgType.VOICE_SLICE) {
            // An ordinary message maps to exactly this request, so only the matched request is
            // removed.
            requestManager.remove(pushRequest);
        } else {
            // msgType 为 50 的消息需单独处理 用msgId找到对应的request
            List<PushRequest> requestList = requestManager.search(command);
            for (PushRequest requestInDB : requestList) {
                // Entities whose command is neither 40 nor 9 keep these defaults and are compared
                // using them.
                int requestMsgType = -1;
                String requestMsgId = "";
                RequestEntity requestEntity = requestInDB.entity();
                // 当前本地相同命令的请求在数据库中的
                if (requestEntity.getCommand() == 40) {
                    SingleMessageRequestEntity messageRequestEntity = (SingleMessageRequestEntity) requestEntity;
                    requestMsgType = messageRequestEntity.getMsgType();
                    requestMsgId = messageRequestEntity.getMsgId();
                } else if (requestEntity.getCommand() == 9) {
                    MessageRequestEntity messageRequestEntity = (MessageRequestEntity) requestEntity;
                    requestMsgType = messageRequestEntity.getMsgType();
                    requestMsgId = messageRequestEntity.getMsgId();
                }
                if (requestMsgType == MsgType.VOICE_SLICE && msgId.equals(requestMsgId)) {
                    requestManager.remove(requestInDB);
                }
            }

        }
    }
}
