/*
 * Runs the whole boot path in Robolectric. It starts a ServiceHost on loopback, sets the box's
 * model, MAC, installed packages and storage, sends BOOT_COMPLETED, and takes the MainActivity
 * intent from the alarm BootReceiver scheduled. It then builds the activity, settles the clock and
 * background work, clicks any buttons named by resource id, and prints the screen text, the
 * started activities and the device log before saving a PNG. The static helpers are shared by the
 * other tests.
 */
package kr.co.renroren.assist;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.renroren.assist.receiver.BootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.ServiceHost;

/**
 * The app's start: Robolectric is the set-top box, ServiceHost the service host.
 * mvn test -Dtest=AssistDevice [-Dassist.data=stubs/data] [-Dassist.model=TOMS-100]
 *     [-Dassist.mac=00:1A:2B:3C:4D:5E] [-Dassist.installed=package:versioncode,...] [-Dassist.press=btn_reboot,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AssistDevice {

    /**
     * Default MAC; the other tests use it as the address for which the host returns a success code
     * and two apks.
     */
    public static final String SAMPLE_MAC = "00:1A:2B:3C:4D:5E";

    @Test
    public void run() throws Exception {
        // The tests read reboot and pm install lines from the DEVICE_LOG file, so it is deleted
        // first to hold only this run's commands.
        File log = new File(System.getenv("DEVICE_LOG"));
        log.delete();
        ServiceHost host = startHost(new File(System.getProperty("assist.data", "stubs/data")));
        try {
            setBox(System.getProperty("assist.model", "TOMS-100"), System.getProperty("assist.mac", SAMPLE_MAC),
                    System.getProperty("assist.installed", ""));
            Application app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Runs the queued broadcast, so BootReceiver has set its alarm before scheduledLaunch
            // reads it.
            shadowOf(Looper.getMainLooper()).idle();

            Intent launch = scheduledLaunch();
            if (launch == null) {
                System.out.println("BootReceiver scheduled no launch (model " + android.os.Build.MODEL + ")");
                return;
            }
            // setup drives onCreate through onResume, which only posts runFlow; settle then lets
            // the boot deadline pass so the flow actually runs.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            settle(launch);
            // An empty property splits to one empty string, which the trim check skips; settle
            // after each press lets its work finish before the next.
            for (String id : System.getProperty("assist.press", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    System.out.println("press " + id.trim());
                    activity.findViewById(app.getResources().getIdentifier(id.trim(), "id", app.getPackageName())).performClick();
                    settle(launch);
                }
            }

            System.out.println("== screen");
            print(activity.getWindow().getDecorView());
            System.out.println("== activities started");
            // getNextStartedActivity consumes the queue in order; an intent without a component,
            // such as the Wi-Fi settings action, is printed by its action.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println(started.getComponent() != null ? started.getComponent().flattenToShortString() : started.getAction());
            }
            System.out.println("== " + log + "\n" + (log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : ""));

            View root = activity.getWindow().getDecorView();
            // The decor view's size follows the w1280dp-h720dp-land qualifiers, and NATIVE
            // graphics mode lets draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/assist-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen saved to target/assist-screen.png");
        } finally {
            host.stop();
        }
    }

    /** Starts the stand-in host on loopback, trusts its certificate and points the app at its HTTPS service. */
    public static ServiceHost startHost(File dataDir) throws Exception {
        // Port 0 lets the host pick free ports; trusting its certificate is needed because
        // RequestApiCallTest shows that a host left untrusted gives no answer.
        ServiceHost host = new ServiceHost(dataDir);
        host.start(0);
        host.trustInThisJvm();
        BaseCommon.setServiceUrl("https://localhost:" + host.httpsPort() + "/service");
        return host;
    }

    /** The box: its model, Wi-Fi MAC, installed apps ("package:versioncode,...") and free storage. */
    public static void setBox(String model, String mac, String installed) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel(model);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // Example: "a.b:3,c.d:7" installs a.b at version 3 and c.d at 7; items without a colon,
        // including the empty string from "", are skipped, and a non-numeric version throws
        // NumberFormatException.
        for (String app_version : installed.split(",")) {
            if (app_version.contains(":")) {
                PackageInfo pi = new PackageInfo();
                pi.packageName = app_version.split(":")[0].trim();
                pi.versionCode = Integer.parseInt(app_version.split(":")[1].trim());
                pi.applicationInfo = new ApplicationInfo();
                pi.applicationInfo.packageName = pi.packageName;
                shadowOf(app.getPackageManager()).installPackage(pi);
            }
        }
        // Registers 1<<20 (1,048,576) blocks as total, free and available for the downloads
        // folder, so downloads avoid the no-space branch unless a test registers smaller stats.
        ShadowStatFs.registerStats(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 1 << 20, 1 << 20, 1 << 20);
    }

    /** The MainActivity intent of the alarm that BootReceiver set, or null. */
    public static Intent scheduledLaunch() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm's PendingIntent carries the intent BootReceiver built, extras included, which
        // is how the boot deadline reaches MainActivity.
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    /** Lets the clock run past the launch's boot deadline, then until the background work and the UI are done. */
    public static void settle(Intent launch) throws InterruptedException {
        // First advances the main looper past the boot deadline: a deadline of 30000 at
        // elapsedRealtime 5000 idles 25000 ms, and a null intent or missing extra gives 0.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = launch == null ? 0 : launch.getLongExtra(BootReceiver.EXTRA_BOOT_WAIT_DEADLINE_ELAPSED, 0);
        looper.idleFor(Duration.ofMillis(Math.max(0, deadline - SystemClock.elapsedRealtime())));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        // One quiet check can fall between an AsyncTask finishing and its result being posted, so
        // three in a row are required; each round advances 100 ms of looper time and sleeps 20 ms
        // of real time, capped at 60 real seconds.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !looper.isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
        looper.idle();
    }

    /**
     * Depth-first dump; views without an id print with an empty name, and views that are not text,
     * bar or group print nothing.
     */
    private static void print(View view) {
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            System.out.println(name + ": " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            System.out.println(name + ": " + (bar.isIndeterminate() ? "indeterminate" : bar.getProgress() + "%"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
