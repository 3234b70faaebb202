/*
 * Reads app constants as RxJava 1 Observables: one AppConstantData for a single key, or a list of
 * them for a list of keys.
 */
package com.brirevan.component.api.system;

import android.content.Context;

import com.brirevan.component.api.system.bean.AppConstantData;

import java.util.List;

import rx.Observable;

public interface IAppConstantService {

    Observable<AppConstantData> getAppConstantData(Context context,
                                                   String key);

    Observable<List<AppConstantData>> getAppConstantDataList(Context context,
                                                             List<String> keys);
}
