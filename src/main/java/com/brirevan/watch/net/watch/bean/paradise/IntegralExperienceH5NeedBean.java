/*
 * Holds one boxed tag for the experience page; it is null when no value was given.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 经验值说明页所需的标记
 */
public class IntegralExperienceH5NeedBean {

    private Integer increaseExpTag;

    public Integer getIncreaseExpTag() {
        return increaseExpTag;
    }
}
