/*
 * Backs a list of tag rows, where each row edits one Item in place. The name field writes its
 * trimmed text into the item on every change, the swatch opens a ColorPickerDialog that sets the
 * item's colour, and the remove button deletes the item. Rows find their item through the holder's
 * current adapter position, so edits land in the same list that getItems returns rather than in a
 * copy. addItem appends a row with no name and a random colour, and the caller reads the edited
 * items back through getItems.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Editable rows of tag names and colours. Tapping a row's swatch opens the colour picker.
 */
public class WelcomeTagAdapter extends RecyclerView.Adapter<WelcomeTagAdapter.WelcomeTagViewHolder> {

    /**
     * Used both to inflate the rows and to build the colour picker dialog.
     */
    private Context context;
    /**
     * Shared with the caller: getItems returns this same list and setItems takes the given list as
     * it is, so edits in the rows change the caller's Item objects.
     */
    private List<Item> items;

    public WelcomeTagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Appends an unnamed row with a random opaque colour, as a new tag gets in the tag editor.
     */
    public void addItem() {
        // Each colour channel is drawn from 0 to 255, which is the full range that nextInt(256)
        // gives.
        Random rnd = new Random();
        // The name starts as null, so the bound field shows empty text until the user types.
        items.add(new Item(null, Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))));
        // The new item is last, so its position is the new count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public WelcomeTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_welcome_tag, parent, false);
        return new WelcomeTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WelcomeTagViewHolder holder, int position) {
        Item item = items.get(position);
        holder.name.setText(item.getName());
        holder.color.setBackgroundColor(item.getColor());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one tag's name and its colour as an int; the row listeners write into these fields
     * directly.
     */
    public static class Item {

        private String name;
        private int color;

        public Item(String name, int color) {
            this.name = name;
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    /**
     * Non-static, so its listeners can reach the adapter's items, its context and its notify
     * methods.
     */
    public class WelcomeTagViewHolder extends RecyclerView.ViewHolder implements TextView.OnEditorActionListener {

        DelayImageButton remove;
        EditText name;
        View color;

        public WelcomeTagViewHolder(View itemView) {
            super(itemView);
            this.remove = itemView.findViewById(R.id.remove);
            this.name = itemView.findViewById(R.id.name);
            this.color = itemView.findViewById(R.id.color);

            // Lets the keyboard's done action take focus away from the name field; see
            // onEditorAction.
            this.name.setOnEditorActionListener(this);

            this.name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A negative position means the holder is no longer tied to an item, so the
                    // edit is dropped.
                    int position = getAdapterPosition();
                    if (position < 0)
                        return;
                    // Only the trimmed text is stored, so spaces at either end never reach the
                    // item, although the field still shows them.
                    items.get(position).setName(name.getText().toString().trim());
                }
            });

            color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    if (position < 0)
                        return;
                    // The item is kept by reference rather than by position, so the chosen colour
                    // goes to the right tag even if rows are added or removed while the picker is
                    // open.
                    final Item item = items.get(position);
                    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context);
                    // The picker opens on the row's current colour.
                    colorPickerDialog.setSelectedColor(item.getColor());
                    colorPickerDialog.setListener(new ColorPickerDialog.OnSelectListener() {
                        @Override
                        public void onColorSelected(ColorPickerDialog dialog) {
                            item.setColor(dialog.getSelectedColor());
                            // The row is looked up again, since it may have moved while the picker
                            // was open.
                            int current = items.indexOf(item);
                            if (current >= 0)
                                notifyItemChanged(current);
                        }
                    });
                    colorPickerDialog.show();
                }
            });

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position < 0)
                        return;
                    // Removes by the holder's current position, which already reflects any earlier
                    // removals, so the right item goes.
                    items.remove(position);
                    notifyItemRemoved(position);
                }
            }, 100);
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action clears focus; returning false leaves the action unconsumed, so
            // any other handling of it still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE)
                v.clearFocus();
            return false;
        }
    }
}
