package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

// signal history
public class SignalHistory extends History {

	// constructor from generic shape
	public SignalHistory(Context context, Shape shape) {
		// Used by convert to rebuild a loaded generic shape as a signal history.
		super(context, shape, Resourcer.SIGNALHISTORY_RIDS);
		// The color is set after super, since paint comes from the base constructor.
		paint.setColor(Common.SIGNAL_COLOR); }

	// constructor from param and grid coords
	public SignalHistory(Context context, int param, int x, int y) {
		// The name must equal the string convert matches on, or a saved shape won't reload as this
		// type.
		super(context, Common.SHAPE_HISTORY_SIGNAL, param, new PointF(x, y), Resourcer.SIGNALHISTORY_RIDS);
		paint.setColor(Common.SIGNAL_COLOR); }


	// get current value
	@Override
	protected int getValue(long sec) { return Telephonist.getSignal(sec); }

}
