/*
 * Handles chat file work: creating folders, choosing a head image for an image view and saving
 * voice bytes. The asynchronous save wraps the synchronous saveVoiceDataAsAmrFile in a Callable,
 * runs it on the RxJava io scheduler and reports the Boolean result to an OnFileListener on the
 * Android main thread. Every such subscription is added to one shared static
 * CompositeSubscription, so subscribe() has to be called before an asynchronous save, with
 * unsubscribe() as its counterpart.
 */
package com.brirevan.data.phone.file.weiChat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.file.OnFileListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.RxUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 处理微聊下所有文件类操作类
 */
public class DoWeichatFile {
    /**rx的管理类**/
    private static CompositeSubscription subscriptions ;

    /**
     * 注册Rx
     */
    public static void subscribe() {
        // Replaces the shared set with the one RxUtil returns for the current value; calling this
        // first avoids the RuntimeException in the private subscribe.
        subscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(subscriptions);
    }

    /**
     * 注销Rx
     */
    public static void unsubscribe() {
        RxUtil.unsubscribeIfNotNull(subscriptions);
    }

    /**
     * 获取指定好友头像的存储路径
     */
    public static String getHeaderPath(String friendId) {
        return PhoneFolderManager.getContactHeadImagePath(friendId);
    }

    /**
     * 获取微聊存放文件的目录(语音文件路径)
     */
    public static String getWeicharFileDir() {
        return PhoneFolderManager.getWeiChatVoiceDir();
    }

    /**
     * 删除微信文件夹下面的所用文件
     */
    public static boolean deleteWeichatFile(String filePath) {

        return FileUtils.deleteFilesInDir(filePath);
    }

    /**
     * 新建文件夹
     */

    public static void createFolder(String path, boolean isMyPath) {
        if (isMyPath) {
            // The prefix is joined by plain concatenation, so path needs its own leading
            // separator; mkdir then creates only one level.
            path = PhoneFolderManager.getWeiChatDir() + path;
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 加载手表图片
     */
    public static void loadWatchHeadImageFile(int resId, String watchId, SimpleDraweeView simpleDraweeView) {
        String imagePath = PhoneFolderManager.getHeadImagePath(watchId);
        File file = new File(imagePath);
        // The stored image is used only when it exists and is a regular file; a missing path or a
        // directory falls back to the resource id.
        if (file.exists()) {
            if (file.isFile()) {
                FrescoUtil.with(simpleDraweeView).load(imagePath);
                return;
            }
        }
        FrescoUtil.with(simpleDraweeView).load(resId);
    }

    /**
     * 保存语音文件
     */
    public static void saveVoiceDataAsAmrFile(final byte[] voice, final String voicePath, final String filePath, final OnFileListener audioListener) {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call(){
                // Runs on the io thread; voicePath is the directory created when missing and
                // filePath is the file written.
                return saveVoiceDataAsAmrFile(voice, voicePath, filePath);
            }
        };
        subscribe(callable, new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                // saveVoiceDataAsAmrFile returns false for empty or null input or when the
                // write failed with an IOException.
                if (result) {
                    audioListener.onSuccess();
                } else {
                    audioListener.onFail(new Exception("save voice data is fail"));
                }
            }
        });
    }


    public static boolean saveVoiceDataAsAmrFile(byte[] dataBytes, String dir, String url) {
        if (dataBytes != null && dataBytes.length != 0) {
            LogUtil.i("start to save voice msg as file,size:" + dataBytes.length);

            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(url);
            FileOutputStream fos = null;
            try {
                // true opens the file in append mode, so calling again with the same url adds the
                // new bytes after the earlier ones instead of replacing them.
                fos = new FileOutputStream(file, true);
                fos.write(dataBytes);
            } catch (FileNotFoundException fileNotFoundException) {
                LogUtil.e(fileNotFoundException);
                return false;
            } catch (IOException ioException) {
                LogUtil.e(ioException);
                return false;
            } finally {
                // A failed close is only logged; the method still returns true once the write has
                // completed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioException) {
                        LogUtil.e(ioException);
                    }
                }
            }

            LogUtil.i("save voice msg as file finished,local url is:" + url);
            return true;
        } else {
            // Null or zero-length data writes nothing and returns false.
            LogUtil.w("slice voice data is null.");
            return false;
        }
    }

    /**
     * 订阅RX
     */
    private static <T> Observable<T> subscribe(Callable<T> callable , Action1<T> action){
        Observable<T> observable = getDbObservable(callable);
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
        // The Observable is already subscribed and its work started before this check, so the
        // exception comes after the save has begun.
        if (subscriptions != null) {
            subscriptions.add(subscription);
        } else {
            throw new RuntimeException("Do you call subscribe()");
        }
        return observable;
    }

    private static <T> Observable<T> getDbObservable(final Callable<T> func){
        return Observable.create(new Observable.OnSubscribe<T>(){
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // An exception from the Callable is only printed: neither onNext nor onError
                    // reaches the subscriber, so the listener gets no callback, and onCompleted is
                    // never sent in any case.
                    T call = func.call();
                    subscriber.onNext(call);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
