package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

// WiFi indicator
public class WiFiIndicator extends Indicator {

	// constructor from generic shape
	public WiFiIndicator(Context context, Shape shape) {
		// Used by convert to rebuild a loaded generic shape as a WiFi indicator.
		super(context, shape, Resourcer.WIFIINDICATOR_RIDS); }

	// constructor from param and grid coords
	public WiFiIndicator(Context context, int param, int x, int y) {
		// The name must equal the string convert matches on, or a saved shape won't reload as this
		// type.
		super(context, Common.SHAPE_INDICATOR_WIFI, param, new PointF(x, y), Resourcer.WIFIINDICATOR_RIDS); }


	// get current value
	@Override
	protected int getValue(long sec) { return Telephonist.getWiFi(sec); }

}
