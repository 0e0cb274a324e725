/*
 * Reports device status as percentages from 0 to 100. Signal and battery are pushed by a telephony
 * listener and a battery broadcast receiver that start registers. Memory, Wi-Fi and storage are
 * polled and recomputed at most once every EVERYSEC steps of the caller's sec counter, with the
 * cached value returned in between. Network counters are read directly from TrafficStats. All
 * state is static, the polled getters rely on the context stored by start, and stop unregisters
 * both callbacks.
 */
package shared;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

public class Telephonist {

    private static final boolean IMITATOR  = false;
    /**
     * Minimum gap, in units of the caller's sec argument, between two recomputations of memory,
     * Wi-Fi and storage.
     */
    private static final long    EVERYSEC  = 3;

    /**
     * Set only once the listener and receiver are registered and total RAM has been parsed.
     */
    private static boolean started = false;
    private static Context context = null;
    private static BatteryReceiver batteryReceiver = null;
    private static SignalStrengthListener signalListener = null;

    /**
     * Latest percentages returned by the getters.
     */
    private static int signal  = 0;
    private static int battery = 0;
    private static int memory  = 0;
    private static int storage = 0;
    private static int wifi    = 0;

    /**
     * totalRAM is in kB, read from /proc/meminfo; totalStorageBlocks is filled on the first
     * storage poll; each *Sec field holds the sec value of the last recomputation.
     */
    private static long totalRAM          = 0L;
    private static long totalStorageBlocks = 0L;
    private static long memorySec         = 0L;
    private static long storageSec        = 0L;
    private static long wifiSec           = 0L;

    // ---------------------------------------------------------------------------------------------

    private Telephonist() {

    }

    // ---------------------------------------------------------------------------------------------

    public static void stop() {
        // A start that failed after registering has its receiver and listener released here too.
        if (started || batteryReceiver != null) {
            // Without a context nothing can be unregistered, so only the started flag is cleared.
            if (context != null) {
                if (batteryReceiver != null) context.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // LISTEN_NONE stops signal-strength callbacks for this listener.
                if (signalListener != null) tm.listen(signalListener, PhoneStateListener.LISTEN_NONE);
                signalListener = null;
            }
            started = false;
        }
    }

    // ---------------------------------------------------------------------------------------------

    public static boolean start(Context context) {
        if (!started) {
            // Resetting the values means a restart does not report stale values, and the storage
            // total is read again.
            battery = signal = 0;
            totalRAM = totalStorageBlocks = 0;
            try {
                // The context is stored before registration, so stop can unregister even if a
                // later step throws.
                Telephonist.context = context;
                if (context != null) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    signalListener = new SignalStrengthListener();
                    tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    batteryReceiver = new BatteryReceiver();
                    context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    // The first line of /proc/meminfo has the form "MemTotal: 3891232 kB";
                    // splitting on whitespace makes field 1 the number of kB.
                    BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
                    String line = br.readLine();
                    br.close();
                    // If this parse throws, started stays false and start returns false.
                    totalRAM = Integer.valueOf(line.split("\\s+")[1]);
                    started = true;
                }

            } catch (Exception e) {
            }
        }

        // Also returns true when the monitor was already running.
        return started;
    }

    // ---------------------------------------------------------------------------------------------

    // for testing purpose
    private static int getImitator(long sec) {
        // Test value: a sawtooth from 0 to 99 that follows sec, e.g. sec 245 gives 45.
        if (!started)
            return 0;
        else
            return (int) (sec % 100);
    }

    // ---------------------------------------------------------------------------------------------

    public static int getSignal(long sec) {
        // sec is ignored; the value is whatever the listener last stored.
        return signal;
    }

    // ---------------------------------------------------------------------------------------------

    public static int getBattery(long sec) {
        return battery;
    }

    // ---------------------------------------------------------------------------------------------

    public static long getNetworkReceived(long sec) {
        // Cumulative bytes since boot, not a rate, so a rate needs the difference of two readings.
        return TrafficStats.getTotalRxBytes();
    }

    // ---------------------------------------------------------------------------------------------

    public static long getNetworkSent(long sec) {
        return TrafficStats.getTotalTxBytes();
    }

    // ---------------------------------------------------------------------------------------------

    public static int getMemory(long sec) {
        // Throttle example: with memorySec 10, calls at sec 11 and 12 return the cache and sec 13
        // recomputes; before the first refresh, calls with sec 0 to 2 return 0.
        if (sec < memorySec + EVERYSEC)
            return memory;
        else {
            memorySec = sec;
            long percent = 0;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // availMem is in bytes and is converted to kB to match totalRAM; the result is the
            // free percentage, e.g. 1000000 of 4000000 kB gives 25.
            long availKb = mi.availMem / 1024;
            if (totalRAM > 0) percent = 100 * availKb / totalRAM;
            // Out-of-range results are reported as 0 instead of being clamped to a limit.
            if ((percent > 100) || (percent < 0)) percent = 0;
            memory = (int) percent;
            return memory;
        }
    }

    // ---------------------------------------------------------------------------------------------

    public static int getWiFi(long sec) {
        if (sec < wifiSec + EVERYSEC)
            return wifi;
        else {
            wifiSec = sec;
            WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wManager.getConnectionInfo();
            int rssi = wInfo.getRssi();
            // RSSI of -55 dBm or stronger counts as 100, and weaker values scale linearly from
            // -100 dBm, e.g. -70 gives 100*30/45 = 66; anything outside -100 to -2 gives 0.
            if (rssi >= -100 && rssi < -1)
                if (rssi >= -55)
                    wifi = 100;
                else
                    wifi = (int) (100.0f * (rssi + 100) / 45.0f);
            else wifi = 0;
            return wifi;
        }
    }

    // ---------------------------------------------------------------------------------------------

    public static int getStorage(long sec) {
        if (sec < storageSec + EVERYSEC)
            return storage;
        else {
            storageSec = sec;
            long blocks = 0, percent = 0;
            // Measures the external storage volume.
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            try {
                // getMethod throws NoSuchMethodException when the long-returning StatFs methods
                // are absent, which selects the int-based variant.
                sf.getClass().getMethod("getBlockCountLong"); // API 18
                blocks = getStorageBlocks_API18(sf);
            } catch (NoSuchMethodException e) {
                blocks = getStorageBlocks_API8(sf);
            }
            // Available blocks as a share of total, e.g. 2500 of 10000 gives 25; the total stays
            // cached until start resets it.
            if (totalStorageBlocks > 0) percent = 100 * blocks / totalStorageBlocks;
            if ((percent > 100) || (percent < 0)) percent = 0;
            storage = (int) percent;
            return storage;
        }
    }

    // ---------------------------------------------------------------------------------------------

    private static long getStorageBlocks_API8(StatFs sf) {
        long blocks = 0;
        try {
            // The total is read only once; a failure leaves it at 0, which makes getStorage report
            // 0.
            if (totalStorageBlocks <= 0) totalStorageBlocks = sf.getBlockCount();
            blocks = sf.getAvailableBlocks();
        } catch (Exception ex) {
        }
        return blocks;
    }

    // ---------------------------------------------------------------------------------------------

    @TargetApi(18)
    private static long getStorageBlocks_API18(StatFs sf) {
        long blocks = 0;
        try {
            if (totalStorageBlocks <= 0) totalStorageBlocks = sf.getBlockCountLong();
            blocks = sf.getAvailableBlocksLong();
        } catch (Exception ex) {
        }
        return blocks;
    }

    // ---------------------------------------------------------------------------------------------
    // support etc.
    // ---------------------------------------------------------------------------------------------

    private static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Level and scale come from the sticky battery broadcast, e.g. 45 of 100 gives 45.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // A scale of 0 throws ArithmeticException, which the catch turns into 0.
                battery = level * 100 / scale;
            } catch (Exception e) {
                battery = 0;
            }
        }
    } // BatteryReceiver

    // ---------------------------------------------------------------------------------------------

    private static class SignalStrengthListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            int ss;
            try {
                // The GSM value is on a 0 to 31 scale, and 99 means unknown.
                if (signalStrength.isGsm())
                    ss = signalStrength.getGsmSignalStrength();
                else { // CDMA
                    int cdma = signalStrength.getCdmaDbm();
                    // Maps CDMA dBm onto the same 0 to 31 scale: -113 gives 0, -51 gives 31, and
                    // -81 gives 16, which becomes signal 51.
                    ss = (cdma + 113) / 2;
                    if (cdma > -51) ss = 31;
                    if (cdma < -113) ss = 0;
                }
                // This also turns the GSM unknown value 99 into 0.
                if (ss < 0 || ss > 31) ss = 0;
                signal = (int) (100.0f * ss / 31);
            } catch (Exception ex) {
                signal = 0;
            }
            super.onSignalStrengthsChanged(signalStrength);
        }

    } // SignalStrengthListener

}
