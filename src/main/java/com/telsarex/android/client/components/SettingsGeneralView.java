/*
 * A settings section with two rows, language and display mode, each showing its current choice and
 * opening a picker on click. Both values are stored as integer codes in the Facade cache.
 * updateView turns the codes into labels. The picker callbacks save the new code, refresh the
 * labels, and then tell the SettingsListener, if one is set, which value changed.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.common.facade.Facade;

import java.util.ArrayList;
import java.util.List;

public class SettingsGeneralView extends LinearLayout implements View.OnClickListener {

    private TextView languageValue;
    private ConstraintLayout languageContainer;
    private TextView darkModeValue;
    private ConstraintLayout darkModeContainer;

    private SettingsListener listener;

    public SettingsGeneralView(Context context) {
        this(context, null);
    }

    public SettingsGeneralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListeners();
        updateView();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_settings_general, this);
        languageContainer = findViewById(R.id.language_container);
        languageValue = findViewById(R.id.language);
        darkModeContainer = findViewById(R.id.dark_mode_container);
        darkModeValue = findViewById(R.id.dark_mode);
    }

    private void initListeners() {
        languageContainer.setOnClickListener(this);
        darkModeContainer.setOnClickListener(this);
    }

    private void updateView() {
        // Code 1 shows Hebrew and 2 shows English. Any other value, such as 0, shows the
        // device-settings label.
        int languageCode = Facade.getInstance().cache().getLanguage(getContext());
        if (languageCode == 1) {
            languageValue.setText(R.string.hebrew);
        } else if (languageCode == 2) {
            languageValue.setText(R.string.english);
        } else {
            languageValue.setText(R.string.according_to_device_settings);
        }

        int darkModeCode = Facade.getInstance().cache().getDarkMode(getContext());
        // Same scheme as language: 1 is night mode, 2 is day mode, and anything else follows the
        // device.
        if (darkModeCode == 1) {
            darkModeValue.setText(R.string.night_mode);
        } else if (darkModeCode == 2) {
            darkModeValue.setText(R.string.day_mode);
        } else {
            darkModeValue.setText(R.string.according_to_device_settings);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.language_container) {
            // Items are listed in the order of the codes updateView reads: device settings first,
            // then Hebrew for 1 and English for 2.
            List<DetailPickerDialog.Item> items = new ArrayList<>();
            items.add(new DetailPickerDialog.Item(getContext().getString(R.string.according_to_device_settings)));
            items.add(new DetailPickerDialog.Item(getContext().getString(R.string.hebrew)));
            items.add(new DetailPickerDialog.Item(getContext().getString(R.string.english)));
            DetailPickerDialog detailPickerDialog = new DetailPickerDialog(getContext());
            detailPickerDialog.setLabel(getContext().getString(R.string.language));
            detailPickerDialog.setDetails(items);
            detailPickerDialog.setListener(new DetailPickerDialog.OnSelectListener() {
                @Override
                public void onDetailSelected(DetailPickerDialog dialog, int valueSelected, DetailPickerDialog.Item item) {
                    // valueSelected is stored unchanged as the language code, so the item order
                    // above must stay aligned with the checks in updateView.
                    Facade.getInstance().cache().setLanguage(getContext(), valueSelected);
                    // The label is refreshed before the listener runs, so the row already shows
                    // the new choice when onLanguageChanged is called.
                    updateView();
                    if (listener != null) {
                        listener.onLanguageChanged();
                    }
                }
            });
            detailPickerDialog.show();
        } else if (v.getId() == R.id.dark_mode_container) {
            // Built the same way as the language list: device settings first, then night mode for
            // code 1 and day mode for code 2.
            List<DetailPickerDialog.Item> items = new ArrayList<>();
            items.add(new DetailPickerDialog.Item(getContext().getString(R.string.according_to_device_settings)));
            items.add(new DetailPickerDialog.Item(getContext().getString(R.string.night_mode)));
            items.add(new DetailPickerDialog.Item(getContext().getString(R.string.day_mode)));
            DetailPickerDialog detailPickerDialog = new DetailPickerDialog(getContext());
            detailPickerDialog.setLabel(getContext().getString(R.string.display));
            detailPickerDialog.setDetails(items);
            detailPickerDialog.setListener(new DetailPickerDialog.OnSelectListener() {
                @Override
                public void onDetailSelected(DetailPickerDialog dialog, int valueSelected, DetailPickerDialog.Item item) {
                    // Stored unchanged as the display code, like the language code. The listener
                    // is told only after the cache and the label are updated.
                    Facade.getInstance().cache().setDarkMode(getContext(), valueSelected);
                    updateView();
                    if (listener != null) {
                        listener.onDarkModeChanged();
                    }
                }
            });
            detailPickerDialog.show();
        }
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setListener. Each callback runs after the new code is stored, and nothing is
     * called when no listener is set.
     */
    public interface SettingsListener {
        void onLanguageChanged();
        void onDarkModeChanged();
    }

}
