/*
 * Tests how device readings reach the shapes. Robolectric shadows set the battery, WiFi, mobile
 * signal, memory, storage and traffic figures, and Telephonist turns them into values from 0 to
 * 100. One background step then copies those values into each default shape's indicator value or
 * history data. Further tests cover the GSM and CDMA mappings, inputs that read zero, the
 * three-second refresh, and which background image an indicator draws for each third of its range.
 */
package shared.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import shared.Telephonist;
import shared.WallpaperGrid;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingsTest {

    // Telephonist keeps its readings for EVERYSEC seconds of the caller's clock, across tests too:
    // each reading here is taken at a later second than any before it.
    private static long sec = 4_000_000_000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final WallpaperGrid grid = new WallpaperGrid();

    @Before
    public void setUp() {
        // 4 columns over 480 by 800, giving 120-pixel cells.
        grid.set(4, new Rect(0, 0, 480, 800), 0);
        Telephonist.start(context);
    }

    @After
    public void tearDown() {
        Telephonist.stop();
    }

    private static long nextSec() {
        // Steps of 10 seconds, more than the refresh period, so every reading is taken afresh.
        return sec += 10;
    }

    private void battery(int level, int scale) {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // Idles the main looper so the broadcast is delivered before anything reads the battery.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rssi(int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private int signal(boolean gsm, int value) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
                new SignalStrength() {
                    @Override public boolean isGsm() { return gsm; }
                    @Override public int getGsmSignalStrength() { return value; }
                    @Override public int getCdmaDbm() { return value; }
                });
        // Read at a new second, so the strength just set is the one used.
        return Telephonist.getSignal(nextSec());
    }

    private static <T> T find(Vector<Shape> shapes, Class<T> kind) {
        for (Shape s : shapes) if (kind.isInstance(s)) return kind.cast(s);
        // If no shape of the kind is in the list, the test fails with the kind's name.
        throw new AssertionError(kind.getName());
    }

    @Test
    public void gaugesAndGraphsFollowTheDevice() throws Exception {
        battery(45, 50);
        rssi(-70);
        signal(true, 15);
        BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"));
        // The first line of /proc/meminfo is MemTotal, and its second whitespace-separated field
        // is the size in kB.
        long totalKb = Long.parseLong(meminfo.readLine().split("\\s+")[1]);
        meminfo.close();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // A quarter of the total in bytes, rounded up so the percentage comes out at 25 rather
        // than flooring to 24.
        mi.availMem = (totalKb + 3) / 4 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // 100 blocks, 30 free and 40 available, so storage reads 40, the available share.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 30, 40);
        ShadowTrafficStats.setTotalRxBytes(1000);

        Vector<Shape> shapes = ShapeList.createDefault(context, true);
        // Milliseconds at a new second, so every shape reads fresh values.
        long now = nextSec() * 1000;
        for (Shape s : shapes) {
            s.setGrid(grid);
            s.background(now);
        }

        BatteryIndicator battery = find(shapes, BatteryIndicator.class);
        // 45 out of a scale of 50 is 90 percent.
        assertEquals(90, battery.value);
        // The pointer is the last of the indicator images, and a value of 90 turns it to 120
        // degrees.
        assertEquals(120, battery.bitmaps.lastElement().getRotationAngle());
        // An RSSI of -70 reads 66, between -55, which reads 100, and the out-of-range values that
        // read 0.
        assertEquals(66, find(shapes, WiFiIndicator.class).value);
        // A GSM level of 15 out of 31 is 48 percent.
        assertEquals(48, find(shapes, SignalIndicator.class).value);
        assertEquals(25, find(shapes, MemoryIndicator.class).value);
        assertEquals(40, find(shapes, StorageIndicator.class).value);
        assertEquals(90, (int) find(shapes, BatteryHistory.class).data.lastElement());
        assertEquals(66, (int) find(shapes, WiFiHistory.class).data.lastElement());
        assertEquals(48, (int) find(shapes, SignalHistory.class).data.lastElement());
        assertEquals(25, (int) find(shapes, MemoryHistory.class).data.lastElement());
        assertEquals(40, (int) find(shapes, StorageHistory.class).data.lastElement());

        NetworkHistory network = find(shapes, NetworkHistory.class);
        // The 1000 received bytes count as traffic at the first step.
        assertTrue(network.dataIn.lastElement());
        network.background(now + 1000);
        // No new bytes a second later, so there is no traffic.
        assertFalse(network.dataIn.lastElement());
        ShadowTrafficStats.setTotalRxBytes(2000);
        network.background(now + 2000);
        assertTrue(network.dataIn.lastElement());
        // Sent bytes are never set, so nothing goes out.
        assertFalse(network.dataOut.lastElement());
    }

    @Test
    public void signalMapsGsmAndCdmaToPercent() {
        assertEquals(48, signal(true, 15));
        assertEquals(100, signal(true, 31));
        assertEquals(0, signal(true, 99)); // GSM's "unknown"
        assertEquals(48, signal(false, -83));
        assertEquals(100, signal(false, -40));
        assertEquals(0, signal(false, -120));
    }

    @Test
    public void zeroBatteryScaleReadsZero() {
        battery(45, 50);
        assertEquals(90, Telephonist.getBattery(nextSec()));
        battery(45, 0);
        // A scale of 0 reads 0 instead of dividing by zero.
        assertEquals(0, Telephonist.getBattery(nextSec()));
    }

    @Test
    public void rssiOutOfRangeReadsZero() {
        rssi(-55);
        // -55 reads 100, while -101 and -1 fall outside the range and read 0.
        assertEquals(100, Telephonist.getWiFi(nextSec()));
        rssi(-101);
        assertEquals(0, Telephonist.getWiFi(nextSec()));
        rssi(-1);
        assertEquals(0, Telephonist.getWiFi(nextSec()));
    }

    @Test
    public void readingsRefreshEveryThreeSeconds() {
        long s = nextSec();
        rssi(-70);
        assertEquals(66, Telephonist.getWiFi(s));
        rssi(-55);
        // Two seconds later the cached 66 still stands; at three seconds the new RSSI is read.
        assertEquals(66, Telephonist.getWiFi(s + 2));
        assertEquals(100, Telephonist.getWiFi(s + 3));
    }

    @Test
    public void indicatorBackgroundShowsTheValuesThird() {
        BatteryIndicator indicator = new BatteryIndicator(context, 0, 1, 1);
        indicator.setGrid(grid);
        // Indexed by value; only the six tested values are filled.
        int[] colours = new int[101];
        // Both ends of each third: 0-33, 34-66 and 67-100.
        for (int v : new int[] {0, 33, 34, 66, 67, 100}) {
            Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            indicator.value = v;
            indicator.draw(new Canvas(frame));
            // below the pointer's pivot, inside the background disc
            colours[v] = frame.getPixel(indicator.screenRect.centerX(), indicator.screenRect.centerY() + 20);
        }
        // Colours match within each third and differ across each boundary and between the two
        // ends.
        assertEquals(colours[0], colours[33]);
        assertNotEquals(colours[33], colours[34]);
        assertEquals(colours[34], colours[66]);
        assertNotEquals(colours[66], colours[67]);
        assertEquals(colours[67], colours[100]);
        assertNotEquals(colours[0], colours[100]);
    }

}
