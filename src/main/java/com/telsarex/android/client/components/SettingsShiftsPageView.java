/*
 * Settings page that controls how the shifts list is shown. It reads each stored preference
 * through Facade.getInstance().cache() and writes changes through FacadeUtils. Clicking a row
 * opens a DetailPickerDialog or MinViewEditorDialog, and that dialog's listener saves the chosen
 * position or flags and then calls updateView to redraw the labels from storage. Checkbox changes
 * take the same save-then-redraw path through onCheckedChanged. Picker values are stored as list
 * positions, so the label lists built in updateView and in onClick must keep the same order.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.MinViewEditorDialog;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.common.facade.Facade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SettingsShiftsPageView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Each row is a clickable container paired with the view that shows its current value; the
	 * containers receive clicks and the two checkboxes receive check changes.
	 */
	private ConstraintLayout viewTypeContainer;
	private TextView viewType;
	private ConstraintLayout viewSortContainer;
	private TextView viewSort;
	private ConstraintLayout viewOrderContainer;
	private TextView viewOrder;
	private ConstraintLayout sumLineContainer;
	private CheckBox sumLineInclude;
	private ConstraintLayout minViewContainer;
	private CheckBox minViewInclude;
	private TextView minView;

	public SettingsShiftsPageView(Context context) {
		this(context, null);
	}

	/**
	 * Listeners are attached before updateView runs, so the first setChecked calls there already
	 * reach onCheckedChanged whenever a stored flag differs from the checkbox's current state.
	 */
	public SettingsShiftsPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		initListeners();
		updateView();
	}

	private void init(Context context) {
		// Inflating with this view as parent attaches the layout's children directly, which is why
		// the findViewById calls below can find them on this.
		LayoutInflater.from(context).inflate(R.layout.component_settings_shifts_page, this);
		viewTypeContainer = findViewById(R.id.view_type_container);
		viewType = findViewById(R.id.view_type);
		viewSortContainer = findViewById(R.id.view_sort_container);
		viewSort = findViewById(R.id.view_sort);
		viewOrderContainer = findViewById(R.id.view_order_container);
		viewOrder = findViewById(R.id.view_order);
		sumLineContainer = findViewById(R.id.sum_line_container);
		sumLineInclude = findViewById(R.id.sum_line_include);
		minViewContainer = findViewById(R.id.min_view_container);
		minViewInclude = findViewById(R.id.min_view_include);
		minView = findViewById(R.id.min_view);
	}

	private void initListeners() {
		viewTypeContainer.setOnClickListener(this);
		viewSortContainer.setOnClickListener(this);
		viewOrderContainer.setOnClickListener(this);
		sumLineContainer.setOnClickListener(this);
		sumLineInclude.setOnCheckedChangeListener(this);
		minViewContainer.setOnClickListener(this);
		minViewInclude.setOnCheckedChangeListener(this);
	}

	/**
	 * Redraws every row from storage and keeps no values of its own, so calling it after any save
	 * shows exactly what was stored.
	 */
	private void updateView() {
		List<String> types = Arrays.asList(getContext().getString(R.string.date_day), getContext().getString(R.string.month),
				getContext().getString(R.string.dates), getContext().getString(R.string.all));
		// The stored type is an index into types: 0 shows the date_day text and 3 shows the all
		// text.
		viewType.setText(types.get(Facade.getInstance().cache().getShiftsPageViewType(getContext())));
		List<String> sorts = Arrays.asList(getContext().getString(R.string.enter), getContext().getString(R.string.hours),
				getContext().getString(R.string.salary));
		viewSort.setText(sorts.get(Facade.getInstance().cache().getShiftsPageViewSort(getContext())));
		List<String> orders = Arrays.asList(getContext().getString(R.string.up), getContext().getString(R.string.down));
		viewOrder.setText(orders.get(Facade.getInstance().cache().getShiftsPageViewOrder(getContext())));
		// setChecked notifies onCheckedChanged only when the state actually changes; that handler
		// saves the same value and calls updateView again, where nothing changes, so the re-entry
		// stops after one round.
		sumLineInclude.setChecked(Facade.getInstance().cache().getShiftsPageViewSumLine(getContext()));
		minViewInclude.setChecked(Facade.getInstance().cache().getShiftsPageViewMin(getContext()));
		minView.setText(getMinViewText());
	}

	/**
	 * Joins the labels of the enabled minimal-view fields in a fixed order, each followed by a
	 * comma and a space. For example, with only start and tags enabled it builds the enter_hour
	 * text, ", ", the tags text, ", ", and the final substring drops the last two characters.
	 */
	private String getMinViewText() {
		StringBuilder builder = new StringBuilder();
		if (Facade.getInstance().cache().getShiftsPageMinStart(getContext())) {
			builder.append(getContext().getString(R.string.enter_hour));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinEnd(getContext())) {
			builder.append(getContext().getString(R.string.exit_hour));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinSalary(getContext())) {
			builder.append(getContext().getString(R.string.daily_hourly_salary));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinRate(getContext())) {
			builder.append(getContext().getString(R.string.rate));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinExtra(getContext())) {
			builder.append(getContext().getString(R.string.additions_deductions));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinBreak(getContext())) {
			builder.append(getContext().getString(R.string.break_label));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinTags(getContext())) {
			builder.append(getContext().getString(R.string.tags));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinScore(getContext())) {
			builder.append(getContext().getString(R.string.score));
			builder.append(", ");
		}
		if (Facade.getInstance().cache().getShiftsPageMinComments(getContext())) {
			builder.append(getContext().getString(R.string.notes));
			builder.append(", ");
		}
		// Nothing selected: no trailing separator to strip
		if (builder.length() == 0) {
			return "";
		}
		return builder.substring(0, builder.length() - 2);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.view_type_container) {
			// Uses the same labels in the same order as updateView, so the whichDetail saved below
			// is the index updateView uses to look the label up.
			List<String> detailsStr = Arrays.asList(getContext().getString(R.string.date_day), getContext().getString(R.string.month),
					getContext().getString(R.string.dates), getContext().getString(R.string.all));
			List<DetailPickerDialog.Item> details = new ArrayList<>();
			for (String detailStr: detailsStr) {
				details.add(new DetailPickerDialog.Item(detailStr));
			}

			DetailPickerDialog dialog = new DetailPickerDialog(getContext());
			dialog.setLabel(getContext().getString(R.string.view_by));
			dialog.setDetails(details);
			dialog.setListener(new DetailPickerDialog.OnSelectListener() {
				@Override
				public void onDetailSelected(DetailPickerDialog dialog, int whichDetail, DetailPickerDialog.Item clickedItem) {
					// The clicked position is stored as is; updateView then shows the matching
					// entry from its own list.
					FacadeUtils.setShiftsPageViewType(getContext(), whichDetail);
					updateView();
				}
			});
			dialog.show();
		} else if (view.getId() == R.id.view_sort_container) {
			List<String> detailsStr = Arrays.asList(getContext().getString(R.string.enter), getContext().getString(R.string.hours),
					getContext().getString(R.string.salary));
			List<DetailPickerDialog.Item> details = new ArrayList<>();
			for (String detailStr: detailsStr) {
				details.add(new DetailPickerDialog.Item(detailStr));
			}

			DetailPickerDialog dialog = new DetailPickerDialog(getContext());
			dialog.setLabel(getContext().getString(R.string.sort_by));
			dialog.setDetails(details);
			dialog.setListener(new DetailPickerDialog.OnSelectListener() {
				@Override
				public void onDetailSelected(DetailPickerDialog dialog, int whichDetail, DetailPickerDialog.Item clickedItem) {
					FacadeUtils.setShiftsPageViewSort(getContext(), whichDetail);
					updateView();
				}
			});
			dialog.show();
		} else if (view.getId() == R.id.view_order_container) {
			// Position 0 is up and 1 is down, matching the orders list in updateView.
			List<String> detailsStr = Arrays.asList(getContext().getString(R.string.up), getContext().getString(R.string.down));
			List<DetailPickerDialog.Item> details = new ArrayList<>();
			for (String detailStr: detailsStr) {
				details.add(new DetailPickerDialog.Item(detailStr));
			}

			DetailPickerDialog dialog = new DetailPickerDialog(getContext());
			dialog.setLabel(getContext().getString(R.string.order_by));
			dialog.setDetails(details);
			dialog.setListener(new DetailPickerDialog.OnSelectListener() {
				@Override
				public void onDetailSelected(DetailPickerDialog dialog, int whichDetail, DetailPickerDialog.Item clickedItem) {
					FacadeUtils.setShiftsPageViewOrder(getContext(), whichDetail);
					updateView();
				}
			});
			dialog.show();
		} else if (view.getId() == R.id.sum_line_container) {
			// Toggling the box fires onCheckedChanged, which does the saving, so tapping anywhere
			// on the row acts like tapping the checkbox.
			sumLineInclude.setChecked(!sumLineInclude.isChecked());
		} else if (view.getId() == R.id.min_view_container) {
			MinViewEditorDialog dialog = new MinViewEditorDialog(getContext());
			dialog.setLabel(getContext().getString(R.string.min_view));
			dialog.setListener(new MinViewEditorDialog.OnSelectListener() {
				@Override
				public void onDoneClicked(MinViewEditorDialog dialog) {
					// Keys 0 to 8 follow the same field order as getMinViewText, from start hour
					// through comments.
					Map<Integer, Boolean> values = dialog.getValues();
					FacadeUtils.setShiftsPageMinStart(getContext(), values.get(0));
					FacadeUtils.setShiftsPageMinEnd(getContext(), values.get(1));
					FacadeUtils.setShiftsPageMinSalary(getContext(), values.get(2));
					FacadeUtils.setShiftsPageMinRate(getContext(), values.get(3));
					FacadeUtils.setShiftsPageMinExtra(getContext(), values.get(4));
					FacadeUtils.setShiftsPageMinBreak(getContext(), values.get(5));
					FacadeUtils.setShiftsPageMinTags(getContext(), values.get(6));
					FacadeUtils.setShiftsPageMinScore(getContext(), values.get(7));
					FacadeUtils.setShiftsPageMinComments(getContext(), values.get(8));
					updateView();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only the two checkboxes register this listener; in both cases the page is redrawn after
		// saving.
		if (view.getId() == R.id.sum_line_include) {
			FacadeUtils.setShiftsPageViewSumLine(getContext(), isChecked);
		} else if (view.getId() == R.id.min_view_include) {
			FacadeUtils.setShiftsPageViewMin(getContext(), isChecked);
		}
		updateView();
	}
}
