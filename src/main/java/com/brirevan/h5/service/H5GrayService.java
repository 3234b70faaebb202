/*
 * Contract for gray-release H5 pages. Three void methods start fetching URLs from the server: all
 * of them, the incremental set for a version, or the shop mall. Three lookups return the URL, the
 * stored content or the version for an int page type.
 */
package com.brirevan.h5.service;

public interface H5GrayService {

    /**
     * 获取灰度的H5页面的链接
     *
     * @param type 灰度H5的类型
     * @return H5页面的url
     */
    String getUrlByType(int type);

    /**
     * 从网络请求到所有h5的url地址
     */
    void getAllH5UrlFromServer();

    /**
     * 获取同步url时存储的content的数据
     *
     * @param type 灰度H5的类型
     * @return url的内容
     */
    public String getContentByType(int type);

    /**
     * 获取商城的url
     */
    void getH5ShopMallUrlFromServer();

    /**
     * 通过版本的号码比较，去请求增量灰度的地址
     *
     * @param h5Version 添加版本号
     */
    void getIncrH5Url(String h5Version);

    /**
     * 通过灰度H5页面的类型去查询对应的版本
     *
     * @param type 灰度H5的类型
     * @return 返回H5灰度页面的版本号
     */
    String queryVersionByType(int type);
}
