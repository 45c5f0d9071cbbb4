/*
 * Shows the stored tags as a list the user can reorder, and lets them create, rename, recolor and
 * delete tags. loadTags reads the tags through the local facade, fills the adapter with one item
 * per tag keyed by the tag id, and rebuilds tagMap. Every later handler uses tagMap to get from a
 * list row back to its Tag entity. Creating a tag reloads the whole list on success, while editing
 * and deleting patch the adapter in place. Dragging only reorders the adapter; onEditFinished
 * writes the new positions when the edit button ends edit mode or when back is pressed during edit
 * mode.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.adapters.SettingAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.AlertDialog;
import com.telsarex.android.client.dialogs.TagEditorDialog;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ItemTouchHelperCallback;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Фрагмент управления метками (создание, изменение, удаление и сортировка меток)
 */
public class SettingsTagsFragment extends Fragment implements View.OnClickListener,
        SettingAdapter.SettingListener, SettingAdapter.OnStartDragListener {

    private AppViewModel appViewModel;
    private CardView editContainer;
    private DelayImageButton edit;
    private DelayImageButton back;
    private RecyclerView tagOptions;
    private SettingAdapter tagAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Tag entities keyed by id, replaced on each successful loadTags. The adapter item ids are its
     * keys. It starts empty, so tagMap.size() is 0 until the first load succeeds.
     */
    private Map<Long, Tag> tagMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        return inflater.inflate(R.layout.fragment_settings_tags, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);

        // The view model is scoped to the activity, so add-button events, snackbar requests and
        // back-stack pops are shared with the host.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);

        editContainer = view.findViewById(R.id.edit_container);
        edit = view.findViewById(R.id.edit);
        back = view.findViewById(R.id.back);
        tagOptions = view.findViewById(R.id.tag_options);

        tagAdapter = new SettingAdapter(getContext());
        tagOptions.setAdapter(tagAdapter);

        // ItemTouchHelper handles the drag gesture on the list. onStartDrag below hands it a row's
        // view holder to begin a drag.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(tagAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(tagOptions);

        // Observed with the view lifecycle owner, so add events are tied to this view's lifetime
        // rather than to the fragment's.
        appViewModel.getAddClicked().observe(getViewLifecycleOwner(), new Observer<Void>() {

            @Override
            public void onChanged(Void ignore) {
                onAppAddClicked();
            }
        });

        edit.setOnClickListener(this, 100);
        back.setOnClickListener(this, 100);
        tagAdapter.setListener(this);
        tagAdapter.setDragListener(this);

        loadTags();
    }

    /**
     * Replaces the adapter items and tagMap together, in the order the query returns the tags.
     * Each item's list index is what onEditFinished later compares with the tag's stored position.
     * On failure nothing changes and the previous list stays on screen.
     */
    private void loadTags() {
        Facade.getInstance().local().getTags(getContext()).execute(new ExecutionTaskListener<List<Tag>>() {

            @Override
            public void onSucceed(List<Tag> tags) {
                // A new map, so ids that are no longer returned drop out instead of lingering from
                // the previous load.
                tagMap = new HashMap<>();
                List<SettingAdapter.Item> items = new ArrayList<>();

                for (Tag tag : tags) {
                    SettingAdapter.Item item = new SettingAdapter.Item(tag.getId(), tag.getName());
                    item.setTextColor(tag.getColor());
                    items.add(item);
                    tagMap.put(tag.getId(), tag);
                }

                tagAdapter.setItems(items);
                // A full refresh, because the whole item list has been replaced.
                tagAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Opens the tag editor for a new tag. On confirm it inserts the tag and then reloads
     * everything, so the new row and its map entry carry the id assigned on insert.
     */
    private void onAppAddClicked() {
        TagEditorDialog tagEditorDialog = new TagEditorDialog(getContext());
        tagEditorDialog.setLabel(getString(R.string.create_tag));
        tagEditorDialog.setListener(new TagEditorDialog.OnSelectListener() {

            @Override
            public void onTagEdited(TagEditorDialog dialog) {
                Tag tag = new Tag();
                tag.setName(dialog.getName());
                tag.setColor(dialog.getColor());
                // The new tag goes after the loaded ones. For example, with three tags at
                // positions 0 to 2, the new tag gets position 3.
                tag.setPosition(tagMap.size());

                FacadeUtils.insertTag(getContext(), tag).execute(new ExecutionTaskListener<Void>() {

                    @Override
                    public void onSucceed(Void v) {
                        loadTags();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // The snackbar is shown by whoever observes the shared view model.
                        appViewModel.setShowSnackbar(getString(R.string.an_error_occurred_please_try_again));
                    }
                });
            }
        });

        tagEditorDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The full refresh after the toggle lets every row redraw in the new mode.
        if (v.getId() == R.id.edit) {
            tagAdapter.toggleEditMode();
            tagAdapter.notifyDataSetChanged();

            // Turning edit mode off is the point where drag reorders are saved.
            if (!tagAdapter.isEditMode()) {
                onEditFinished();
            }

            // The card is highlighted while editing and transparent otherwise.
            int color = tagAdapter.isEditMode() ? R.color.edit_on : android.R.color.transparent;
            editContainer.setCardBackgroundColor(ContextCompat.getColorStateList(getContext(), color));
        } else if (v.getId() == R.id.back) {
            // Leaving while still in edit mode saves the order first; without this, the reorders
            // made in that session would not be written.
            if (tagAdapter.isEditMode()) {
                onEditFinished();
            }
            appViewModel.onPopBackStack();
        }
    }

    /**
     * Walks the adapter rows in their current order and compares each index with the stored
     * position of its tag. Only tags whose position differs are collected, and their in-memory
     * position is updated too, so a later call does not send them again. For example, A(0), B(1),
     * C(2) reordered to B, A, C updates A to 1 and B to 0 and sends both, while C stays out.
     */
    private void onEditFinished() {
        List<Tag> tags = new ArrayList<>();
        List<SettingAdapter.Item> items = tagAdapter.getItems();

        for (int i = 0; i < items.size(); i++) {
            SettingAdapter.Item item = items.get(i);
            Tag tag = tagMap.get(item.getId());

            if (tag.getPosition() != i) {
                tag.setPosition(i);
                tags.add(tag);
            }
        }

        // Nothing is written when no row moved.
        if (!tags.isEmpty()) {
            FacadeUtils.updateTags(getContext(), tags).execute();
        }
    }

    /**
     * Prefills the editor with the tag's current name and color from tagMap. On confirm it changes
     * that cached Tag, starts the update task, and refreshes only this row without waiting for the
     * task's result.
     */
    @Override
    public void onSettingEdited(int position, SettingAdapter.Item item) {
        Tag tag = tagMap.get(item.getId());
        TagEditorDialog tagEditorDialog = new TagEditorDialog(getContext());
        // The title is the edit label followed by the row's current text.
        tagEditorDialog.setLabel(String.format("%s %s", getString(R.string.edit_item), item.getText()));
        tagEditorDialog.setName(tag.getName());
        tagEditorDialog.setColor(tag.getColor());
        tagEditorDialog.setListener(new TagEditorDialog.OnSelectListener() {

            @Override
            public void onTagEdited(TagEditorDialog dialog) {
                // This changes the same Tag instance that tagMap holds, so the map stays in step
                // with the row.
                tag.setName(dialog.getName());
                tag.setColor(dialog.getColor());

                FacadeUtils.updateTag(getContext(), tag).execute();

                item.setText(tag.getName());
                item.setTextColor(tag.getColor());
                tagAdapter.notifyItemChanged(position);
            }
        });

        tagEditorDialog.show();
    }

    /**
     * First counts the shifts that carry this tag, so the confirmation can state how many are
     * affected; if counting fails, no dialog appears. On confirm, premium users first get the
     * cloud keys of those shifts and pass them to deleteTag, while others pass null. In both
     * branches the row is removed once the delete task has been started.
     */
    @Override
    public void onSettingDeleted(int position, SettingAdapter.Item item) {
        Facade.getInstance().local().getShiftTagCount(getContext(), item.getId()).execute(new ExecutionTaskListener<Integer>() {

            @Override
            public void onSucceed(Integer count) {
                AlertDialog alertDialog = new AlertDialog(getContext());
                alertDialog.setTitle(String.format("%s %s", getString(R.string.delete_item), item.getText()));
                // Two lines: the question naming the tag, then the note with the shift count.
                alertDialog.setContent(String.format("%s\n%s", getString(R.string.sure_delete_shifts, item.getText()),
                        getString(R.string.note_delete_shifts, count)));
                alertDialog.setConfirmIcon(R.drawable.ic_delete);
                alertDialog.setListener(new AlertDialog.OnSelectListener() {

                    @Override
                    public void onConfirmSelected() {
                        Tag tag = tagMap.get(item.getId());

                        if (FacadeUtils.isPremium(getContext())) {
                            // In the premium branch the row stays until this key lookup succeeds;
                            // if the lookup fails, neither the delete nor the removal happens.
                            Facade.getInstance().local().getShiftCloudKeysWithTag(getContext(), tag.getId()).execute(new ExecutionTaskListener<List<String>>() {

                                @Override
                                public void onSucceed(List<String> keys) {
                                    FacadeUtils.deleteTag(getContext(), tag, keys).execute();

                                    // The row is removed as soon as the delete starts, not when it
                                    // finishes.
                                    tagAdapter.removeItem(position);
                                }

                                @Override
                                public void onFailed(Exception e) {

                                }
                            });
                        } else {
                            FacadeUtils.deleteTag(getContext(), tag, null).execute();

                            tagAdapter.removeItem(position);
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

    /**
     * Called by the adapter to begin dragging the given row with the helper attached in
     * onViewCreated.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
