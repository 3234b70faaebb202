package com.brirevan.photodial.event;

/**
 * 相片表盘事件：1 删除，2 下载状态，3 服务器表盘下载完成，4 同步状态变更
 */
public class PhotoEvent {
    private int action;
    private String content;

    public PhotoEvent(int action) {
        this.action = action;
    }

    public PhotoEvent(int action, String content) {
        this.action = action;
        this.content = content;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PhotoEvent{action=" + action + ", content='" + content + "'}";
    }
}
