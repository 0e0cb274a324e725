package shared.shapes;

import android.graphics.PointF;

// timer shape: base class for time-dependent shapes
public abstract class TimerShape extends Shape {
	protected long timerSec = 0;
	protected long deltaTimerSec = 0;

	// constructor
	protected TimerShape(String name, int param, PointF gridP) {
		super(name, param, gridP); }

	// background process time: fires onTimer once per elapsed second
	@Override
	public boolean background(long now) {
		// Milliseconds are cut to whole seconds. For example, now = 12345 gives 12. Because
		// timerSec starts at 0, the first call always fires.
		deltaTimerSec = now / 1000 - timerSec;
		if (deltaTimerSec != 0) {
			timerSec = now / 1000;
			// It fires once per call however many seconds passed. deltaTimerSec holds that count,
			// and it is negative if the clock went back.
			onTimer(); }
		return changed; }

	// on timer handler
	abstract protected void onTimer();

}
