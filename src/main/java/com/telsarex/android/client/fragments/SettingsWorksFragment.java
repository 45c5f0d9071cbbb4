/*
 * Lists the stored works and lets the user add, rename and delete them, and choose the active one.
 * loadWorks fills the adapter through the local facade and rebuilds workMap, which the handlers
 * use to get from a row id back to its Work entity. The adapter runs in active mode, seeded with
 * the active id from the cache. onActiveChanged both saves a new choice and redraws the old and
 * new rows. Adding a work goes through a rewarded-ad step on the shared view model, and deleting
 * is refused while only one work is listed.
 */
package com.telsarex.android.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.adapters.SettingAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.AlertDialog;
import com.telsarex.android.client.dialogs.TextEditorDialog;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.RewardOptions;
import com.telsarex.android.client.utils.WorkUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Фрагмент управления работами (создание, изменение, удаление и выбор активной работы)
 */
public class SettingsWorksFragment extends Fragment implements SettingAdapter.SettingListener,
        View.OnClickListener, SettingAdapter.OnActiveChangeListener {

    private AppViewModel appViewModel;
    private CardView editContainer;
    private DelayImageButton edit;
    private DelayImageButton back;
    private RecyclerView workOptions;
    private SettingAdapter workAdapter;

    /**
     * Work entities keyed by id. It is null until the first successful loadWorks and is replaced,
     * not cleared, on each later load.
     */
    private Map<Long, Work> workMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_settings_works, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        editContainer = view.findViewById(R.id.edit_container);
        edit = view.findViewById(R.id.edit);
        back = view.findViewById(R.id.back);
        workOptions = view.findViewById(R.id.work_options);

        workAdapter = new SettingAdapter(getContext());
        workAdapter.setActiveMode(true);
        // The active id is set before the adapter is attached, so the first bind already marks the
        // current active work.
        workAdapter.setActiveId(Facade.getInstance().cache().getActiveWork(getContext()));
        workOptions.setAdapter(workAdapter);

        appViewModel.getAddClicked().observe(getViewLifecycleOwner(), new Observer<Void>() {

            @Override
            public void onChanged(Void unused) {
                onAppAddClicked();
            }
        });

        edit.setOnClickListener(this, 100);
        back.setOnClickListener(this, 100);
        workAdapter.setListener(this);
        workAdapter.setActiveChangeListener(this);

        loadWorks();
    }

    /**
     * Replaces the adapter items and workMap together in query order. On failure the previous list
     * stays.
     */
    private void loadWorks() {
        Facade.getInstance().local().getWorks(getContext()).execute(new ExecutionTaskListener<List<Work>>() {

            @Override
            public void onSucceed(List<Work> works) {
                workMap = new HashMap<>();
                List<SettingAdapter.Item> items = new ArrayList<>();

                for (Work work : works) {
                    items.add(new SettingAdapter.Item(work.getId(), work.getName()));
                    workMap.put(work.getId(), work);
                }

                workAdapter.setItems(items);
                workAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    /**
     * Opens an editor that rejects empty names; the done icon differs for premium and non-premium
     * users. On confirm the text goes through the view model's reward step. Only that step's
     * onFinished builds the work from the entered name, inserts it, and reloads the list so the
     * row carries the new id.
     */
    private void onAppAddClicked() {
        TextEditorDialog textEditorDialog = new TextEditorDialog(getContext());
        textEditorDialog.setLabel(getString(R.string.create_work));
        textEditorDialog.setDoneIcon(FacadeUtils.isPremium(getContext()) ? R.drawable.ic_done : R.drawable.ic_ad_play_done);
        textEditorDialog.setEmptyAccepted(false);
        textEditorDialog.setListener(new TextEditorDialog.OnEditListener() {

            @Override
            public void onTextEdited(TextEditorDialog dialog) {
                // If onFinished is never called, no work is created.
                appViewModel.setShowRewardedAd(RewardOptions.RewardType.ADD_WORK, new RewardOptions.RewardListener() {

                    @Override
                    public void onFinished() {
                        Work work = WorkUtils.createDefaultWork(dialog.getText());

                        FacadeUtils.insertWork(getContext(), work).execute(new ExecutionTaskListener<Long>() {

                            @Override
                            public void onSucceed(Long id) {
                                // Reloading rather than adding one row keeps the items and workMap
                                // consistent with storage.
                                loadWorks();
                            }

                            @Override
                            public void onFailed(Exception e) {

                            }
                        });
                    }
                });
            }
        });

        textEditorDialog.show();
    }

    /**
     * Prefills the editor with the row's text. On confirm it renames the cached Work, starts the
     * update task, and refreshes only this row without waiting for the task's result.
     */
    @Override
    public void onSettingEdited(int position, SettingAdapter.Item item) {
        TextEditorDialog textEditorDialog = new TextEditorDialog(getContext());
        textEditorDialog.setLabel(String.format("%s %s", getString(R.string.edit_item), item.getText()));
        textEditorDialog.setText(item.getText());
        textEditorDialog.setEmptyAccepted(false);
        textEditorDialog.setListener(new TextEditorDialog.OnEditListener() {

            @Override
            public void onTextEdited(TextEditorDialog dialog) {
                // This changes the same Work instance held in workMap, so later edits and deletes
                // see the new name.
                Work work = workMap.get(item.getId());
                work.setName(dialog.getText());

                FacadeUtils.updateWork(getContext(), work).execute();

                item.setText(work.getName());
                workAdapter.notifyItemChanged(position);
            }
        });

        textEditorDialog.show();
    }

    @Override
    public void onSettingDeleted(int position, SettingAdapter.Item item) {
        // Deleting the only listed work is refused at once, before any shift count is read.
        if (workAdapter.getItems().size() == 1) {
            appViewModel.setShowSnackbar(getString(R.string.single_work_deletion));
            return;
        }

        // The number of shifts for this work is shown in the confirmation. If counting fails, no
        // dialog appears.
        Facade.getInstance().local().getShiftCount(getContext(), item.getId()).execute(new ExecutionTaskListener<Integer>() {

            @Override
            public void onSucceed(Integer count) {
                AlertDialog alertDialog = new AlertDialog(getContext());
                alertDialog.setTitle(String.format("%s %s", getString(R.string.delete_item), item.getText()));
                alertDialog.setContent(String.format("%s\n%s", getString(R.string.sure_delete_shifts, item.getText()),
                        getString(R.string.note_delete_shifts, count)));
                alertDialog.setConfirmIcon(R.drawable.ic_delete);
                alertDialog.setListener(new AlertDialog.OnSelectListener() {

                    @Override
                    public void onConfirmSelected() {
                        // Checked again at confirm time, because the list can shrink while the
                        // dialog is open; for example, two of two works may have deletions pending
                        // at once.
                        if (workAdapter.getItems().size() == 1) {
                            appViewModel.setShowSnackbar(getString(R.string.single_work_deletion));
                            return;
                        }

                        Work work = workMap.get(item.getId());

                        FacadeUtils.deleteWork(getContext(), work).execute();

                        // The row is removed before the active check below, so that get(0) already
                        // sees the remaining list.
                        workAdapter.removeItem(position);

                        // If the deleted work was the active one, the first remaining work becomes
                        // active. Passing -1 as the previous position tells onActiveChanged there
                        // is no old row left to redraw. For example, deleting the active A from A,
                        // B, C makes B, now at index 0, active.
                        if (item.getId() == Facade.getInstance().cache().getActiveWork(getContext())) {
                            long newWorkId = workAdapter.getItems().get(0).getId();
                            onActiveChanged(newWorkId, 0, -1);
                        }
                    }
                });

                alertDialog.show();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Toggles edit mode and the card highlight. Unlike the tags screen, nothing is written
        // when edit mode ends.
        if (v.getId() == R.id.edit) {
            workAdapter.toggleEditMode();
            workAdapter.notifyDataSetChanged();

            int color = workAdapter.isEditMode() ? R.color.edit_on : android.R.color.transparent;
            editContainer.setCardBackgroundColor(ContextCompat.getColorStateList(getContext(), color));
        } else if (v.getId() == R.id.back) {
            appViewModel.onPopBackStack();
        }
    }

    /**
     * Saves the choice through FacadeUtils, moves the adapter's active id, and rebinds the new
     * row. It also rebinds the old row unless the previous position is -1. For example, moving the
     * active work from position 2 to 0 rebinds rows 0 and 2.
     */
    @Override
    public void onActiveChanged(long id, int newPosition, int previousPosition) {
        Work work = workMap.get(id);
        FacadeUtils.setActiveWork(getContext(), work);
        workAdapter.setActiveId(work.getId());
        workAdapter.notifyItemChanged(newPosition);

        if (previousPosition != -1) {
            workAdapter.notifyItemChanged(previousPosition);
        }
    }
}
