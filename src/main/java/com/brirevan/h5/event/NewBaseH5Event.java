/*
 * Event object posted on EventBus to carry one H5 action to its subscribers. The type string names
 * the action, usually one of the constants declared here. At most one payload field is filled, and
 * which one depends on the constructor used. Every other field stays null, or false for
 * isH5control, so a subscriber must branch on type before picking a getter. The setters allow a
 * field to be changed after the event is built, and nothing keeps type and payload consistent.
 */
package com.brirevan.h5.event;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;

/**
 * description: 基础h5事件，区别于有些有定制型的h5事件
 */
public class NewBaseH5Event {

    /**H5 控制事件 */
    public static final String H5_CONTROL = "h5_control";

    /**
     * 打开uri事件
     */
    public static final String OPEN_URI = "open_uri";

    /**
     * 返回事件，后退操作
     */
    public static final String GO_BACK = "go_back";

    /**
     * Push数据
     */
    public static final String PUSH_DATA = "push_data";

    /**
     * 退出页面
     */
    public static final String EXIT_PAGE = "exit_page";

    /**
     * 不上传分享页面
     */
    public static final String SHOW_CANCEL = "show_cancel";

    /**
     * 收集性能数据
     */
    public static final String PERFORMANCE_DATA = "performance_data";

    /**
     * 分享事件
     */
    public static final String SHARE_INFO = "share_info";

    /**
     * 由H5向客户端传输OperationData数据
     */
    public static final String OPERATION_DATA = "operation_data";

    /**
     * 标题栏左按钮点击事件
     */
    public static final String LEFT_CLICK = "leftClick";

    /**
     * 标题栏右按钮点击事件
     */
    public static final String RIGHT_CLICK = "rightClick";

    /**
     * 设置标题栏
     */
    public static final String SET_TITLE_BAR = "settitlebar";

    /**
     * 左侧按钮是否显示
     */
    public static final String SET_NAVIGATION_LEFT_ITEM_HIDDEN = "setNavigationLeftItemHidden";

    /**
     * 项目tab切换事件
     */
    public static final String INDEX_STATE = "indexState";

    /**
     * WebView事件协议类型
     * */
    private String type;

    /**
     *H5 控制事件, 控制标题栏的隐藏与显示
     *true表示需要(显示) false表示需要隐藏
     */
    private boolean isH5control;

    /**
     * Free-form text payload, set only by the (String, String) constructor or setContent.
     */
    private String content;

    /**
     * WebView传输过来的数据
     */
    private OperationData operationData;

    /**
     * Push-message payload, filled for events built with an ImMessage.
     */
    private ImMessage imMessage;

    /**
     * 设置标题导航条
     */
    private NavigationBarLeftInfo navigationBarLeftInfo;

    /**
     * 设置标题
     */
    private NavigationBarTitleInfo navigationBarTitleInfo;

    /**
     * 分享事件数据
     */
    private ShareInfo shareInfo;

    /**
     * The boolean goes to isH5control. The other two-argument constructors all take a reference
     * type, so a literal null second argument does not compile until it is cast to the intended
     * payload type.
     */
    public NewBaseH5Event(String type, boolean isH5control) {
        this.type = type;
        this.isH5control = isH5control;
    }

    public NewBaseH5Event(String type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Builds a bare notification: every payload field stays null and isH5control stays false.
     */
    public NewBaseH5Event(String type) {
        this.type = type;

    }

    /**
     * Each remaining constructor sets the type plus exactly one payload. Overload resolution picks
     * the field from the static type of the argument, not from the type string.
     */
    public NewBaseH5Event(String type, OperationData operationData) {
        this.type = type;
        this.operationData = operationData;
    }

    public NewBaseH5Event(String type, ImMessage imMessage) {
        this.type = type;
        this.imMessage = imMessage;
    }

    public NewBaseH5Event(String type, NavigationBarLeftInfo navigationBarLeftInfo) {
        this.type = type;
        this.navigationBarLeftInfo = navigationBarLeftInfo;
    }

    public NewBaseH5Event(String type, NavigationBarTitleInfo navigationBarTitleInfo) {
        this.type = type;
        this.navigationBarTitleInfo = navigationBarTitleInfo;
    }

    public NewBaseH5Event(String type, ShareInfo shareInfo) {
        this.type = type;
        this.shareInfo = shareInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Always false unless the boolean constructor or setH5control set it.
     */
    public boolean isH5control() {
        return isH5control;
    }

    public void setH5control(boolean h5control) {
        isH5control = h5control;
    }

    public OperationData getOperationData() {
        return operationData;
    }

    public void setOperationData(OperationData operationData) {
        this.operationData = operationData;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    public NavigationBarLeftInfo getNavigationBarLeftInfo() {
        return navigationBarLeftInfo;
    }

    public void setNavigationBarLeftInfo(NavigationBarLeftInfo navigationBarLeftInfo) {
        this.navigationBarLeftInfo = navigationBarLeftInfo;
    }

    public NavigationBarTitleInfo getNavigationBarTitleInfo() {
        return navigationBarTitleInfo;
    }

    public void setNavigationBarTitleInfo(NavigationBarTitleInfo navigationBarTitleInfo) {
        this.navigationBarTitleInfo = navigationBarTitleInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public String toString() {
        // Prints every field, including the null ones. The left navigation item is printed under
        // the label navigationBarInfo, so log searches must use that label rather than the field
        // name.
        return "NewBaseH5Event{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", isH5control=" + isH5control +
                ", operationData=" + operationData +
                ", imMessage=" + imMessage +
                ", navigationBarInfo=" + navigationBarLeftInfo +
                ", navigationBarTitleInfo=" + navigationBarTitleInfo +
                ", shareInfo=" + shareInfo +
                '}';
    }
}
