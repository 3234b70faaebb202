/*
 * Exposes the chat dialog-account calls as Observables of their payloads. Each method builds a
 * ChatHttpService against the address that DomainManager.getChatAddr() returns at call time. It
 * then makes one request and maps the HttpResponse wrapper through HttpRxJavaCallback.
 */
package com.brirevan.watch.net.watch.http.weichat;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.weichat.HomeChatDialogListRes;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.NetFamilyAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;

import java.util.List;

import rx.Observable;

/**
 * 微聊网络服务实现类
 */

public class ChatHttpServiceProxy extends HttpServiceProxy {

    public ChatHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<NetFamilyAccount> getDialogAccount(String watchId){
        // The address is read on every call, so a new value from DomainManager takes effect on the
        // next request without a new proxy.
        return httpClient.createService(DomainManager.getChatAddr(), ChatHttpService.class)
                .getDialogAccount(watchId)
                .map(new HttpRxJavaCallback());
    }

    public Observable<HomeChatDialogListRes> getAllDialogAccount(){
        return httpClient.createService(DomainManager.getChatAddr(), ChatHttpService.class)
                .getAllDialogAccount()
                .map(new HttpRxJavaCallback());
    }

    public Observable<Object> mergerDialog(MergerParam param) {
        return httpClient.createService(DomainManager.getChatAddr(), ChatHttpService.class)
                .mergerDialog(param)
                .map(new HttpRxJavaCallback());
    }

    /**
     * oldId fills the {watchId} segment of the exit path.
     */
    public Observable<List<RemoveResult>> removeFromDialog(String oldId) {
        return httpClient.createService(DomainManager.getChatAddr(), ChatHttpService.class)
                .removeFromDialog(oldId)
                .map(new HttpRxJavaCallback());
    }
}
