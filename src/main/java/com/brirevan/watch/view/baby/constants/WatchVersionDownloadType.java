package com.brirevan.watch.view.baby.constants;

/**
 * 手表版本下载相关的
 * 判断应用内下载还是浏览器下载
 */

public interface WatchVersionDownloadType {

    /***浏览器下载*/
    int  DOWNLOAD_TYPE_0 = 0;
    /***应用内下载*/
    int DOWNLOAD_TYPE_1 = 1;
}
