package com.brirevan.watch.net.watch.http.opreationpopup;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

/**
 * <p>运营弹窗接口</p>
 *
 */
public interface OperationPopupHttpService {

    /**
     * <p>运营弹窗接口</p>
     *
     */
    @GET("/smartwatch/banner/getAllBanners/{mobileid}")
    Observable<HttpResponse<List<OperationPopupBean>>> getOperationPopupRecord(@Path("mobileid") String mobileId);
}
