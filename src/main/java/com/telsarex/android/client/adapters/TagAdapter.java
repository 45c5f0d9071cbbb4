/*
 * Shows tags as coloured buttons and reports a tapped tag to an optional TagListener.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.telsarex.android.R;
import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
	
	private List<Tag> tags;
	private Context context;
	private TagListener listener;
	
	public TagAdapter(Context context) {
		this.context = context;
		this.tags = new ArrayList<>();
	}
	
	/**
	 * Replaces the list reference without notifying the adapter, so the caller must refresh it
	 * afterwards.
	 */
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
	
	public void setListener(TagListener listener) {
		this.listener = listener;
	}
	
	@Override
	public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_sheet_tag_picker, parent, false);
		return new TagViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(TagViewHolder holder, int position) {
		Tag tag = tags.get(position);
		holder.tag.setText(tag.getName());
		// The text colour and the icon tint both take the tag's colour.
		holder.tag.setTextColor(tag.getColor());
		holder.tag.setIconTint(ColorStateList.valueOf(tag.getColor()));
		// The click listener captures this position's tag. If no listener is set, taps are
		// ignored.
		holder.tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onTagClicked(tag);
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return tags.size();
	}
	
	/**
	 * Receives the Tag that was bound to the tapped button.
	 */
	public interface TagListener {
		
		void onTagClicked(Tag tag);
	}
	
	public class TagViewHolder extends RecyclerView.ViewHolder {
		
		MaterialButton tag;
		
		public TagViewHolder(View itemView) {
			super(itemView);
			this.tag = itemView.findViewById(R.id.tag);
		}
	}
}
