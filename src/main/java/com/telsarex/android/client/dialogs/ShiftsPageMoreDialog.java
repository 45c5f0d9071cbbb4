/*
 * Shows a drop-down menu of text options in a PopupWindow anchored to a view; it wraps the popup
 * rather than extending Dialog. Callers add options with addOption, each either an icon row or a
 * checkbox row, and then call show. A RecyclerView adapter reads the shared optionsList. A tapped
 * row reports its position, which follows the order in which options were added, to the
 * OnMoreListener after a short delay, and then closes the popup.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShiftsPageMoreDialog {

    private List<Option> optionsList;
    private OnMoreListener listener;
    private Context context;
    private PopupWindow popupWindow;

    private RecyclerView options;

    public ShiftsPageMoreDialog(Context context) {
        optionsList = new ArrayList<>();
        this.context = context;

        // Inflated with a null parent because the PopupWindow hosts the view, so the root's layout
        // params from XML are not applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.sheet_shifts_page_more, null);
        options = view.findViewById(R.id.options);

        // The adapter reads optionsList directly and is never notified of changes, so every
        // addOption call should happen before show lays the list out.
        options.setAdapter(new Adapter());

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable and focusable lets a touch outside the popup or the back key
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Elevation is set in pixels, so 8 dp is converted for the screen density first.
        popupWindow.setElevation(Utils.convertDpToPx(context, 8));
    }

    public void addOption(int resText, int resImage) {
        // The string and drawable are resolved from their resource ids now, so each Option holds
        // ready values.
        optionsList.add(new Option(context.getString(resText), ContextCompat.getDrawable(context, resImage)));
    }

    public void addOption(int resText, boolean checkboxValue) {
        // A checkbox row carries only its initial check state; the popup never writes a toggled
        // value back to the Option.
        optionsList.add(new Option(context.getString(resText), checkboxValue));
    }

    public void setListener(OnMoreListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Shifts the popup horizontally by the anchor's width. For example, a 48 px anchor moves
        // it 48 px right, mirrored to -48 in right-to-left layouts.
        int offset = anchor.getWidth();
        if (Utils.isRTL(context)) offset *= -1;
        popupWindow.showAsDropDown(anchor, offset, 0);
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sheet_shifts_page_more, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Option option = optionsList.get(position);

            holder.text.setText(option.getText());
            // Holders are recycled, so the icon view is hidden for rows without an icon, and any
            // drawable left from an earlier row stays invisible.
            Utils.changeViewVisibility(holder.icon, option.getIcon() != null);

            if (option.isCheckbox()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(option.isCheckboxValue());
            } else {
                // INVISIBLE rather than GONE keeps the space the checkbox occupies, so a row's
                // layout is the same with or without a checkbox.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            if (option.getIcon() != null) {
                holder.icon.setImageDrawable(option.getIcon());
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onOptionSelected(position);
                            }
                            popupWindow.dismiss();
                        }
                    }, 100L);
                }
            });
        }

        @Override
        public int getItemCount() {
            return optionsList.size();
        }

        private class Holder extends RecyclerView.ViewHolder {

            ConstraintLayout container;

            CheckBox checkBox;
            TextView text;
            ImageView icon;

            public Holder(View view) {
                super(view);
                container = view.findViewById(R.id.container);
                checkBox = view.findViewById(R.id.checkbox);
                text = view.findViewById(R.id.text);
                icon = view.findViewById(R.id.icon);
            }
        }
    }

    public interface OnMoreListener {
        void onOptionSelected(int position);
    }

    /**
     * Each Option is either an icon row or a checkbox row. The icon constructor sets checkbox to
     * false, and the checkbox constructor leaves icon null, so checkbox rows show no icon.
     */
    public static class Option {
        private String text;
        private Drawable icon;
        private boolean checkbox;
        private boolean checkboxValue;

        public Option(String text, Drawable icon) {
            this.text = text;
            this.icon = icon;
            this.checkbox = false;
            this.checkboxValue = false;
        }

        public Option(String text, boolean checkboxValue) {
            this.text = text;
            this.checkbox = true;
            this.checkboxValue = checkboxValue;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isCheckbox() {
            return checkbox;
        }

        public void setCheckbox(boolean checkbox) {
            this.checkbox = checkbox;
        }

        public boolean isCheckboxValue() {
            return checkboxValue;
        }

        public void setCheckboxValue(boolean checkboxValue) {
            this.checkboxValue = checkboxValue;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }
    }
}
