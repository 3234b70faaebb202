/*
 * Request that clears collected messages for one parent account, with one MobileAttribute per
 * watch giving the sequence number to clear up to.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

import java.util.List;

/**
 * 清除代收短信的请求：每块手表清到其最大序号
 */
public class CleanCollectNotesParam {

    private String mobileId;
    private List<MobileAttribute> list;

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setList(List<MobileAttribute> list) {
        this.list = list;
    }
}
