/*
 * Shows the user's saved graphs in a RecyclerView and lets them add preset or custom graphs, then
 * reorder or delete them in an edit mode. On view creation it starts four loads (graphs, shifts,
 * extras, tags). Each load hands its data to the shared GraphAdapter and then tries to attach it,
 * so the list appears only once the adapter reports it is ready. A new graph chosen in a picker
 * dialog is appended to the adapter and inserted into storage, and drags are routed from the
 * adapter back to an ItemTouchHelper. Turning edit mode off renumbers positions to match the
 * on-screen order and saves them if any changed.
 */
package com.telsarex.android.client.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.adapters.GraphAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.GraphPickerDialog;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ItemTouchHelperCallback;
import com.telsarex.android.client.utils.RewardOptions;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the edit toggle and as the adapter's drag and graph listener, so
 * adapter rows can start drags and report deletions here.
 */
public class GraphsFragment extends Fragment implements View.OnClickListener, GraphAdapter.OnStartDragListener, GraphAdapter.GraphListener {

    private AppViewModel appViewModel;
    private DelayImageButton edit;
    private CardView editContainer;
    private RecyclerView graphs;
    private GraphAdapter graphAdapter;
    /**
     * Built around an ItemTouchHelperCallback wrapping the adapter and attached to the list;
     * onStartDrag uses it to begin a drag from a row.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graphs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so add-button events, snackbar requests and
        // rewarded-ad requests are shared with the host.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        editContainer = view.findViewById(R.id.edit_container);
        edit = view.findViewById(R.id.edit);
        graphs = view.findViewById(R.id.graphs);
        graphAdapter = new GraphAdapter(getContext());
        graphAdapter.setDragListener(this);
        graphAdapter.setListener(this);
        // The helper is attached before any data arrives, so drag support is in place whenever the
        // adapter is later set on the list.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(graphAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(graphs);

        // Observing with the view lifecycle owner stops add clicks from being delivered after this
        // fragment's view is destroyed.
        appViewModel.getAddClicked().observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                onAppAddClicked();
            }
        });

        edit.setOnClickListener(this, 100);

        // Load data.
        Facade.getInstance().local().getGraphs(getContext()).execute(new ExecutionTaskListener<List<Graph>>() {
            @Override
            public void onSucceed(List<Graph> graphs) {
                // Each of the four loads stores its part and then calls initAdapter. The adapter
                // is set on the list only from a callback that runs while isReady() is true, so it
                // does not matter which load finishes first.
                graphAdapter.setGraphs(graphs);
                initAdapter();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

        Facade.getInstance().local().getAllShifts(getContext()).execute(new ExecutionTaskListener<List<ShiftContainer>>() {
            @Override
            public void onSucceed(List<ShiftContainer> shiftContainers) {
                graphAdapter.setShiftContainers(shiftContainers);
                initAdapter();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

        Facade.getInstance().local().getExtras(getContext()).execute(new ExecutionTaskListener<List<Extra>>() {
            @Override
            public void onSucceed(List<Extra> extras) {
                graphAdapter.setExtras(extras);
                initAdapter();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });

        Facade.getInstance().local().getTags(getContext()).execute(new ExecutionTaskListener<List<Tag>>() {
            @Override
            public void onSucceed(List<Tag> tags) {
                // Tags are indexed by id for direct lookup; if two tags share an id, the last one
                // is kept.
                Map<Long, Tag> tagMap = new HashMap<>();
                for (Tag tag : tags) {
                    tagMap.put(tag.getId(), tag);
                }

                graphAdapter.setTagMap(tagMap);
                initAdapter();
            }

            @Override
            public void onFailed(Exception e) {

            }
        });
    }

    private void onAppAddClicked() {
        // Adding is refused while edit mode is on, and a snackbar tells the user why.
        if (graphAdapter.isEditMode()) {
            appViewModel.setShowSnackbar(getString(R.string.no_add_graph_in_edit_mode));
            return;
        }

        // The order of these items is the contract for the which index below: 0 to 4 map to the
        // preset branches, and the last item, index 5, is the custom graph.
        List<DetailPickerDialog.Item> items = new ArrayList<>();
        items.add(new DetailPickerDialog.Item(getString(R.string.total_salary_by_months))
                .withIcon(R.drawable.ic_chart_bar));

        items.add(new DetailPickerDialog.Item(getString(R.string.total_time_by_months))
                .withIcon(R.drawable.ic_chart_bar));
        items.add(new DetailPickerDialog.Item(getString(R.string.additions_deductions_by_months))
                .withIcon(R.drawable.ic_chart_bar));

        items.add(new DetailPickerDialog.Item(getString(R.string.total_salary_by_dates))
                .withIcon(R.drawable.ic_chart_line));

        items.add(new DetailPickerDialog.Item(getString(R.string.count_by_tags))
                .withIcon(R.drawable.ic_chart_bar));

        items.add(new DetailPickerDialog.Item(getString(R.string.custom))
                .withIcon(R.drawable.ic_edit));

        DetailPickerDialog dialog = new DetailPickerDialog(getContext());
        dialog.setLabel(getString(R.string.add_graph));
        dialog.setDetails(items);
        dialog.setListener(new DetailPickerDialog.OnSelectListener() {
            @Override
            public void onDetailSelected(DetailPickerDialog dialog, int which, DetailPickerDialog.Item item) {

                // Custom is detected by position, so it must stay the last item; with six items,
                // which == 5 is custom.
                boolean isCustom = (which == items.size() - 1);

                if (isCustom) {
                    final GraphPickerDialog graphPickerDialog = new GraphPickerDialog(getContext());
                    graphPickerDialog.setListener(new GraphPickerDialog.OnGraphListener() {
                        @Override
                        public void onGraphSelected(GraphPickerDialog dialog) {

                            // The custom graph is added only from the reward listener's
                            // onFinished, using the graph built in the picker dialog.
                            appViewModel.setShowRewardedAd(RewardOptions.RewardType.CUSTOM_GRAPH, new RewardOptions.RewardListener() {
                                @Override
                                public void onFinished() {
                                    addGraph(dialog.getGraph());
                                }
                            });
                        }
                    });

                    graphPickerDialog.show();

                } else {
                    // Preset graphs are marked non-custom and take their axes and view type from
                    // the chosen index. For example, which == 3 (salary by dates) gives DATES on
                    // x, SALARY on y and a LINE chart.
                    Graph graph = new Graph();
                    graph.setCustom(false);

                    if (which == 0) {
                        graph.setXAxisType(GraphXAxisType.MONTHS);
                        graph.setYAxisType(GraphYAxisType.SALARY);
                        graph.setViewType(GraphViewType.BAR);

                    } else if (which == 1) {
                        graph.setXAxisType(GraphXAxisType.MONTHS);
                        graph.setYAxisType(GraphYAxisType.TIME);
                        graph.setViewType(GraphViewType.BAR);

                    } else if (which == 2) {
                        graph.setXAxisType(GraphXAxisType.MONTHS);
                        graph.setYAxisType(GraphYAxisType.EXTRA);
                        graph.setViewType(GraphViewType.BAR);

                    } else if (which == 3) {
                        graph.setXAxisType(GraphXAxisType.DATES);
                        graph.setYAxisType(GraphYAxisType.SALARY);
                        graph.setViewType(GraphViewType.LINE);

                    } else if (which == 4) {
                        graph.setXAxisType(GraphXAxisType.TAGS);
                        graph.setYAxisType(GraphYAxisType.COUNT);
                        graph.setViewType(GraphViewType.BAR);
                    }

                    addGraph(graph);
                }
            }
        });
        dialog.show();
    }

    private void addGraph(Graph graph) {
        // The position is read before adding. With 3 graphs shown, the new one gets position 3,
        // and after adding, getGraphCount() - 1 is again 3, the row announced as inserted.
        graph.setPosition(graphAdapter.getGraphCount());
        graphAdapter.addGraph(graph);
        graphAdapter.notifyItemInserted(graphAdapter.getGraphCount() - 1);

        // The adapter and list are updated first, then the graph is written to storage without
        // waiting for a result.
        FacadeUtils.insertGraph(getContext(), graph).execute();
    }

    private void initAdapter() {
        // Called after every load; until isReady() is true, the list has no adapter and shows
        // nothing.
        if (graphAdapter.isReady()) {
            graphs.setAdapter(graphAdapter);
        }
    }

    /**
     * Rewrites each graph's position to its index in the adapter's current order, so a reorder
     * made by dragging in edit mode is persisted when edit mode ends.
     */
    private void onEditFinished() {
        List<Graph> graphList = graphAdapter.getGraphs();
        boolean needUpdate = false;

        // Update positions.
        for (int i = 0; i < graphList.size(); i++) {
            Graph graph = graphList.get(i);

            // Example: the order [B with position 1, A with position 0] sets B to 0 and A to 1 and
            // flags an update; an unchanged order writes nothing.
            if (graph.getPosition() != i) {
                graph.setPosition(i);
                needUpdate = true;
            }
        }

        if (needUpdate) {
            // The whole list is saved, not only the graphs whose position changed.
            FacadeUtils.updateGraphs(getContext(), graphList).execute();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.edit) {

            // Toggle edit mode.
            graphAdapter.toggleEditMode();
            // Every row is rebound so each reflects the new edit mode state.
            graphAdapter.notifyDataSetChanged();

            // The edit button's card is highlighted while edit mode is on and transparent
            // otherwise.
            int color = graphAdapter.isEditMode() ? R.color.edit_on : android.R.color.transparent;
            editContainer.setCardBackgroundColor(ContextCompat.getColorStateList(getContext(), color));

            // Positions are saved only when leaving edit mode, not after each drag.
            if (!graphAdapter.isEditMode()) {
                onEditFinished();
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row to the ItemTouchHelper so a drag starts right away, without waiting for a
        // long press.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onGraphDeleted(Graph graph) {
        // Only storage is touched here; this method does not change the adapter or the list.
        FacadeUtils.deleteGraph(getContext(), graph).execute();
    }
}
