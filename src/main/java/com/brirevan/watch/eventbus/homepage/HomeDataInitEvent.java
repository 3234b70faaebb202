/*
 * Carries a watch id and an int type code for home-page data initialisation. The id is final and
 * the type has no setter, so both are fixed at construction; Type lists 103 as the module-switch
 * refresh code.
 */
package com.brirevan.watch.eventbus.homepage;

/**
 * 首页数据初始化事件
 */
public class HomeDataInitEvent {

    public interface Type {

        /**
         * 刷新模块开关
         */
        int TYPE_REFRESH_MODULE_SWITCH = 103;
    }

    /**
     * 手表id
     */
    private final String watchId;

    private int type;

    public HomeDataInitEvent(String watchId, int type) {
        this.watchId = watchId;
        this.type = type;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "HomeDataInitEvent{" +
                "watchId='" + watchId + '\'' +
                ", type=" + type +
                '}';
    }
}
