package com.brirevan.common.base.voiceplay;

public class PlayVoiceOutputManager {
}
