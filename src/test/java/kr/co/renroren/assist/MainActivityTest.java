/*
 * Drives MainActivity end to end against a ServiceHost loaded from stubs/data. Each test sets up
 * the box, builds the activity with a plain intent and settles, then checks the files, the started
 * activities or the message line.
 */
package kr.co.renroren.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ServiceHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ServiceHost host;

    @Before
    public void setUp() throws Exception {
        host = AssistDevice.startHost(new File("stubs/data"));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * An intent without the boot-deadline extra gives a deadline of 0, so the flow starts at once
     * and settle(null) only waits for the background work.
     */
    private MainActivity run(String mac, String installed) throws Exception {
        AssistDevice.setBox("TOMS-100", mac, installed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AssistDevice.settle(null);
        return activity;
    }

    private static String message(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void missingAppIsInstalledAndTheMainAppStarted() throws Exception {
        // With remote installed at version 3, only main.apk is fetched, and the started activity
        // is the AP001 app's.
        MainActivity activity = run(AssistDevice.SAMPLE_MAC, "kr.co.renroren.remote:3");
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(downloads, "main.apk").exists());
        assertFalse(new File(downloads, "remote.apk").exists());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("kr.co.renroren.main", started.getComponent().getPackageName());
        assertEquals("kr.co.renroren.main.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void unknownMacShowsTheHostsCode() throws Exception {
        assertTrue(message(run("00:00:00:00:00:01", "")).contains("2001"));
    }

    @Test
    public void hostThatDoesNotAnswerShowsTheNetworkFailure() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port where nothing listens, so
        // the auth request fails and the activity gets a null entry.
        try (ServerSocket socket = new ServerSocket(0)) {
            BaseCommon.setServiceUrl("https://localhost:" + socket.getLocalPort() + "/service");
        }
        assertEquals("네트워크 연결에 실패했습니다.", message(run(AssistDevice.SAMPLE_MAC, "")));
    }

    @Test
    public void buttonsOpenWifiSettingsAndReboot() throws Exception {
        MainActivity activity = run("00:00:00:00:00:01", "");
        activity.findViewById(R.id.btn_wifi_settings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Deleted before the click, so the reboot command found in it can only come from this
        // press.
        File log = new File(System.getenv("DEVICE_LOG"));
        log.delete();
        activity.findViewById(R.id.btn_reboot).performClick();
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("reboot"));
    }
}
