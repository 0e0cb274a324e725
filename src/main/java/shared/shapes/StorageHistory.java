package shared.shapes;

import android.content.Context;
import android.graphics.PointF;

import internal.Resourcer;

import shared.Common;
import shared.Telephonist;

// storage history
public class StorageHistory extends History {

	// constructor from generic shape
	public StorageHistory(Context context, Shape shape) {
		// Used by convert to rebuild a loaded generic shape as a storage history.
		super(context, shape, Resourcer.STORAGEHISTORY_RIDS);
		// The color is set after super, since paint comes from the base constructor.
		paint.setColor(Common.STORAGE_COLOR); }

	// constructor from param and grid coords
	public StorageHistory(Context context, int param, int x, int y) {
		// The name must equal the string convert matches on, or a saved shape won't reload as this
		// type.
		super(context, Common.SHAPE_HISTORY_STORAGE, param, new PointF(x, y), Resourcer.STORAGEHISTORY_RIDS);
		paint.setColor(Common.STORAGE_COLOR); }


	// get current value
	@Override
	protected int getValue(long sec) { return Telephonist.getStorage(sec); }

}
