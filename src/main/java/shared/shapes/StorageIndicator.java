package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

// storage indicator
public class StorageIndicator extends Indicator {

	// constructor from generic shape
	public StorageIndicator(Context context, Shape shape) {
		// Used by convert to rebuild a loaded generic shape as a storage indicator.
		super(context, shape, Resourcer.STORAGEINDICATOR_RIDS); }

	// constructor from param and grid coords
	public StorageIndicator(Context context, int param, int x, int y) {
		// The name must equal the string convert matches on, or a saved shape won't reload as this
		// type.
		super(context, Common.SHAPE_INDICATOR_STORAGE, param, new PointF(x, y), Resourcer.STORAGEINDICATOR_RIDS); }


	// get current value
	@Override
	protected int getValue(long sec) { return Telephonist.getStorage(sec); }

}
