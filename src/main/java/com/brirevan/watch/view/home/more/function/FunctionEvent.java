/*
 * Carries one change to a function entry for one watch: a change type, a watch id and a package
 * name, plus one payload, which is a switch state, a red-point flag or right-side text. Each
 * four-argument constructor fills exactly one payload and leaves the others at their defaults (0,
 * false or null). The setters fill the rest.
 */
package com.brirevan.watch.view.home.more.function;

/**
 * 功能条目的事件类，用来给多处相关界面传递消息
 */
public class FunctionEvent{
    private int changeType;  /* 变化类型 */
    private String watchId;  /* 手表Id */
    private int funcSwitchState;  /* 功能开关状态 */
    private String packageName;  /* 功能名 */
    /**
     * No constructor sets this flag or funcExtraIconUrl, so both start as false and null and
     * change only through their setters.
     */
    private boolean isShowExtraIcon;  /* 是否显示额外的ICON */
    private boolean isShowRedPoint;  /* 是否显示红点 */
    private String funcExtraText;    /* UI右侧显示的文字 */
    private String funcExtraIconUrl;  /* UI右侧显示的图标地址 */

    /**
     * Leaves every field at its default (0, false or null), so the caller fills the event through
     * the setters.
     */
    public FunctionEvent(){}
    public FunctionEvent(int changeType, String watchId, int funcSwitchState, String packageName){
        this.changeType = changeType;
        this.watchId = watchId;
        this.funcSwitchState = funcSwitchState;
        this.packageName = packageName;
    }

    /**
     * With this constructor funcSwitchState stays 0 and funcExtraText stays null.
     */
    public FunctionEvent(int changeType, String watchId, String packageName, boolean isShowRedPoint){
        this.changeType = changeType;
        this.watchId = watchId;
        this.packageName = packageName;
        this.isShowRedPoint = isShowRedPoint;
    }

    /**
     * Differs from the previous constructor only in the fourth parameter's type. A literal null as
     * the fourth argument resolves here, because null cannot convert to a boolean.
     */
    public FunctionEvent(int changeType, String watchId, String packageName, String funcExtraText){
        this.changeType = changeType;
        this.watchId = watchId;
        this.packageName = packageName;
        this.funcExtraText = funcExtraText;
    }

    public int getChangeType(){
        return changeType;
    }

    public void setChangeType(int changeType){
        this.changeType = changeType;
    }

    public String getWatchId(){
        return watchId;
    }

    public void setWatchId(String watchId){
        this.watchId = watchId;
    }

    public int getFuncSwitchState(){
        return funcSwitchState;
    }

    public void setFuncSwitchState(int funcSwitchState){
        this.funcSwitchState = funcSwitchState;
    }

    public String getPackageName(){
        return packageName;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public boolean isShowExtraIcon(){
        return isShowExtraIcon;
    }

    public void setShowExtraIcon(boolean showExtraIcon){
        isShowExtraIcon = showExtraIcon;
    }

    public boolean isShowRedPoint(){
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint){
        isShowRedPoint = showRedPoint;
    }

    public String getFuncExtraText(){
        return funcExtraText;
    }

    public void setFuncExtraText(String funcExtraText){
        this.funcExtraText = funcExtraText;
    }

    public String getFuncExtraIconUrl(){
        return funcExtraIconUrl;
    }

    public void setFuncExtraIconUrl(String funcExtraIconUrl){
        this.funcExtraIconUrl = funcExtraIconUrl;
    }

    @Override
    public String toString(){
        // Prints all eight fields. A null string shows quoted, e.g. watchId='null'.
        return "FunctionEvent{" +
                "changeType=" + changeType +
                ", watchId='" + watchId + '\'' +
                ", funcSwitchState=" + funcSwitchState +
                ", packageName='" + packageName + '\'' +
                ", isShowExtraIcon=" + isShowExtraIcon +
                ", isShowRedPoint=" + isShowRedPoint +
                ", funcExtraText='" + funcExtraText + '\'' +
                ", funcExtraIconUrl='" + funcExtraIconUrl + '\'' +
                '}';
    }
}
