/*
 * Adds a click-listener setter to an image button that runs the given listener a set number of
 * milliseconds after each click, instead of at once.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DelayImageButton extends androidx.appcompat.widget.AppCompatImageButton {

    public DelayImageButton(@NonNull Context context) {
        super(context);
    }

    public DelayImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayImageButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickListener(@Nullable final OnClickListener listener, final long delayMillis) {
        // A null listener clears the click handler. Otherwise each click posts its own delayed
        // call, so two quick clicks fire the listener twice, each after the delay.
        setOnClickListener(listener == null ? null: new OnClickListener() {
            @Override
            public void onClick(final View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(v);
                    }
                }, delayMillis);
            }
        });
    }

}
