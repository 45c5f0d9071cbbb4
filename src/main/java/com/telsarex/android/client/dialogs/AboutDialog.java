/*
 * Shows a bottom sheet with the app version and a maker entry. Tapping the maker forwards to an
 * optional listener while the sheet stays open, and the close button dismisses it.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;

public class AboutDialog extends BottomSheetDialog {

    private DelayImageButton close;
    private TextView appVersion;
    private TextView appMaker;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public AboutDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_about);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        close = findViewById(R.id.close);
        appVersion = findViewById(R.id.app_version);
        appMaker = findViewById(R.id.app_maker);

        // The localized label and the version are joined with one space, giving the version word
        // followed by 5.8.14.
        appVersion.setText(String.format("%s %s", context.getString(R.string.version), "5.8.14"));

        appMaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so with none set the tap does nothing; in neither case
                // is the sheet dismissed.
                if (listener != null) {
                    listener.onAppMakerClicked();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        // Only one listener is kept, so a later call replaces the earlier one, and null turns the
        // maker callback off.
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        /**
         * Called on each maker tap, with the dialog still visible afterwards.
         */
        void onAppMakerClicked();
    }

}
