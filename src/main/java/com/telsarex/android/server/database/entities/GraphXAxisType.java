/*
 * Lists the choices for a graph's x axis; getNonCountTypes returns a fixed-size list of every
 * choice except START and END.
 */
package com.telsarex.android.server.database.entities;

import java.util.Arrays;
import java.util.List;

public enum GraphXAxisType {
    START,
    END,
    DATES,
    MONTHS,
    DAY_OF_WEEK,
    TAGS,
    SCORES;

    public static List<GraphXAxisType> getNonCountTypes() {
        return Arrays.asList(DATES, MONTHS, DAY_OF_WEEK, TAGS, SCORES);
    }
}
