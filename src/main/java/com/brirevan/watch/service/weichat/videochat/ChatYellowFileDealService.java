package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.watch.dao.dialog.ChatYellowFile;

import java.util.List;

/**
 * 微聊录入黄色文件黑名单服务接口类
 */
public interface ChatYellowFileDealService {
    //删除全部微聊黄色文件
    void deleteAllData();
    //通过key删除微聊黄色文件
    boolean deleteByKey(String key);
    //插入微聊黄色文件
    boolean insert(ChatYellowFile info);
    //查询是否为黄色文件
    List<ChatYellowFile> queryByKey(String key);
}
