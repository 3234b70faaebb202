package com.brirevan.watch.service.timedreminder;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.List;

import rx.Observable;

/**
 * 定时提醒接口
 */
public interface TimedReminderService {

    /**
     * Callback for fetching a watch's timed reminders; onFail receives the server's error code
     * wrapper.
     */
    interface OnGetWatchIdTimedReminderListener {
        void onSuccess(List<TimedReminder> timedReminders);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 创建定时提醒
     *
     * @param timedReminder
     * @param watchId
     */
    Observable<String> createOneTrAsync(TimedReminder timedReminder, String watchId);

    /**
     * 更新定时提醒
     *
     * @param timedReminder
     * @param watchId
     */
    Observable<String> updateOneTrAsync(TimedReminder timedReminder, String watchId);

    /**
     * 删除定时提醒
     *
     * @param watchId
     * @param trId
     */
    Observable<String> deleteOneTrAsync(String watchId, String trId);

    /**
     * 删除数据库的指定手表的所有trs
     *
     * @param watchId
     * @return
     */
    boolean deleteAllTr(String watchId);

    /**
     * 删除数据库的指定手表的所有trs
     *
     * @param watchId
     */
    void deleteAllTrAsync(String watchId);

    /**
     * 删除数据库的所有主题
     *
     * @return
     */
    boolean deleteAllThemes();

    /**
     * 删除数据库的所有主题
     */
    void deleteAllThemesAsync();

    /**
     * 删除数据库的指定对象
     *
     * @param watchId
     * @param trId
     * @return
     */
    boolean deleteOneTrFromDb(String watchId, String trId);

    /**
     * 删除数据库的指定对象
     *
     * @param watchId
     * @param trId
     */
    void deleteOneTrFromDbAsync(String watchId, String trId);

    /**
     * 插入或更新定时提醒
     *
     * @param timedReminder
     * @return
     */
    boolean insertOrUpdateTr(TimedReminder timedReminder);

    /**
     * 插入或更新定时提醒
     *
     * @param timedReminder
     */
    void insertOrUpdateTrAsync(TimedReminder timedReminder);

    /**
     * 存储主题到数据库
     *
     * @param netThemes
     * @return
     */
    boolean insertThemesToDb(List<NetTimedReminderThemes> netThemes);

    /**
     * 存储主题到数据库
     *
     * @param netThemes
     */
    void addThemesToDbAsync(List<NetTimedReminderThemes> netThemes);

    /**
     * Reads the stored timed reminders for one watch from the local database.
     */
    List<TimedReminder> getTrFromDb(String watchId);

    Observable<List<TimedReminder>> getTrFromDbAsync(String watchId);

    /**
     * Looks up a single stored reminder by watch id and reminder id.
     */
    Observable<TimedReminder> getTimedReminderAsync(String watchId, String timedReminderId);

    /**
     * 获取定时提醒
     *
     * @param watchId
     */
    void getTrFromNetAsync(String watchId);

    /**
     * Reads cached reminder themes from the database; these are filled by insertThemesToDb or
     * addThemesToDbAsync.
     */
    List<NetTimedReminderThemes> getThemesFromDb();

    Observable<List<NetTimedReminderThemes>> getThemesFromDbAsync();

    /**
     * Fetches reminder themes from the network for a watch id.
     */
    Observable<List<NetTimedReminderThemes>> getThemesFromNetAsync(String watchId);
}
