/*
 * Declares the Retrofit endpoints the app uses to read, create, delete, update, bulk-import and
 * reorder the contacts of a watch. Each call yields an Observable of HttpResponse wrapping its
 * payload, and ContactHttpServiceProxy maps that envelope away before callers see it. Path
 * arguments are substituted into the URL, which Retrofit encodes by default. Body arguments are
 * serialized by whatever converter the Retrofit instance is built with. Every path begins with a
 * slash, so Retrofit resolves it against the host root of the base URL rather than appending it to
 * any path the base URL has.
 */
package com.brirevan.contact.net;

import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetContactImport;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.net.bean.NetSortContactList;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface ContactHttpService {

    /**
     * 通过手表ID获取联系人列表
     *
     * @return 联系人列表
     */
    @GET("/contact/{watchId}")
    Observable<HttpResponse<List<NetContact>>> getContacts(@Path("watchId") String watchId);


    /**
     * 创建联系人
     *
     * @param netContact 联系人
     */
    @POST("/contact")
    Observable<HttpResponse<String>> createContact(@Body NetContact netContact);


    /**
     * 删除联系人
     *
     * @param id 联系人ID
     */
    @DELETE("/contact/del/{id}")
    Observable<HttpResponse<Object>> deleteContact(@Path("id") String id);


    /**
     * 更新联系人信息
     *
     * @param netContactInfo 联系人信息
     * @return 更新返回的联系人信息
     */
    @PUT("/contact/update/info")
    Observable<HttpResponse<NetContactInfo>> updateContactInfo(@Body NetContactInfo netContactInfo);


    /**
     * 批量导入联系人
     *
     * @param netContactImport 联系人Json列表
     */
    @POST("/contact/batch/add")
    Observable<HttpResponse<Object>> batchImportContact(@Body NetContactImport netContactImport);


    /**
     * 联系人排序
     *
     * @param netSortContactList 联系人列表
     */
    @POST("/contact/sort")
    Observable<HttpResponse<Object>> sortContact(@Body NetSortContactList netSortContactList);
}
