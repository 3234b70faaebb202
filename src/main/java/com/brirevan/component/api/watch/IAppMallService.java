package com.brirevan.component.api.watch;

import android.content.Context;

import com.brirevan.component.api.watch.bean.AppDataBean;
import com.brirevan.component.api.watch.bean.AppMallBean;

import java.util.List;

import rx.Observable;

/**
 * Watch app store queries; the first call returns its result directly, the others through an rx
 * Observable.
 */
public interface IAppMallService {
    /**
     * 搜索本地手表商店应用
     *
     * @param mContext
     * @param searchWord
     * @return
     */
    List<AppDataBean> searchLocalAppData(Context mContext, String searchWord);

    /**
     * 异步获取手表商店应用
     *
     * @param context
     * @param paramBean
     * @return
     */
    Observable<List<AppDataBean>> getInstallAppData(final Context context,
                                                    final AppMallBean paramBean);

    /**
     * 同步获取手表APP数据
     *
     * @param context
     * @param param
     * @return
     */
    Observable<List<AppDataBean>> getInstallAppDataSync(Context context, AppMallBean param);
}
