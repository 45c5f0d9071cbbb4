/*
 * Edits a list of named money extras, each an addition or a deduction, with the amount split into
 * a whole part and a two-digit cents part. The items live in the adapter's list, and each holder
 * writes edits straight back into the item at its current adapter position through the name
 * watcher, the shared value and pennies watcher, and the remove button. When a number field loses
 * focus it is rewritten with at least two digits, and the Done key clears focus to set that off.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.InputFilterMinMax;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class WelcomeExtraAdapter extends RecyclerView.Adapter<WelcomeExtraAdapter.WelcomeExtraViewHolder> {
	
	private Context context;
	/**
	 * The holders edit this list in place, and getItems returns this same list.
	 */
	private List<Item> items;
	private NumberFormat format;
	
	public WelcomeExtraAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<>();
		// Uses at least two integer digits and no grouping separators, so 5 formats as "05" and
		// 1234 as "1234".
		this.format = NumberFormat.getNumberInstance();
		this.format.setMinimumIntegerDigits(2);
		this.format.setGroupingUsed(false);
	}
	
	public List<Item> getItems() {
		return items;
	}
	
	/**
	 * Replaces the list without notifying the adapter.
	 */
	public void setItems(List<Item> items) {
		this.items = items;
	}
	
	public void addItem(boolean isBonus) {
		Item item = new Item();
		item.setBonus(isBonus);
		items.add(item);
		// The new item is appended, so its position is the last index, getItemCount() - 1.
		notifyItemInserted(getItemCount() - 1);
	}
	
	/**
	 * Empty or non-numeric text counts as 0, for example a cleared pennies field.
	 */
	private int getIntValue(TextView editText) {
		try {
			return Integer.parseInt(editText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	@Override
	public WelcomeExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_welcome_extra, parent, false);
		return new WelcomeExtraViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(WelcomeExtraViewHolder holder, int position) {
		Item item = items.get(position);
		float val = item.getValue();
		holder.name.setText(item.getName());
		// The whole part comes from truncating the float, and the cents from rounding the fraction
		// times 100. For 12.07f, (int) gives 12, shown as "12", and the fraction of about 0.07
		// rounds to 7, shown as "07".
		holder.value.setText(format.format((int) val));
		holder.pennies.setText(format.format(Math.round((val % 1) * 100)));
		// The chip's label and colour list both come from isBonus.
		holder.type.setText(context.getString(item.isBonus() ? R.string.addition : R.string.deduction));
		holder.type.setTextColor(ContextCompat.getColorStateList(context, item.isBonus() ? R.color.add : R.color.remove));
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public static class Item {
		
		private String name;
		private float value;
		private boolean isBonus;
		
		public Item() {
		}
		
		public Item(String name, float value, boolean isBonus) {
			this.name = name;
			this.value = value;
			this.isBonus = isBonus;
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
		
		/**
		 * Builds the float from the two fields: full 12 and pennies 7 give 12 + 0.07 = 12.07.
		 */
		public void setValue(int full, int pennies) {
			setValue(full + pennies / 100.0f);
		}
		
		public boolean isBonus() {
			return isBonus;
		}
		
		public void setBonus(boolean bonus) {
			isBonus = bonus;
		}
	}
	
	public class WelcomeExtraViewHolder extends RecyclerView.ViewHolder implements TextView.OnEditorActionListener, View.OnFocusChangeListener, TextWatcher {
		
		DelayImageButton remove;
		EditText name;
		Chip type;
		EditText value;
		EditText pennies;
		
		public WelcomeExtraViewHolder(View itemView) {
			super(itemView);
			this.remove = itemView.findViewById(R.id.remove);
			this.name = itemView.findViewById(R.id.name);
			this.type = itemView.findViewById(R.id.type);
			this.value = itemView.findViewById(R.id.value);
			this.pennies = itemView.findViewById(R.id.pennies);
			// The filters are built with the bounds 0 to 9999 for the whole part and 0 to 99 for
			// the cents.
			this.value.setFilters(new InputFilter[]{new InputFilterMinMax(0, 9999)});
			this.pennies.setFilters(new InputFilter[]{new InputFilterMinMax(0, 99)});
			
			this.name.setOnEditorActionListener(this);
			this.value.setOnEditorActionListener(this);
			this.pennies.setOnEditorActionListener(this);
			// The holder itself handles focus changes and text changes for both number fields.
			this.value.setOnFocusChangeListener(this);
			this.pennies.setOnFocusChangeListener(this);
			this.value.addTextChangedListener(this);
			this.pennies.addTextChangedListener(this);
			
			this.name.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The position is negative when the holder has no current adapter position,
					// for example after its item was removed, and the edit is then dropped.
					int position = getAdapterPosition();
					if (position < 0)
						return;
					// The stored name is trimmed, while the field keeps the text exactly as typed.
					items.get(position).setName(name.getText().toString().trim());
				}
			});
			
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (position < 0)
						return;
					// The position is read when the button is clicked, not when the row was bound,
					// so removal hits the right item after earlier rows are gone.
					items.remove(position);
					notifyItemRemoved(position);
				}
			}, 100);
		}
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Done clears focus, which triggers onFocusChange. Returning false leaves the default
			// editor action in place as well.
			if (actionId == EditorInfo.IME_ACTION_DONE)
				v.clearFocus();
			return false;
		}
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On losing focus the field is rewritten as its parsed value with two digits, so "7"
			// becomes "07" and "" becomes "00". That setText runs afterTextChanged, which stores
			// the value again.
			if (!hasFocus) {
				EditText editText = (EditText) v;
				editText.setText(format.format(getIntValue(editText)));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			int position = getAdapterPosition();
			if (position < 0)
				return;
			// A change in either number field recalculates the item from both fields, so value 12
			// with pennies 7 stores 12.07.
			items.get(position).setValue(getIntValue(value), getIntValue(pennies));
		}
	}
}
