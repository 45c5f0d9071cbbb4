/*
 * Lists extras in a RecyclerView inside a bottom sheet. It relays the list's edit and delete
 * events, and presses of the add button, to an OnExtraListener, passing this dialog and, for edits
 * and deletes, the extra's id. Callers fill the list from Extra records with initWithExtras, or
 * from a shift's ShiftExtra values joined to their Extra definitions with initWithShiftExtras.
 * Both build Item rows for ExtraAdapter. The dialog changes no data itself and leaves every action
 * to the listener.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.ExtraAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftExtra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ExtrasEditorDialog extends BottomSheetDialog {
    private RecyclerView extras;
    private DelayImageButton done, close;

    private ExtraAdapter extraAdapter;

    private OnExtraListener listener;

    public ExtrasEditorDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.sheet_extras_editor);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        this.extras = findViewById(R.id.extras);
        this.done = findViewById(R.id.done);
        this.close = findViewById(R.id.close);

        this.extraAdapter = new ExtraAdapter(context);
        // Adapter events are forwarded only when a listener is set; otherwise edits and deletes
        // from the rows are dropped.
        this.extraAdapter.setListener(new ExtraAdapter.ExtraListener() {
            @Override
            public void onExtraDeleted(long extraId) {
                if(listener != null) listener.onExtraDeleted(ExtrasEditorDialog.this, extraId);
            }

            @Override
            public void onExtraEdited(long extraId) {
                if(listener != null) listener.onExtraEdited(ExtrasEditorDialog.this, extraId);
            }
        });

        extras.setAdapter(extraAdapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done here asks the listener to add an extra and leaves the sheet open, so the
                // caller can refresh the list with setItems.
                if(listener != null) listener.onExtraAddClicked(ExtrasEditorDialog.this);
            }
        }, 100);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    public void initWithExtras(Collection<Extra> extraCollection) {
        List<Item> items = new ArrayList<>();
        for (Extra extra: extraCollection) {
                // Uses the extra's default value as the row value, because these rows have no
                // shift amount.
                items.add(new Item(
                        extra.getId(),
                        extra.getName(),
                        extra.getDefaultValue(),
                        extra.isBonus(),
                        extra.getPosition()
                ));
        }
        setItems(items);
    }

    public void initWithShiftExtras(Map<Long, Extra> composedExtras, Collection<ShiftExtra> shiftExtraCollection) {
        List<Item> items = new ArrayList<>();
        for (ShiftExtra shiftExtra: shiftExtraCollection) {
            // Each shift extra's extra id must be a key of composedExtras. A missing key yields
            // null, and building the Item then throws a NullPointerException.
            Extra parent = composedExtras.get(shiftExtra.getExtraId());
            // The row takes the parent Extra's id, not the shift extra's, so edit and delete
            // events report Extra ids. The name, bonus flag and position also come from the
            // parent, while the value is the shift's own amount.
            items.add(new Item(
                    parent.getId(),
                    parent.getName(),
                    shiftExtra.getValue(),
                    parent.isBonus(),
                    parent.getPosition()
            ));
        }
        setItems(items);
    }

    public void setItems(List<Item> items) {
        this.extraAdapter.setItems(items);
        // notifyDataSetChanged rebinds every row because the whole list has been replaced.
        this.extraAdapter.notifyDataSetChanged();
    }

    /**
     * Enabled state and visibility are separate: disabling leaves the add button on screen, while
     * setAddVisibility goes through Utils.changeViewVisibility.
     */
    public void setAddEnabled(boolean enabled) {
        this.done.setEnabled(enabled);
    }

    public void setAddVisibility(boolean visible) {
        Utils.changeViewVisibility(done, visible);
    }

    public void setListener(OnExtraListener listener) {
        this.listener = listener;
    }

    public interface OnExtraListener {
        void onExtraAddClicked(ExtrasEditorDialog dialog);
        void onExtraEdited(ExtrasEditorDialog dialog, long extraId);
        void onExtraDeleted(ExtrasEditorDialog dialog, long extraId);
    }

    /**
     * Holds one row's display data, copied from an Extra or from a ShiftExtra and its Extra. The
     * setters change only this row object.
     */
    public static class Item {
        private long id;
        private String name;
        private float value;
        private boolean bonus;
        private int position;

        public Item() {}

        public Item(long id, String name, float value, boolean bonus, int position) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.bonus = bonus;
            this.position = position;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public boolean isBonus() {
            return bonus;
        }

        public void setBonus(boolean bonus) {
            this.bonus = bonus;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
