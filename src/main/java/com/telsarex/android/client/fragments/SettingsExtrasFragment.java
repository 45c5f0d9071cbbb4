/*
 * Lets the user view, add, rename, delete and reorder extras, each shown as a coloured row in a
 * RecyclerView. loadExtras reads every extra from local storage, builds the adapter rows and fills
 * extraMap keyed by id, and the rename, delete and reorder handlers all look entities up there by
 * row id. The adapter calls back into this fragment for rename, delete and drag start, and the
 * shared view model's add event opens the add dialog. The edit button toggles edit mode, and
 * leaving edit mode, or pressing back while in it, writes the changed positions to storage.
 */
package com.telsarex.android.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.adapters.SettingAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.AlertDialog;
import com.telsarex.android.client.dialogs.ExtraEditorDialog;
import com.telsarex.android.client.dialogs.ExtraNameEditorDialog;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ItemTouchHelperCallback;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsExtrasFragment extends Fragment implements SettingAdapter.SettingListener, View.OnClickListener, SettingAdapter.OnStartDragListener {
    private AppViewModel appViewModel;
    private CardView editContainer;
    private DelayImageButton edit, back;
    private RecyclerView extraOptions;

    private SettingAdapter extraAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Keyed by extra id and rebuilt on each load so that it matches the adapter rows; a row whose
     * id is missing here would give the handlers a null entity.
     */
    private Map<Long, Extra> extraMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_extras, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the add-click event and back navigation are shared with the
        // host activity.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);

        editContainer = view.findViewById(R.id.edit_container);
        edit = view.findViewById(R.id.edit);
        back = view.findViewById(R.id.back);
        extraOptions = view.findViewById(R.id.extra_options);

        extraAdapter = new SettingAdapter(getContext());
        extraOptions.setAdapter(extraAdapter);

        // The callback wraps the adapter, so drag gestures reorder the adapter's own item list,
        // which onEditFinished later reads.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(extraAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(extraOptions);

        // Tied to the view's lifecycle owner, so add clicks stop reaching this fragment once its
        // view is destroyed.
        appViewModel.getAddClicked().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override public void onChanged(Void unused) {
                onAppAddClicked();
            }
        });

        edit.setOnClickListener(this, 100);
        back.setOnClickListener(this, 100);
        extraAdapter.setListener(this);
        extraAdapter.setDragListener(this);
        // Runs after the listeners are set, so rows are already wired when they appear.
        loadExtras();
    }

    private void loadExtras() {
        Facade.getInstance().local().getExtras(getContext()).execute(new ExecutionTaskListener<List<Extra>>() {
            @Override
            public void onSucceed(List<Extra> extras) {
                // A fresh map rather than the old one, so extras deleted from storage do not
                // remain.
                extraMap = new HashMap<>();
                List<SettingAdapter.Item> items = new ArrayList<>();

                for (Extra extra : extras) {
                    SettingAdapter.Item item = new SettingAdapter.Item(extra.getId(), extra.getName());
                    // Bonus extras are drawn in the add colour and all others in the remove
                    // colour.
                    item.setTextColorRes(extra.isBonus() ? R.color.add : R.color.remove);

                    items.add(item);
                    extraMap.put(extra.getId(), extra);
                }

                extraAdapter.setItems(items);
                extraAdapter.notifyDataSetChanged();
            }

            @Override public void onFailed(Exception e) {

            }
        });
    }

    private void onAppAddClicked() {
        ExtraEditorDialog addExtraDialog = new ExtraEditorDialog(getContext());
        addExtraDialog.setListener(new ExtraEditorDialog.OnEditListener() {
            @Override
            public void onExtraEdited(ExtraEditorDialog editor) {
                Extra extra = new Extra();
                extra.setName(editor.getName());
                extra.setBonus(editor.isBonus());
                // The new extra goes last: with three extras loaded at positions 0, 1 and 2, it
                // gets position 3.
                extra.setPosition(extraMap.size());

                FacadeUtils.insertExtra(getContext(), extra).execute(new ExecutionTaskListener<Void>() {
                    @Override public void onSucceed(Void result) {
                        // Reloads after the insert so that the new row and its stored id reach
                        // both the map and the adapter.
                        loadExtras();
                    }

                    @Override public void onFailed(Exception e) {

                    }
                });
            }
        });

        addExtraDialog.show();
    }

    @Override
    public void onSettingEdited(int position, SettingAdapter.Item item) {
        ExtraNameEditorDialog editExtraDialog = new ExtraNameEditorDialog(getContext());
        editExtraDialog.setLabel(String.format("%s %s", getString(R.string.edit_item), item.getText()));
        editExtraDialog.setText(item.getText());
        editExtraDialog.setListener(new ExtraNameEditorDialog.OnEditListener() {
            @Override
            public void onExtraEdited(ExtraNameEditorDialog editor) {
                // The rename is written in the background without waiting, while the entity, the
                // row text and the row redraw are updated at once.
                Extra extra = extraMap.get(item.getId());
                extra.setName(editor.getText());
                FacadeUtils.updateExtra(getContext(), extra).execute();

                item.setText(extra.getName());
                extraAdapter.notifyItemChanged(position);
            }
        });

        editExtraDialog.show();
    }

    @Override
    public void onSettingDeleted(int position, SettingAdapter.Item item) {
        // The number of shifts using this extra is fetched first, so the confirmation text can
        // state how many shifts are affected.
        Facade.getInstance().local().getShiftExtraCount(getContext(), item.getId()).execute(new ExecutionTaskListener<Integer>() {
            @Override
            public void onSucceed(Integer result) {
                AlertDialog alertDialog = new AlertDialog(getContext());
                alertDialog.setTitle(String.format("%s %s", getString(R.string.delete_item), item.getText()));
                alertDialog.setContent(String.format("%s\n%s", getString(R.string.sure_delete_shifts, item.getText()), getString(R.string.note_delete_shifts, result)));
                alertDialog.setConfirmIcon(R.drawable.ic_delete);
                alertDialog.setListener(new AlertDialog.OnSelectListener() {
                    @Override
                    public void onConfirmSelected() {
                        final Extra extra = extraMap.get(item.getId());

                        // Premium users first get the cloud keys of shifts that carry this extra,
                        // which are passed to deleteExtra; other users pass null keys.
                        if (FacadeUtils.isPremium(getContext())) {
                            Facade.getInstance().local().getShiftCloudKeysWithExtra(getContext(), extra.getId()).execute(new ExecutionTaskListener<List<String>>() {
                                @Override
                                public void onSucceed(List<String> cloudKeys) {
                                    FacadeUtils.deleteExtra(getContext(), extra, cloudKeys).execute();
                                    // The row is removed as soon as the delete starts, without
                                    // waiting for it to finish.
                                    extraAdapter.removeItem(position);
                                }

                                @Override public void onFailed(Exception e) {

                                }
                            });
                        } else {
                            FacadeUtils.deleteExtra(getContext(), extra, null).execute();
                            extraAdapter.removeItem(position);
                        }

                    }
                });

                alertDialog.show();
            }

            @Override public void onFailed(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Turning edit mode off saves the new order, and the card colour shows whether edit mode
        // is on.
        if (view.getId() == R.id.edit) {
            extraAdapter.toggleEditMode();
            extraAdapter.notifyDataSetChanged();
            if (!extraAdapter.isEditMode()) onEditFinished();
            int editContainerColorRes = extraAdapter.isEditMode() ? R.color.edit_on : android.R.color.transparent;
            editContainer.setCardBackgroundColor(ContextCompat.getColorStateList(getContext(), editContainerColorRes));
        } else if (view.getId() == R.id.back) {
            // Saves the order before leaving, so drags made in edit mode are kept.
            if (extraAdapter.isEditMode()) onEditFinished();
            appViewModel.onPopBackStack();
        }
    }

    /**
     * Walks the rows in their current order and gives each extra its row index; only those whose
     * stored position differs are written. Example: A(0), B(1), C(2) dragged to B, A, C updates A
     * to 1 and B to 0, while C is left out.
     */
    private void onEditFinished() {
        List<Extra> extras = new ArrayList<>();
        List<SettingAdapter.Item> items = extraAdapter.getItems();

        for (int position = 0; position < items.size(); position++) {
            SettingAdapter.Item item = items.get(position);
            Extra extra = extraMap.get(item.getId());
            if (extra.getPosition() != position) {
                extra.setPosition(position);
                extras.add(extra);
            }
        }

        // Skips the storage call when no position changed.
        if (!extras.isEmpty()) FacadeUtils.updateExtras(getContext(), extras).execute();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row chosen by the adapter to the touch helper so the drag starts without a
        // long press.
        itemTouchHelper.startDrag(viewHolder);
    }
}
