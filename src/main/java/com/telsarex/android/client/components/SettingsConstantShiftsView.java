/*
 * A settings section that lists the saved constant shifts through a ShiftAdapter and lets the user
 * delete them. The owner supplies the active work, the shift list, the extras map and the tags map
 * through four setters, in any order. Each setter calls updateView, which fills the adapter only
 * once all four are non-null. A delete from the adapter goes through FacadeUtils, and on success
 * the registered SettingsListener is told.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.android.R;
import com.telsarex.android.client.adapters.ShiftAdapter;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.util.List;
import java.util.Map;

public class SettingsConstantShiftsView extends LinearLayout implements ShiftAdapter.ShiftListener {

    private RecyclerView constShiftOptions;

    private ShiftAdapter shiftAdapter;

    private Work activeWork;
    private List<ShiftContainer> constShiftContainers;
    private Map<Long, Extra> extraMap;
    private Map<Long, Tag> tagMap;

    private SettingsListener listener;

    public SettingsConstantShiftsView(Context context) {
        this(context, null);
    }

    public SettingsConstantShiftsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListeners();
        // Does nothing at this point because the four inputs are still null; the list is only
        // filled from the setters.
        updateView();
    }

    public void setExtraMap(Map<Long, Extra> extraMap) {
        this.extraMap = extraMap;
        updateView();
    }

    public void setTagMap(Map<Long, Tag> tagMap) {
        this.tagMap = tagMap;
        updateView();
    }

    public void setActiveWork(Work activeWork) {
        this.activeWork = activeWork;
        updateView();
    }

    public void setConstantShiftContainers(List<ShiftContainer> constShiftContainers) {
        this.constShiftContainers = constShiftContainers;
        updateView();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_settings_constant_shifts, this);
        constShiftOptions = findViewById(R.id.const_shift_options);
        shiftAdapter = new ShiftAdapter(getContext());
        constShiftOptions.setAdapter(shiftAdapter);
    }

    private void initListeners() {
        shiftAdapter.setListener(this);
    }

    private void updateView() {
        // If any input is missing, the adapter is left as it was, so earlier content stays shown.
        if (activeWork == null || constShiftContainers == null || extraMap == null || tagMap == null) {
            return;
        }
        shiftAdapter.setActiveWork(activeWork);
        shiftAdapter.setExtras(extraMap);
        shiftAdapter.setTags(tagMap);
        // Clearing before re-adding keeps shifts from doubling when several setters each trigger a
        // rebuild.
        shiftAdapter.clearShifts();

        for (ShiftContainer container : constShiftContainers) {
            shiftAdapter.addShift(container);
        }
        // All rows are opened, and notifyDataSetChanged redraws the whole list once after the
        // batch of changes.
        shiftAdapter.setOpenAll(true);
        shiftAdapter.notifyDataSetChanged();
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShiftDeleted(ShiftContainer shiftContainer) {
        // The delete also receives extraMap. Its outcome arrives through the callback below, not
        // as a return value.
        FacadeUtils.deleteShift(getContext(), shiftContainer, extraMap)
                .execute(new ExecutionTaskListener<Void>() {
                    @Override
                    public void onSucceed(Void result) {
                        if (listener != null) {
                            listener.onConstantShiftDeleted();
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {}
                });
    }

    @Override
    public void onShiftChanged(ShiftContainer shiftContainer) {}

    @Override
    public void onShiftRatesChanged(ShiftContainer shiftContainer) {}

    @Override
    public void onShiftExtrasChanged(ShiftContainer shiftContainer) {}

    @Override
    public void onShiftTagsChanged(ShiftContainer shiftContainer) {}

    /**
     * Set through setListener, and called only after a constant shift was deleted successfully.
     */
    public interface SettingsListener {
        void onConstantShiftDeleted();
    }

}
