/*
 * Shows tags as coloured checkboxes and keeps the ticked ones in selectedTags, which
 * getSelectedTags returns. A selection survives row recycling because each bind sets the box from
 * that list rather than from the view's own state.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagPickerAdapter extends RecyclerView.Adapter<TagPickerAdapter.TagViewHolder> {
	
	/**
	 * Stays null until setTags is called, so it must be set before the list is shown or counted.
	 */
	private List<Tag> tags;
	private Context context;
	/**
	 * Matching uses Tag.equals through contains and remove. The list starts empty, so no box is
	 * ticked at first.
	 */
	private List<Tag> selectedTags;
	
	public TagPickerAdapter(Context context) {
		this.context = context;
		this.selectedTags = new ArrayList<>();
	}
	
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
	
	@Override
	public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_tag_picker, parent, false);
		return new TagViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(TagViewHolder holder, int position) {
		Tag tag = tags.get(position);
		holder.tag.setText(tag.getName());
		holder.tag.setTextColor(tag.getColor());
		// Only check events update the selection; the box's checked state is restored from it here.
		holder.tag.setOnCheckedChangeListener(null);
		holder.tag.setChecked(selectedTags.contains(tag));
		holder.tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A tick adds the tag and an untick removes one equal entry.
				if (isChecked)
					selectedTags.add(tag);
				else
					selectedTags.remove(tag);
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return tags.size();
	}
	
	/**
	 * Returns the live list, so ticks made later still change what the caller holds.
	 */
	public List<Tag> getSelectedTags() {
		return selectedTags;
	}
	
	public class TagViewHolder extends RecyclerView.ViewHolder {
		
		CheckBox tag;
		
		public TagViewHolder(View itemView) {
			super(itemView);
			this.tag = itemView.findViewById(R.id.tag);
		}
	}
}
