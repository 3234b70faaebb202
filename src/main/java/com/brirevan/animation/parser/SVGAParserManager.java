/*
 * Implements ParserStrategy with empty bodies: every parse, view, playback and listener call
 * returns without doing anything, so no data is read and no animation is shown.
 */
package com.brirevan.animation.parser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import java.io.InputStream;

public class SVGAParserManager implements ParserStrategy {

    /**
     * Accepts any stream, including null, and neither reads nor closes it, so the caller keeps
     * ownership.
     */
    @Override
    public void parseInpustream(InputStream inputStream) {

    }

    @Override
    public void parseJsonString(String jsonString) {

    }

    @Override
    public void parseAssetFile(String assetFileName) {

    }

    @Override
    public void parseUrl(String url) {

    }

    /**
     * Adds nothing to the container and keeps no reference to it or to the context.
     */
    @Override
    public void initViewGroup(ViewGroup viewContainer,Context context) {

    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void pauseAnimation() {

    }

    @Override
    public void resumeAnimation() {

    }

    @Override
    public void cancelAnimation() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void setImageFolderPath(String pathStr, int type) {

    }

    @Override
    public void useHardwareAccleration(boolean isHardwareAccleration) {

    }

    @Override
    public void setRepeatCount(int count) {

    }

    @Override
    public void setProgress(float progressRatio) {

    }

    @Override
    public void addAnimationListener(Animator.AnimatorListener animatorListener) {

    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {

    }

    @Override
    public boolean isRunning() {
        // Reports false whatever was called before, since no playback state is kept.
        return false;
    }
}
