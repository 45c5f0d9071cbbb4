/*
 * Merges the five settings-group interfaces into one type. A single CacheFacade reference then
 * exposes every group's getters and setters, and any implementation must provide all of them.
 */
package com.telsarex.android.common.facade;

import com.telsarex.android.server.preference.AppSettingsPrefIfc;
import com.telsarex.android.server.preference.ExcelSettingsPrefIfc;
import com.telsarex.android.server.preference.GraphsPageSettingsPrefIfc;
import com.telsarex.android.server.preference.HomePageSettingsPrefIfc;
import com.telsarex.android.server.preference.ShiftsPageSettingsPrefIfc;

public interface CacheFacadeIfc extends
        ShiftsPageSettingsPrefIfc,
        AppSettingsPrefIfc,
        HomePageSettingsPrefIfc,
        GraphsPageSettingsPrefIfc,
        ExcelSettingsPrefIfc {
}
