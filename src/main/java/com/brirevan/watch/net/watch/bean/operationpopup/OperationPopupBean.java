/*
 * One operation popup from the server: an id, how it is shown, a title with banner image
 * addresses, content as text or a web page, and a list of buttons. The three nested static classes
 * hold the title, content and button data, and all of it is read through getters. toString prints
 * only the id and the show settings, which keeps the nested parts out of logs.
 */
package com.brirevan.watch.net.watch.bean.operationpopup;

import java.util.List;

/**
 * 运营弹窗：标题（含横幅图片地址）、内容（文本或网页）、按钮及展示方式
 */
public class OperationPopupBean {

    private String id;

    /**
     * 2 表示 showTime 秒后自动关闭
     */
    private int showType;

    /**
     * 自动关闭前的展示秒数
     */
    private int showTime;

    /**
     * The getters for title, content and actions return them as stored, so each may be null and
     * must be checked before use.
     */
    private TitleBean title;

    private ContentBean content;

    private List<ActionsBean> actions;

    public String getId() {
        return id;
    }

    public int getShowType() {
        return showType;
    }

    public int getShowTime() {
        return showTime;
    }

    public TitleBean getTitle() {
        return title;
    }

    public ContentBean getContent() {
        return content;
    }

    public List<ActionsBean> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return "OperationPopupBean{id='" + id + "', showType=" + showType + ", showTime=" + showTime + '}';
    }

    public static class TitleBean {

        private String text;

        /**
         * 安卓端使用的横幅图片地址
         */
        private List<String> androidUrl;

        public String getText() {
            return text;
        }

        /**
         * The list is returned as stored; editing it changes this object, and it may be null when
         * no address was given.
         */
        public List<String> getAndroidUrl() {
            return androidUrl;
        }
    }

    /**
     * Text and htmlUrl are separate fields, so a reader decides which of the two to show, and
     * either may be null.
     */
    public static class ContentBean {

        private String text;

        private String htmlUrl;

        public String getText() {
            return text;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }
    }

    /**
     * One button: type decides what a tap does. subType matters only for type 4 and
     * androidController only for type 1.
     */
    public static class ActionsBean {

        /**
         * 1 打开界面，2 内部网页，3 外部网页，4 特殊处理（见 subType）
         */
        private int type;

        private int subType;

        private String title;

        /**
         * type 1 时要打开的界面
         */
        private String androidController;

        private String url;

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }

        public String getTitle() {
            return title;
        }

        public String getAndroidController() {
            return androidController;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Prints type, subType and title but leaves out url and androidController.
         */
        @Override
        public String toString() {
            return "ActionsBean{type=" + type + ", subType=" + subType + ", title='" + title + "'}";
        }
    }
}
