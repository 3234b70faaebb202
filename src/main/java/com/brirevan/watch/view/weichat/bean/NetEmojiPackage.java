/*
 * A package name paired with its list of NetEmoji entries.
 */
package com.brirevan.watch.view.weichat.bean;

import java.util.List;

/**
 * 表情包（表情包目录中 desc.json 的内容）
 */
public class NetEmojiPackage {

    private String name;
    private List<NetEmoji> emojis;

    public String getName() {
        return name;
    }

    public List<NetEmoji> getEmojis() {
        return emojis;
    }

    @Override
    public String toString() {
        // Logs the emoji count rather than each entry, and prints 0 when the list is null.
        return "NetEmojiPackage{name='" + name + "', emojis=" + (emojis == null ? 0 : emojis.size()) + '}';
    }

}
