package com.brirevan.location.service;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;

import java.util.List;

import rx.Observable;

/**
 * 常用地址接口
 */

public interface CommonAddressService {

    /**
     * 从服务器获取常用地址
     */
    Observable<NetCommonAddress> getCommonAddressAsync(String watchId);
    /**
     * 获取常用地址
     */
    CommonAddress getCommonAddress(String watchId, Long addressId);

    /**
     * 获取常用地址列表
     */
    List<CommonAddress> getCommonAddress(String watchId);


    /**
     * 发送常用地址
     */
    Observable<CommonAddressBean> sendCommonAddressAync(CommonAddressBean commonAddressBean);

    /**
     * 更新常用地址
     */
    Observable<String> updateCommonAddressAync(CommonAddressBean commonAddressBean);


    /**
     * 删除常用地址
     */
    Observable<String> deleteCommonAddressAync(String watchId, Long addressId);

    /**
     * 验证密码
     */
    Observable<String> verifyPassword(String checkParam);

}
