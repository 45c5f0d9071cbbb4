/*
 * Shows each saved graph as a card in a RecyclerView list and builds the chart data for it from
 * the loaded shifts, extras and tags. The caller fills the four data sets through the setters
 * before the list binds. On each bind, one init method matching the graph's x-axis type groups the
 * shifts into nested sum maps. Those maps are kept by the card's click listeners, so stepping
 * through months, years or extras rebuilds the entries without rescanning shifts. Every rebuild
 * goes through updateGraph, which sorts the entries and draws a line or bar chart. An extra
 * trailing row serves as a spacer, and edit mode swaps the charts for reorder and delete controls.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.MonthPickerDialog;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.GraphUtils;
import com.telsarex.android.client.utils.ItemTouchHelperAdapter;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.Tag;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * The adapter also acts as the item-touch callback target, so a drag helper can move rows through
 * onItemMove.
 */
public class GraphAdapter extends RecyclerView.Adapter<GraphAdapter.GraphViewHolder> implements ItemTouchHelperAdapter {
	
	private Context context;
	
	/**
	 * Inputs that are only read while binding. Shifts are filtered per graph, extras supply the
	 * selectable series, and tagMap turns tag ids on the x axis back into names. All four must be
	 * set before binding; isReady reports whether they are.
	 */
	private List<Graph> graphs;
	private List<ShiftContainer> shiftContainers;
	private List<Extra> extras;
	private Map<Long, Tag> tagMap;
	
	/**
	 * Label formats shared by all rows. They are built once in the constructor from the context,
	 * so a row bind never creates a formatter.
	 */
	private DateFormat yearMonthFormat;
	private DateFormat monthFormat;
	private DateFormat dayOfWeekFormat;
	private DateFormat defaultDateFormat;
	/**
	 * Used only for the DATES x axis. The constructor sets its minimum integer digits.
	 */
	private NumberFormat dayOfMonthFormat = NumberFormat.getInstance();
	
	/**
	 * Optional callbacks. Both are checked for null before use, so a list without drag or delete
	 * handling still works.
	 */
	private OnStartDragListener dragListener;
	private GraphListener listener;
	
	/**
	 * Global for all rows. Flipping it has no effect on rows already on screen until they are
	 * bound again.
	 */
	private boolean editMode;
	
	/**
	 * Builds the month, weekday and default date formats from the context here, so the context
	 * must be usable at construction time.
	 */
	public GraphAdapter(Context context) {
		this.context = context;
		
		this.yearMonthFormat = Utils.getFormat(this.context, "MMM yyyy");
		this.monthFormat = Utils.getFormat(this.context, "MMMM");
		this.dayOfWeekFormat = Utils.getFormat(this.context, "EEE");
		this.defaultDateFormat = Utils.getFormat(this.context);
		this.dayOfMonthFormat.setMinimumIntegerDigits(2);
		
		this.editMode = false;
	}
	
	public List<Graph> getGraphs() {
		return this.graphs;
	}
	
	/**
	 * Keeps the given list by reference. Later removals, swaps and additions change the caller's
	 * list too.
	 */
	public void setGraphs(List<Graph> value) {
		this.graphs = value;
	}
	
	/**
	 * Appends to the list passed to setGraphs, so setGraphs must run first. Notifying the
	 * RecyclerView of the insert is left to the caller.
	 */
	public void addGraph(Graph value) {
		this.graphs.add(value);
	}
	
	public void setShiftContainers(List<ShiftContainer> value) {
		this.shiftContainers = value;
	}
	
	public void setExtras(List<Extra> value) {
		this.extras = value;
	}
	
	public void setTagMap(Map<Long, Tag> value) {
		this.tagMap = value;
	}
	
	public void setDragListener(OnStartDragListener value) {
		this.dragListener = value;
	}
	
	public void setListener(GraphListener value) {
		this.listener = value;
	}
	
	/**
	 * Only flips the flag. Rows show the reorder and delete controls, and hide the charts, once
	 * they are bound again.
	 */
	public void toggleEditMode() {
		this.editMode = !this.editMode;
	}
	
	public boolean isEditMode() {
		return this.editMode;
	}
	
	/**
	 * Binding reads all four inputs, so the list should only be attached or refreshed once this
	 * returns true.
	 */
	public boolean isReady() {
		return this.graphs != null &&
				this.shiftContainers != null &&
				this.extras != null &&
				this.tagMap != null;
	}
	
	/**
	 * Counts only real graphs, one fewer than getItemCount, which also counts the spacer row.
	 */
	public int getGraphCount() {
		return this.graphs.size();
	}
	
	/**
	 * The spacer and the graph cards share one layout. onBindViewHolder decides which part of it
	 * is visible.
	 */
	@Override
	public GraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(this.context).inflate(R.layout.item_graph, parent, false);
		return new GraphViewHolder(view);
	}
	
	/**
	 * Sets visibility for edit or view mode, then hands the graph to the init method for its
	 * x-axis type. Every bind reassigns the holder's click listeners, so stale closures from a
	 * recycled row are replaced. The chosen extra and the displayed month or year are reset each
	 * time as well.
	 */
	@Override
	public void onBindViewHolder(GraphViewHolder holder, int position) {
		// The last item is an empty spacer
		Utils.changeViewVisibility(holder.space, position == this.getItemCount() - 1);
		Utils.changeViewVisibility(holder.container, position != this.getItemCount() - 1);
		// For example, with three graphs there are four items, and position 3 only shows the
		// spacer; graphs.get is never called for it.
		if (position == this.getItemCount() - 1) return;
		
		Graph graph = this.graphs.get(position);
		
		holder.title.setText(GraphUtils.getGraphName(this.context, graph));
		// The upper bound is shown minus one millisecond, so an end that sits at the start of a
		// day is labelled with the day before it.
		if (graph.isCustom()) {
			holder.subTitle.setText(String.format("%s %s %s",
					this.defaultDateFormat.format(graph.getFrom().toDate()),
					this.context.getString(R.string.to),
					this.defaultDateFormat.format(graph.getTo().minus(1).toDate())));
		}
		
		// The chart-type icon is resolved for every row but is attached to the title only in edit
		// mode.
		Drawable icon;
		if (graph.getViewType() == GraphViewType.LINE) {
			icon = ContextCompat.getDrawable(this.context, R.drawable.ic_chart_line);
		} else if (graph.getViewType() == GraphViewType.BAR) {
			icon = ContextCompat.getDrawable(this.context, R.drawable.ic_chart_bar);
		} else {
			icon = null;
		}
		holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(this.editMode ? icon : null, null, null, null);
		
		// The defaults below are applied first, and the view-mode block then narrows them by axis
		// type.
		Utils.changeViewVisibility(holder.subTitle, graph.isCustom());
		Utils.changeViewVisibility(holder.reorder, this.editMode);
		Utils.changeViewVisibility(holder.delete, this.editMode);
		Utils.changeViewVisibility(holder.yearMonthContainer, !this.editMode);
		Utils.changeViewVisibility(holder.extraContainer, !this.editMode);
		Utils.changeViewVisibility(holder.chartContainer, !this.editMode);
		
		// The month/year stepper only applies to MONTHS and DATES axes, and the extra selector
		// only to EXTRA y axes. Only the chart matching the view type is shown.
		if (!this.editMode) {
			Utils.changeViewVisibility(holder.yearMonthContainer,
					graph.getXAxisType() == GraphXAxisType.MONTHS || graph.getXAxisType() == GraphXAxisType.DATES);
			Utils.changeViewVisibility(holder.extraContainer, graph.getYAxisType() == GraphYAxisType.EXTRA);
			Utils.changeViewVisibility(holder.lineChart, graph.getViewType() == GraphViewType.LINE);
			Utils.changeViewVisibility(holder.barChart, graph.getViewType() == GraphViewType.BAR);
			
			// The first extra is the initial series. With no extras the position becomes -1, which
			// disables the selector and makes the cycle buttons do nothing.
			Extra extra = this.extras.isEmpty() ? null : this.extras.get(0);
			holder.extra.setText(extra == null ? "" : extra.getName());
			holder.setExtraPos(extra == null ? -1 : 0);
			
			// Passed as the map key for EXTRA graphs. Other y-axis types ignore it and use the
			// null key.
			long extraId = extra == null ? -1L : extra.getId();
			
			// START and END share one hours graph. Any other x-axis type leaves the chart as it
			// was.
			if (graph.getXAxisType() == GraphXAxisType.DATES) {
				this.initDatesGraph(holder, graph, extraId);
			} else if (graph.getXAxisType() == GraphXAxisType.MONTHS) {
				this.initMonthsGraph(holder, graph, extraId);
			} else if (graph.getXAxisType() == GraphXAxisType.DAY_OF_WEEK) {
				this.initDayOfWeekGraph(holder, graph, extraId);
			} else if (graph.getXAxisType() == GraphXAxisType.TAGS) {
				this.initTagsGraph(holder, graph, extraId);
			} else if (graph.getXAxisType() == GraphXAxisType.SCORES) {
				this.initScoresGraph(holder, graph, extraId);
			} else if (graph.getXAxisType() == GraphXAxisType.START || graph.getXAxisType() == GraphXAxisType.END) {
				this.initHoursGraph(holder, graph);
			}
			
			// Disables the picker when there are no extras to choose from.
			holder.extra.setEnabled(holder.getExtraPos() == -1 ? false : true);
		}
		
		// Starts a drag only on the initial touch. Returning false leaves the event unconsumed, so
		// the view still gets its normal touch handling.
		holder.reorder.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (this.dragListener != null)
					this.dragListener.onStartDrag(holder);
			}
			return false;
		});
		
		// The graph is removed from the backing list before the listener is called, so the
		// listener sees the list without it. The 100 is passed through to DelayImageButton's own
		// setOnClickListener.
		holder.delete.setOnClickListener(v -> {
			Graph deletedGraph = this.graphs.remove(holder.getAdapterPosition());
			if (this.listener != null) this.listener.onGraphDeleted(deletedGraph);
			this.notifyItemRemoved(holder.getAdapterPosition());
		}, 100);
	}
	
	/**
	 * One more than the graph count, for the trailing spacer row.
	 */
	@Override
	public int getItemCount() {
		return this.graphs.size() + 1;
	}
	
	/**
	 * Sums one value per shift into day buckets for every month at once, and then plots only the
	 * month held by the holder. Each navigation listener recomputes entries from the same captured
	 * map, so changing month or extra is only a lookup.
	 */
	private void initDatesGraph(GraphViewHolder holder, Graph graph, long extraId) {
		List<Entry> entries = new ArrayList<>();
		
		// Keyed as series, then (year, month), then day of month, then sum. The series key is the
		// extra id for EXTRA graphs and null otherwise; HashMap accepts a single null key. Android
		// Pair compares by value, so a freshly created pair finds an existing bucket.
		Map<Long, Map<Pair<Integer, Integer>, Map<Integer, Float>>> dateValuesMap = new HashMap<>();
		// Shifts outside the graph's range are skipped, so later lookups only see in-range data.
		for (ShiftContainer container : this.shiftContainers) {
			if (!GraphUtils.isGraphContainsDateTime(graph, container.getShift().getStart())) continue;
			
			// A shift is bucketed by the day its start falls on, even if it ends on a later day.
			DateTime date = container.getShift().getStart().withTimeAtStartOfDay();
			
			if (graph.getYAxisType() == GraphYAxisType.SALARY) {
				float salary = ShiftUtils.calculateSalary(this.context, container);
				this.fillDateValuesMap(dateValuesMap, null, date, salary);
			} else if (graph.getYAxisType() == GraphYAxisType.TIME) {
				float time = ShiftUtils.calculatePaymentTime(container.getShift()).getTotalMinutes();
				this.fillDateValuesMap(dateValuesMap, null, date, time);
			} else if (graph.getYAxisType() == GraphYAxisType.COUNT) {
				this.fillDateValuesMap(dateValuesMap, null, date, 1);
			} else if (graph.getYAxisType() == GraphYAxisType.EXTRA) {
				for (ShiftExtra shiftExtra : container.getExtras()) {
					long id = shiftExtra.getExtraId();
					float value = shiftExtra.getValue();
					this.fillDateValuesMap(dateValuesMap, id, date, value);
				}
			}
		}
		
		// Custom graphs open on the month their range begins in. Other graphs open on the current
		// month.
		if (graph.isCustom()) {
			holder.setYearMonthValue(Pair.create(graph.getFrom().getYear(), graph.getFrom().getMonthOfYear()));
		} else {
			holder.setYearMonthValue(Pair.create(new DateTime().getYear(), new DateTime().getMonthOfYear()));
		}
		holder.yearMonth.setText(this.yearMonthFormat.format(holder.getYearMonthDate()));
		
		// getOrDefault returns empty maps when the series or month has no data. The key set is
		// then empty and the chained get calls in the loop body never run on a missing key.
		for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null, new HashMap<>())
				.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
				.keySet()) {
			// Safe to chain here because the key came from the same nested map.
			float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null)
					.get(holder.getYearMonthValue()).get(day);
			entries.add(new Entry(day, y));
		}
		
		// Opens a month picker preset to the shown month. On selection, the entries are rebuilt
		// for the new month using the holder's current extra.
		holder.yearMonth.setOnClickListener(v -> {
			Pair<Integer, Integer> yearMonthValue = holder.getYearMonthValue();
			MonthPickerDialog dialog = new MonthPickerDialog(this.context);
			dialog.setYearMonth(yearMonthValue.first, yearMonthValue.second);
			dialog.setTitle(this.context.getString(R.string.month));
			dialog.setListener(new MonthPickerDialog.OnSelectListener() {
				@Override
				public void onMonthSelected(MonthPickerDialog dialog) {
					// The holder is updated first because both the label and the lookup below read
					// the month back from it.
					holder.setYearMonthValue(Pair.create(dialog.getYear(), dialog.getMonth()));
					holder.yearMonth.setText(GraphAdapter.this.yearMonthFormat.format(holder.getYearMonthDate()));
					
					List<Entry> entries = new ArrayList<>();
					for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null, new HashMap<>())
							.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
							.keySet()) {
						float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null)
								.get(holder.getYearMonthValue()).get(day);
						entries.add(new Entry(day, y));
					}
					
					GraphAdapter.this.updateGraph(holder, graph, entries);
				}
			});
			dialog.show();
		});
		// Steps the shown month one forward, with December rolling into January of the next year,
		// and redraws from the captured map.
		holder.leftYearMonth.setOnClickListener(v -> {
			holder.incrementYearMonthValue();
			holder.yearMonth.setText(GraphAdapter.this.yearMonthFormat.format(holder.getYearMonthDate()));
			
			List<Entry> entries1 = new ArrayList<>();
			for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null, new HashMap<>())
					.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
					.keySet()) {
				float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null)
						.get(holder.getYearMonthValue()).get(day);
				entries1.add(new Entry(day, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Steps the shown month one back, with January rolling into December of the previous year,
		// then redraws.
		holder.rightYearMonth.setOnClickListener(v -> {
			holder.decrementYearMonthValue();
			holder.yearMonth.setText(GraphAdapter.this.yearMonthFormat.format(holder.getYearMonthDate()));
			
			List<Entry> entries1 = new ArrayList<>();
			for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null, new HashMap<>())
					.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
					.keySet()) {
				float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null)
						.get(holder.getYearMonthValue()).get(day);
				entries1.add(new Entry(day, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// Picker item ids are list indices, so the chosen position indexes extras directly.
		holder.extra.setOnClickListener(v -> {
			List<DetailPickerDialog.Item> items = new ArrayList<>();
			for (int i = 0; i < this.extras.size(); i++) {
				items.add(new DetailPickerDialog.Item((long) i, this.extras.get(i).getName()));
			}
			
			DetailPickerDialog dialog = new DetailPickerDialog(this.context);
			dialog.setDetails(items);
			dialog.setLabel(this.context.getString(R.string.additions_deductions));
			// The new extra's id becomes the series key only for EXTRA graphs. For other y-axis
			// types the null series is redrawn unchanged.
			dialog.setListener((d, position, item) -> {
				Extra newExtra = this.extras.get(position);
				holder.extra.setText(newExtra.getName());
				holder.setExtraPos(position);
				
				List<Entry> entries1 = new ArrayList<>();
				for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
						.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
						.keySet()) {
					float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
							.get(holder.getYearMonthValue()).get(day);
					entries1.add(new Entry(day, y));
				}
				
				this.updateGraph(holder, graph, entries1);
			});
			dialog.show();
		});
		// Cycles forward through extras with wrap-around. Position -1 means there are no extras,
		// and then nothing happens.
		holder.leftExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.incrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
					.keySet()) {
				float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
						.get(holder.getYearMonthValue()).get(day);
				entries1.add(new Entry(day, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Cycles backward with wrap-around. For example, with three extras, position 0 moves to 2.
		holder.rightExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.decrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (int day : dateValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.getOrDefault(holder.getYearMonthValue(), new HashMap<>())
					.keySet()) {
				float y = dateValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
						.get(holder.getYearMonthValue()).get(day);
				entries1.add(new Entry(day, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// First draw for the initially selected month and extra.
		this.updateGraph(holder, graph, entries);
	}
	
	/**
	 * Works like the dates graph, one level coarser. Values are summed per month of each year, and
	 * only the holder's year is plotted, with x values 1 to 12.
	 */
	private void initMonthsGraph(GraphViewHolder holder, Graph graph, long extraId) {
		List<Entry> entries = new ArrayList<>();
		
		// Series key, then year, then month of year, then sum. Series keys follow the same
		// null-or-extra-id rule as the dates map.
		Map<Long, Map<Integer, Map<Integer, Float>>> monthValuesMap = new HashMap<>();
		for (ShiftContainer container : this.shiftContainers) {
			if (!GraphUtils.isGraphContainsDateTime(graph, container.getShift().getStart())) continue;
			
			// The month comes from the shift's start time.
			DateTime date = container.getShift().getStart();
			if (graph.getYAxisType() == GraphYAxisType.SALARY) {
				float salary = ShiftUtils.calculateSalary(this.context, container);
				this.fillMonthValuesMap(monthValuesMap, null, date, salary);
			} else if (graph.getYAxisType() == GraphYAxisType.TIME) {
				float time = ShiftUtils.calculatePaymentTime(container.getShift()).getTotalMinutes();
				this.fillMonthValuesMap(monthValuesMap, null, date, time);
			} else if (graph.getYAxisType() == GraphYAxisType.COUNT) {
				this.fillMonthValuesMap(monthValuesMap, null, date, 1);
			} else if (graph.getYAxisType() == GraphYAxisType.EXTRA) {
				for (ShiftExtra shiftExtra : container.getExtras()) {
					long id = shiftExtra.getExtraId();
					float value = shiftExtra.getValue();
					this.fillMonthValuesMap(monthValuesMap, id, date, value);
				}
			}
		}
		
		// Custom graphs open on the year their range starts in. Others open on the current year.
		if (graph.isCustom()) {
			holder.setYearValue(graph.getFrom().getYear());
		} else {
			holder.setYearValue(new DateTime().getYear());
		}
		holder.yearMonth.setText(String.valueOf(holder.getYearValue()));
		
		// A missing series or year gives an empty key set, and so an empty chart.
		for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null, new HashMap<>())
				.getOrDefault(holder.getYearValue(), new HashMap<>())
				.keySet()) {
			float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null)
					.get(holder.getYearValue()).get(month);
			entries.add(new Entry(month, y));
		}
		
		// Reuses the month picker in year-only mode and redraws for the year picked.
		holder.yearMonth.setOnClickListener(v -> {
			MonthPickerDialog dialog = new MonthPickerDialog(this.context);
			dialog.setYearMonth(holder.getYearValue());
			// Limits the dialog to choosing a year.
			dialog.setYearOnly();
			dialog.setTitle(this.context.getString(R.string.year));
			dialog.setListener(new MonthPickerDialog.OnSelectListener() {
				@Override
				public void onMonthSelected(MonthPickerDialog dialog) {
					holder.setYearValue(dialog.getYear());
					holder.yearMonth.setText(String.valueOf(holder.getYearValue()));
					
					List<Entry> entries = new ArrayList<>();
					for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null, new HashMap<>())
							.getOrDefault(holder.getYearValue(), new HashMap<>())
							.keySet()) {
						float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null)
								.get(holder.getYearValue()).get(month);
						entries.add(new Entry(month, y));
					}
					
					GraphAdapter.this.updateGraph(holder, graph, entries);
				}
			});
			dialog.show();
		});
		// Moves the shown year forward by one and redraws that year's months.
		holder.leftYearMonth.setOnClickListener(v -> {
			holder.incrementYearValue();
			holder.yearMonth.setText(String.valueOf(holder.getYearValue()));
			
			List<Entry> entries1 = new ArrayList<>();
			for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null, new HashMap<>())
					.getOrDefault(holder.getYearValue(), new HashMap<>())
					.keySet()) {
				float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null)
						.get(holder.getYearValue()).get(month);
				entries1.add(new Entry(month, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Moves the shown year back by one and redraws.
		holder.rightYearMonth.setOnClickListener(v -> {
			holder.decrementYearValue();
			holder.yearMonth.setText(String.valueOf(holder.getYearValue()));
			
			List<Entry> entries1 = new ArrayList<>();
			for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null, new HashMap<>())
					.getOrDefault(holder.getYearValue(), new HashMap<>())
					.keySet()) {
				float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? holder.getExtraId() : null)
						.get(holder.getYearValue()).get(month);
				entries1.add(new Entry(month, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// Same extra selection as the dates graph, except the position is stored before the extra
		// is read back through it.
		holder.extra.setOnClickListener(v -> {
			List<DetailPickerDialog.Item> items = new ArrayList<>();
			for (int i = 0; i < this.extras.size(); i++) {
				items.add(new DetailPickerDialog.Item((long) i, this.extras.get(i).getName()));
			}
			
			DetailPickerDialog dialog = new DetailPickerDialog(this.context);
			dialog.setDetails(items);
			dialog.setLabel(this.context.getString(R.string.additions_deductions));
			dialog.setListener((d, position, item) -> {
				holder.setExtraPos(position);
				Extra newExtra = this.extras.get(holder.getExtraPos());
				holder.extra.setText(newExtra.getName());
				
				List<Entry> entries1 = new ArrayList<>();
				for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
						.getOrDefault(holder.getYearValue(), new HashMap<>())
						.keySet()) {
					float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
							.get(holder.getYearValue()).get(month);
					entries1.add(new Entry(month, y));
				}
				
				this.updateGraph(holder, graph, entries1);
			});
			dialog.show();
		});
		// Forward cycle through extras, keyed by year instead of month.
		holder.leftExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.incrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.getOrDefault(holder.getYearValue(), new HashMap<>())
					.keySet()) {
				float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
						.get(holder.getYearValue()).get(month);
				entries1.add(new Entry(month, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Backward cycle through extras, keyed by year instead of month.
		holder.rightExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.decrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (int month : monthValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.getOrDefault(holder.getYearValue(), new HashMap<>())
					.keySet()) {
				float y = monthValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
						.get(holder.getYearValue()).get(month);
				entries1.add(new Entry(month, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// Initial draw for the starting year and the first extra.
		this.updateGraph(holder, graph, entries);
	}
	
	/**
	 * Sums values per weekday over the whole graph range. There is no period stepper here, so only
	 * the extra listeners are installed.
	 */
	private void initDayOfWeekGraph(GraphViewHolder holder, Graph graph, long extraId) {
		List<Entry> entries = new ArrayList<>();
		
		// Series key, then weekday number, then sum.
		Map<Long, Map<Integer, Float>> dayOfWeekValuesMap = new HashMap<>();
		for (ShiftContainer container : this.shiftContainers) {
			if (!GraphUtils.isGraphContainsDateTime(graph, container.getShift().getStart())) continue;
			
			// The weekday number from ShiftUtils becomes the x value. The axis formatter later
			// reads it as a Calendar DAY_OF_WEEK constant, where 1 is Sunday.
			int dayOfWeek = ShiftUtils.getCorrectDayOfWeek(container.getShift().getStart().getDayOfWeek());
			if (graph.getYAxisType() == GraphYAxisType.SALARY) {
				float salary = ShiftUtils.calculateSalary(this.context, container);
				this.fillDayOfWeekValuesMap(dayOfWeekValuesMap, null, dayOfWeek, salary);
			} else if (graph.getYAxisType() == GraphYAxisType.TIME) {
				float time = ShiftUtils.calculatePaymentTime(container.getShift()).getTotalMinutes();
				this.fillDayOfWeekValuesMap(dayOfWeekValuesMap, null, dayOfWeek, time);
			} else if (graph.getYAxisType() == GraphYAxisType.COUNT) {
				this.fillDayOfWeekValuesMap(dayOfWeekValuesMap, null, dayOfWeek, 1);
			} else if (graph.getYAxisType() == GraphYAxisType.EXTRA) {
				for (ShiftExtra shiftExtra : container.getExtras()) {
					long id = shiftExtra.getExtraId();
					float value = shiftExtra.getValue();
					this.fillDayOfWeekValuesMap(dayOfWeekValuesMap, id, dayOfWeek, value);
				}
			}
		}
		
		// Plots every weekday that has data. Weekdays without shifts have no entry, so they are
		// left out rather than drawn at zero.
		for (int dayOfWeek : dayOfWeekValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null, new HashMap<>()).keySet()) {
			float y = dayOfWeekValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null).get(dayOfWeek);
			entries.add(new Entry(dayOfWeek, y));
		}
		
		// Rebuilds the weekday entries for the picked extra.
		holder.extra.setOnClickListener(v -> {
			List<DetailPickerDialog.Item> items = new ArrayList<>();
			for (int i = 0; i < this.extras.size(); i++) {
				items.add(new DetailPickerDialog.Item((long) i, this.extras.get(i).getName()));
			}
			
			DetailPickerDialog dialog = new DetailPickerDialog(this.context);
			dialog.setDetails(items);
			dialog.setLabel(this.context.getString(R.string.additions_deductions));
			dialog.setListener((d, position, item) -> {
				holder.setExtraPos(position);
				Extra newExtra = this.extras.get(holder.getExtraPos());
				holder.extra.setText(newExtra.getName());
				
				List<Entry> entries1 = new ArrayList<>();
				for (int dayOfWeek : dayOfWeekValuesMap
						.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
						.keySet()) {
					float y = dayOfWeekValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
							.get(dayOfWeek);
					entries1.add(new Entry(dayOfWeek, y));
				}
				
				this.updateGraph(holder, graph, entries1);
			});
			dialog.show();
		});
		// Forward cycle through extras for the weekday graph.
		holder.leftExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.incrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (int dayOfWeek : dayOfWeekValuesMap
					.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.keySet()) {
				float y = dayOfWeekValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
						.get(dayOfWeek);
				entries1.add(new Entry(dayOfWeek, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Backward cycle through extras for the weekday graph.
		holder.rightExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.decrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (int dayOfWeek : dayOfWeekValuesMap
					.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.keySet()) {
				float y = dayOfWeekValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null)
						.get(dayOfWeek);
				entries1.add(new Entry(dayOfWeek, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// Initial draw for the first extra.
		this.updateGraph(holder, graph, entries);
	}
	
	/**
	 * Sums values per tag. The tag id is the x value, and the axis formatter maps it back to a
	 * name.
	 */
	private void initTagsGraph(GraphViewHolder holder, Graph graph, long extraId) {
		List<Entry> entries = new ArrayList<>();
		
		// Series key, then tag id, then sum.
		Map<Long, Map<Long, Float>> tagValuesMap = new HashMap<>();
		for (ShiftContainer container : this.shiftContainers) {
			if (!GraphUtils.isGraphContainsDateTime(graph, container.getShift().getStart())) continue;
			
			// A shift adds its full value to each of its tags. A shift with two tags is counted
			// under both, and a shift with no tags adds nothing.
			for (Tag tag : container.getTags()) {
				if (graph.getYAxisType() == GraphYAxisType.SALARY) {
					float salary = ShiftUtils.calculateSalary(this.context, container);
					this.fillTagValuesMap(tagValuesMap, null, tag.getId(), salary);
				} else if (graph.getYAxisType() == GraphYAxisType.TIME) {
					float time = ShiftUtils.calculatePaymentTime(container.getShift()).getTotalMinutes();
					this.fillTagValuesMap(tagValuesMap, null, tag.getId(), time);
				} else if (graph.getYAxisType() == GraphYAxisType.COUNT) {
					this.fillTagValuesMap(tagValuesMap, null, tag.getId(), 1);
				} else if (graph.getYAxisType() == GraphYAxisType.EXTRA) {
					for (ShiftExtra shiftExtra : container.getExtras()) {
						long id = shiftExtra.getExtraId();
						float value = shiftExtra.getValue();
						this.fillTagValuesMap(tagValuesMap, id, tag.getId(), value);
					}
				}
			}
		}
		
		// The float x value comes from the tag id. Labels look it up again in tagMap.
		for (long tagId : tagValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null, new HashMap<>()).keySet()) {
			float y = tagValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null).get(tagId);
			entries.add(new Entry(tagId, y));
		}
		
		// Rebuilds the tag entries for the picked extra.
		holder.extra.setOnClickListener(v -> {
			List<DetailPickerDialog.Item> items = new ArrayList<>();
			for (int i = 0; i < this.extras.size(); i++) {
				items.add(new DetailPickerDialog.Item((long) i, this.extras.get(i).getName()));
			}
			
			DetailPickerDialog dialog = new DetailPickerDialog(this.context);
			dialog.setDetails(items);
			dialog.setLabel(this.context.getString(R.string.additions_deductions));
			dialog.setListener((d, position, item) -> {
				holder.setExtraPos(position);
				Extra newExtra = this.extras.get(holder.getExtraPos());
				holder.extra.setText(newExtra.getName());
				
				List<Entry> entries1 = new ArrayList<>();
				for (long tagId : tagValuesMap
						.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
						.keySet()) {
					float y = tagValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null).get(tagId);
					entries1.add(new Entry(tagId, y));
				}
				
				this.updateGraph(holder, graph, entries1);
			});
			dialog.show();
		});
		// Forward cycle through extras for the tag graph.
		holder.leftExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.incrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (long tagId : tagValuesMap
					.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.keySet()) {
				float y = tagValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null).get(tagId);
				entries1.add(new Entry(tagId, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Backward cycle through extras for the tag graph.
		holder.rightExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.decrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (long tagId : tagValuesMap
					.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.keySet()) {
				float y = tagValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null).get(tagId);
				entries1.add(new Entry(tagId, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// Initial draw for the first extra.
		this.updateGraph(holder, graph, entries);
	}
	
	/**
	 * Sums values per shift score, so each distinct score becomes one x position.
	 */
	private void initScoresGraph(GraphViewHolder holder, Graph graph, long extraId) {
		List<Entry> entries = new ArrayList<>();
		
		// Series key, then score, then sum. Scores are boxed Float keys, so only exactly equal
		// scores share a bucket.
		Map<Long, Map<Float, Float>> scoreValuesMap = new HashMap<>();
		for (ShiftContainer container : this.shiftContainers) {
			if (!GraphUtils.isGraphContainsDateTime(graph, container.getShift().getStart())) continue;
			
			// Shifts without a score are grouped under -1
			Float shiftScore = container.getShift().getScore();
			float score = shiftScore == null ? -1f : shiftScore;
			if (graph.getYAxisType() == GraphYAxisType.SALARY) {
				float salary = ShiftUtils.calculateSalary(this.context, container);
				this.fillScoreValuesMap(scoreValuesMap, null, score, salary);
			} else if (graph.getYAxisType() == GraphYAxisType.TIME) {
				float time = ShiftUtils.calculatePaymentTime(container.getShift()).getTotalMinutes();
				this.fillScoreValuesMap(scoreValuesMap, null, score, time);
			} else if (graph.getYAxisType() == GraphYAxisType.COUNT) {
				this.fillScoreValuesMap(scoreValuesMap, null, score, 1);
			} else if (graph.getYAxisType() == GraphYAxisType.EXTRA) {
				for (ShiftExtra shiftExtra : container.getExtras()) {
					long id = shiftExtra.getExtraId();
					float value = shiftExtra.getValue();
					this.fillScoreValuesMap(scoreValuesMap, id, score, value);
				}
			}
		}
		
		// Unscored shifts appear as the x value -1, which the axis labels with the "none" string.
		for (float score : scoreValuesMap.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null, new HashMap<>()).keySet()) {
			float y = scoreValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? extraId : null).get(score);
			entries.add(new Entry(score, y));
		}
		
		// Rebuilds the score entries for the picked extra.
		holder.extra.setOnClickListener(v -> {
			List<DetailPickerDialog.Item> items = new ArrayList<>();
			for (int i = 0; i < this.extras.size(); i++) {
				items.add(new DetailPickerDialog.Item((long) i, this.extras.get(i).getName()));
			}
			
			DetailPickerDialog dialog = new DetailPickerDialog(this.context);
			dialog.setDetails(items);
			dialog.setLabel(this.context.getString(R.string.additions_deductions));
			dialog.setListener((d, position, item) -> {
				holder.setExtraPos(position);
				Extra newExtra = this.extras.get(holder.getExtraPos());
				holder.extra.setText(newExtra.getName());
				
				List<Entry> entries1 = new ArrayList<>();
				for (float score : scoreValuesMap
						.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
						.keySet()) {
					float y = scoreValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null).get(score);
					entries1.add(new Entry(score, y));
				}
				
				this.updateGraph(holder, graph, entries1);
			});
			dialog.show();
		});
		// Forward cycle through extras for the score graph.
		holder.leftExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.incrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (float score : scoreValuesMap
					.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.keySet()) {
				float y = scoreValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null).get(score);
				entries1.add(new Entry(score, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		// Backward cycle through extras for the score graph.
		holder.rightExtra.setOnClickListener(v -> {
			if (holder.getExtraPos() == -1) return;
			
			holder.decrementExtraPos();
			Extra newExtra = this.extras.get(holder.getExtraPos());
			holder.extra.setText(newExtra.getName());
			
			List<Entry> entries1 = new ArrayList<>();
			for (float score : scoreValuesMap
					.getOrDefault(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null, new HashMap<>())
					.keySet()) {
				float y = scoreValuesMap.get(graph.getYAxisType() == GraphYAxisType.EXTRA ? newExtra.getId() : null).get(score);
				entries1.add(new Entry(score, y));
			}
			
			this.updateGraph(holder, graph, entries1);
		});
		
		// Initial draw for the first extra.
		this.updateGraph(holder, graph, entries);
	}
	
	/**
	 * Counts shifts per hour of day for the start or end time. It takes no extra and sets no
	 * listeners.
	 */
	private void initHoursGraph(GraphViewHolder holder, Graph graph) {
		List<Entry> entries = new ArrayList<>();
		
		// Hour of day, then number of shifts.
		Map<Integer, Integer> hoursCount = new HashMap<>();
		for (ShiftContainer container : this.shiftContainers) {
			if (!GraphUtils.isGraphContainsDateTime(graph, container.getShift().getStart())) continue;
			
			Shift shift = container.getShift();
			// The x-axis type decides whether the start or end timestamp is read, for example
			// START with a shift beginning at 09:40 counts under hour 9.
			int hour = (graph.getXAxisType() == GraphXAxisType.START ? shift.getStart() : shift.getEnd()).getHourOfDay();
			
			// Only a COUNT y axis records anything here. For any other y-axis type the map stays
			// empty and the chart is drawn with no entries.
			if (graph.getYAxisType() == GraphYAxisType.COUNT) {
				hoursCount.put(hour, hoursCount.getOrDefault(hour, 0) + 1);
			}
		}
		
		// Hours with no shifts get no entry.
		for (int hour : hoursCount.keySet()) {
			float y = hoursCount.get(hour);
			entries.add(new Entry(hour, y));
		}
		
		this.updateGraph(holder, graph, entries);
	}
	
	/**
	 * Lazily creates the series and month levels, then adds the value to the day's running sum.
	 * Math.abs means negative values add their size: two shifts on one day with 30 and -10 leave
	 * 40 in that day's bucket.
	 */
	private void fillDateValuesMap(Map<Long, Map<Pair<Integer, Integer>, Map<Integer, Float>>> map, Long key, DateTime date, float value) {
		// The series map is created on first use, so the null key for non-EXTRA graphs gets a map
		// as well.
		if (map.get(key) == null) map.put(key, new HashMap<>());
		if (map.get(key).get(Pair.create(date.getYear(), date.getMonthOfYear())) == null) map.get(key).put(Pair.create(date.getYear(), date.getMonthOfYear()), new HashMap<>());
		
		// A day with no earlier value starts from 0.
		float oldValue = map.get(key).get(Pair.create(date.getYear(), date.getMonthOfYear())).getOrDefault(date.getDayOfMonth(), 0f);
		map.get(key).get(Pair.create(date.getYear(), date.getMonthOfYear())).put(date.getDayOfMonth(), oldValue + Math.abs(value));
	}
	
	/**
	 * Same accumulation as the date map, with the year and month of the given time as the two
	 * lower keys.
	 */
	private void fillMonthValuesMap(Map<Long, Map<Integer, Map<Integer, Float>>> map, Long key, DateTime date, float value) {
		if (map.get(key) == null) map.put(key, new HashMap<>());
		if (map.get(key).get(date.getYear()) == null) map.get(key).put(date.getYear(), new HashMap<>());
		
		float oldValue = map.get(key).get(date.getYear()).getOrDefault(date.getMonthOfYear(), 0f);
		map.get(key).get(date.getYear()).put(date.getMonthOfYear(), oldValue + Math.abs(value));
	}
	
	/**
	 * Adds the absolute value to the weekday's sum, creating the series map on first use.
	 */
	private void fillDayOfWeekValuesMap(Map<Long, Map<Integer, Float>> map, Long key, int dayOfWeek, float value) {
		if (map.get(key) == null) map.put(key, new HashMap<>());
		
		float oldValue = map.get(key).getOrDefault(dayOfWeek, 0f);
		map.get(key).put(dayOfWeek, oldValue + Math.abs(value));
	}
	
	/**
	 * Adds the absolute value to the tag's sum. The primitive tag id is boxed to a Long key.
	 */
	private void fillTagValuesMap(Map<Long, Map<Long, Float>> map, Long key, long tagId, float value) {
		if (map.get(key) == null) map.put(key, new HashMap<>());
		
		float oldValue = map.get(key).getOrDefault(tagId, 0f);
		map.get(key).put(tagId, oldValue + Math.abs(value));
	}
	
	/**
	 * Adds the absolute value to the score's sum. Scores are boxed Float keys.
	 */
	private void fillScoreValuesMap(Map<Long, Map<Float, Float>> map, Long key, float score, float value) {
		if (map.get(key) == null) map.put(key, new HashMap<>());
		
		float oldValue = map.get(key).getOrDefault(score, 0f);
		map.get(key).put(score, oldValue + Math.abs(value));
	}
	
	/**
	 * Single drawing path for both the initial bind and every listener. Entries arrive in HashMap
	 * key order, so sorting is what puts them in x order.
	 */
	private void updateGraph(GraphViewHolder holder, Graph graph, List<Entry> entries) {
		// MPAndroidChart line data expects ascending x values. Without this sort, lines would join
		// points in hash order.
		entries.sort(new Comparator<Entry>() {
			@Override
			public int compare(Entry e1, Entry e2) {
				return Float.compare(e1.getX(), e2.getX());
			}
		});
		
		// Any view type other than LINE or BAR draws nothing.
		if (graph.getViewType() == GraphViewType.LINE) {
			this.updateLineGraph(holder.lineChart, graph, entries);
		} else if (graph.getViewType() == GraphViewType.BAR) {
			// The bar chart needs BarEntry objects, so each sorted entry is copied with the same x
			// and y.
			List<BarEntry> barEntries = new ArrayList<>();
			for (Entry entry : entries) {
				barEntries.add(new BarEntry(entry.getX(), entry.getY()));
			}
			this.updateBarGraph(holder.barChart, graph, barEntries);
		}
	}
	
	/**
	 * Rebuilds the whole line dataset and axis setup each time. The previous data is replaced, not
	 * merged.
	 */
	private void updateLineGraph(LineChart chart, Graph graph, List<Entry> entries) {
		// TIME graphs hold summed minutes. This formatter turns the value into a Time and renders
		// it short or long per the cached page setting.
		ValueFormatter timeFormatter = new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// The setting is read on each label, so a change shows on the next redraw without
				// rebinding.
				int format = Facade.getInstance().cache().getGraphsPageTimeFormat(GraphAdapter.this.context);
				Time time = new Time((int) value);
				return format == 0 ?
						time.toString() :
						ShiftUtils.getTimeAsLongString(GraphAdapter.this.context, time);
			}
		};
		
		// The empty label is fine because the legend is disabled further down.
		LineDataSet dataSet = new LineDataSet(entries, "");
		dataSet.setColor(Facade.getInstance().cache().getGraphsPageLineColor(this.context));
		dataSet.setCircleColor(Facade.getInstance().cache().getGraphsPageLineColor(this.context));
		// Horizontal Bezier smoothing keeps each curve segment between its two points
		// horizontally.
		dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		dataSet.setValueTextSize(10);
		dataSet.setValueTextColor(ContextCompat.getColor(this.context, R.color.black_white));
		// Non-time values are shown with zero decimal places.
		dataSet.setValueFormatter(graph.getYAxisType() == GraphYAxisType.TIME ? timeFormatter : new DefaultValueFormatter(0));
		
		LineData lineData = new LineData(dataSet);
		
		YAxis rightAxis = chart.getAxisRight();
		YAxis leftAxis = chart.getAxisLeft();
		XAxis xAxis = chart.getXAxis();
		
		// Labels stay on the left axis only, using the same formatter as the point values.
		rightAxis.setDrawLabels(false);
		leftAxis.setTextColor(ContextCompat.getColor(this.context, R.color.black_white));
		leftAxis.setValueFormatter(graph.getYAxisType() == GraphYAxisType.TIME ? timeFormatter : new DefaultValueFormatter(0));
		
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// A granularity of 1 keeps x labels at whole-number steps, so a day, month or hour is not
		// labelled twice.
		xAxis.setGranularity(1);
		xAxis.setTextColor(ContextCompat.getColor(this.context, R.color.black_white));
		// Maps x values back to labels for each axis type.
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				if (graph.getXAxisType() == GraphXAxisType.DATES) {
					// dayOfMonthFormat pads day numbers to two digits, so day 5 is labelled "05".
					return GraphAdapter.this.dayOfMonthFormat.format((int) value);
				} else if (graph.getXAxisType() == GraphXAxisType.MONTHS) {
					// Values outside 1 to 12 get no label, since Joda's withMonthOfYear rejects
					// them. The month name comes from the current date with its month replaced.
					return value >= 1 && value <= 12 ?
							GraphAdapter.this.monthFormat.format(new DateTime().withMonthOfYear((int) value).toDate()) : "";
				} else if (graph.getXAxisType() == GraphXAxisType.DAY_OF_WEEK) {
					// Sets the weekday on the current week and formats only its short day name.
					Calendar calendar = Calendar.getInstance();
					calendar.setFirstDayOfWeek(Calendar.SUNDAY);
					calendar.set(Calendar.DAY_OF_WEEK, (int) value);
					return GraphAdapter.this.dayOfWeekFormat.format(calendar.getTime());
				} else if (graph.getXAxisType() == GraphXAxisType.TAGS) {
					// Tags missing from tagMap get an empty label.
					Tag tag = GraphAdapter.this.tagMap.get((long) value);
					return tag != null ? tag.getName() : "";
				} else if (graph.getXAxisType() == GraphXAxisType.SCORES) {
					// -1 is the bucket for unscored shifts. Other scores print as floats, for
					// example 4 becomes "4.0".
					return value == -1 ? GraphAdapter.this.context.getString(R.string.none) : String.valueOf(value);
				} else if (graph.getXAxisType() == GraphXAxisType.START || graph.getXAxisType() == GraphXAxisType.END) {
					// The x value is an hour, shown as that hour with zero minutes.
					return new Time((int) value, 0).toString();
				} else {
					return String.valueOf(value);
				}
			}
		});
		
		// The dataset is replaced first, then a 500 ms x animation redraws it.
		chart.setData(lineData);
		chart.animateX(500);
		// Highlighting, double-tap zoom and vertical scaling are turned off, which leaves
		// horizontal zoom as the only gesture.
		chart.setHighlightPerDragEnabled(false);
		chart.setHighlightPerTapEnabled(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setScaleYEnabled(false);
		chart.getDescription().setEnabled(false);
		chart.getLegend().setEnabled(false);
	}
	
	/**
	 * Mirrors updateLineGraph for bar charts, using palette colours instead of a single line
	 * colour and animating along y.
	 */
	private void updateBarGraph(BarChart chart, Graph graph, List<BarEntry> entries) {
		ValueFormatter timeFormatter = new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				int format = Facade.getInstance().cache().getGraphsPageTimeFormat(GraphAdapter.this.context);
				Time time = new Time((int) value);
				return format == 0 ?
						time.toString() :
						ShiftUtils.getTimeAsLongString(GraphAdapter.this.context, time);
			}
		};
		
		BarDataSet dataSet = new BarDataSet(entries, "");
		// Five built-in palettes. The cached setting picks one by index, so it must be between 0
		// and 4.
		List<int[]> colorTypes = Arrays.asList(
				ColorTemplate.COLORFUL_COLORS,
				ColorTemplate.JOYFUL_COLORS,
				ColorTemplate.LIBERTY_COLORS,
				ColorTemplate.PASTEL_COLORS,
				ColorTemplate.VORDIPLOM_COLORS);
		dataSet.setColors(colorTypes.get(Facade.getInstance().cache().getGraphsPageBarColors(this.context)));
		dataSet.setValueTextSize(10);
		dataSet.setValueTextColor(ContextCompat.getColor(this.context, R.color.black_white));
		dataSet.setValueFormatter(graph.getYAxisType() == GraphYAxisType.TIME ? timeFormatter : new DefaultValueFormatter(0));
		
		// Bar width and spacing keep the library defaults.
		BarData barData = new BarData(dataSet);
		
		YAxis rightAxis = chart.getAxisRight();
		YAxis leftAxis = chart.getAxisLeft();
		XAxis xAxis = chart.getXAxis();
		
		rightAxis.setDrawLabels(false);
		leftAxis.setTextColor(ContextCompat.getColor(this.context, R.color.black_white));
		leftAxis.setValueFormatter(graph.getYAxisType() == GraphYAxisType.TIME ? timeFormatter : new DefaultValueFormatter(0));
		
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setGranularity(1);
		xAxis.setTextColor(ContextCompat.getColor(this.context, R.color.black_white));
		// Same x labels as the line chart, including the two-digit day numbers.
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				if (graph.getXAxisType() == GraphXAxisType.DATES) {
					return GraphAdapter.this.dayOfMonthFormat.format((int) value);
				} else if (graph.getXAxisType() == GraphXAxisType.MONTHS) {
					return value >= 1 && value <= 12 ?
							GraphAdapter.this.monthFormat.format(new DateTime().withMonthOfYear((int) value).toDate()) : "";
				} else if (graph.getXAxisType() == GraphXAxisType.DAY_OF_WEEK) {
					Calendar calendar = Calendar.getInstance();
					calendar.setFirstDayOfWeek(Calendar.SUNDAY);
					calendar.set(Calendar.DAY_OF_WEEK, (int) value);
					return GraphAdapter.this.dayOfWeekFormat.format(calendar.getTime());
				} else if (graph.getXAxisType() == GraphXAxisType.TAGS) {
					Tag tag = GraphAdapter.this.tagMap.get((long) value);
					return tag != null ? tag.getName() : "";
				} else if (graph.getXAxisType() == GraphXAxisType.SCORES) {
					return value == -1 ? GraphAdapter.this.context.getString(R.string.none) : String.valueOf(value);
				} else if (graph.getXAxisType() == GraphXAxisType.START || graph.getXAxisType() == GraphXAxisType.END) {
					return new Time((int) value, 0).toString();
				} else {
					return String.valueOf(value);
				}
			}
		});
		
		chart.setData(barData);
		// Bars grow upward over 500 ms.
		chart.animateY(500);
		chart.setHighlightPerDragEnabled(false);
		chart.setHighlightPerTapEnabled(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setScaleYEnabled(false);
		chart.getDescription().setEnabled(false);
		chart.getLegend().setEnabled(false);
	}
	
	/**
	 * Called repeatedly during a drag. Swapping neighbours each step moves a graph one position at
	 * a time. The list order changes here, and saving it is left to the caller.
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		Collections.swap(this.graphs, fromPosition, toPosition);
		this.notifyItemMoved(fromPosition, toPosition);
	}
	
	
	/**
	 * Called when the reorder handle is pressed, so the owner can start an ItemTouchHelper drag
	 * for that holder.
	 */
	public interface OnStartDragListener {
		
		void onStartDrag(RecyclerView.ViewHolder viewHolder);
		
	}
	
	/**
	 * Called after a graph has already been removed from the adapter's list.
	 */
	public interface GraphListener {
		
		void onGraphDeleted(Graph deletedGraph);
		
	}
	
	
	/**
	 * Inner class, so it reads the adapter's extras list when cycling or resolving extra ids.
	 * Besides view references, it keeps the row's navigation state: the chosen extra and the shown
	 * month or year.
	 */
	public class GraphViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * Shown only on the spacer row. The card container is shown on all the others.
		 */
		LinearLayout space;
		CardView container;
		ConstraintLayout yearMonthContainer;
		ConstraintLayout extraContainer;
		LinearLayout chartContainer;
		LineChart lineChart;
		BarChart barChart;
		
		ImageView reorder;
		DelayImageButton delete;
		
		TextView title;
		TextView subTitle;
		
		TextView yearMonth;
		ImageButton leftYearMonth;
		ImageButton rightYearMonth;
		
		TextView extra;
		ImageButton leftExtra;
		ImageButton rightExtra;
		
		/**
		 * Index into extras, or -1 when there are none.
		 */
		private int extraPos;
		/**
		 * Year and month shown by a DATES graph, as (year, month of year).
		 */
		private Pair<Integer, Integer> yearMonthValue;
		/**
		 * Year shown by a MONTHS graph.
		 */
		private int yearValue;
		
		/**
		 * Looks up every view once, so binding never searches the view tree.
		 */
		public GraphViewHolder(View view) {
			super(view);
			
			this.space = view.findViewById(R.id.space);
			
			this.container = view.findViewById(R.id.container);
			this.chartContainer = view.findViewById(R.id.chart_container);
			this.lineChart = view.findViewById(R.id.line_chart);
			this.barChart = view.findViewById(R.id.bar_chart);
			this.yearMonthContainer = view.findViewById(R.id.year_month_container);
			this.extraContainer = view.findViewById(R.id.extra_container);
			
			this.reorder = view.findViewById(R.id.reorder);
			this.delete = view.findViewById(R.id.delete);
			
			this.title = view.findViewById(R.id.title);
			this.subTitle = view.findViewById(R.id.sub_title);
			
			this.yearMonth = view.findViewById(R.id.year_month);
			this.leftYearMonth = view.findViewById(R.id.left_year_month);
			this.rightYearMonth = view.findViewById(R.id.right_year_month);
			
			this.extra = view.findViewById(R.id.extra);
			this.leftExtra = view.findViewById(R.id.left_extra);
			this.rightExtra = view.findViewById(R.id.right_extra);
		}
		
		public int getExtraPos() {
			return this.extraPos;
		}
		
		public void setExtraPos(int value) {
			this.extraPos = value;
		}
		
		/**
		 * Wraps from the last index back to 0. For example, with three extras, 2 becomes 0.
		 */
		public void incrementExtraPos() {
			this.extraPos = this.extraPos == GraphAdapter.this.extras.size() - 1 ? 0 : this.extraPos + 1;
		}
		
		/**
		 * Wraps from 0 to the last index.
		 */
		public void decrementExtraPos() {
			this.extraPos = this.extraPos == 0 ? GraphAdapter.this.extras.size() - 1 : this.extraPos - 1;
		}
		
		/**
		 * Resolves the chosen position to an extra id, or -1 when there are no extras.
		 */
		public long getExtraId() {
			return this.extraPos == -1 ? -1 : GraphAdapter.this.extras.get(this.extraPos).getId();
		}
		
		public Pair<Integer, Integer> getYearMonthValue() {
			return this.yearMonthValue;
		}
		
		/**
		 * Uses day 1 of the chosen month, keeping the current time of day, so only the year and
		 * month matter to the formatter.
		 */
		public Date getYearMonthDate() {
			return new DateTime()
					.withDate(this.yearMonthValue.first, this.yearMonthValue.second, 1)
					.toDate();
		}
		
		/**
		 * Uses Joda date arithmetic, so month 12 rolls over to month 1 of the following year.
		 */
		public void incrementYearMonthValue() {
			DateTime date = new DateTime().withDate(this.yearMonthValue.first, this.yearMonthValue.second, 1);
			date = date.plusMonths(1);
			this.yearMonthValue = Pair.create(date.getYear(), date.getMonthOfYear());
		}
		
		/**
		 * Month 1 rolls back to month 12 of the previous year.
		 */
		public void decrementYearMonthValue() {
			DateTime date = new DateTime().withDate(this.yearMonthValue.first, this.yearMonthValue.second, 1);
			date = date.minusMonths(1);
			this.yearMonthValue = Pair.create(date.getYear(), date.getMonthOfYear());
		}
		
		public void setYearMonthValue(Pair<Integer, Integer> value) {
			this.yearMonthValue = value;
		}
		
		public int getYearValue() {
			return this.yearValue;
		}
		
		/**
		 * Plain year step with no upper or lower bound.
		 */
		public void incrementYearValue() {
			this.yearValue++;
		}
		
		public void decrementYearValue() {
			this.yearValue--;
		}
		
		public void setYearValue(int value) {
			this.yearValue = value;
		}
		
	}
	
}
