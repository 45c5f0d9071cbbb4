/*
 * A bottom sheet that builds a Graph step by step: each pick fills and expands the next option
 * list, in the order Y axis, X axis, view type, then time range. Each adapter lists its enum's
 * ordinals sorted by ordinal, and a click maps the ordinal back through values() into the matching
 * on...Selected method, which writes it to the shared graph. The done button stays disabled until
 * a time type has been chosen. Pressing done turns the time type and picker values into from/to
 * bounds on graph, notifies the listener, then dismisses.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.FilterTypeAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.GraphUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class GraphPickerDialog extends BottomSheetDialog {

	private OnGraphListener listener;

	/**
	 * Null until a time type is picked, and never reset after that; the done button's enabled
	 * state depends on it.
	 */
	private GraphTimeType graphTimeType;

	private ExpansionHeader yAxisHeader, xAxisHeader, viewTypeHeader, timeTypeHeader;
	private ExpansionLayout yAxisLayout, xAxisLayout, viewTypeLayout, timeTypeLayout;
	private ExpansionLayout timeValueLayout;

	private TextView yAxis, xAxis, viewType, timeType;

	private RecyclerView yAxisOptions, xAxisOptions, viewTypeOptions, timeTypeOptions;

	private LinearLayout yearMonthValueContainer;
	private LinearLayout datesValueContainer;

	private NumberPicker yearValue, monthValue;
	private TextView fromValue, toValue;

	private DelayImageButton done, close;

	private DateFormat monthFormat, dateFormat;

	/**
	 * Orders option pairs by their ordinal, so every list shows its enum constants in declaration
	 * order.
	 */
	private Comparator<Pair<Integer, String>> typeComparator;

	private FilterTypeAdapter yAxisAdapter;
	private FilterTypeAdapter xAxisAdapter;
	private FilterTypeAdapter viewTypeAdapter;
	private FilterTypeAdapter timeTypeAdapter;

	private DateTime fromDateTime;
	private DateTime toDateTime;

	private Graph graph;

	public GraphPickerDialog(Context context) {
		super(context);

		setContentView(R.layout.sheet_graph_picker);
		setCancelable(false);
		setCanceledOnTouchOutside(true);

		yAxisHeader = findViewById(R.id.y_axis_expansion_header);
		xAxisHeader = findViewById(R.id.x_axis_expansion_header);
		viewTypeHeader = findViewById(R.id.view_type_expansion_header);
		timeTypeHeader = findViewById(R.id.time_type_expansion_header);

		yAxisLayout = findViewById(R.id.y_axis_expansion_layout);
		xAxisLayout = findViewById(R.id.x_axis_expansion_layout);
		viewTypeLayout = findViewById(R.id.view_type_expansion_layout);
		timeTypeLayout = findViewById(R.id.time_type_expansion_layout);
		timeValueLayout = findViewById(R.id.time_value_expansion_layout);

		yAxis = findViewById(R.id.y_axis);
		xAxis = findViewById(R.id.x_axis);
		viewType = findViewById(R.id.view_type);
		timeType = findViewById(R.id.time_type);

		yAxisOptions = findViewById(R.id.y_axis_options);
		xAxisOptions = findViewById(R.id.x_axis_options);
		viewTypeOptions = findViewById(R.id.view_type_options);
		timeTypeOptions = findViewById(R.id.time_type_options);

		yearMonthValueContainer = findViewById(R.id.year_month_value_container);
		datesValueContainer = findViewById(R.id.dates_value_container);
		yearValue = findViewById(R.id.year_value);
		monthValue = findViewById(R.id.month_value);
		fromValue = findViewById(R.id.from_value);
		toValue = findViewById(R.id.to_value);

		done = findViewById(R.id.done);
		close = findViewById(R.id.close);

		monthFormat = Utils.getFormat(context, "MMMM");
		dateFormat = Utils.getFormat(context, "dd/MM/yy");

		typeComparator = new Comparator<Pair<Integer, String>>() {
			@Override
			public int compare(Pair<Integer, String> a, Pair<Integer, String> b) {
				return Integer.compare(a.first, b.first);
			}
		};

		// The done icon depends on the premium check.
		done.setImageDrawable(ContextCompat.getDrawable(context,
				FacadeUtils.isPremium(context) ? R.drawable.ic_done : R.drawable.ic_ad_play_done));

		List<Pair<Integer, String>> types = new ArrayList<>();

		// Each pair holds an ordinal and a display name; the ordinal is what comes back through
		// the click listener.
		for (GraphYAxisType type : GraphYAxisType.values()) {
			types.add(Pair.create(type.ordinal(), GraphUtils.getYAxisName(context, type)));
		}

		types.sort(typeComparator);

		yAxisAdapter = new FilterTypeAdapter(context);
		yAxisAdapter.setTypes(types);
		yAxisOptions.setAdapter(yAxisAdapter);

		xAxisAdapter = new FilterTypeAdapter(context);
		xAxisOptions.setAdapter(xAxisAdapter);

		viewTypeAdapter = new FilterTypeAdapter(context);
		viewTypeOptions.setAdapter(viewTypeAdapter);

		timeTypeAdapter = new FilterTypeAdapter(context);
		timeTypeOptions.setAdapter(timeTypeAdapter);

		// If the current year is Y, the picker runs from Y-20 to Y+20, starts at Y and does not
		// wrap past either end.
		yearValue.setMinValue(new DateTime().getYear() - 20);
		yearValue.setMaxValue(new DateTime().getYear() + 20);
		yearValue.setValue(new DateTime().getYear());
		yearValue.setWrapSelectorWheel(false);

		String[] months = new String[12];

		for (int i = 0; i < months.length; i++) {
			// Joda months are 1-based, so index i gets the name of month i+1; the picker's 1..12
			// values then line up with month numbers.
			months[i] = monthFormat.format(new DateTime().withMonthOfYear(i + 1).toDate());
		}

		monthValue.setMinValue(1);
		monthValue.setMaxValue(12);
		monthValue.setDisplayedValues(months);
		monthValue.setValue(new DateTime().getMonthOfYear());
		monthValue.setWrapSelectorWheel(false);

		// The custom range defaults to today through one week ahead, both at midnight.
		fromDateTime = new DateTime().withTimeAtStartOfDay();
		toDateTime = new DateTime().plusWeeks(1).withTimeAtStartOfDay();

		fromValue.setText(dateFormat.format(fromDateTime.toDate()));
		toValue.setText(dateFormat.format(toDateTime.toDate()));

		fromValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DatePickerDialog dateDialog = new DatePickerDialog(getContext());
				dateDialog.setDate(fromDateTime.getMillis());
				dateDialog.setLabel(context.getString(R.string.start));
				dateDialog.setListener(new DatePickerDialog.OnSelectListener() {
					@Override
					public void onDateSelected(DatePickerDialog dialog) {
						fromDateTime = new DateTime(dateDialog.getDate());

						// Keeps the end from falling before the start by moving it to one day
						// after the new start; an equal day is left as is.
						if (toDateTime.isBefore(fromDateTime)) {
							toDateTime = fromDateTime.plusDays(1);
							toValue.setText(dateFormat.format(toDateTime.toDate()));
						}

						fromValue.setText(dateFormat.format(fromDateTime.toDate()));
					}
				});
				dateDialog.show();
			}
		});

		toValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DatePickerDialog dateDialog = new DatePickerDialog(getContext());
				dateDialog.setDate(toDateTime.getMillis());
				dateDialog.setLabel(context.getString(R.string.end));
				dateDialog.setListener(new DatePickerDialog.OnSelectListener() {
					@Override
					public void onDateSelected(DatePickerDialog dialog) {
						toDateTime = new DateTime(dateDialog.getDate());

						// Mirror of the start rule: a start after the new end moves to one day
						// before it.
						if (fromDateTime.isAfter(toDateTime)) {
							fromDateTime = toDateTime.minusDays(1);
							fromValue.setText(dateFormat.format(fromDateTime.toDate()));
						}

						toValue.setText(dateFormat.format(toDateTime.toDate()));
					}
				});
				dateDialog.show();
			}
		});

		// The single Graph that every selection writes into and that getGraph returns.
		graph = new Graph();

		yAxisAdapter.setListener(new FilterTypeAdapter.FilterListener() {
			@Override
			public void onFilterTypeClicked(int type) {
				// The clicked value is used as an index into values(), which holds because the
				// pairs were built from ordinal().
				onYAxisSelected(GraphYAxisType.values()[type]);
			}
		});

		xAxisAdapter.setListener(new FilterTypeAdapter.FilterListener() {
			@Override
			public void onFilterTypeClicked(int type) {
				onXAxisSelected(GraphXAxisType.values()[type]);
			}
		});

		viewTypeAdapter.setListener(new FilterTypeAdapter.FilterListener() {
			@Override
			public void onFilterTypeClicked(int type) {
				onViewTypeSelected(GraphViewType.values()[type]);
			}
		});

		timeTypeAdapter.setListener(new FilterTypeAdapter.FilterListener() {
			@Override
			public void onFilterTypeClicked(int type) {
				onTimeTypeSelected(GraphTimeType.values()[type]);
			}
		});

		// Enabled only after a time type is set (here or via onXAxisSelected), so updateGraphTime
		// never sees a null time type.
		done.setEnabled(false);

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run before the listener so that getGraph already carries the from/to
				// bounds.
				updateGraphTime();

				if (listener != null) {
					listener.onGraphSelected(GraphPickerDialog.this);
				}

				dismiss();
			}
		}, 100);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		}, 100);
	}

	/**
	 * Records the Y axis and refills the X axis list for it. COUNT offers every X axis type; any
	 * other Y axis offers only getNonCountTypes().
	 */
	private void onYAxisSelected(GraphYAxisType type) {
		graph.setYAxisType(type);
		yAxis.setText(GraphUtils.getYAxisName(getContext(), type));

		// A Y axis other than COUNT does not allow a START or END X axis, so done then waits for
		// an X axis pick.
		if (type != GraphYAxisType.COUNT && !GraphXAxisType.getNonCountTypes().contains(graph.getXAxisType())) {
			done.setEnabled(false);
		}

		List<Pair<Integer, String>> types = new ArrayList<>();

		if (type == GraphYAxisType.COUNT) {
			for (GraphXAxisType graphXAxisType : GraphXAxisType.values()) {
				types.add(Pair.create(graphXAxisType.ordinal(), GraphUtils.getXAxisName(getContext(), graphXAxisType)));
			}
		} else {
			for (GraphXAxisType graphXAxisType : GraphXAxisType.getNonCountTypes()) {
				types.add(Pair.create(graphXAxisType.ordinal(), GraphUtils.getXAxisName(getContext(), graphXAxisType)));
			}
		}

		types.sort(typeComparator);

		xAxisAdapter.setTypes(types);
		xAxisAdapter.notifyDataSetChanged();

		// Expansion is posted so it runs on a later pass of the UI thread, after the header below
		// has been made visible.
		xAxisLayout.post(new Runnable() {
			@Override
			public void run() {
				xAxisLayout.expand(true);
			}
		});

		xAxisHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Records the X axis and shows the view type list. Done is re-enabled only if a time type was
	 * already chosen, which undoes a disable made by onYAxisSelected.
	 */
	private void onXAxisSelected(GraphXAxisType type) {
		graph.setXAxisType(type);
		xAxis.setText(GraphUtils.getXAxisName(getContext(), type));

		done.setEnabled(graphTimeType != null);

		List<Pair<Integer, String>> types = new ArrayList<>();

		for (GraphViewType graphViewType : GraphViewType.values()) {
			types.add(Pair.create(graphViewType.ordinal(), GraphUtils.getViewTypeName(getContext(), graphViewType)));
		}

		types.sort(typeComparator);

		viewTypeAdapter.setTypes(types);
		viewTypeAdapter.notifyDataSetChanged();

		viewTypeLayout.post(new Runnable() {
			@Override
			public void run() {
				viewTypeLayout.expand(true);
			}
		});

		viewTypeHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Records the view type and shows the time type list. It does not change the done button's
	 * state.
	 */
	private void onViewTypeSelected(GraphViewType type) {
		graph.setViewType(type);
		viewType.setText(GraphUtils.getViewTypeName(getContext(), type));

		List<Pair<Integer, String>> types = new ArrayList<>();

		for (GraphTimeType graphTimeType : GraphTimeType.values()) {
			types.add(Pair.create(graphTimeType.ordinal(), GraphUtils.getTimeTypeName(getContext(), graphTimeType)));
		}

		types.sort(typeComparator);

		timeTypeAdapter.setTypes(types);
		timeTypeAdapter.notifyDataSetChanged();

		timeTypeLayout.post(new Runnable() {
			@Override
			public void run() {
				timeTypeLayout.expand(true);
			}
		});

		timeTypeHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the time type, enables done, and shows the value inputs it needs: year and month
	 * pickers for MONTH, only the year for YEAR, the from/to dates for CUSTOM, and nothing for
	 * ALL.
	 */
	private void onTimeTypeSelected(GraphTimeType timeType) {
		this.graphTimeType = timeType;
		this.timeType.setText(GraphUtils.getTimeTypeName(getContext(), timeType));

		done.setEnabled(true);

		Utils.changeViewVisibility(yearMonthValueContainer, timeType == GraphTimeType.YEAR || timeType == GraphTimeType.MONTH);
		Utils.changeViewVisibility(monthValue, timeType == GraphTimeType.MONTH);
		Utils.changeViewVisibility(datesValueContainer, timeType == GraphTimeType.CUSTOM);

		timeValueLayout.post(new Runnable() {
			@Override
			public void run() {
				timeValueLayout.expand(true);
			}
		});
	}

	/**
	 * Sets the bounds as a half-open range whose end is the start of the next period. For example,
	 * month 2 of a chosen year gives the 1st of month 2 through the 1st of month 3. ALL only
	 * clears the custom flag and leaves from/to untouched.
	 */
	private void updateGraphTime() {
		if (graphTimeType == GraphTimeType.ALL) {
			graph.setCustom(false);
		} else if (graphTimeType == GraphTimeType.YEAR) {
			graph.setCustom(true);
			// withDate keeps the current time of day, so withTimeAtStartOfDay is needed to snap
			// the bound to midnight.
			graph.setFrom(new DateTime().withDate(yearValue.getValue(), 1, 1).withTimeAtStartOfDay());
			graph.setTo(graph.getFrom().plusYears(1));
		} else if (graphTimeType == GraphTimeType.MONTH) {
			graph.setCustom(true);
			graph.setFrom(new DateTime().withDate(yearValue.getValue(), monthValue.getValue(), 1)
					.withTimeAtStartOfDay());
			graph.setTo(graph.getFrom().plusMonths(1));
		} else if (graphTimeType == GraphTimeType.CUSTOM) {
			graph.setCustom(true);
			// CUSTOM ends at the start of the day after the picked end day, so that day counts.
			graph.setFrom(fromDateTime);
			graph.setTo(toDateTime.plusDays(1));
		}
	}

	/**
	 * Returns the live instance that the selections mutated; its bounds are only filled once done
	 * has been pressed.
	 */
	public Graph getGraph() {
		return graph;
	}

	public void setListener(OnGraphListener listener) {
		this.listener = listener;
	}

	/**
	 * The declaration order sets the order of the time type list, and ordinals double as list
	 * values.
	 */
	public enum GraphTimeType {
		ALL, YEAR, MONTH, CUSTOM
	}

	public interface OnGraphListener {
		void onGraphSelected(GraphPickerDialog graphPickerDialog);
	}
}
