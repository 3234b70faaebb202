package com.brirevan.watch.net.watch.http.baby;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.dao.baby.ClassMode;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * description : 课堂模式
 */

public interface ClassModeHttpService {

    /**
     * 获取手表课堂模式列表
     * @param watchId 手表id
     */
    @GET("/classmode/{watchId}")
    Observable<HttpResponse<List<ClassMode>>> getClassMode(@Path("watchId") String watchId);

    /**
     * 获取手表法定假日信息
     */
    @GET("/legalholiday/")
    Observable<HttpResponse<Object>> getClassModeLegalHoliday();

    /**
     * 上传课堂模式
     * @param classMode 课程模式对象
     */
    @POST("/classmode/add/")
    Observable<HttpResponse<ClassMode>> addClassMode(@Body ClassMode classMode);

    /**
     * 更新课堂模式
     * @param classMode 课程模式对象
     */
    @PUT("/classmode/update/")
    Observable<HttpResponse<Object>>  updateClassMode(@Body ClassMode classMode);

    /**
     * 删除课程模式
     * @param idNumber 课程模式id
     */
    @DELETE("/classmode/{watchId}")
    Observable<HttpResponse<Object>> deleteClassMode(@Path("watchId") String idNumber);
}
