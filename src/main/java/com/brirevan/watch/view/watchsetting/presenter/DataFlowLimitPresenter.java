/*
 * Drives the data flow limit screen: it offers a fixed list of limit choices, shows the last limit
 * cached in SharedTool right away, then replaces it with the value fetched from
 * DataFlowLimitService and caches that too. Saving sends an UpdateDataFlowLimitEntity and, on
 * success, caches the returned limit before telling the view; failures surface as a toast with the
 * error code. A separate module switch lookup decides whether the setting's entrance is shown.
 * Every request is bound to the TAG and on_destroy pair that onDestroy cancels, and each callback
 * checks the view for null first.
 */
package com.brirevan.watch.view.watchsetting.presenter;

import android.content.Context;
import android.widget.Toast;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dataflowlimite.DataFlowLimitService;
import com.brirevan.watch.service.dataflowlimite.DataFlowLimitServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.weichat.presenter.BasePresenter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DataFlowLimitPresenter extends BasePresenter<IDataFlowLimitView> {

    private static final String TAG = "DataFlowLimitPresenter";
    //上一次的流量限制的值
    public static final String KEY_LAST_DATA_FLOW_LIMIT = "key_last_data_flow_limit";

    private DataFlowLimitService dataFlowLimitService;

    public DataFlowLimitPresenter(IDataFlowLimitView iView) {
        super(iView);
        dataFlowLimitService = DataFlowLimitServiceImpl.getService(mApplicationContext);
    }

    public void initData(){
        if (view == null){
            return;
        }
        // Choices are in megabytes as formatDataFlowLimit reads them: 100M up to 2G, with 1536
        // shown as 1.5G in an English locale, and -1 last for no limit.
        List<Integer> list = new ArrayList<>();
        list.add(100);
        list.add(300);
        list.add(500);
        list.add(1024);
        list.add(1024 + 512);
        list.add(1024 * 2);
        list.add(-1);
        view.showDataListView(list);
        //加载数据
        loadDataFlowLimit();
    }

    /**
     * 加载流量限制数据
     */
    public void loadDataFlowLimit(){
        if (view == null){
            return;
        }
        //显示上一次的值
        int lastDataFlowLimitCount = SharedTool.getInstance(mApplicationContext).getInt(KEY_LAST_DATA_FLOW_LIMIT);
        // The cached value lets the view show something before the network answers;
        // handleDataFlowLimit overwrites it once a response arrives.
        view.refreshDataFlowLimitCount(lastDataFlowLimitCount);
        //获取最新值
        dataFlowLimitService.getDataFlowLimit(view.getWatchId()).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber(){

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the service emits UpdateDataFlowLimitEntity; the
                        // handling lives in a separate method of the subscriber.
                        handleDataFlowLimit((UpdateDataFlowLimitEntity) o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e,wapper);
                        // Errors leave the cached value on screen; nothing is shown to the user.
                        LogUtil.e(e);
                    }

                    public void handleDataFlowLimit(UpdateDataFlowLimitEntity o) {
                        // super.onNext reaches HttpSubscriber's own handler rather than the
                        // override above, so this does not recurse.
                        super.onNext(o);
                        if (view == null){
                            return;
                        }
                        if (o == null){
                            return;
                        }
                        //存储流量的限制值
                        SharedTool.getInstance(mApplicationContext).
                                saveInt(KEY_LAST_DATA_FLOW_LIMIT,o.getStream());
                        //刷新为请求到的限制值
                        view.refreshDataFlowLimitCount(o.getStream());
                    }
                });
    }

    /**
     * 格式化流量限制值，-1 表示不限制
     */
    public static String formatDataFlowLimit(Context context, int limit){
        // -1 is the only sentinel; any other negative value falls into the megabyte branch, so -5
        // prints as -5M.
        if (limit == -1){
            return context.getResources().getString(R.string.not_limit_data_flow);
        } else {
            //显示最大值
            NumberFormat nf = NumberFormat.getInstance();
            // Under 1024 the integer is printed as is, e.g. 500 gives 500M; the float cast does
            // not change the comparison for these ranges.
            if (limit < (float)1024){
                return limit+"M";
            }
            // From 1024 up the value is divided by 1024 and formatted with the default locale's
            // NumberFormat, e.g. 2048 gives 2G and 1536 gives 1.5G in an English locale.
            if (limit < (float)(1024 * 1024)){
                float cc = limit / 1024.0f;
                return (nf.format(cc)) + "G";
            }else {
                float cc = limit / 1024.0f;
                return (nf.format(cc)) + "T";
            }
        }
    }
    /**
     * 设置流量限制的值
     */
    public void setDataFlowLimit(int key){
        if (view == null){
            return;
        }
        // The chosen list value goes out as the stream together with the view's watch id.
        UpdateDataFlowLimitEntity entity = new UpdateDataFlowLimitEntity();
        entity.setStream(key);
        entity.setWatchId(view.getWatchId());
        dataFlowLimitService.updateDataFlowLimit(entity).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        handleUpdateResult((UpdateDataFlowLimitEntity)o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.e(e);
                        if(view==null){
                            return;
                        }
                        // Only the update path reports failures to the user; loadDataFlowLimit
                        // only logs them.
                        showModifyError(wapper);
                    }

                    public void handleUpdateResult(UpdateDataFlowLimitEntity o) {
                        super.onNext(o);
                        if (view == null){
                            return;
                        }
                        if (o == null){
                            return;
                        }
                        //存储流量的限制值
                        SharedTool.getInstance(mApplicationContext).
                                saveInt(KEY_LAST_DATA_FLOW_LIMIT,o.getStream());
                        // The cache takes the stream value the server returned, not the key sent,
                        // so the next loadDataFlowLimit shows the confirmed value first.
                        view.saveSuccess();
                    }
                });
    }

    /**
     * 加载数据流量表的入口
     */
    public void loadDataFlowSettingEntrance() {
        WatchAccount currentWatch = StateManager.getInstance().getCurrentWatch(mApplicationContext);
        // Unlike the other requests, this one does not need a view to start; the view is only
        // checked when the result arrives.
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(61, currentWatch, mApplicationContext).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object param) {
                        handleModuleSwitch((ModuleSwitch) param);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper cw) {
                        // Unlike the other subscribers, this one skips super.onHttpError and only
                        // logs.
                        LogUtil.e(e);
                    }

                    public void handleModuleSwitch(ModuleSwitch moduleSwitch) {
                        LogUtil.d("switch:" + moduleSwitch);
                        if (view == null) {
                            return;
                        }
                        // The entrance shows only when a switch exists and its display value is
                        // not 1: display 0 shows it, while display 1 or a null switch hides it.
                        if (moduleSwitch != null && moduleSwitch.getDisplay() != 1) {
                            view.showDataFlowSettingEntrance(true);
                        } else {
                            view.showDataFlowSettingEntrance(false);
                        }
                    }
                });
    }

    /**
     * 提示修改失败及其错误码
     */
    public void showModifyError(CodeWapper wapper){
        // The CodeWapper's code is appended in parentheses, so code 500 gives the failure text
        // followed by (500).
        ToastUtil.toastNormal(mApplicationContext.getString(R.string.modify_failed_error_code) +
                "(" + wapper.code + ")", Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same TAG and on_destroy pair that each request here passes to bindLifeEvent,
        // which ties those requests to this cancellation.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }
}
