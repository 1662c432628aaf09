// Stand-in for the analytics agent (not served by any registry). There is no analytics service
// here, so setting the scenario does nothing.
package com.analytics.agent;

import android.content.Context;

public class ActivityHelper {

    public static void setScenarioType(Context context, ScenarioType type) {
    }

    public enum ScenarioType {
        E_UM_NORMAL
    }
}
