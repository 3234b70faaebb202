package com.brirevan.watch.view.weichat.iview;

import com.brirevan.watch.view.weichat.bean.NetEmojiPackage;

/**
 * 更新 emoji 的代理接口
 */
public interface IEmojiDataView extends IView {

    /**
     * 更新列表 adapter 中的 emoji
     * @param emojiPackage 已购买的 emoji 包
     * @param success 资源状态是否正常
     * @param isShow 底部的 tab adapter 是否是展开页
     */
    void updateEmoji(NetEmojiPackage emojiPackage, boolean success, boolean isShow);
}
