/*
 * Keeps exercise records and exposes insert, an ordered per-watch query and a per-watch delete as
 * RxJava 1 Observables. Each *Obser method checks its argument and returns null when it is
 * missing. Otherwise it maps a dummy empty-string emission through a Func1 that captures the
 * argument and calls the synchronous method. No scheduler is set, so the subscriber decides which
 * thread the database work runs on, and nothing happens until someone subscribes.
 */
package com.brirevan.watch.dao.dailyexercise;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Title: ExerciseDataDao 运动数据dao类
 * <p>
 * Description: 运动数据dao类
 * </p>
 * <br>
 */
public class ExerciseDataDao extends OrmLiteDao<DbExerciseData> {
	public ExerciseDataDao(Context context){
		super(DbExerciseData.class, "encrypted_watch_3.db");
	}

	/**
	 * 插入操作的Observable对象
	 *
	 * @param dbExerciseData 运动数据
	 * @return Observable对象
	 *
	 */
	public Observable<Boolean> insertObser(final DbExerciseData dbExerciseData){
		// Callers must null-check the return, because a missing record produces no Observable at
		// all rather than one that emits false.
		if (dbExerciseData == null){
			return null;
		}
		// The empty string is ignored by the Func1; it only triggers the map, so the insert runs
		// once per subscription.
		return Observable.just("").map(insertFunc(dbExerciseData));
	}

	public Func1<String, Boolean> insertFunc(final DbExerciseData dbExerciseData){
		if (dbExerciseData == null){
			return null;
		}
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String ignored) {
				return insert(dbExerciseData);
			}
		};
	}

	/**
	 * 按记录时间排序返回手表的运动数据
	 *
	 * @param watchId 手表id
	 * @return 运动数据列表的Observable对象，watchId为空时返回null
	 *
	 */
	public Observable<List<DbExerciseData>> searchWeekDataObser(final String watchId){
		if (TextUtils.isEmpty(watchId)){
			return null;
		}
		return Observable.just("").map(searchWeekDataFunc(watchId));
	}

	/**
	 * The same empty check as searchWeekDataObser, so calling this directly with an empty id also
	 * returns null instead of a Func1.
	 */
	public Func1<String, List<DbExerciseData>> searchWeekDataFunc(final String watchId){
		if (TextUtils.isEmpty(watchId)){
			return null;
		}
		return new Func1<String, List<DbExerciseData>>() {
			@Override
			public List<DbExerciseData> call(String ignored) {
				return searchWeekData(watchId);
			}
		};
	}

	/**
	 * 删除accountid对应的信息
	 */
	public Observable<Boolean> deleteByWatchIdObser(final String watchId){
		if (TextUtils.isEmpty(watchId)){
			return null;
		}
		return Observable.just("").map(deleteByWatchIdFunc(watchId));
	}

	public Func1<String, Boolean> deleteByWatchIdFunc(final String watchId){
		if (TextUtils.isEmpty(watchId)){
			return null;
		}
		return new Func1<String, Boolean>() {
			@Override
			public Boolean call(String ignored) {
				return deleteByWatchId(watchId);
			}
		};
	}

	@Override
	public boolean insert(DbExerciseData dbExerciseData) {
		return super.insert(dbExerciseData);
	}

	/**
	 * The watch id is matched against the accountId column, and the rows are requested in
	 * recordTime order, with true passed as the order flag.
	 */
	public List<DbExerciseData> searchWeekData(String watchId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", watchId);
		return super.queryByOrder(params, "recordTime", true);
	}

	/**
	 * Deletes by the accountId column, the same column that searchWeekData filters on, so rows
	 * removed here no longer appear in that query.
	 */
	public boolean deleteByWatchId(String watchId){
		return super.deleteByColumnName("accountId",watchId);
	}
}
