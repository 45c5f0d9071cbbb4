/*
 * Feeds a RecyclerView with one expandable card per shift container, plus a trailing empty spacer
 * row, and passes edits made inside each card to storage and to an outside listener. Callers fill
 * the list through clearShifts and addShift and set the shared tag and extra maps, the active work
 * and the compact-view flag; each bound card's ShiftView receives all of these. Each
 * ShiftViewHolder listens to its ShiftView, refreshes its summary header (time, salary, and date
 * or name), runs the matching FacadeUtils operation and then forwards the change to the
 * ShiftListener. Pending expand or collapse requests are held in a list keyed by position and used
 * up the first time that position is bound.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.telsarex.android.R;
import com.telsarex.android.client.components.CircularTextView;
import com.telsarex.android.client.components.ShiftView;
import com.telsarex.android.client.dialogs.TextEditorDialog;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

@SuppressWarnings("WeakerAccess")
public class ShiftAdapter extends RecyclerView.Adapter<ShiftAdapter.ShiftViewHolder> {
	
	/**
	 * Backing rows, where index i is adapter position i; the spacer row sits at index size() and
	 * has no entry here.
	 */
	private List<ShiftContainer> shiftContainers;
	private boolean minView;
	/**
	 * Pending one-shot expand or collapse requests as (position, open) pairs; onBindViewHolder
	 * applies an entry and removes it when it binds that position.
	 */
	private List<Pair<Integer, Boolean>> open;
	/**
	 * Handed to every ShiftView on bind; the setters below replace the reference without rebinding
	 * rows that are already on screen.
	 */
	private Map<Long, Tag> tagMap;
	private Map<Long, Extra> extraMap;
	private Work activeWork;
	private Context context;
	/**
	 * Built by Utils.getFormat from the patterns "dd/MM" for the date line and "EEE" for the day
	 * badge.
	 */
	private DateFormat dateFormat;
	private DateFormat dayFormat;
	private ShiftListener listener;
	
	public ShiftAdapter(Context context) {
		this.shiftContainers = new ArrayList<>();
		this.open = new ArrayList<>();
		this.tagMap = new HashMap<>();
		this.extraMap = new HashMap<>();
		this.context = context;
		this.dateFormat = Utils.getFormat(context, "dd/MM");
		this.dayFormat = Utils.getFormat(context, "EEE");
	}
	
	public void setTags(Map<Long, Tag> tags) {
		this.tagMap = tags;
	}
	
	public void setExtras(Map<Long, Extra> extras) {
		this.extraMap = extras;
	}
	
	public void setListener(ShiftListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Queues a state for every adapter position, the spacer included, because getItemCount counts
	 * it: 3 shifts give 4 entries. Call it after the shifts are added, and note that entries only
	 * take effect on each position's next bind.
	 */
	public void setOpenAll(boolean open) {
		this.open.clear();
		for (int i = 0 ; i < getItemCount() ; i++)
			this.open.add(Pair.create(i, open));
	}
	
	public void setMinView(boolean minView) {
		this.minView = minView;
	}
	
	public void setActiveWork(Work activeWork) {
		this.activeWork = activeWork;
	}
	
	/**
	 * Neither clearShifts nor addShift notifies the adapter, so the caller must refresh it after
	 * changing the list.
	 */
	public void clearShifts() {
		shiftContainers.clear();
	}
	
	public void addShift(ShiftContainer shiftContainer) {
		shiftContainers.add(shiftContainer);
	}
	
	public int getShiftCount() {
		return shiftContainers.size();
	}
	
	@Override
	public ShiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_shift, parent, false);
		return new ShiftViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final ShiftViewHolder holder, final int position) {
		// With 3 shifts getItemCount is 4, so position 3 shows only the spacer and positions 0 to
		// 2 show a card.
		Utils.changeViewVisibility(holder.space, position == getItemCount() - 1);
		Utils.changeViewVisibility(holder.container, position != getItemCount() - 1);
		if (position != getItemCount() - 1) {
			ShiftContainer shiftContainer = shiftContainers.get(position);
			holder.setShift(shiftContainer);
			holder.shiftView.setActiveWork(activeWork);
			// The second argument is true for named shifts, which carry a constant name in place
			// of a dated start.
			holder.shiftView.setShift(shiftContainer, shiftContainer.getShift().getConstantName() != null);
			holder.shiftView.setExtraMap(extraMap);
			holder.shiftView.setTagMap(tagMap);
			holder.shiftView.setMinView(minView);
			// All setters run before updateShiftView, so the view redraws once with the full
			// state.
			holder.shiftView.updateShiftView();
			holder.updateShiftSummary();
			// Pair equality compares both members, so contains only matches an entry with this
			// exact position and state. The expand call is posted to run after the current bind,
			// while collapse runs at once.
			if (open.contains(Pair.create(position, true))) {
				holder.itemView.post(new Runnable() {
					@Override
					public void run() {
						holder.expansionLayout.expand(false);
					}
				});
				// Removing the entry makes the request one-shot, so later rebinds keep whatever
				// state the user left the card in.
				open.remove(Pair.create(position, true));
			} else if (open.contains(Pair.create(position, false))) {
				holder.expansionLayout.collapse(false);
				open.remove(Pair.create(position, false));
			}
		}
	}
	
	// The last item is an empty spacer
	@Override
	public int getItemCount() {
		return shiftContainers.size() + 1;
	}
	
	@Override
	public long getItemId(int position) {
		// Ids equal positions and each position has its own view type, so a holder is only reused
		// for the same position.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	/**
	 * Each call receives the container of the card whose data changed.
	 */
	public interface ShiftListener {
		void onShiftChanged(ShiftContainer shiftContainer);
		
		void onShiftTagsChanged(ShiftContainer shiftContainer);
		
		void onShiftExtrasChanged(ShiftContainer shiftContainer);
		
		void onShiftRatesChanged(ShiftContainer shiftContainer);
		
		void onShiftDeleted(ShiftContainer shiftContainer);
	}
	
	public class ShiftViewHolder extends RecyclerView.ViewHolder implements ShiftView.ShiftListener {
		
		LinearLayout space;
		CardView container;
		TextView date;
		TextView time;
		TextView salary;
		CircularTextView dayOfWeek;
		ShiftView shiftView;
		ExpansionLayout expansionLayout;
		/**
		 * The container that is currently bound. Every ShiftView callback below acts on it, so
		 * setShift must run before updateShiftSummary or any callback.
		 */
		private ShiftContainer shift;
		
		public ShiftViewHolder(View itemView) {
			super(itemView);
			this.space = itemView.findViewById(R.id.space);
			this.container = itemView.findViewById(R.id.container);
			this.date = itemView.findViewById(R.id.date);
			this.time = itemView.findViewById(R.id.time);
			this.salary = itemView.findViewById(R.id.salary);
			this.dayOfWeek = itemView.findViewById(R.id.day_of_week);
			this.shiftView = itemView.findViewById(R.id.shift_view);
			this.expansionLayout = itemView.findViewById(R.id.expansion_layout);
			this.shiftView.setListener(this);
		}
		
		public void setShift(ShiftContainer shift) {
			this.shift = shift;
		}
		
		public void updateShiftSummary() {
			// Dated shifts show the circular day badge. Named shifts hide it and enable the date
			// text so it can be tapped to rename the shift.
			Utils.changeViewVisibility(dayOfWeek, shift.getShift().getConstantName() == null);
			date.setEnabled(shift.getShift().getConstantName() != null);
			// The time needs both ends; if either is missing the text is "--:--".
			if (shift.getShift().getStart() == null || shift.getShift().getEnd() == null)
				time.setText("--:--");
			else
				time.setText(ShiftUtils.calculatePaymentTime(shift.getShift()).toString());
			// The salary shows "--" when there is none, or when it is hourly and a start or end is
			// missing. A non-hourly salary is calculated even without times.
			if (shift.getShift().getShiftSalary() == null)
				salary.setText("--");
			else if (shift.getShift().getShiftSalary().getType() == SalaryType.HOURLY
					&& (shift.getShift().getStart() == null || shift.getShift().getEnd() == null))
				salary.setText("--");
			else
				salary.setText(ShiftUtils.getSalaryFormatted(ShiftUtils.calculateSalary(context, shift)));
			
			// A dated shift must have a non-null start here, because it supplies the dd/MM date,
			// the day label and the badge colour chosen by month.
			if (shift.getShift().getConstantName() == null) {
				date.setText(dateFormat.format(shift.getShift().getStart().toDate()));
				// Both sides are cut to midnight, so any time on the current calendar day shows
				// the "today" string.
				if (shift.getShift().getStart().withTimeAtStartOfDay().isEqual(new DateTime().withTimeAtStartOfDay()))
					dayOfWeek.setText(R.string.today);
				else
					dayOfWeek.setText(dayFormat.format(shift.getShift().getStart().toDate()));
				dayOfWeek.setSolidColor(ContextCompat.getColor(context, ShiftUtils
						.getMonthColor(shift.getShift().getStart().getMonthOfYear())));
			} else {
				date.setText(shift.getShift().getConstantName());
				// Tapping a named shift's title opens an editor that rejects empty text. The new
				// name goes through onShiftChanged, so it is refreshed, stored and reported like
				// edits made in the ShiftView.
				date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextEditorDialog dialog = new TextEditorDialog(context);
						dialog.setLabel(context.getString(R.string.shift_name));
						dialog.setEmptyAccepted(false);
						dialog.setText(shift.getShift().getConstantName());
						dialog.setListener(new TextEditorDialog.OnEditListener() {
							@Override
							public void onTextEdited(TextEditorDialog textEditorDialog) {
								shift.getShift().setConstantName(textEditorDialog.getText());
								ShiftViewHolder.this.onShiftChanged(shift.getShift());
							}
						});
						dialog.show();
					}
				});
			}
		}
		
		@Override
		public void onShiftChanged(Shift shift) {
			updateShiftSummary();
			FacadeUtils.updateShift(context, shift).execute();
			if (listener != null)
				listener.onShiftChanged(this.shift);
		}
		
		@Override
		public void onTagAdded(Tag tag) {
			// Tags do not appear in the summary, so the tag callbacks only store the change and
			// notify the listener.
			FacadeUtils.addShiftTag(context, shift.getShift(), tag).execute();
			if (listener != null)
				listener.onShiftTagsChanged(shift);
		}
		
		@Override
		public void onTagRemoved(Tag tag) {
			FacadeUtils.removeShiftTag(context, shift.getShift(), tag).execute();
			if (listener != null)
				listener.onShiftTagsChanged(shift);
		}
		
		@Override
		public void onAllTagsRemoved() {
			FacadeUtils.removeAllShiftTags(context, shift.getShift()).execute();
			if (listener != null)
				listener.onShiftTagsChanged(shift);
		}
		
		@Override
		public void onShiftExtraUpdated(ShiftExtra shiftExtra) {
			// Extras can change the calculated salary, so the summary is recalculated before the
			// change is stored together with the adapter's extraMap.
			updateShiftSummary();
			FacadeUtils.updateShiftExtra(context, shift.getShift(), shiftExtra, extraMap).execute();
			if (listener != null)
				listener.onShiftExtrasChanged(shift);
		}
		
		@Override
		public void onShiftExtraRemoved(ShiftExtra shiftExtra) {
			updateShiftSummary();
			FacadeUtils.removeShiftExtra(context, shift.getShift(), shiftExtra, extraMap).execute();
			if (listener != null)
				listener.onShiftExtrasChanged(shift);
		}
		
		@Override
		public void onAllShiftExtrasRemoved() {
			updateShiftSummary();
			FacadeUtils.removeAllShiftExtras(context, shift.getShift()).execute();
			if (listener != null)
				listener.onShiftExtrasChanged(shift);
		}
		
		@Override
		public void onShiftRatesChanged(List<ShiftRate> shiftRates) {
			// Rates feed the salary too, so both rate callbacks refresh the summary first.
			updateShiftSummary();
			FacadeUtils.updateShiftRates(context, shift.getShift(), shiftRates).execute();
			if (listener != null)
				listener.onShiftRatesChanged(shift);
		}
		
		@Override
		public void onAllShiftRatesRemoved() {
			updateShiftSummary();
			FacadeUtils.removeAllShiftRates(context, shift.getShift()).execute();
			if (listener != null)
				listener.onShiftRatesChanged(shift);
		}
		
		@Override
		public void onShiftDeleted() {
			// Deletion only notifies the listener. Nothing is removed from shiftContainers here,
			// so the listener's owner has to update the list.
			if (listener != null)
				listener.onShiftDeleted(shift);
		}
	}
}
