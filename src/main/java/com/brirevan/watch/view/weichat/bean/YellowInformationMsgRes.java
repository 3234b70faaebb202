/*
 * Holds the list of flagged file keys; toString prints the whole list for the log.
 */
package com.brirevan.watch.view.weichat.bean;

import java.util.List;

/**
 * 推送450：服务器判定为违规的文件，keys 为文件的云端key
 */
public class YellowInformationMsgRes {

    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    @Override
    public String toString() {
        return "YellowInformationMsgRes{keys=" + keys + '}';
    }

}
