package com.brirevan.component.api.more;

/**
 * Maintains the locally cached list of "more" items. Change events are dispatched by an int type
 * taken from FunctionEventType.
 */
public interface IMoreItemService {

    /**
     * 从服务器刷新数据做本地缓存
     */
    void refreshItemList(String newWatchId);

    /**
     * 处理开关事件
     *
     * @param type         事件类型
     * @param watchId      手表id
     * @param controlName  控制名
     * @param switchStatus 开关状态
     * @see com.brirevan.component.api.more.bean.function.FunctionEventType
     */
    void dealItemChangeEvent(int type, String watchId, String controlName, boolean switchStatus);
}
