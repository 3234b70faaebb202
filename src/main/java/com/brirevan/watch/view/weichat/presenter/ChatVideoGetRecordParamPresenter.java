/*
 * Fetches the short-video recording parameters from a service and gives the view the entry for one
 * chat type. loadRecordParam subscribes to the service observable and receives results on the
 * Android main thread. A response goes through handleRecordParamList, and HTTP errors go to
 * onGetRecordParamFailure. The subscription is registered under TAG and "on_destroy", which is the
 * same pair that onDestroy cancels.
 */
package com.brirevan.watch.view.weichat.presenter;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.weichat.ShortVideoRecordParamListRes;
import com.brirevan.watch.net.watch.bean.weichat.VideoRecordParamRes;
import com.brirevan.watch.service.weichat.impl.ChatVideoGetRecordParamServeImpl;
import com.brirevan.watch.service.weichat.videochat.IChatVideoRecordParamServe;
import com.brirevan.watch.view.weichat.iview.IChatGetRecordParam;

import rx.android.schedulers.AndroidSchedulers;

public class ChatVideoGetRecordParamPresenter extends BasePresenter<IChatGetRecordParam>{
    
    private final static String TAG = "ChatVideoGetRecordParamPresenter";
    
    private IChatVideoRecordParamServe recordParamServe;
    
    public ChatVideoGetRecordParamPresenter(IChatGetRecordParam view) {
        super(view);
        // The service is looked up with the application context inherited from the base presenter,
        // so it is ready before loadRecordParam can be called.
        recordParamServe = ChatVideoGetRecordParamServeImpl.getRecordParamService(mApplicationContext);
    }
    
    public void loadRecordParam(final String chatType){
        recordParamServe.getVideoRecordParam().compose(RxLifeManager.getInstance().bindLifeEvent(TAG,"on_destroy")).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ShortVideoRecordParamListRes>(){
    
            @Override
            public void onNext(ShortVideoRecordParamListRes videoRecordParamRes){
                handleRecordParamList(videoRecordParamRes);
            }
    
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper){
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG,e);
                // When no view is attached, the error is only logged and no failure callback is
                // made.
                if(view == null){
                    return;
                }
                view.onGetRecordParamFailure();
            }
    
            /**
             * 获取不同类型的 录制视频参数
             */
            public void handleRecordParamList(ShortVideoRecordParamListRes videoRecordParamRes){
                super.onNext(videoRecordParamRes);
                if(view == null){
                    return;
                }
                LogUtil.d(TAG,"get video record param is:" + videoRecordParamRes);
                // A null response, a null map or an empty map reports nothing to the view, neither
                // success nor failure.
                if(videoRecordParamRes != null
                        && videoRecordParamRes.getDifferentTypeParam() != null
                        && videoRecordParamRes.getDifferentTypeParam().size() > 0){
                    // The map is keyed by the caller's chatType. If that key is absent, get
                    // returns null and the null is still passed to onGetRecordParamSuccess.
                    VideoRecordParamRes recordParam = videoRecordParamRes.getDifferentTypeParam()
                            .get(chatType);
                    view.onGetRecordParamSuccess(recordParam);
                }
            }
    
        });
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Uses the same TAG and "on_destroy" pair as bindLifeEvent in loadRecordParam, so a
        // request still in flight is dropped once the presenter is destroyed.
        RxLifeManager.getInstance().cancelSubscribe(TAG,"on_destroy");
    }
    
}
