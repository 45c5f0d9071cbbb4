/*
 * A promotional dialog that shows four feature items and two purchase buttons, with a close button
 * that appears only after a short countdown. All view lookup and setup happen in onCreate, not in
 * the constructor. The fields are filled first, and then the listeners, the staggered icon
 * animations and the countdown animator are started in turn, since each uses those fields. The
 * purchase buttons only report a product id string to the listener and leave the dialog open. The
 * dialog becomes cancelable only when the countdown ends.
 */
package com.telsarex.android.client.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.Utils;

public class PremiumAdDialog extends Dialog {
    /**
     * The number of seconds shown by the countdown. The animator duration of 3000 ms is written
     * separately below, so the two must change together.
     */
    private static final int CLOSE_DURATION_IN_SECONDS = 3;

    private DelayImageButton close;
    private SeekArc closeSeek;
    private TextView closeCounter;

    private LinearLayout dataBackupContainer, noAdsContainer, excelCreatorContainer, customGraphsContainer;

    private Button premium, adsFree;

    private PremiumListener listener;

    public PremiumAdDialog(Context context) {
        // Only the theme is applied here. Views exist after onCreate, while setListener just
        // stores a field and can be called at any time.
        super(context, R.style.Theme_WorkShifts2_PremiumAdDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup view
        setContentView(R.layout.dialog_premium_ad);
        // Back cannot cancel the dialog during the countdown. onAnimationEnd turns cancelation
        // back on.
        setCancelable(false);

        close = findViewById(R.id.close);
        closeSeek = findViewById(R.id.close_seek);
        closeCounter = findViewById(R.id.close_counter);

        dataBackupContainer = findViewById(R.id.data_backup_container);
        noAdsContainer = findViewById(R.id.no_ads_container);
        excelCreatorContainer = findViewById(R.id.excel_creator_container);
        customGraphsContainer = findViewById(R.id.custom_graphs_container);

        premium = findViewById(R.id.premium);
        adsFree = findViewById(R.id.ads_free);

        // Start dialog setup
        initListeners();
        // Called only after initListeners. Both this call and the next need the views found above.
        startIconsAnimations();
        startCloseAnimator();
    }

    public void setListener(PremiumListener listener) {
        this.listener = listener;
    }

    private void initListeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);

        premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog is not dismissed here, so the listener decides what happens after
                    // a purchase request.
                    listener.onPurchased("premium");
                }
            }
        });

        adsFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPurchased("ads_free");
                }
            }
        });
    }

    /**
     * The four containers use the same scale, alpha and 500 ms duration. Their start delays of
     * 500, 750, 1000 and 1250 ms stagger them by 250 ms, so the last one finishes at 1750 ms.
     */
    private void startIconsAnimations() {
        // Start the data backup icon animation
        AppAnimator.create()
                .addScale(dataBackupContainer, 0.5f, 1f)
                .addAlpha(dataBackupContainer, 0.5f, 1f, 1f, 1f)

                .withStartDelay(500)
                .withDuration(500)
                .withAccelerateDecelerateInterpolator()

                .start();

        // Start the no ads icon animation
        AppAnimator.create()
                .addScale(noAdsContainer, 0.5f, 1f)
                .addAlpha(noAdsContainer, 0.5f, 1f, 1f, 1f)

                .withStartDelay(750)
                .withDuration(500)
                .withAccelerateDecelerateInterpolator()

                .start();

        // Start the excel creator icon animation
        AppAnimator.create()
                .addScale(excelCreatorContainer, 0.5f, 1f)
                .addAlpha(excelCreatorContainer, 0.5f, 1f, 1f, 1f)

                .withStartDelay(1000)
                .withDuration(500)
                .withAccelerateDecelerateInterpolator()

                .start();

        // Start the custom graphs icon animation
        AppAnimator.create()
                .addScale(customGraphsContainer, 0.5f, 1f)
                .addAlpha(customGraphsContainer, 0.5f, 1f, 1f, 1f)

                .withStartDelay(1250)
                .withDuration(500)
                .withAccelerateDecelerateInterpolator()

                .start();
    }

    private void startCloseAnimator() {
        // Shows the full count, "3", before the first animator update arrives.
        closeCounter.setText(String.format("%d", CLOSE_DURATION_IN_SECONDS));

        // Runs a linear 0 to 100 progress value over 3000 ms. Each update drives the arc progress
        // and the seconds label.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100)
                .setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                closeSeek.setProgress(value);
                // Remaining seconds are round(3 * (1 - fraction)). At fraction 0.4 this gives
                // round(1.8) = 2, and at 0.9 it gives round(0.3) = 0. The label therefore changes
                // at 500, 1500 and 2500 ms and reads 0 for the last half second.
                closeCounter.setText(String.format("%d", Math.round(CLOSE_DURATION_IN_SECONDS * (1 - animation.getAnimatedFraction()))));
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the countdown ends, the arc and counter are swapped for the close button,
                // and back-cancel is enabled.
                Utils.changeViewVisibility(close, true);

                Utils.changeViewVisibility(closeCounter, false);
                Utils.changeViewVisibility(closeSeek, false);

                setCancelable(true);
            }
        });

        animator.start();
    }

    public interface PremiumListener {
        /**
         * The product id is "premium" or "ads_free", depending on the button pressed.
         */
        void onPurchased(String productId);
    }
}
