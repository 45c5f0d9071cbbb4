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
import com.telsarex.android.client.utils.AppViewModel;

/**
 * Settings of the home, shifts and graphs pages. The three page views read and write their own
 * settings, so this fragment only hosts them and handles the back button.
 */
public class SettingsPagesFragment extends Fragment implements View.OnClickListener {

    private AppViewModel appViewModel;
    private DelayImageButton back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_settings_pages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        back = view.findViewById(R.id.back);

        back.setOnClickListener(this, 100);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            appViewModel.onPopBackStack();
        }
    }

}
