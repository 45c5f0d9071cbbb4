/*
 * Settings screen that hosts a SettingsGeneralView and turns its change callbacks into app
 * actions. A language change asks the shared AppViewModel for a restart, and a display mode change
 * calls DarkModeUtils.update with the fragment's context. The back button asks the same view model
 * to pop the back stack.
 */
package com.telsarex.android.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.components.SettingsGeneralView;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.DarkModeUtils;

/**
 * General settings (language, display mode) and the Excel export columns.
 */
public class SettingsGeneralFragment extends Fragment implements View.OnClickListener {

    private AppViewModel appViewModel;
    private SettingsGeneralView generalView;
    private DelayImageButton back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_settings_general, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        // The provider is scoped to the activity, so this is the same AppViewModel instance that
        // the activity and its other fragments get, and requests made here go through that shared
        // instance.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        generalView = view.findViewById(R.id.general_view);
        back = view.findViewById(R.id.back);

        generalView.setListener(new SettingsGeneralView.SettingsListener() {
            @Override
            public void onLanguageChanged() {
                // The activity restarts so attachBaseContext applies the new locale.
                appViewModel.onMakeRestart();
            }

            @Override
            public void onDarkModeChanged() {
                DarkModeUtils.update(getContext());
            }
        });

        back.setOnClickListener(this, 100);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view this listener is registered on.
        if (view.getId() == R.id.back) {
            appViewModel.onPopBackStack();
        }
    }

}
