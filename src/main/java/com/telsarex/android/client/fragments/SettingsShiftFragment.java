/*
 * Settings screen that loads the active work and the list of extras from the local store and hands
 * them to its two settings views once each query succeeds. Both loads start in onViewCreated and
 * finish independently, so either view can get its data first. A failed load does nothing, so the
 * view concerned is left without that data.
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
import com.telsarex.android.client.components.SettingsRateView;
import com.telsarex.android.client.components.SettingsShiftView;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Work;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default shift settings (salary, break, extras) and rates of the active work.
 */
public class SettingsShiftFragment extends Fragment implements View.OnClickListener {

    private AppViewModel appViewModel;
    private SettingsShiftView shiftView;
    private SettingsRateView rateView;
    private DelayImageButton back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_settings_shift, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Scoped to the activity, so back navigation goes through the same view model instance
        // that the activity uses.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        shiftView = view.findViewById(R.id.shift_view);
        rateView = view.findViewById(R.id.rate_view);
        back = view.findViewById(R.id.back);

        back.setOnClickListener(this, 100);

        // Started only after the views are found, because both callbacks write into shiftView and
        // rateView.
        loadActiveWork();
        loadExtras();
    }

    private void loadActiveWork() {
        // The Work comes back through the listener rather than as a return value, so the views
        // receive it only when onSucceed runs.
        Facade.getInstance().local().getActiveWork(getContext()).execute(new ExecutionTaskListener<Work>() {
            @Override
            public void onSucceed(Work work) {
                // Both views get the same instance. Each one changes it in place and saves the
                // whole Work, so separate copies would overwrite each other's changes.
                shiftView.setActiveWork(work);
                rateView.setActiveWork(work);
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    private void loadExtras() {
        Facade.getInstance().local().getExtras(getContext()).execute(new ExecutionTaskListener<List<Extra>>() {
            @Override
            public void onSucceed(List<Extra> extras) {
                // Keyed by extra id so that shiftView can look up an extra by its id. If ids
                // repeat, the last one in the list wins.
                Map<Long, Extra> result = new HashMap<>();
                for (Extra extra : extras) {
                    result.put(extra.getId(), extra);
                }

                shiftView.setExtraMap(result);
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view this listener is registered on.
        if (view.getId() == R.id.back) {
            appViewModel.onPopBackStack();
        }
    }

}
