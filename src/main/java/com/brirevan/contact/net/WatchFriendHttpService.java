/*
 * Declares the Retrofit endpoints for watch-friend relations: creating one, listing those of a
 * watch, deleting one, renaming one and updating its details. Responses arrive as an Observable of
 * HttpResponse wrapping a NetWatchFriendBean, a list of them, a NetWatchFriendInfo or an Object,
 * and WatchFriendHttpServiceProxy unwraps them. The list call takes a watch ID in its path, while
 * the delete call takes the ID of the relation itself. Both values are placed into the URL path.
 */
package com.brirevan.contact.net;

import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface WatchFriendHttpService {

    /**
     * 创建手表好友关系
     *
     * @param netWatchFriendBean 手表好友Json结构
     * @return 返回手表好友数据
     */
    @POST("/watchfriend")
    Observable<HttpResponse<NetWatchFriendBean>> createWatchFriend(@Body NetWatchFriendBean netWatchFriendBean);


    /**
     * 根据手表ID获取手表好友关系列表
     *
     * @param watchId 手表ID
     * @return 手表好友关系列表
     */
    @GET("/watchfriend/watchid/{watchId}")
    Observable<HttpResponse<List<NetWatchFriendBean>>> getWatchFriendRelation(@Path("watchId") String watchId);


    /**
     * 通过ID删除手表好友
     *
     * @param id 手表好友ID
     */
    @DELETE("/watchfriend/id/{id}")
    Observable<HttpResponse<Object>> deleteWatchFriend(@Path("id") String id);


    /**
     * 修改手表好友备注名称
     *
     * @param netWatchFriendBean 手表好友Json结构
     * @return 返回手表好友数据
     */
    @PUT("/watchfriend/friendname")
    Observable<HttpResponse<NetWatchFriendBean>> modifyWatchFriendName(@Body NetWatchFriendBean netWatchFriendBean);


    /**
     * 修改手表好友信息
     *
     * @param netWatchFriendInfo 手表好友信息
     * @return 返回修改后的好友信息
     */
    @PUT("/watchfriend/update/info")
    Observable<HttpResponse<NetWatchFriendInfo>> updateWatchFriendInfo(@Body NetWatchFriendInfo netWatchFriendInfo);
}
