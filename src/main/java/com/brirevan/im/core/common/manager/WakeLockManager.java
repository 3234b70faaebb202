/*
 * Multiplexes many timed wake lock requests onto one partial WakeLock that is not reference
 * counted. acquire records a Tag in tagList at once, then on a private HandlerThread holds the
 * lock for that tag's timeout if nothing is held, currentTag is null, or the new tag ends later
 * than currentTag. Each hold schedules a runnable that releases that tag when its timeout passes;
 * release posts the same handling. When a tag leaves and others remain, the lock is re-held for
 * the longest remaining time among them, and when none remain, a short boundary lock is taken
 * before the main lock drops.
 */
package com.brirevan.im.core.common.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 具有超时释放能力的WakeLock，并且能在多Tag情况下自动调整超时时长的WakeLock管理类。
 * 调用acquire获得Tag对象后，该Tag即进入申请状态；当释放了该Tag，或Tag超时后，该Tag的生命周期结束。
 * 释放某个Tag时，若仍有其他Tag，则按其余Tag中最长的剩余时间重新申请WakeLock。
 */
public class WakeLockManager {

	/**
	 * WakeLock 管理类
	 */
	private static WakeLockManager wakeLockManager;
    
    /**
     * Main lock; because it is not reference counted, one release drops it however many acquires
     * came before.
     */
    private PowerManager.WakeLock wakeLock;
    /** 边界保护 */
    private PowerManager.WakeLock boundaryWakeLock;
    /** 对所有的申请的Tag维护的列表 */
    private CopyOnWriteArrayList<Tag> tagList;
    /**
     * Handler on the dedicated thread; every acquire, release and timed release of the locks after
     * construction runs here in post order.
     */
    private Handler mHandler;
    private static final String TAG = LogTag.tag("WakeLockManager");

    /** Boundary_Time 边界保护 */
    private final long BOUNDARY_TIME = 50;

    /**
     * The tag the held lock was last sized for; it is null before the first hold, and becomes null
     * after an adjustment in which no remaining tag has time left.
     */
    private volatile Tag currentTag = null;

    /**
     * Starts the worker thread and creates both locks; nothing in this class ever quits that
     * thread.
     */
    private WakeLockManager(Context context) {
        HandlerThread thread = new HandlerThread("WakeLock-Manager-Thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        wakeLock = createWakeLock(context, "im-WakeLock");
        boundaryWakeLock = createWakeLock(context, "im-WakeLock-boundary");
        tagList = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked creation inside an already synchronized method; the first caller's context
     * creates the instance, and later contexts are ignored.
     */
    public static synchronized WakeLockManager getInstance(Context context) {

    	if(wakeLockManager == null) {
    		synchronized (WakeLockManager.class){
    			if(wakeLockManager == null) {
    				wakeLockManager = new WakeLockManager(context);
    			}
    		}
    	}
        return wakeLockManager;
    }

    private PowerManager.WakeLock createWakeLock(Context context, String tag) {
        // A partial wake lock keeps the CPU running while the screen may be off.
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).
                newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);

        wakeLock.setReferenceCounted(false);
        return wakeLock;
    }

    /**
     * 申请一个唤醒锁
     *
     * @param name    Tag对应名字
     * @param timeout 单位毫秒
     * @return 申请得到的Tag
     */
    public Tag acquire(String name, long timeout) {

        // The tag is listed on the caller's thread before the post, so tagList already holds it
        // when any later-posted release runs.
        final Tag tag = new Tag(name);
        tag.setAcquireTime(SystemClock.elapsedRealtime());
        tag.setTimeout(timeout);
        tagList.add(tag);
        LogUtil.i(TAG, "acquire apply tag = " + tag);

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // The lock is re-sized only if the new tag ends later: currentTag acquired at 1000
                // with timeout 10000 ends at 11000, while a tag at 5000 with timeout 1000 ends at
                // 6000. In that case the held lock stays and the new tag gets no timed release of
                // its own, so it leaves tagList only through release.
                if (wakeLock.isHeld()) {
                    if (currentTag == null) {
                        LogUtil.i(TAG, "acquire currentTag is null, reset WakeLock");
                        // The lock is dropped first so that doAcquire re-holds it with the new
                        // tag's timeout.
                        wakeLock.release();
                        doAcquire(tag);

                    } else if ((currentTag.getAcquireTime() + currentTag.getTimeout()) < (tag.getAcquireTime() + tag.getTimeout())) {
                        LogUtil.i(TAG, "acquire currentTag not enough, reset WakeLock");
                        wakeLock.release();
                        doAcquire(tag);
                    }

                } else {
                    doAcquire(tag);
                }
                LogUtil.i(TAG, "acquire execute tag = " + tag);
            }
        });

        return tag;
    }

    private void doAcquire(final Tag tag) {
        // The lock outlives the scheduled release by BOUNDARY_TIME (50 ms), so the release
        // runnable runs while the lock is still held.
        wakeLock.acquire(tag.getTimeout() + BOUNDARY_TIME);
        currentTag = tag;
        Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                // Looking the tag up by id means a tag already removed by an earlier release is
                // skipped, not released twice.
                Tag t = findTagById(tag.getId());
                if (t != null) {
                    releaseAndAdjustTimeout(t);
                }
            }
        };
        mHandler.postDelayed(releaseRunnable, tag.getTimeout());
        tag.setRunnable(releaseRunnable);
    }

    private Tag findTagById(int tag) {
        for (Tag t : tagList) {
            if (t.getId() == tag) {
                return t;
            }
        }
        return null;
    }

    /**
     * 释放唤醒锁
     */
    public void release(final Tag tag) {
        if (tag == null) {
            LogUtil.w(TAG, "release tag is null");
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseAndAdjustTimeout(tag);
            }
        });

    }

    private void releaseAndAdjustTimeout(Tag tag) {
        LogUtil.i(TAG, "release tag = " + tag);
        // With nothing tracked, the lock is still released and this tag's pending runnable is
        // cancelled.
        if (tagList.isEmpty()) {
            doRelease(tag);
            return;
        }

        // Unknown or already released tags are ignored, which makes a second release of the same
        // tag a no-op.
        if (!tagList.contains(tag)) {
            return;
        }

        tagList.remove(tag);
        if (tagList.isEmpty()) {
            // If the lock already lapsed on its own timeout, only a log line is written.
            if (wakeLock.isHeld()) {
                doRelease(tag);
            } else {
                LogUtil.i(TAG, "release not held wake lock tag = " + tag);
            }
        } else {
            doAdjustTimeout(tag);
        }
    }

    private void doRelease(Tag tag) {
        // Cancels the tag's pending timed release so it cannot fire after this explicit release.
        if (tag.getRunnable() != null) {
            mHandler.removeCallbacks(tag.getRunnable());
        }
        // The 50 ms boundary lock briefly keeps the CPU awake across the moment the main lock
        // drops.
        boundaryWakeLock.acquire(BOUNDARY_TIME);
        wakeLock.release();
        LogUtil.i(TAG, "doRelease tag = " + tag);
    }

    private void doAdjustTimeout(Tag tag) {
        long newTimeout = 0;
        Tag longestTag = null;
        for (Tag t : tagList) {
            // The remaining time is the timeout minus the time elapsed: a tag with timeout 10000
            // acquired 4000 ms ago has 6000 left. Expired tags give zero or less and are never
            // chosen.
            long remain = t.getTimeout() - (SystemClock.elapsedRealtime() - t.getAcquireTime());
            if (remain > newTimeout) {
                newTimeout = remain;
                longestTag = t;
            }
        }
        if (tag.getRunnable() != null) {
            mHandler.removeCallbacks(tag.getRunnable());
        }
        // The lock is released unconditionally and re-held only for a positive remaining time, so
        // if every remaining tag has expired the lock stays off while those tags stay listed. No
        // new release runnable is posted, so the re-held lock lapses after newTimeout plus
        // BOUNDARY_TIME unless a later acquire re-sizes it.
        wakeLock.release();
        currentTag = longestTag;
        if (newTimeout > 0) {
            wakeLock.acquire(newTimeout + BOUNDARY_TIME);
        }
        long tagHoldingTime = SystemClock.elapsedRealtime() - tag.getAcquireTime();
        LogUtil.i(TAG, "doAdjustTimeout tagHoldingTime = " + tagHoldingTime + "---newTimeout = " + newTimeout + "---tag = " + tag);
    }

    /**
     * 标记，申请和释放方法使用
     */
    public static class Tag {
        private final String name;

        /**
         * Shared by all Tags, so ids stay distinct unless setTagIdGenerator or setId replaces
         * them.
         */
        private static AtomicInteger tagIdGenerator = new AtomicInteger(0);

        private int         id;
        /** 获取WakeLock的时间 */
        private long        acquireTime;
        /** 自定义超时时间 */
        private long        timeout;
        /** 释放回调 */
        private Runnable    runnable;
        /**
         * Set at construction, whereas acquireTime is set separately by acquire; both come from
         * elapsedRealtime.
         */
        private long        startTime;

        public Tag(String name) {
            this.name = name;
            this.startTime = SystemClock.elapsedRealtime();

            this.id = tagIdGenerator.getAndIncrement();
        }

        public static AtomicInteger getTagIdGenerator() {
            return tagIdGenerator;
        }

        /**
         * 获取毫秒级启动时间;
         */
        public long getStartTime() {
            return startTime;
        }

        public static void setTagIdGenerator(AtomicInteger tagIdGenerator) {
            Tag.tagIdGenerator = tagIdGenerator;
        }

        public String getName() {
            return this.name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getAcquireTime() {
            return acquireTime;
        }

        public void setAcquireTime(long acquireTime) {
            this.acquireTime = acquireTime;
        }

        public long getTimeout() {
            return timeout;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public String toString() {
            return "Tag{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", acquireTime=" + acquireTime +
                    ", timeout=" + timeout +
                    ", runnable=" + runnable +
                    ", startTime=" + startTime +
                    '}';
        }

    }

}
