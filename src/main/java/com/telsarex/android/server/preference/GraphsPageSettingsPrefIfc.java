/*
 * Declares get/set pairs for the graph page's bar colors, line color and time format, all ints,
 * each taking the Context used to reach storage.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

public interface GraphsPageSettingsPrefIfc {
    int getGraphsPageBarColors(Context context);

    void setGraphsPageBarColors(Context context, int barColors);

    int getGraphsPageLineColor(Context context);

    void setGraphsPageLineColor(Context context, int lineColor);

    int getGraphsPageTimeFormat(Context context);

    void setGraphsPageTimeFormat(Context context, int timeFormat);
}
