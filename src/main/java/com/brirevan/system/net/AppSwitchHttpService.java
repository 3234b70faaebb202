/*
 * Declares the Retrofit endpoints for watch switches. A POST searches with a SwitchParam body and
 * returns a SwitchListBean, and a PUT sends an UpdateSwitchParam and returns the same type.
 */
package com.brirevan.system.net;

import com.brirevan.component.api.system.bean.SwitchListBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface AppSwitchHttpService {

    /**
     * 接口来获取观察者，observable对象将数据分发给Observer
     */
    @POST("/watchswitch/search")
    Observable<HttpResponse<SwitchListBean>> searchSwitchList(@Body SwitchParam switchParam);

    /**
     * 更新开关
     */
    @PUT("/watchswitch")
    Observable<HttpResponse<UpdateSwitchParam>> updateSwitch(@Body UpdateSwitchParam param);
}
