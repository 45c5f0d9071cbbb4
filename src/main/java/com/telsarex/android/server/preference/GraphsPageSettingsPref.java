/*
 * Stores three graph-page settings as ints in SharedPreferences. A base or premium file is chosen
 * on each call from the premium flag in the facade's cache, so each mode keeps its own values.
 * Getters fall back to 0 for bar colors, 1 for time format and a color resource for the line
 * color.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telsarex.android.R;
import com.telsarex.android.common.facade.Facade;

public class GraphsPageSettingsPref implements GraphsPageSettingsPrefIfc {
    private static final String NAME = "GraphsPageSettings";
    private static final String PREMIUM_NAME = "PremiumGraphsPageSettings";

    private static final String BAR_COLORS = "BarColors";
    private static final String LINE_COLOR = "LineColor";
    private static final String TIME_FORMAT = "TimeFormat";

    @Override
    public int getGraphsPageBarColors(Context context) {
        // 0 when no bar-colors value is stored in the selected file.
        return context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getInt(BAR_COLORS, 0);
    }

    @Override
    public void setGraphsPageBarColors(Context context, int barColors) {
        context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putInt(BAR_COLORS, barColors).apply();
    }

    @Override
    public int getGraphsPageLineColor(Context context) {
        // The default is resolved from R.color.default_line_color through ContextCompat on every
        // call, even when a stored value exists, because Java evaluates the argument before getInt
        // runs. The result depends on the resources of the given context.
        return context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getInt(LINE_COLOR, ContextCompat.getColor(context, R.color.default_line_color));
    }

    @Override
    public void setGraphsPageLineColor(Context context, int lineColor) {
        context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putInt(LINE_COLOR, lineColor).apply();
    }

    @Override
    public int getGraphsPageTimeFormat(Context context) {
        // Default 1, not 0, when the time format is unset.
        return context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getInt(TIME_FORMAT, 1);
    }

    @Override
    public void setGraphsPageTimeFormat(Context context, int timeFormat) {
        context.getSharedPreferences(Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putInt(TIME_FORMAT, timeFormat).apply();
    }
}
