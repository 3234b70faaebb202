/*
 * Fixed pair of name and address for one school row, built from a POI search result and read
 * through getters only.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * 宝贝资料中选择学校的一项：学校名称与地址说明
 */
public class BabyInfoSchoolBean {

    private String name;//学校名称

    private String content;//地址说明，可为空

    public BabyInfoSchoolBean(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
