package shared.shapes;

import android.content.Context;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import shared.Common;
import shared.WallpaperGrid;
import shared.XMLer;

// shape list - container to shapes list; also contains file IO
public class ShapeList {
	private Vector<Shape> shapes = new Vector<Shape>();

	// size
	public int size() { return shapes.size(); }

	// get some
	public Shape get(int index) {
		// An index outside 0..size()-1 returns null instead of throwing, so callers must check for
		// null.
		return (index >= 0 && index < size()) ? shapes.get(index) : null;}

	// remove some
	public void remove(Shape shape) {
		if (shape != null) {
			// The shape is cleared before it leaves the list. Only the first equal entry is
			// removed, and null is ignored.
			shape.clear();
			shapes.remove(shape); }}

	// set
	public void set(Vector<Shape> shapes) {
		if (shapes != null) {
			// The given vector becomes the list itself, so later changes through either reference
			// affect both. Null keeps the current list.
			this.shapes = shapes; }}

	// add
	public void add(Shape shape) {
		if (shape != null) {
			shapes.add(shape); }}

	// get list
	public Vector<Shape> getShapes() { return shapes; }

	// load
	public static Vector<Shape> loadShapes(Context context, WallpaperGrid grid) {
		// retrieve
		Vector<Shape> shapes = fromXML(context);
		// default
		if (shapes.size() == 0) {
			// No file, or a count of zero, gives the default layout without the outer history
			// shapes. It is saved at once, so the next load reads it back from the file.
			shapes = createDefault(context, false);
			// save
			toXML(context, shapes); }
		// set up grid
		for (int i = 0; i < shapes.size() ;i++) {
			// The grid is set on every shape after loading or creating defaults, because it is not
			// read from the file.
			shapes.get(i).setGrid(grid); }
		return shapes; }

	// save
	public void save(Context context) {
		toXML(context, shapes); }

	// XML
	private static final int VERSION = 1;
	private static final int SUBVERSION = 0;
	private static final String NODE_ROOT = "shapes";
	private static final String NODE_COUNT = "count";
	private static String fileName(Context context) {
		// getFilesDir ends with the separator, so the file name is appended as it is.
		return Common.getFilesDir(context) + Common.SHAPESFILENAME; }

	// load XML
	private static Vector<Shape> fromXML(Context context) {
		// create list
		Vector<Shape> shapes = new Vector<Shape>();
		// load doc
		Document doc = XMLer.loadDocument(fileName(context), NODE_ROOT, VERSION, SUBVERSION);
		if (doc != null) {
			// get root
			Element root = doc.getDocumentElement();
			if (root != null) {
				// count
				int count = Integer.valueOf(XMLer.getNodeValue(root, NODE_COUNT, 0));
				// load each
				Shape shape = new Shape();
				// One Shape is reused to read every index. Only the object returned by convert is
				// kept in the list.
				for (int i = 0; i < count; i++) {
					shape.fromXML(root, i);
					shapes.add(ShapeList.convert(context, shape)); }}}
		return shapes; }

	// save XML
	private static boolean toXML(Context context, Vector<Shape> shapes) {
		// True only when the document was created and written. Both callers here ignore the
		// result.
		boolean ok = false;
		// create doc
		Document doc = XMLer.createDocumentToSave(NODE_ROOT, VERSION, SUBVERSION);
		if (doc != null) {
			// get root
			Element root = doc.getDocumentElement();
			if (root != null) {
				// save count
				XMLer.setNode(root, NODE_COUNT, shapes.size());
				// save each
				for (int i = 0; i < shapes.size(); i++) {
					// The count is written first. Each shape is stored under its list index,
					// matching the indexes fromXML reads.
					shapes.get(i).toXML(root, i); }
				// save
				ok = XMLer.saveDocument(doc, fileName(context)); }}
		return ok; }

	// convert: update to exact type
	public static Shape convert(Context context, Shape shape) {
		// Names are the Common.SHAPE_* constants that the subclass constructors pass. Any other
		// name yields null.
		return (shape.getName().equals(Common.SHAPE_CLOCK)) ? new Clock(context, shape) :
			(shape.getName().equals(Common.SHAPE_COGWHEELSET)) ? new CogwheelSet(context, shape) :
			(shape.getName().equals(Common.SHAPE_DATE)) ? new Date(context, shape) :
			(shape.getName().equals(Common.SHAPE_HISTORY_BATTERY)) ? new BatteryHistory(context, shape) :
			(shape.getName().equals(Common.SHAPE_HISTORY_MEMORY)) ? new MemoryHistory(context, shape) :
			(shape.getName().equals(Common.SHAPE_HISTORY_NETWORK)) ? new NetworkHistory(context, shape) :
			(shape.getName().equals(Common.SHAPE_HISTORY_SIGNAL)) ? new SignalHistory(context, shape) :
			(shape.getName().equals(Common.SHAPE_HISTORY_STORAGE)) ? new StorageHistory(context, shape) :
			(shape.getName().equals(Common.SHAPE_HISTORY_WIFI)) ? new WiFiHistory(context, shape) :
			(shape.getName().equals(Common.SHAPE_INDICATOR_BATTERY)) ? new BatteryIndicator(context, shape) :
			(shape.getName().equals(Common.SHAPE_INDICATOR_MEMORY)) ? new MemoryIndicator(context, shape) :
			(shape.getName().equals(Common.SHAPE_INDICATOR_SIGNAL)) ? new SignalIndicator(context, shape) :
			(shape.getName().equals(Common.SHAPE_INDICATOR_STORAGE)) ? new StorageIndicator(context, shape) :
			(shape.getName().equals(Common.SHAPE_INDICATOR_WIFI)) ? new WiFiIndicator(context, shape) :
			null; }

	// create default
	public static Vector<Shape> createDefault(Context context, boolean assignOuter) {
		Vector<Shape> shapes = new Vector<Shape>();
		// create defaults
		// 1st row
		shapes.add(new Clock(context, 0, 0, 1+0));
		shapes.add(new Date(context, 0, 1, 1+0));
		shapes.add(new BatteryIndicator(context, 0, 2, 1+0));
		// 2nd row
		shapes.add(new SignalIndicator(context, 0, 0, 1+1));
		shapes.add(new WiFiIndicator(context, 0, 1, 1+1));
		shapes.add(new MemoryIndicator(context, 0, 2, 1+1));
		// 3rd row
		shapes.add(new StorageIndicator(context, 0, 0, 1+2));
		shapes.add(new CogwheelSet(context, 0, 1, 1+2));
		// other shapes
		if (assignOuter) {
			// History shapes all get param 0 at 0,0 and are only added when assignOuter is true.
			shapes.add(new NetworkHistory(context, 0, 0, 0));
			shapes.add(new BatteryHistory(context, 0, 0, 0));
			shapes.add(new SignalHistory(context, 0, 0, 0));
			shapes.add(new WiFiHistory(context, 0, 0, 0));
			shapes.add(new MemoryHistory(context, 0, 0, 0));
			shapes.add(new StorageHistory(context, 0, 0, 0)); }
		// end
		return shapes; }
}
