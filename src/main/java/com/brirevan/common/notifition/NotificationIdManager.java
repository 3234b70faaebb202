/*
 * Gives each watch a stable positive notification id stored in SharedTool, so all message
 * notifications for one watch share an id and replace one another. Ids come from a stored counter
 * that these methods only ever increase. getNotificationId assigns an id the first time it is
 * needed, and deleting a mapping does not free its number. All id methods run on one lazily
 * created instance and are synchronized on it.
 */
package com.brirevan.common.notifition;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

/**
 * 管理每个表盘MESSAGE消息通知的notificationId，保证同一个表盘的消息通知ID相同
 * notificationId用于同一个id只会显示一条通知消息
 *
 */
public class NotificationIdManager {

    private static NotificationIdManager mInstance;

    private NotificationIdManager(){

    }

    public static NotificationIdManager getInstance() {
        if (mInstance == null) {
            synchronized (NotificationIdManager.class) {
                if (mInstance == null) {
                    mInstance = new NotificationIdManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized int getNotificationId(Context context, String watchId) {
        // A null watch id yields -1, and nothing is stored.
        if(watchId==null){
            return  -1;
        }
        SharedTool mSharedTool = SharedTool.getInstance(context);// 实例化保存类
        int id = mSharedTool.getInt("notification_id_" + watchId);
        // A stored value of zero or less counts as no id yet, so a new one is assigned and saved.
        if (id <= 0) {
            id = setNotificationId(context, watchId);
        }
        return id;
    }

    public synchronized int []getAllNotificationId(Context context){
        List<WatchAccount> accountList = AccountInfoApi.getAllWatches(context);
        // Returns null when the account list is null. Otherwise it returns one id per watch in
        // list order, assigning new ids to watches that have none.
        if(accountList != null){
            int []results = new int[accountList.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = getNotificationId(context, accountList.get(i).getWatchId());
            }
            return results;
        }
        return null;
    }

    private synchronized int setNotificationId(Context context, String watchId) {
        SharedTool mSharedTool = SharedTool.getInstance(context);// 实例化保存类
        // Example: if MaxIndex reads 3, the watch gets 4 and MaxIndex becomes 4. When MaxIndex
        // reads 0, the first id handed out is 1.
        int maxIndex = mSharedTool.getInt("MaxIndex") + 1;// 当前索引
        mSharedTool.saveInt("notification_id_" + watchId, maxIndex);// 保存wid与id的对应关系
        mSharedTool.saveInt("MaxIndex", maxIndex);
        return maxIndex;
    }

    public synchronized void deleteNotificationId(Context context, String watchId) {
        SharedTool mSharedTool = SharedTool.getInstance(context);// 实例化保存类
        // Only this watch's mapping is removed. MaxIndex is kept, so the watch gets a new, higher
        // id next time.
        mSharedTool.remove("notification_id_" + watchId);
    }

}
