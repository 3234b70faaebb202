/*
 * Outgoing picture payload that has only setters: the sender fills type, wangSuUrl, zone, the
 * cloud source, the small picture and the custom parameters. Compared with PhotoMsg it has no
 * upload token, no deadline, no local paths and no upload flag, so it holds only the cloud-side
 * fields.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.net.watch.bean.weichat.SmallPic;
import java.util.Map;

/**
 * 图片消息发送出去的内容
 */
public class PhotoMessage {

    private int type;
    private String wangSuUrl;
    private String zone;
    private CloudFileResource source;
    private SmallPic smallPic;
    private Map<String, String> customParamMap;

    public void setType(int type) {
        this.type = type;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public void setSmallPic(SmallPic smallPic) {
        this.smallPic = smallPic;
    }

    public void setCustomParamMap(Map<String, String> customParamMap) {
        this.customParamMap = customParamMap;
    }

}
