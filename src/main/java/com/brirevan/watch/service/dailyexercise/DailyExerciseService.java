package com.brirevan.watch.service.dailyexercise;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseData;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.PerHourSportData;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUp;
import com.brirevan.watch.view.dailyexercise.bean.SportThumbUpInfo;

import java.util.List;

import rx.Observable;

/**
 * 功能: 运动相关接口
 */

public interface DailyExerciseService {

    /**
     * Callback for starting or cancelling a thumbs-up; onSuccess carries a text result and onFail
     * carries the wrapped error code.
     */
    interface sportThumbUpListener {
        void onSuccess(String text);
        void onFail(CodeWapper codeWapper);
    }
    /**
     * Callback for a target update; it has the same shape as the thumbs-up listener, so success
     * and failure report a text or a wrapped code.
     */
    interface OnUpdateTargetListener {
        void onSuccess(String text);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * Callback for multi-day exercise data fetched per watch; the list holds one LastWeekData
     * entry per returned record.
     */
    interface OnGetWatchIdDailyExerciseDatasListener {
        void onSuccess(List<LastWeekData> lastWeekDatas);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Callback for thumbs-up info; despite the parameter name, the list holds DbThumbUp rows, not
     * weekly exercise data.
     */
    interface OnGetSportThumbupInfoListener {
        void onSuccess(List<DbThumbUp> lastWeekDatas);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 接口说明：
     * 1) 发起与取消点赞
     */
    Observable<String> sportThumbUpAsync(SportThumbUp sportThumbUp, int type);

    /**
     * 接口说明：
     * 1) 更新运动目标
     */
    Observable<String> updateDailyExerciseTargetAsync(DailyExerciseTarget dailyExerciseTarget);

    /**
     * 接口说明：
     * 1) 获取通知数据中标记有需要拉去服务器的点赞数据
     */
    Observable<SportThumbUpInfo> getSportThumbupAsync(String watchID);

    /**
     * 接口说明：
     * 1) 更新本地数据，对于有需要点赞的数据，需要更新到本地数据库
     *
     */
    int dealThumbDataNotificationWithServer(DailyExerciseData dailyExerciseData);

    /**
     * 接口说明：
     * 1) 获取运动步数奖励积分
     */
    Observable<List<SportAwardIntegralEntity>> getExerciseStepAwardIntegral();


    /*******************************************
     *  同步方法
     *
     * @param watchId
     * @return
     */

    List<LastWeekData> searchWeekData(String watchId);

    /**
     * 获取本地表中的步数数据
     *
     * @param watchId
     * @return
     */
    CurStep getLocalCurStep(String watchId);

    /**
     * 更新 或创建 新的步数数据
     *
     * @return
     */
    boolean updateLocalStep(CurStep curStep);

    /**
     * 根据pitchId清空表中的数据
     *
     * @param watchId
     * @return
     */
    boolean deleteLocalCurStep(String watchId);

    /**
     * 创建本地 每小时步数表
     *
     * @param perHourSportData
     * @return
     */
    boolean updateLocalPerHouresDatas(PerHourSportData perHourSportData);

    /**
     * 按照pitchId 取出24小时 每小时的数据
     *
     * @param watchId
     * @return
     */
    String getLocalPerHouresDatas(String watchId, int type);

    /**
     * 按照pitchId清空表中的数据
     *
     * @param watchId
     * @return
     */
    boolean deleteLocalPerHouresDatas(String watchId);

    /**
     * 创建本地 week表中的数据
     *
     * @param lastWeekData
     * @return
     */
    boolean createLocalExerciseData(LastWeekData lastWeekData);

    /**
     * 按照pitchId清空表中的 本地的运动数据
     *
     * @param watchId
     * @return
     */
    boolean deleteLocalAllExerciseData(String watchId);

    /**
     * 通过 watchId  获取表中的目标数据
     *
     * @param watchId
     * @return
     */
    DailyExerciseTarget getLocalGoal(String watchId);

    /**
     * 创建 或更新 目标步数数据
     * @param dailyExerciseTarget
     * @return
     */
    boolean createOrUpdateLocalGoal(DailyExerciseTarget dailyExerciseTarget);

    /**
     * 通过 watchId  删除表中的目标数据
     * @param watchId
     * @return
     */
    boolean deleteLocalGoal(String watchId);

    /**
     * 创建或更新本地 点赞表中的数据
     * @param localThumbUp
     * @return
     */
    boolean createOrUpdateLocalThumbUp(DbThumbUp localThumbUp);
    /**
     * 通过 watchId  删除表中的点赞数据
     * @param watchId
     * @return
     */
    boolean deleteLocalThumbUp(String watchId);
    /**
     * 通过 watchId type 获取表中的点赞数据
     * @param watchId
     * @param type 点赞类型 [0-默认不赞; 1-赞了]
     * @return
     */
    List<DbThumbUp> getLocalThumbUp(String watchId, int type);

    /*********************************
     *    异步方法
     *******************************/
    /**
     * 根据pitchId 从服务器获取多天的运动数据
     *
     */
    Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsync(
            String watchId);

    /**
     * 根据pitchId 从服务器获取多天的运动数据
     *
     */
    Observable<List<LastWeekData>> getDailyExerciseDatasByWatchIdAsyncAuto(String watchId,  int isAuto);

    /**
     * 根据pitchId 从本地获取多天的运动数据
     *
     */
    Observable<List<LastWeekData>> searchWeekDataAsync(String watchId);

    /**
     * 获取本地表中的步数数据
     *
     * @param watchId
     * @return
     */
    Observable<CurStep> getLocalCurStepAsync(String watchId);

    /**
     * 更新 或创建 新的步数数据
     *
     * @return
     */
    Observable<Boolean> updateLocalStepAsync(CurStep curStep);

    /**
     * 根据pitchId清空表中的数据
     *
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteLocalCurStepAsync(String watchId);

    /**
     * 创建本地 每小时步数表
     *
     * @param perHourSportData
     * @return
     */
    Observable<Boolean> updateLocalPerHouresDatasAsync(PerHourSportData perHourSportData);

    /**
     * 按照pitchId 取出24小时 每小时的数据
     *
     * @param watchId
     * @return
     */
    Observable<String> getLocalPerHouresDatasAsync(String watchId, int type);

    /**
     * 按照pitchId清空表中的数据
     *
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteLocalPerHoursesDatas(String watchId);

    /**
     * 创建本地 week表中的数据
     *
     * @param lastWeekData
     * @return
     */
    Observable<Boolean> createLocalExerciseDataAsync(LastWeekData lastWeekData);

    /**
     * 按照pitchId清空表中的 本地的运动数据
     *
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteLocalAllExerciseDataAsync(String watchId);

    /**
     * 通过 watchId  获取表中的目标数据
     *
     * @param watchId
     * @return
     */
    Observable<DailyExerciseTarget> getLocalGoalAsync(String watchId);

    /**
     * 创建或 更新 目标步数
     *
     * @param dailyExerciseTarget
     * @return
     */
    Observable<Boolean> createOrUpdateLocalGoalAsync(DailyExerciseTarget dailyExerciseTarget);

    /**
     * 通过 watchId  删除表中的目标数据
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteLocalGoalAsync(String watchId);
    /**
     * 创建或更新本地 点赞表中的数据
     * @param localThumbUp
     * @return
     */
    Observable<Boolean> createOrUpdateLocalThumbUpAsync(DbThumbUp localThumbUp);
    /**
     * 通过 watchId  删除表中的点赞数据
     * @param watchId
     * @return
     */
    Observable<Boolean> deleteLocalThumbUpAsync(String watchId);
    /**
     * 通过 watchId type 获取表中的点赞数据
     * @param watchId
     * @param type 点赞类型 [0-默认不赞; 1-赞了]
     * @return
     */
    Observable<List<DbThumbUp>> getLocalThumbUpAsync(String watchId, int type);
}
