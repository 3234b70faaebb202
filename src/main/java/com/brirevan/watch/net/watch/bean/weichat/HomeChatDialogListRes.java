/*
 * Wraps the list of family dialog accounts shown on the home page. toString nests that list in a
 * JSON-shaped wrapper, so each NetFamilyAccount prints through its own toString.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 首页的本地会话信息
 *
 */
public class HomeChatDialogListRes {
    private List<NetFamilyAccount> familyDialogs;

    public List<NetFamilyAccount> getFamilyDialogs() {
        return familyDialogs;
    }

    public void setFamilyDialogs(List<NetFamilyAccount> familyDialogs) {
        this.familyDialogs = familyDialogs;
    }

    @Override
    public String toString() {
        return "{\"HomeChatDialogListRes\":{" +
                "\"familyDialogs\":" + familyDialogs +
                "}}";
    }
}
