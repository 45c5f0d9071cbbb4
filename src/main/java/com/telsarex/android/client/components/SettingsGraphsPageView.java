/*
 * Builds the graph settings page: five swatches for the bar palette, one swatch for the line color
 * and a label for the time format, all filled from the facade cache. Tapping a row opens a picker
 * dialog seeded with the stored choice. When the user confirms, the listener saves the choice
 * through FacadeUtils and calls updateView, which re-reads every value from the cache and redraws
 * the page. The bar palette and time format are stored as list indexes, not raw values, so the
 * option order in onClick has to match the order updateView decodes.
 */
package com.telsarex.android.client.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.BarColorsPickerDialog;
import com.telsarex.android.client.dialogs.ColorPickerDialog;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsGraphsPageView extends LinearLayout
    implements View.OnClickListener {

    private ConstraintLayout barColorsContainer;
    /**
     * Swatches showing the first five colors of the selected bar palette, in order.
     */
    private CardView barColor1, barColor2, barColor3, barColor4, barColor5;
    private ConstraintLayout lineColorContainer;
    private CardView lineColor;
    private ConstraintLayout timeFormatContainer;
    private TextView timeFormat;

    public SettingsGraphsPageView(Context c) {
        this(c, null);
    }

    /**
     * The order matters: init must fill the fields before initListeners and updateView use them,
     * or those calls would hit null references.
     */
    public SettingsGraphsPageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        init(c);
        initListeners();
        updateView();
    }

    private void init(Context c) {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(c).inflate(R.layout.component_settings_graphs_page, this);

        barColorsContainer = findViewById(R.id.bar_colors_container);
        barColor1 = findViewById(R.id.bar_color1);
        barColor2 = findViewById(R.id.bar_color2);
        barColor3 = findViewById(R.id.bar_color3);
        barColor4 = findViewById(R.id.bar_color4);
        barColor5 = findViewById(R.id.bar_color5);
        lineColorContainer = findViewById(R.id.line_color_container);
        lineColor = findViewById(R.id.line_color);
        timeFormatContainer = findViewById(R.id.time_format_container);
        timeFormat = findViewById(R.id.time_format);
    }

    private void initListeners() {
        barColorsContainer.setOnClickListener(this);
        lineColorContainer.setOnClickListener(this);
        timeFormatContainer.setOnClickListener(this);
    }

    private void updateView() {
        // The position in this list is the meaning of the stored bar color index, e.g. index 3
        // selects PASTEL_COLORS.
        List<int[]> barColors = Arrays.asList(
            ColorTemplate.COLORFUL_COLORS,
            ColorTemplate.JOYFUL_COLORS,
            ColorTemplate.LIBERTY_COLORS,
            ColorTemplate.PASTEL_COLORS,
            ColorTemplate.VORDIPLOM_COLORS
        );
        // The cached value is used directly as a list index; a value outside 0 to 4 makes get
        // throw IndexOutOfBoundsException.
        int[] colors = barColors.get(Facade.getInstance().cache().
            getGraphsPageBarColors(getContext()));

        // Uses entries 0 to 4 of the chosen palette, so it needs at least five colors.
        barColor1.setCardBackgroundColor(colors[0]);
        barColor2.setCardBackgroundColor(colors[1]);
        barColor3.setCardBackgroundColor(colors[2]);
        barColor4.setCardBackgroundColor(colors[3]);
        barColor5.setCardBackgroundColor(colors[4]);

        int color = Facade.getInstance().cache().
            getGraphsPageLineColor(getContext());
        lineColor.setCardBackgroundColor(color);

        int format = Facade.getInstance().cache().
            getGraphsPageTimeFormat(getContext());
        // The format index 0 shows the clock label and any other value shows the literal label,
        // matching the two options built in onClick.
        timeFormat.setText(format == 0 ?  getContext().getString(R.string.clock) :
            getContext().getString(R.string.literally));
    }

    @Override
    public void onClick(View view) {
        // The three containers share this listener, so the clicked view's id picks the dialog.
        if (view.getId() == R.id.bar_colors_container) {
            // The entries must keep the same palette order as the list in updateView, because the
            // dialog returns a position and that position is saved as the palette index.
            List<Pair<String, int[]>> items = new ArrayList<>();

            // items
            items.add(Pair.create(getContext().getString(R.string.colorful),
                ColorTemplate.COLORFUL_COLORS));
            items.add(Pair.create(getContext().getString(R.string.joy),
                ColorTemplate.JOYFUL_COLORS));
            items.add(Pair.create(getContext().getString(R.string.liberty),
                ColorTemplate.LIBERTY_COLORS));
            items.add(Pair.create(getContext().getString(R.string.chilly),
                ColorTemplate.PASTEL_COLORS));
            items.add(Pair.create(getContext().getString(R.string.pastel),
                ColorTemplate.VORDIPLOM_COLORS));

            // dialog
            BarColorsPickerDialog dialog = new BarColorsPickerDialog(getContext());
            dialog.setLabel(getContext().getString(R.string.column_graph_colors));
            dialog.setItems(items);
            dialog.setListener(new BarColorsPickerDialog.OnSelectListener() {
                @Override
                public void onBarColorsClicked(BarColorsPickerDialog dialog, int index) {
                    // Saves the picked position as the palette index; updateView then decodes it
                    // to refresh the five swatches.
                    FacadeUtils.setGraphsPageBarColors(getContext(), index);

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.line_color_container) {
            ColorPickerDialog dialog = new ColorPickerDialog(getContext());
            // Seeds the picker with the stored line color so it opens on the current choice.
            dialog.setSelectedColor(Facade.getInstance().cache().
                getGraphsPageLineColor(getContext()));
            dialog.setListener(new ColorPickerDialog.OnSelectListener() {
                @Override
                public void onColorSelected(ColorPickerDialog dialog) {
                    int color = dialog.getSelectedColor();
                    // Stores the color value itself, unlike the bar palette, which is stored as an
                    // index.
                    FacadeUtils.setGraphsPageLineColor(getContext(), color);

                    updateView();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.time_format_container) {
            // items
            List<DetailPickerDialog.Item> items = new ArrayList<>();
            // Each option label shows a preview of the current time in that style, e.g. the clock
            // form for index 0 and the long text form from ShiftUtils for index 1.
            items.add(new DetailPickerDialog.Item(String.format("%s (%s)", getContext().
                getString(R.string.clock), new Time().toString())));
            items.add(new DetailPickerDialog.Item(String.format("%s (%s)", getContext().
                getString(R.string.literally), ShiftUtils.getTimeAsLongString(getContext(),
                new Time()))));

            // dialog
            DetailPickerDialog dialog = new DetailPickerDialog(getContext());
            dialog.setLabel(getContext().getString(R.string.time_style));
            dialog.setDetails(items);
            dialog.setListener(new DetailPickerDialog.OnSelectListener() {
                @Override
                public void onDetailSelected(DetailPickerDialog dialog, int index,
                                             DetailPickerDialog.Item item) {
                    // The position is stored as is: 0 for the clock style, 1 for the literal
                    // style, which is the rule updateView applies.
                    FacadeUtils.setGraphsPageTimeFormat(getContext(), index);

                    updateView();
                }
            });
            dialog.show();
        }
    }

}
