/*
 * Buffers the slices of one voice message and sends them together as one batched task once the
 * final slice arrives. Each sendMessage call bumps the shared index, builds a VoiceSliceEntity
 * tagged with the group id, and turns it through the subclass's createRequestEntity into a
 * PushRequest whose listener counts successes and failures. checkSendData collects the requests
 * under a lock, and when the count matches the index, triggerSendData joins every entity's bytes
 * into one stream, hands each request to RequestManager and enqueues the stream through the AIDL
 * client. Results reach OnFinishListener: onSuccess with the sync key when the final slice
 * succeeds, onFailed after any slice failure once the final slice is queued. One instance serves
 * one message, and slices after the final one or after cancellation are dropped with a warning.
 */
package com.brirevan.im.core.common.voice;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.listener.OnFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.manager.ManagerFactory;
import com.brirevan.im.core.common.manager.RequestManager;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.MessageResponseEntity;
import com.brirevan.im.core.common.task.Call;
import com.brirevan.im.core.common.task.ResponseCallback;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.task.TaskResponse;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.im.core.common.voice.entity.VoiceSliceEntity;
import com.brirevan.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 语音分片发送器
 * <p>
 * 分片先缓存，最后分片到达后一并发送。
 * </p>
 */

public abstract class SliceSender {

    static final String TAG = LogTag.tag("SliceSender");
    protected AidlTaskClient aidlTaskClient;
    /**
     * Copied into every TaskRequest built here, so a change only affects requests built after it.
     */
    protected int timeout = 20000;
    protected Map<String, Object> extra = new HashMap<>();
    protected String latitude;
    protected String longitude;
    protected int radius;
    /**
     * A fresh UUID per sender, stamped on every slice entity and passed to createRequestEntity so
     * all slices of one message share it; setGroupId must come before the first slice to apply to
     * all of them.
     */
    protected String groupId;
    protected IMInternal imInternal;
    /**
     * Sequence number of the last slice built, starting at 0 so the first slice gets 1; it is also
     * the number of requests the batch must hold before it is sent.
     */
    protected AtomicInteger index;
    /**
     * Counts successful responses for non-final slices; isCanSendFin compares it with index.
     */
    protected AtomicInteger sendSuccessCount;
    /**
     * Counts failed slice responses; any non-zero value makes the message report failure once the
     * final slice is queued.
     */
    protected AtomicInteger sliceFailCount;
    /**
     * Set by the first callBackFail so later calls return early.
     */
    protected volatile boolean isCallbackFailed;
    protected volatile boolean isCanceled;
    /**
     * Set when the final slice is queued; any later sendRequest call is rejected.
     */
    protected volatile boolean isSendFin;
    /**
     * Request for the final slice, null until that slice is built; checkSendData appends it to the
     * batch and the listener may send it alone.
     */
    protected PushRequest finRequest;
    /**
     * Requests waiting to be batched, in slice order; appended only inside checkSendData under
     * sliceRequestListLock.
     */
    protected List<PushRequest> sliceRequestList = new ArrayList<>();
    private final Object sliceRequestListLock = new Object();
    /**
     * Chooses which location fields the final slice fills; it stays 0 unless setMapType is called.
     */
    protected int mapType;
    protected OnFinishListener onFinishListener;

    protected SliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient) {
        this.imInternal = imInternal;
        this.aidlTaskClient = aidlTaskClient;
        String uuid = IDUtil.getUUID();
        this.groupId = uuid;
        index = new AtomicInteger(0);
        sendSuccessCount = new AtomicInteger(0);
        sliceFailCount = new AtomicInteger(0);
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getIndex() {
        return index.get();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 回调失败方法
     */
    private void callBackFail() {
        // Without a listener there is nothing to report, and the flag stays unset.
        if (onFinishListener == null) {
            return;
        }

        // Both sendRequest at the final slice and each failed response after it can reach here;
        // the flag keeps onFailed from being called again.
        if (isCallbackFailed) {
            return;
        }
        isCallbackFailed = true;
        //回调失败
        onFinishListener.onFailed();
    }

    //用户定位物理信息
    public void setLocationInfo(double latitude, double longitude, int radius) {
        // Coordinates are kept as decimal strings, e.g. 22.5 becomes "22.5", and are written only
        // into the final slice.
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        this.radius = radius;
    }

    /**
     * 设置地图类型
     *
     * @param mapType 地图类型：0 高德，1 百度，2 谷歌
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /**
     * 发送语音数据
     *
     * @param messageId 消息id
     * @param buf       语音数据byte数组
     * @param vocTime   语音时长
     * @param isFin     是否是最后一个分片 true 最后一个分片，false 不最后一个分片
     * @param extra     附加信息，仅最后分片携带
     */
    public void sendMessage(int messageId, byte[] buf, Integer vocTime, boolean isFin, String extra) {
        sendRequest(messageId, buf, vocTime, isFin, extra);
    }

    /**
     * 发送语音数据
     *
     * @param messageId 消息id
     * @param buf       语音数据byte数组
     * @param vocTime   语音时长
     * @param isFin     是否是最后一个分片 true 最后一个分片，false 不最后一个分片
     */
    public void sendMessage(int messageId, byte[] buf, Integer vocTime, boolean isFin) {
        // Same as the five-argument form, but the final slice carries no extra text.
        sendRequest(messageId, buf, vocTime, isFin, null);
    }

    /**
     * 发送语音数据
     *
     * @param messageId 消息id
     * @param buf       语音数据byte数组
     * @param vocTime   语音时长
     * @param isFin     是否是最后一个分片 true 最后一个分片，false非最后一个分片
     * @param extra     附加信息，仅最后分片携带
     */
    private void sendRequest(int messageId, byte[] buf, Integer vocTime, boolean isFin, String extra) {
        // A cancelled sender drops the slice before the index or any counter is touched.
        if (isCanceled) {
            LogUtil.w(TAG, "slice sender was canceled");
            return;
        }

        // Once the final slice is queued the group is closed; another slice would get an index
        // past the final one.
        if (isSendFin) {
            LogUtil.w(TAG, "sender error,you must use a single sender to sendRequest a single voice message.");
            return;
        }

        if (isFin) {
            // A failure from an earlier slice is reported before the final slice is built, but the
            // final slice is still built and queued below.
            if (sliceFailCount.get() > 0) {
                //之前有分片失败，失败回调
                callBackFail();
            }
        }
        //分片序列
        index.incrementAndGet();
        //创建分片语音数据
        VoiceSliceEntity voiceSliceEntity = new VoiceSliceEntity();
        voiceSliceEntity.setVoc(buf);
        // A null duration is sent as 0.
        voiceSliceEntity.setVocTime(vocTime == null ? 0 : vocTime);
        // index was just incremented, so the first slice carries 1, the second 2, and so on.
        voiceSliceEntity.setIndex(index.get());
        voiceSliceEntity.setGroupId(groupId);
        // The final slice carries isFin 2, the extra text and the location; every other slice
        // carries only isFin 1.
        if (isFin) {
            //分片语音结束
            if (extra != null) {
                voiceSliceEntity.setExtra(extra);
            }
            //分片结束
            voiceSliceEntity.setIsFin(2);
            //地址
            if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || radius < 0) {
                // Location is left out when setLocationInfo was never called (the strings are
                // still null) or radius is negative; the slice itself is still sent.
                LogUtil.w(TAG, "latitude:" + latitude + ",longitude:" + longitude + ",radius:" + radius);
            } else {
                // mapType 0, 1 or 2 picks the Gd, Bd or Gg field set; any other value writes no
                // location.
                if (mapType == 0) {
                    voiceSliceEntity.setGdLatitude(latitude);
                    voiceSliceEntity.setGdLongitude(longitude);
                    voiceSliceEntity.setGdRadius(radius);
                } else if (mapType == 1) {
                    voiceSliceEntity.setBdLatiude(latitude);
                    voiceSliceEntity.setBdLongitude(longitude);
                    voiceSliceEntity.setBdRadius(radius);
                } else if (mapType == 2) {
                    voiceSliceEntity.setGgLatitude(latitude);
                    voiceSliceEntity.setGgLongitude(longitude);
                    voiceSliceEntity.setGgRadius(radius);
                } else {
                    LogUtil.w(TAG, "unknown map type:" + mapType);
                }
            }
        } else {
            //分片还未结束
            voiceSliceEntity.setIsFin(1);
        }

        //生成分片请求
        PushRequest request = createRequest(messageId, voiceSliceEntity, isFin);

        // Nothing goes on the wire from sendRequest itself; checkSendData decides when the batch
        // is complete.
        checkSendData(request, isFin);
    }

    private boolean isCanSendFin() {
        // True when every slice before the final one has a success response, e.g. index 4 with 3
        // successes.
        return index.get() == sendSuccessCount.get() + 1;
    }

    /**
     * 检测是否符合发送条件
     *
     * @param request 请求
     */
    private void checkSendData(PushRequest request, boolean isFin) {
        // The lock keeps each append and its size check together when slices are queued from more
        // than one thread.
        synchronized (sliceRequestListLock) {
            if (isFin) {
                //最后分片
                isSendFin = true;
                //缓存最后分片请求
                finRequest = request;
                // With slices in order the list holds index - 1 entries before the final one; for
                // three slices index is 3 and size 2, so the final request is appended and the
                // batch sent.
                if (index.get() == sliceRequestList.size() + 1) {
                    sliceRequestList.add(finRequest);
                    triggerSendData();
                }
            } else {
                //非最后分片
                sliceRequestList.add(request);
                // In the usual order a non-final slice leaves index equal to size, so this branch
                // is skipped; triggerSendData passes over a null finRequest.
                if (index.get() == sliceRequestList.size() + 1) {
                    sliceRequestList.add(finRequest);
                    triggerSendData();
                }
            }
        }
    }

    /**
     * 触发发送
     */
    @SuppressLint("XTC_CloseError")
    private void triggerSendData() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // The batch is built only when the list holds exactly index requests, one per slice
            // including the final one; otherwise the stream stays empty and a warning is logged.
            if (index.get() == sliceRequestList.size()) {
                RequestManager requestManager = (RequestManager) ManagerFactory.getInstance().getManager(RequestManager.class);
                for (PushRequest pushRequest : sliceRequestList) {
                    if (pushRequest != null) {
                        if (pushRequest.entity() != null) {
                            // Entity bytes are appended back to back in list order, so the batch
                            // is the serialized slices joined with no separator.
                            stream.write(pushRequest.entity().toByteArray());
                            requestManager.add(pushRequest);
                        }
                    }
                }
            }
            int size = stream.size();
            if (size > 0) {
                // The whole batch goes out as one task of data type 6 and is enqueued with a null
                // callback; the counters are updated only by the listeners attached in
                // createRequest.
                TaskRequest request = new TaskRequest.Builder().data(stream.toByteArray()).dataType(6).timeout(timeout).build();
                Call call = aidlTaskClient.newCall(request);
                call.enqueue(null);
                LogUtil.i(TAG, "send slice data successfully,size:" + size);
            } else {
                LogUtil.w(TAG, "send slice data size is 0");
            }
        } catch (IOException e) {
            // A write failure is only logged; no failure callback fires and no counter changes.
            LogUtil.e(TAG, e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 发送数据
     *
     * @param request 请求
     */
    private void sendData(PushRequest request) {
        // Sends a single request as data type 4 instead of as part of a batch; its callback only
        // logs failures.
        LogUtil.i(TAG, "sendRequest slice voice index:" + index.get());

        //网络操作
        TaskRequest taskRequest = new TaskRequest.Builder()
                .data(request)
                .dataType(4)
                .timeout(timeout)
                .build();
        Call call = aidlTaskClient.newCall(taskRequest);
        call.enqueue(new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                //发送失败
                LogUtil.e(TAG, e);
            }

            @Override
            public void onResponse(Call call, TaskResponse response) {
            }
        });
    }

    /**
     * 创建请求
     *
     * @param messageId        消息Id
     * @param voiceSliceEntity 请求实体
     */
    private PushRequest createRequest(int messageId, VoiceSliceEntity voiceSliceEntity, boolean isFin) {
        //参数
        RequestEntity requestEntity = createRequestEntity(messageId, voiceSliceEntity, isFin ? 0 : 1);
        // createRequestEntity gets 0 for the final slice and 1 otherwise, unlike the entity's own
        // isFin values 2 and 1; every slice asks for a response, which drives the listener below.
        PushRequest.Builder builder = new PushRequest.Builder()
                .entity(requestEntity)
                .needResponse(true);

        // Only the final slice carries the entity as extra, and the listener uses a non-null extra
        // to tell the final slice from the rest.
        if (isFin) {
            //分片结束
            //携带额外信息
            builder.extra(voiceSliceEntity);
        }

        //设置回调callback
        builder.onReceiveListener(new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest request, PushResponse response) {
                LogUtil.i(TAG, "语音分片回调结果:" + response.isSuccess());
                // A successful final slice ends the message: onSuccess gets the sync key and the
                // method returns without touching any counter.
                if (response.isSuccess()) {
                    //数据发送成功
                    if (request.extra() != null) {
                        //最后分片
                        //分片数据发送完成
                        if (SliceSender.this.onFinishListener != null) {
                            // The cast expects the final slice's response entity to be a
                            // MessageResponseEntity.
                            MessageResponseEntity responseEntity = (MessageResponseEntity) response.getResponseEntity();
                            onFinishListener.onSuccess(responseEntity.getSyncKey());
                        }
                        return;
                    } else {
                        if (request.extra() == null) {
                            //非最后分片成功计数
                            SliceSender.this.sendSuccessCount.incrementAndGet();
                        }
                    }

                    // If the final request was built but is not in the batch list, it is sent
                    // alone once every earlier slice has succeeded.
                    if (SliceSender.this.isSendFin) {
                        //分片已经完成，如果剩余的分片都已经发送则发送最后一个分片
                        if (isCanSendFin() && !sliceRequestList.contains(finRequest)) {
                            //发送最后分片
                            SliceSender.this.sendData(finRequest);
                        }
                    }
                } else {
                    // Any failed slice, final or not, is counted here.
                    SliceSender.this.sliceFailCount.incrementAndGet();
                }

                // Failures are reported only after the final slice is queued; earlier ones wait
                // for the check sendRequest makes at the final slice.
                if (SliceSender.this.isSendFin) {
                    //如果最后分片之前的分片发送失败，则发送失败
                    if (SliceSender.this.sliceFailCount.get() > 0) {
                        //分片失败了
                        SliceSender.this.callBackFail();
                    }
                }
            }
        });

        return builder.build();
    }

    /**
     * Subclasses turn a slice into the wire entity for their chat type; isFin here is 0 for the
     * last slice and 1 otherwise.
     */
    protected abstract RequestEntity createRequestEntity(int messageId, VoiceSliceEntity voiceSliceEntity, int isFin);

    /**
     * Each voice message needs its own sender from one of these factories, since a sender closes
     * after its final slice.
     */
    public static SingleSliceSender createSingleSliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient, long receiverId) {
        return new SingleSliceSender(imInternal, aidlTaskClient, receiverId);
    }

    public static GroupSliceSender createGroupSliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient, long dialogId) {
        return new GroupSliceSender(imInternal, aidlTaskClient, dialogId);
    }
}
