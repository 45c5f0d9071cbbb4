/*
 * Builds a group of property animators that play together. Each add method appends an
 * ObjectAnimator on a view property, and each with method applies one setting to every animator
 * added so far. start, end and cancel act on all of them. The first animator added stands for the
 * group: listeners attach only to it, and the duration, delay, play time and running state are
 * read from it. Order matters because a with call reaches only animators already added, so
 * animators added after it keep their defaults.
 */
package com.telsarex.android.client.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AppAnimator {

    /**
     * Set by the first add and never replaced after that. While it is null, the getters return 0
     * or false.
     */
    private ValueAnimator first;
    private List<ValueAnimator> animators;

    private AppAnimator() {
        animators = new ArrayList<>();
    }

    public static AppAnimator create() {
        return new AppAnimator();
    }

    public AppAnimator addAlpha(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "alpha", values));
    }

    /**
     * Adds two animators, one per axis, with the same values.
     */
    public AppAnimator addScale(View view, float... values) {
        return this
                .addScaleX(view, values)
                .addScaleY(view, values);
    }

    public AppAnimator addScaleX(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "scaleX", values));
    }

    public AppAnimator addScaleY(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "scaleY", values));
    }

    public AppAnimator addTranslationX(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "translationX", values));
    }

    public AppAnimator addTranslationY(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "translationY", values));
    }

    public AppAnimator addRotation(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "rotation", values));
    }

    public AppAnimator addRotationY(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "rotationY", values));
    }

    public AppAnimator addRotationX(View view, float... values) {
        return add(ObjectAnimator.ofFloat(view, "rotationX", values));
    }

    public AppAnimator add(ValueAnimator animator) {
        // Only the first add fills first, so later adds leave it unchanged.
        if (animators.isEmpty()) {
            first = animator;
        }
        animators.add(animator);
        return this;
    }

    public AppAnimator withDuration(long millis) {
        for (ValueAnimator animator : animators) {
            animator.setDuration(millis);
        }
        return this;
    }

    public AppAnimator withStartDelay(long millis) {
        for (ValueAnimator animator : animators) {
            animator.setStartDelay(millis);
        }
        return this;
    }

    public AppAnimator withRepeatInfinite() {
        return withRepeatCount(ValueAnimator.INFINITE);
    }

    public AppAnimator withRepeatCount(int value) {
        for (ValueAnimator animator : animators) {
            animator.setRepeatCount(value);
        }
        return this;
    }

    public AppAnimator withRepeatMode(int value) {
        for (ValueAnimator animator : animators) {
            animator.setRepeatMode(value);
        }
        return this;
    }

    public AppAnimator withAccelerateDecelerateInterpolator() {
        return withInterpolator(new AccelerateDecelerateInterpolator());
    }

    public AppAnimator withLinearInterpolator() {
        return withInterpolator(new LinearInterpolator());
    }

    public AppAnimator withInterpolator(TimeInterpolator value) {
        for (ValueAnimator animator : animators) {
            animator.setInterpolator(value);
        }
        return this;
    }

    /**
     * Seeks each animator to the given number of milliseconds into its run.
     */
    public AppAnimator withCurrentPlayTime(long playTime) {
        for (ValueAnimator animator : animators) {
            animator.setCurrentPlayTime(playTime);
        }
        return this;
    }

    /**
     * The listener sees only the first animator's events. A listener added before any animator is
     * dropped and is not attached later.
     */
    public AppAnimator addListener(Animator.AnimatorListener listener) {
        if (first != null) {
            first.addListener(listener);
        }
        return this;
    }

    /**
     * The animators start one after another in the same call, so those with equal delay and
     * duration run side by side.
     */
    public AppAnimator start() {
        for (ValueAnimator animator : animators) {
            animator.start();
        }
        return this;
    }

    public void end() {
        for (ValueAnimator animator : animators) {
            animator.end();
        }
    }

    public void cancel() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
    }

    public long getCurrentPlayTime() {
        if (first != null) {
            return first.getCurrentPlayTime();
        }
        return 0;
    }

    public long getDuration() {
        if (first != null) {
            return first.getDuration();
        }
        return 0;
    }

    public long getStartDelay() {
        if (first != null) {
            return first.getStartDelay();
        }
        return 0;
    }

    public boolean isRunning() {
        if (first != null) {
            return first.isRunning();
        }
        return false;
    }
}
