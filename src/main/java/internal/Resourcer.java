/*
 * Holds, as static arrays, the drawable resource ids that each shape kind loads, one array per
 * kind. All five indicator kinds share one array and the plain history kinds another, so a given
 * position means the same image across them. The private constructor means the class is only ever
 * used for its constants.
 */
package internal;

import goosric.systemmonitorwallpaper.R;

/**
 * Drawable ids of every shape, in the order that each shape's code indexes them.
 */
public final class Resourcer {

    private Resourcer() {
    }

    // nimbus, hour hand, minute hand, second hand
    public static final int[] CLOCK_RIDS = {R.drawable.clock_nimbus, R.drawable.clock_hour,
            R.drawable.clock_minute, R.drawable.clock_second};

    // frame, month strip, weekday strip, digit strip
    public static final int[] DATE_RIDS = {R.drawable.date_frame, R.drawable.date_month,
            R.drawable.date_weekday, R.drawable.date_digits};

    // nimbus, backgrounds for 0-33, 34-66 and 67-100, pointer
    private static final int[] INDICATOR_RIDS = {R.drawable.indicator_nimbus, R.drawable.indicator_low,
            R.drawable.indicator_mid, R.drawable.indicator_high, R.drawable.indicator_pointer};
    /**
     * All five indicator names refer to the same array object, so changing an element through one
     * name changes it for every indicator kind.
     */
    public static final int[] BATTERYINDICATOR_RIDS = INDICATOR_RIDS;
    public static final int[] MEMORYINDICATOR_RIDS = INDICATOR_RIDS;
    public static final int[] SIGNALINDICATOR_RIDS = INDICATOR_RIDS;
    public static final int[] STORAGEINDICATOR_RIDS = INDICATOR_RIDS;
    public static final int[] WIFIINDICATOR_RIDS = INDICATOR_RIDS;

    // graph background
    private static final int[] HISTORY_RIDS = {R.drawable.history_back};
    /**
     * As with the indicators, the five history names share a single array object.
     */
    public static final int[] BATTERYHISTORY_RIDS = HISTORY_RIDS;
    public static final int[] MEMORYHISTORY_RIDS = HISTORY_RIDS;
    public static final int[] SIGNALHISTORY_RIDS = HISTORY_RIDS;
    public static final int[] STORAGEHISTORY_RIDS = HISTORY_RIDS;
    public static final int[] WIFIHISTORY_RIDS = HISTORY_RIDS;

    // graph background, lamp for traffic in the latest second
    public static final int[] NETWORKHISTORY_RIDS = {R.drawable.history_back, R.drawable.network_lamp};

    // wheels; CogwheelSet takes four in a row, starting at its param
    public static final int[] COGWHEEL_RIDS = {R.drawable.cogwheel_bronze, R.drawable.cogwheel_steel,
            R.drawable.cogwheel_copper, R.drawable.cogwheel_olive};

}
