/*
 * Manages preset (constant) shifts in settings by loading the active work, the preset shifts,
 * extras and tags and handing each to a SettingsConstantShiftsView. The add button asks for a
 * name, then opens a shift editor seeded with the active work, extras, tags and that name, and
 * saves the result before reloading the list. The loaded work and maps are kept in fields because
 * the editor and the insert call need them later. A deletion in the view and a successful insert
 * both trigger a fresh load of the preset shifts.
 */
package com.telsarex.android.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.components.SettingsConstantShiftsView;
import com.telsarex.android.client.dialogs.ShiftEditorDialog;
import com.telsarex.android.client.dialogs.TextEditorDialog;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsConstantShiftsFragment extends Fragment implements View.OnClickListener {

    private AppViewModel appViewModel;
    private SettingsConstantShiftsView constantShiftsView;
    private DelayImageButton back;
    /**
     * Null until loadActiveWork succeeds; passed to the shift editor.
     */
    private Work activeWork;
    /**
     * Extras and tags keyed by id, each null until its load succeeds; both go to the shift editor,
     * and extraMap also goes to the insert.
     */
    private Map<Long, Extra> extraMap;
    private Map<Long, Tag> tagMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_constant_shifts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        constantShiftsView = view.findViewById(R.id.constant_shifts_view);
        back = view.findViewById(R.id.back);

        appViewModel.getAddClicked().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                onAppAddClicked();
            }
        });

        // When the view reports a deleted preset shift, the list is reloaded from storage rather
        // than edited in place.
        constantShiftsView.setListener(new SettingsConstantShiftsView.SettingsListener() {
            @Override
            public void onConstantShiftDeleted() {
                loadConstantShifts();
            }
        });

        back.setOnClickListener(this, 100);

        // The four loads are independent; each one, on success, updates only its own field and its
        // own part of the view.
        loadActiveWork();
        loadConstantShifts();
        loadExtras();
        loadTags();
    }

    private void loadActiveWork() {
        Facade.getInstance().local().getActiveWork(getContext()).execute(new ExecutionTaskListener<Work>() {
            @Override
            public void onSucceed(Work work) {
                activeWork = work;
                constantShiftsView.setActiveWork(work);
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    private void loadConstantShifts() {
        Facade.getInstance().local().getConstantShifts(getContext()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> shiftContainers) {
                constantShiftsView.setConstantShiftContainers(shiftContainers);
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
                // Indexed by id, so a duplicate id keeps the last extra; the field and the view
                // receive the same map.
                Map<Long, Extra> result = new HashMap<>();
                for (Extra extra : extras) {
                    result.put(extra.getId(), extra);
                }

                extraMap = result;
                constantShiftsView.setExtraMap(result);
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    private void loadTags() {
        Facade.getInstance().local().getTags(getContext()).execute(new ExecutionTaskListener<List<Tag>>() {
            @Override
            public void onSucceed(List<Tag> tags) {
                Map<Long, Tag> result = new HashMap<>();
                for (Tag tag : tags) {
                    result.put(tag.getId(), tag);
                }

                // Stored for the shift editor as well as shown in the view.
                tagMap = result;
                constantShiftsView.setTagMap(result);
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    private void onAppAddClicked() {
        TextEditorDialog textEditorDialog = new TextEditorDialog(getContext());
        textEditorDialog.setLabel(getString(R.string.preset_shift_name));
        // Empty input is disallowed in the name dialog, and the text is trimmed before it names
        // the new shift.
        textEditorDialog.setEmptyAccepted(false);
        textEditorDialog.setListener(new TextEditorDialog.OnEditListener() {
            // The shift editor gets whatever activeWork, extraMap and tagMap hold at this moment,
            // so any of them is still null if its load has not succeeded yet.
            @Override
            public void onTextEdited(TextEditorDialog dialog) {
                // After the user writes the name.

                final ShiftEditorDialog shiftEditorDialog = new ShiftEditorDialog(getContext(), activeWork, extraMap, tagMap, dialog.getText().trim());
                shiftEditorDialog.setLabel(getString(R.string.create_preset_shift));
                shiftEditorDialog.setListener(new ShiftEditorDialog.OnEditListener() {
                    @Override
                    public void onShiftEdited(ShiftEditorDialog dialog) {
                        // The new shift is inserted along with the extras map; on success the
                        // preset list is reloaded, and on failure only a snackbar is shown.
                        FacadeUtils.insertShift(getContext(), dialog.getShift(), extraMap).execute(new ExecutionTaskListener<Void>() {
                            @Override
                            public void onSucceed(Void aVoid) {
                                loadConstantShifts();
                            }

                            @Override
                            public void onFailed(Exception e) {
                                appViewModel.setShowSnackbar(getString(R.string.an_error_occurred_please_try_again));
                            }
                        });
                    }

                    @Override
                    public void onShiftDeleted(ShiftEditorDialog dialog) {

                    }
                });

                shiftEditorDialog.show();
            }
        });
        textEditorDialog.show();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.back) {
            // Back navigation goes through the shared view model rather than the fragment manager.
            appViewModel.onPopBackStack();
        }
    }

}
