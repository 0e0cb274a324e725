package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

// WiFi history
public class WiFiHistory extends History {

	// constructor from generic shape
	public WiFiHistory(Context context, Shape shape) {
		// Used by convert to rebuild a loaded generic shape as a WiFi history.
		super(context, shape, Resourcer.WIFIHISTORY_RIDS);
		// The color is set after super, since paint comes from the base constructor.
		paint.setColor(Common.WIFI_COLOR); }

	// constructor from param and grid coords
	public WiFiHistory(Context context, int param, int x, int y) {
		// The name must equal the string convert matches on, or saved shapes won't reload.
		super(context, Common.SHAPE_HISTORY_WIFI, param, new PointF(x, y), Resourcer.WIFIHISTORY_RIDS);
		paint.setColor(Common.WIFI_COLOR); }


	// get current value
	@Override
	protected int getValue(long sec) { return Telephonist.getWiFi(sec); }

}
