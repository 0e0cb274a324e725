package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

// signal indicator
public class SignalIndicator extends Indicator {

	// constructor from generic shape
	public SignalIndicator(Context context, Shape shape) {
		// Used by convert to rebuild a loaded generic shape as a signal indicator.
		super(context, shape, Resourcer.SIGNALINDICATOR_RIDS); }

	// constructor from param and grid coords
	public SignalIndicator(Context context, int param, int x, int y) {
		// The name must equal the string convert matches on, or a saved shape won't reload as this
		// type.
		super(context, Common.SHAPE_INDICATOR_SIGNAL, param, new PointF(x, y), Resourcer.SIGNALINDICATOR_RIDS); }


	// get current value
	@Override
	protected int getValue(long sec) { return Telephonist.getSignal(sec); }

}
