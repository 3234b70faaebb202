package com.brirevan.watch.service.flowhelp;

import com.brirevan.watch.view.flowhelp.bean.DetailBean;
import com.brirevan.watch.view.flowhelp.bean.FlowHelpEvent;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.PostFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;

import java.util.List;

import rx.Observable;

/**
 * 对外接口, 获取或更新对应设备的流量控制信息
 *
 */
public interface FlowHelpService {
    /**
     * 设置手表流量控制
     * @param bean
     */
    Observable<GetFlowControlBean>  updateWatchFlowControl(PostFlowControlBean bean);

    /**
     * 获取手表流量控制
     * @param watchId : 手表id
     */
    Observable<GetFlowControlBean> getWatchFlowControlMessage(String watchId);

    /**
     * 获取手表流量详情
     * @param watchId : 手表id
     */
    Observable<List<DetailBean>> getWatchFlowDetailMessage(String watchId);

    /**
     * 获取流量阈值清单
     */
    Observable<List<ThresholdConstantBean>> getThresholdConstant();

    /**
     * 获取本地流量控制信息
     * @param watchId 手表id
     */
    Observable<GetFlowControlBean> getLocalFlowControlMessage(String watchId);

    /**
     * 获取本地流量详情信息
     * @param watchId : 手表id
     */
    Observable<List<DetailBean>> getLocalFlowDetailMessage(String watchId);

    /**
     * 获取本地流量阈值
     */
    Observable<List<ThresholdConstantBean>> getLocalThresholdConstant();

    /**
     * 更新本地数据库信息
     * @param watchId
     * @param flowHelpEvent
     */
    Observable<Boolean> updateLocalData(String watchId, FlowHelpEvent flowHelpEvent);

    /**
     * 通过、本地、网络获取流量控制信息
     * @param watchId
     * @param localListener
     */
    Observable<GetFlowControlBean> getLocalThenNetFlowControl(String watchId, LocalListener localListener);
    /**
     * 通过、本地、网络获取流量详情信息
     * @param watchId
     * @param localListener
     */
    Observable<List<DetailBean>> getLocalThenNetFlowDetail(String watchId, LocalListener localListener);

    /**
     * 通过本地、网络获取可供选择的流量阈值
     * @param localListener
     */
    Observable<List<ThresholdConstantBean>> getLocalThenNetThresholdConstant(LocalListener localListener);

    /**
     * Receives locally cached data before the network result of the matching getLocalThenNet call
     * arrives; each method fires once per local emission.
     */
    interface LocalListener {

        /**
         * 本地获取流量控制成功的回调
         * @param flowControlBean
         */
        void onLocalControlSuccess(GetFlowControlBean flowControlBean);
        /**
         * 本地获取流量详情成功的回调
         * @param detailBeanList
         */
        void onLocalDetailSuccess(List<DetailBean> detailBeanList);
        /**
         * 本地获取流量阈值成功的回调
         * @param thresholdConstantBean
         */
        void onLocalThresholdSuccess(List<ThresholdConstantBean> thresholdConstantBean);
    }
}
