/*
 * Retrofit interface for chat dialog accounts. Reads of merged account info live under
 * /dialogaccount/merge, while merging and leaving dialogs live under /imAccount.
 */
package com.brirevan.watch.net.watch.http.weichat;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.weichat.HomeChatDialogListRes;
import com.brirevan.watch.net.watch.bean.weichat.MergerParam;
import com.brirevan.watch.net.watch.bean.weichat.NetFamilyAccount;
import com.brirevan.watch.net.watch.bean.weichat.RemoveResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * No base address is fixed here; ChatHttpServiceProxy builds the service against
 * DomainManager.getChatAddr(). In removeFromDialog the {watchId} segment receives whatever id is
 * passed, which the parameter calls the old dialog id.
 */
public interface ChatHttpService {

    /**
     * 从服务器上拿取家庭号信息
     *
     * @param watchId 手表Id
     */
    @GET("/dialogaccount/merge/accounts/{watchId}")
    Observable<HttpResponse<NetFamilyAccount>> getDialogAccount(@Path("watchId") String watchId);

    /**
     * 获取所有的家庭号信息
     */
    @GET("/dialogaccount/merge/accounts")
    Observable<HttpResponse<HomeChatDialogListRes>> getAllDialogAccount();

    /**
     * 合并对话
     */
    @POST("/imAccount/merge/accounts")
    Observable<HttpResponse<Object>> mergerDialog(@Body MergerParam param);

    /**
     * 去除对话内一方
     * @param oldImAccount 老对话Id
     */
    @DELETE("/imAccount/exit/{watchId}")
    Observable<HttpResponse<List<RemoveResult>>> removeFromDialog(@Path("watchId") String oldImAccount);
}
