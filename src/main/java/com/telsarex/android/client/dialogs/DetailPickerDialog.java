/*
 * Shows a titled list of Item rows in a bottom sheet and reports which one the user picks. Callers
 * fill the list with setDetails. The adapter reports a tap with its position and Item, and the
 * dialog forwards both, with itself, to the listener and then dismisses. Item is a mutable holder
 * whose fields are all nullable wrappers, set through constructors, setters or the chained
 * withIcon.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.DetailAdapter;
import com.telsarex.android.client.components.DelayImageButton;

import java.util.List;

public class DetailPickerDialog extends BottomSheetDialog {

    //Interface
    private RecyclerView details;
    private TextView label;
    private DelayImageButton close;

    //Adapter
    private DetailAdapter detailAdapter;

    //Listener
    private OnSelectListener listener;

    //----------------------------------------------------------------------------------------------
    public DetailPickerDialog(Context context) {
        super(context);

        setContentView(R.layout.sheet_detail_picker);

        setCancelable(false);
        setCanceledOnTouchOutside(true);

        details = findViewById(R.id.details);
        label = findViewById(R.id.label);
        close = findViewById(R.id.close);

        // One adapter lives for the dialog's lifetime, and setDetails only replaces its data.
        detailAdapter = new DetailAdapter(context);
        detailAdapter.setListener(new DetailAdapter.DetailListener() {
            @Override
            public void onDetailClicked(int position, Item item) {
                if (listener != null) {
                    // Forwarding both the position and the Item spares the listener a lookup. It
                    // runs before dismiss, and the close button below never calls it.
                    listener.onDetailSelected(DetailPickerDialog.this, position, item);
                }
                dismiss();
            }
        });
        details.setAdapter(detailAdapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, 100);
    }

    //----------------------------------------------------------------------------------------------
    public void setLabel(String label) {
        this.label.setText(label);
    }

    //----------------------------------------------------------------------------------------------
    public void setDetails(List<Item> details) {
        // The new list goes to the adapter, then notifyDataSetChanged makes the RecyclerView
        // rebind every row.
        detailAdapter.setDetails(details);
        detailAdapter.notifyDataSetChanged();
    }

    //----------------------------------------------------------------------------------------------
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------
    public static class Item {

        /**
         * Nullable: the no-argument and name-only constructors leave it null.
         */
        private Long id;
        private String name;
        /**
         * Null unless set; Integer rather than int lets an unset color be told apart from any real
         * one.
         */
        private Integer textColor;
        /**
         * Also null unless set through setIcon or withIcon.
         */
        private Integer icon;
        /**
         * Null unless set, like textColor.
         */
        private Integer iconColor;

        //------------------------------------------------------------------------------------------
        public Item() {
            //ignore
        }

        //------------------------------------------------------------------------------------------
        public Item(Long id, String name) {
            // Sets only id and name, so textColor, icon and iconColor stay null.
            this.id = id;
            this.name = name;
        }

        //------------------------------------------------------------------------------------------
        public Item(String name) {
            this.name = name;
        }

        //------------------------------------------------------------------------------------------
        public Item withIcon(Integer icon) {
            // Returns this so a new Item can be built and given an icon in one expression, as in
            // new Item(name).withIcon(icon).
            setIcon(icon);
            return this;
        }

        //------------------------------------------------------------------------------------------
        public Long getId() {
            return id;
        }

        //------------------------------------------------------------------------------------------
        public void setId(Long id) {
            this.id = id;
        }

        //------------------------------------------------------------------------------------------
        public String getName() {
            return name;
        }

        //------------------------------------------------------------------------------------------
        public void setName(String name) {
            this.name = name;
        }

        //------------------------------------------------------------------------------------------
        public Integer getTextColor() {
            return textColor;
        }

        //------------------------------------------------------------------------------------------
        public void setTextColor(Integer textColor) {
            this.textColor = textColor;
        }

        //------------------------------------------------------------------------------------------
        public Integer getIcon() {
            return icon;
        }

        //------------------------------------------------------------------------------------------
        public void setIcon(Integer icon) {
            this.icon = icon;
        }

        //------------------------------------------------------------------------------------------
        public Integer getIconColor() {
            return iconColor;
        }

        //------------------------------------------------------------------------------------------
        public void setIconColor(Integer iconColor) {
            this.iconColor = iconColor;
        }
        //------------------------------------------------------------------------------------------

    }

    //----------------------------------------------------------------------------------------------
    public interface OnSelectListener {
        /**
         * position and item are passed on exactly as the adapter reported them, together with the
         * dialog that showed the list.
         */
        void onDetailSelected(DetailPickerDialog detailPickerDialog, int position, Item item);
    }

}
