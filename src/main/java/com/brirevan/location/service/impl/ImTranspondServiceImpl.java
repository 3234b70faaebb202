/*
 * Observable.create defers the work until subscription, so each subscriber triggers one IM send.
 * The IM component's callback resolves the stream. Success emits the response desc and completes.
 * Anything else ends in an HttpBusinessException whose code comes from the IM response, or
 * CODE_IM_UNAVAILABLE when IM is logged out, the component is missing or the response is null.
 * buildException is the one place where these errors are shaped like an http failure.
 */
package com.brirevan.location.service.impl;

import android.content.Context;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.location.constant.Frequency;
import com.brirevan.location.service.ImTranspondService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.nio.charset.Charset;

import rx.Observable;
import rx.Subscriber;

/**
 * 通过 IM 通道转发定位命令：把 /location/frequency 的 http 请求交给 IM 服务端转发给业务接口。
 * IM 未登录或转发失败时以 HttpBusinessException 结束，调用方再改走 http 重发一次。
 */
public class ImTranspondServiceImpl extends BusinessService implements ImTranspondService {

    private static final String TAG = "ImTranspondServiceImpl";

    /**
     * Appended to the location domain from DomainManager to form the URL that the IM server
     * forwards to.
     */
    private static final String PATH_LOCATE_CMD = "/location/frequency";

    /** IM 转发请求的 http 方法：0 GET，1 POST */
    private static final int HTTP_METHOD_POST = 1;

    /**
     * Header line passed as raw UTF-8 bytes in the transpond request to declare a JSON body.
     */
    private static final String HEADER_JSON = "Content-Type:application/json;charset=UTF-8";

    /** IM 不可用时返回的错误码 */
    private static final String CODE_IM_UNAVAILABLE = "1111111";

    /**
     * Shared charset for the header bytes and the body bytes.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public ImTranspondServiceImpl(Context context) {
        super(context);
    }

    public static ImTranspondService getTranspondService(Context context) {
        return (ImTranspondService) ServiceFactory.getBusinessService(context, ImTranspondServiceImpl.class);
    }

    @Override
    public Observable<Object> sendLocateCMD(final Frequency frequency) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Checked on every subscription before any bytes are built, so a logged-out state
                // fails at once with CODE_IM_UNAVAILABLE.
                if (!ImPhoneApi.isLogined()) {
                    LogUtil.w(TAG, "IM is not logged in, locate command can not be transponded");
                    subscriber.onError(buildException(CODE_IM_UNAVAILABLE, "im not logged in"));
                    return;
                }
                String url = DomainManager.getLocationAddr() + PATH_LOCATE_CMD;
                // The Frequency is serialized with JSONUtil and encoded as UTF-8 to form the POST
                // body.
                byte[] body = JSONUtil.toJSON(frequency).getBytes(UTF_8);
                LogUtil.d(TAG, "transpond locate cmd: " + url + " " + frequency);
                try {
                    // Router.getService may throw ComponentNotFoundException; the catch below
                    // reports it as IM unavailable.
                    Router.getService(IImPhoneService.class).sendHttpTranspond(url, HTTP_METHOD_POST,
                            HEADER_JSON.getBytes(UTF_8), body, new OnReceiveListener() {
                                @Override
                                public void onReceive(PushRequest request, PushResponse response) {
                                    // A subscriber that has already unsubscribed gets no further
                                    // signals, so a late IM reply is dropped.
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    // Success emits exactly one value, the response desc, and then
                                    // completes.
                                    if (response != null && response.isSuccess()) {
                                        subscriber.onNext(response.getDesc());
                                        subscriber.onCompleted();
                                    } else {
                                        // A failed response keeps its own code, turned into a
                                        // string; a null response falls back to
                                        // CODE_IM_UNAVAILABLE with the desc "no response".
                                        String code = response == null ? CODE_IM_UNAVAILABLE
                                                : String.valueOf(response.getCode());
                                        String desc = response == null ? "no response" : response.getDesc();
                                        subscriber.onError(buildException(code, desc));
                                    }
                                }
                            });
                } catch (ComponentNotFoundException e) {
                    LogUtil.w(TAG, "im component not found", e);
                    subscriber.onError(buildException(CODE_IM_UNAVAILABLE, e.getMessage()));
                }
            }
        });
    }

    /**
     * Packs code and desc into an HttpResponse so the error looks like one from an http call.
     */
    private static HttpBusinessException buildException(String code, String desc) {
        HttpResponse response = new HttpResponse();
        response.setCode(code);
        response.setDesc(desc);
        return new HttpBusinessException(response);
    }
}
