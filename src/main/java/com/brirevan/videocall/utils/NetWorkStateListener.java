/*
 * Watches connectivity changes and tells a NetworkStateListenerCallBack when neither Wi-Fi nor
 * mobile data is connected. startListening picks the mechanism by API level: below 21 it uses a
 * CONNECTIVITY_ACTION broadcast receiver, otherwise a ConnectivityManager.NetworkCallback whose
 * onLost is the only event acted on. Both paths end in judgeNetwork, which waits three seconds,
 * reads the Wi-Fi and mobile NetworkInfo on the main thread and calls onNoNetUseAble only when
 * neither is connected. The shared connectivityManager field is set by startListening and cleared
 * by unregisterListener, so startListening must run first.
 */
package com.brirevan.videocall.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.brirevan.common.Constants;
import com.brirevan.log.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 监听手机网络的变化
 */
public class NetWorkStateListener {
    private static final String TAG = NetWorkStateListener.class.getSimpleName();
    /**
     * Holds the application context, so this listener never keeps an activity alive.
     */
    private Context mContext;
    private NetworkStateListenerCallBack callBack;
    /**
     * Only one of networkCallback and receiver is set by startListening, depending on the API
     * level.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager;
    private NetWorkStateReceiver receiver;

    public NetWorkStateListener(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * Stores the callback before registering anything, so an event that arrives right after
     * registration can already reach it.
     */
    public void startListening(NetworkStateListenerCallBack callBack) {
        LogUtil.d(TAG, "begin() ---> ");
        this.callBack = callBack;
        connectivityManager= (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 21 added NetworkCallback; older devices can only learn of changes from the
        // connectivity broadcast.
        if(android.os.Build.VERSION.SDK_INT<21){
            LogUtil.d(TAG, "begin() --->  使用 android.net.conn.CONNECTIVITY_CHANGE 广播 监听网络变化");
            receiver = new NetWorkStateReceiver();
            registerReceiver();
        }else{
            LogUtil.d(TAG, "begin() --->  使用 ConnectivityManager.NetworkCallback 监听网络变化");
            networkCallback = new NetworkCallbackImpl();
            // The builder is given no extra transports or capabilities, so the callback covers the
            // default request rather than only Wi-Fi or only mobile.
            NetworkRequest request = new NetworkRequest.Builder().build();
            if(connectivityManager!=null)
                connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }


    //接收到广播
    class NetWorkStateReceiver extends BroadcastReceiver {

        /**
         * Shadows the outer TAG, so this receiver's log lines carry its own class name.
         */
        private final String TAG = NetWorkStateReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.d(TAG, "onReceive() ---> 网络状态发生变化");

            // The receiver is only registered below API 21, and this check also keeps judgeNetwork
            // from running from it on newer versions.
            if(android.os.Build.VERSION.SDK_INT<21) {
                judgeNetwork();
            }
        }
    }


    /**
     * 注册 监听
     */
    private void registerReceiver() {

        LogUtil.d(TAG, "registerListener() ---> ");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态变化广播
        // Registered with a broadcaster permission, so only broadcasts from senders holding that
        // permission are delivered.
        mContext.registerReceiver(receiver, filter, Constants.BroadcastPermission.Permission_Name, null);

    }


    /**
     * 取消 广播监听
     */
    public void unregisterListener() {

        LogUtil.d(TAG, "unregisterListener() ---> ");

        // receiver is non-null only if the pre-21 path ran.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            LogUtil.d(TAG, "unregisterListener() ---> unregisterReceiver(mNetWorkStateReceiver ");
        }
        // networkCallback is set only on the API 21+ path, and unregisterNetworkCallback exists
        // only from API 21.
        if(connectivityManager!=null&&(networkCallback)!=null&&Build.VERSION.SDK_INT>=21) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            LogUtil.d(TAG, "unregisterListener() --->  connectivityManager.unregisterNetworkCallback(networkCallback); ");
        }
        connectivityManager = null;
    }


    private void judgeNetwork() {
        // timer emits a single value after three seconds, which gives the connection time to
        // settle; observeOn moves onNext to the main thread.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(Long aLong) {

                        LogUtil.d(TAG, "judgeNetwork() ---> 网络状态发生变化，延迟2秒判断网络的状态");

                        // getNetworkInfo returns null for a transport the device lacks, which is
                        // why both results are null-checked below.
                        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        // A transport the device does not have counts as disconnected.
                        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
                        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
                        LogUtil.d(TAG, "wifi状态:" + wifiState + "\n mobile状态:" + mobileState);

                        // Example: Wi-Fi DISCONNECTED with mobile CONNECTED takes this branch and
                        // only logs; Wi-Fi CONNECTING with mobile DISCONNECTED skips the first two
                        // branches and reaches the third.
                        if (wifiState != null && mobileState != null
                                && NetworkInfo.State.CONNECTED != wifiState
                                && NetworkInfo.State.CONNECTED == mobileState) {
                            //手机网络连接成功
                            LogUtil.d(TAG, "手机2g/3g/4g网络连接成功");

                        } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
                            LogUtil.d(TAG, "无线网络连接成功");

                        } else if (wifiState != null && mobileState != null
                                && NetworkInfo.State.CONNECTED != wifiState
                                && NetworkInfo.State.CONNECTED != mobileState) {
                            // This is the only branch that reaches the callback; the connected
                            // cases just log.
                            LogUtil.d(TAG, "手机没有任何的网络");
                            if (callBack != null) {
                                callBack.onNoNetUseAble();
                            }
                        }


                    }

                });
    }



    /**
     * Instantiated only on the API 21+ path of startListening.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            LogUtil.d(TAG, "onAvailable() --->");
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            LogUtil.d(TAG, "onLosing() ---> ");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            //网络中断
            LogUtil.d(TAG, "onLost() ---> ");
            // onLost is the only event that re-checks the network; the other callbacks only log.
            judgeNetwork();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            LogUtil.d(TAG, "onCapabilitiesChanged() ---> ");

        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            LogUtil.d(TAG, "onLinkPropertiesChanged() ---> ");
        }
    }
}
