/*
 * Wraps one android MediaPlayer whose state is tracked by the prepared, startWhenPrepared and
 * firstFrameReported flags. prepare resets those flags and either prepares a file at once, or
 * downloads a remote one on a new thread and hands the result back through the main-thread
 * handler. Calling start before preparing ends only sets a flag that onPrepared acts on. While
 * playing, a task on the main looper reports progress every 200 ms, and the SurfaceHolder
 * callbacks keep the player's display in step with the listener's SurfaceView. create must run
 * before any other call, since every method skips a null player.
 */
package com.brirevan.watch.view.weichat.manager.videoplay;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.business.FolderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 小视频播放器：本地文件直接播放；网络视频先完整缓存到本地（缓存目录中按地址命名），
 * 缓存好后通知并播放缓存文件，已缓存的直接播放。画面绘制在监听者提供的 SurfaceView 上
 */
public class QiNiuVideoPlay implements IVideoPlay, SurfaceHolder.Callback {

    private static final String TAG = "QiNiuVideoPlay";

    /** 播放进度回调的间隔 */
    private static final long PROGRESS_INTERVAL = 200L;

    /**
     * Progress polling and download results both run through this handler, so the listener
     * callbacks they cause arrive on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient httpClient = new OkHttpClient();
    private MediaPlayer mediaPlayer;
    private VideoPlayListener listener;
    private SurfaceHolder surfaceHolder;
    /**
     * True only from onPrepared until stop, reset, an error, destroy or the next prepare. Seek,
     * position, pause and resume all check it before touching the player.
     */
    private boolean prepared;
    /**
     * Set when start comes before preparing ends; startPlayer clears it once playback begins.
     */
    private boolean startWhenPrepared;
    /**
     * Makes onFirstFramePlaySuccess fire at most once per prepare call.
     */
    private boolean firstFrameReported;
    /**
     * Both the prepared time and the first-frame time are measured from here, so for an uncached
     * remote video they include the download.
     */
    private long prepareStartTime;
    /**
     * Byte size of the file handed to the player, reported with the first frame.
     */
    private long loadSize;
    /**
     * Only chooses the download buffer size; 0 or less means the default.
     */
    private int ioCacheSize;
    /**
     * The most recently requested path; a download that finishes for any other path is ignored.
     */
    private String currentPath;

    /**
     * Reposts itself every 200 ms for as long as it is scheduled, but reports only while the
     * player is prepared and playing. Pause, stop, reset, destroy, completion and errors remove
     * it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying() && listener != null) {
                listener.onProgressChange(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * Registers the player callbacks, then attaches the listener's view. Must run before prepare,
     * since prepare skips a null player.
     */
    @Override
    public void create(VideoPlayParamSettings settings) {
        listener = settings.videoPlayListener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared time is whole milliseconds since prepare was called, cast to int.
                prepared = true;
                if (listener != null) {
                    listener.onPreparedSuccess((int) (System.currentTimeMillis() - prepareStartTime));
                }
                if (startWhenPrepared) {
                    startPlayer();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mainHandler.removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error the player counts as unprepared, so later seek, resume and
                // position calls do nothing until the next prepare.
                prepared = false;
                mainHandler.removeCallbacks(progressTask);
                if (listener != null) {
                    listener.onError("play error what:" + what + " extra:" + extra, what);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The first rendered frame is the first-frame event whenever there is a surface to
                // draw on.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    reportFirstFrame();
                }
                return false;
            }
        });
        attachSurface();
    }

    /**
     * Draws into the listener's SurfaceView once its surface exists.
     */
    private void attachSurface() {
        // Works only with a SurfaceView. The callback tracks later creation and destruction of the
        // surface, and a surface that is already valid is attached at once because surfaceCreated
        // will not fire for it again.
        View playView = listener == null ? null : listener.getVideoPlayView();
        if (!(playView instanceof SurfaceView)) {
            return;
        }
        SurfaceHolder holder = ((SurfaceView) playView).getHolder();
        holder.addCallback(this);
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceHolder = holder;
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void prepare(final String videoPath) {
        // Ignored before create, after destroy, and for a null path.
        if (mediaPlayer == null || videoPath == null) {
            return;
        }
        currentPath = videoPath;
        prepared = false;
        firstFrameReported = false;
        // A start left over from an earlier video is dropped, so start has to come after this
        // call.
        startWhenPrepared = false;
        prepareStartTime = System.currentTimeMillis();
        // Only http and https paths count as remote; anything else goes to setDataSource as it is.
        if (!isRemote(videoPath)) {
            prepareSource(videoPath);
            return;
        }
        // A remote video already saved whole under its cache path plays from the file with no
        // network request.
        final String cachePath = FolderUtil.getVideoCachePath(videoPath);
        if (cachePath != null && new File(cachePath).isFile()) {
            prepareSource(cachePath);
            return;
        }
        // Each uncached remote prepare starts its own download thread, and it is never cancelled;
        // its result returns to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = download(videoPath, cachePath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If prepare was called with another path, or the player was destroyed
                        // meanwhile, the result is dropped; a saved file stays in the cache for
                        // next time.
                        if (!videoPath.equals(currentPath) || mediaPlayer == null) {
                            return;
                        }
                        // A failed download is reported with code -1 and nothing is prepared.
                        if (!saved) {
                            if (listener != null) {
                                listener.onError("download video fail:" + videoPath, -1);
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onAllCacheSaveToLocal();
                        }
                        prepareSource(cachePath);
                    }
                });
            }
        }, "chat-video-cache").start();
    }

    private void prepareSource(String path) {
        try {
            // reset brings the player back to idle from any state, which setDataSource requires.
            // It also lets the same player prepare a second video.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Measured before preparing; for a remote video this is the size of the cached file.
            loadSize = new File(path).length();
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Any failure here is reported with code -2, and prepared stays false.
            LogUtil.e(TAG, e);
            if (listener != null) {
                listener.onError("prepare fail:" + e.getMessage(), -2);
            }
        }
    }

    /**
     * Saves the remote video whole under the cache path; a partial file is removed.
     */
    private boolean download(String url, String cachePath) {
        // With no cache path there is nowhere to save, and the caller reports a download error.
        if (cachePath == null) {
            return false;
        }
        File cacheFile = new File(cachePath);
        File parent = cacheFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // The body is written to a .tmp file and renamed only after the last byte, so the cache
        // path never holds a partial video that prepare's isFile check would accept.
        File tempFile = new File(cachePath + ".tmp");
        Response response = null;
        try {
            response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(tempFile);
            try {
                // Buffer size example: ioCacheSize 100000 gives 65536 bytes, 4096 gives 4096, and
                // 0 gives the default 8192.
                byte[] buffer = new byte[ioCacheSize > 0 ? Math.min(ioCacheSize, 64 * 1024) : 8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            // A failed rename counts as a failed download.
            return tempFile.renameTo(cacheFile);
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, e);
            tempFile.delete();
            return false;
        } finally {
            // The response is closed on every path, including early returns and exceptions.
            if (response != null) {
                response.close();
            }
        }
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    /**
     * Plays at once when prepared; otherwise onPrepared starts playback when preparing ends.
     */
    @Override
    public void start(boolean isLiveStreaming) {
        if (mediaPlayer == null) {
            return;
        }
        if (prepared) {
            startPlayer();
        } else {
            startWhenPrepared = true;
        }
    }

    private void startPlayer() {
        startWhenPrepared = false;
        mediaPlayer.start();
        // Removing before posting keeps a single progress chain running, even if startPlayer runs
        // twice.
        mainHandler.removeCallbacks(progressTask);
        mainHandler.post(progressTask);
        if (surfaceHolder == null) {
            // nothing to render on: the first frame is counted as soon as playing starts
            reportFirstFrame();
        }
    }

    /**
     * loadTime is milliseconds since prepare; the size is the loaded file's bytes.
     */
    private void reportFirstFrame() {
        if (firstFrameReported || listener == null) {
            return;
        }
        firstFrameReported = true;
        listener.onFirstFramePlaySuccess(System.currentTimeMillis() - prepareStartTime, loadSize);
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Progress reporting stops even when nothing was playing.
        mainHandler.removeCallbacks(progressTask);
    }

    @Override
    public void resume() {
        // Only a prepared, paused player restarts, and it goes through startPlayer so progress
        // reporting resumes.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            startPlayer();
        }
    }

    @Override
    public void stop() {
        mainHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        // After stop the player has to be prepared again before it can play.
        prepared = false;
    }

    @Override
    public void reset() {
        mainHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        // Clears a pending start so a later prepare does not begin playing by itself.
        startWhenPrepared = false;
    }

    @Override
    public void destroy() {
        mainHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A clear path and null player make any download still running drop its result; the object
        // needs create again before reuse.
        currentPath = null;
        prepared = false;
        listener = null;
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public int getCurrentPlayPosition() {
        // Reports 0 until the player is prepared.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void setIOCacheSize(int size) {
        ioCacheSize = size;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so prepareSource can attach the display to a video prepared later.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the surface that is going away; surfaceCreated attaches the
        // next one.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
