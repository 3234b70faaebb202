/*
 * Receives playback events from an IVoicePlay, which passes itself in each call so one listener
 * can serve several players.
 */
package com.brirevan.watch.view.weichat.manager.voiceplay;

/**
 * @description: 音频播放监听
 */
public interface IMediaPlayListener {

    void onStart(IVoicePlay iVoicePlay);

    void onError(IVoicePlay iVoicePlay, int what, int extra, String content);

    void onCompletion(IVoicePlay iVoicePlay);
}
