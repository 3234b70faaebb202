/*
 * Turns a class-mode push message into a local record change. The message content is parsed as
 * JSON into a ClassMode, tagged with the message's watch id, and then inserted, inserted with a
 * cleared create time, or deleted by class id for action codes 0, 1 and 2. A null message,
 * unparsable content or a missing action ends processing with at most a log line.
 */
package com.brirevan.watch.view.functionswitch.controller;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.util.JSONUtil;

/**
 * 处理课程模式推送
 */
public class ClassModePush
{
    /**
     * 上课勿扰模式推送数据
     */
    public static void dealPush(Context context, ImMessage imMessage)
    {
        if (imMessage == null)
        {
            
            LogUtil.i("imMessage data is null");
            return;
        }
        LogUtil.i("imMessage data: " + imMessage.toString());
        ClassMode classMode = JSONUtil.fromJSON(imMessage.getContent(), ClassMode.class);
        if (classMode == null)
        {
            return;
        }
        
        // The action is a boxed value, so it is null-checked here because the == comparisons below
        // would unbox it and throw on null.
        if (classMode.getAction() == null)
        {
            return;
        }
        
        // The watch id comes from the message envelope, not from the parsed content.
        classMode.setWatchId(imMessage.getWatchId());
        
        if (classMode.getAction() == 0)
        {
            ClassModeServiceImpl.getClassModeService(context).insertClassMode(classMode);
        }
        else if (classMode.getAction() == 1)
        {
            // Action 1 goes through the same insert call as action 0, differing only in a null
            // create time.
            classMode.setCreateTime(null);
            ClassModeServiceImpl.getClassModeService(context).insertClassMode(classMode);
        }
        else if (classMode.getAction() == 2)
        {
            // Deletion needs only the class id; the other parsed fields are ignored.
            ClassModeServiceImpl.getClassModeService(context).deleteClassMode(classMode.getClassId());
        }
        else
        {
            LogUtil.i("unknown operation type");
        }
    }
}
