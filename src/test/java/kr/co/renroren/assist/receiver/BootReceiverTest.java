/*
 * Calls BootReceiver.onReceive directly for a given model and broadcast, then reads what it
 * scheduled back from AssistDevice.scheduledLaunch(), where null means no launch.
 */
package kr.co.renroren.assist.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import kr.co.renroren.assist.AssistDevice;
import kr.co.renroren.assist.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent receive(String model, String action) {
        AssistDevice.setBox(model, AssistDevice.SAMPLE_MAC, "");
        new BootReceiver().onReceive(context, new Intent(action));
        return AssistDevice.scheduledLaunch();
    }

    @Test
    public void bootCompletedSchedulesMainActivityOnlyOnToms100() {
        Intent launch = receive("TOMS-100", Intent.ACTION_BOOT_COMPLETED);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The deadline extra is one millisecond past the value of elapsedRealtime at the
        // broadcast. The test can compare against it here because Robolectric's clock doesn't
        // advance on its own while the test runs.
        assertEquals(SystemClock.elapsedRealtime() + 1, launch.getLongExtra(BootReceiver.EXTRA_BOOT_WAIT_DEADLINE_ELAPSED, 0));
    }

    @Test
    public void bootCompletedOnAnotherModelSchedulesNothing() {
        assertNull(receive("TOMS-200", Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void packageReplacedWaitsFiveSeconds() {
        assertEquals(5000L, receive("TOMS-200", Intent.ACTION_MY_PACKAGE_REPLACED).getLongExtra("boot_wait_ms", 0));
    }

    @Test
    public void broadcastWithinTenSecondsOfALaunchSchedulesNothing() {
        // Creating MainActivity counts as a launch, so the broadcast right after it falls inside
        // the ten-second window and is dropped, even on TOMS-100.
        Robolectric.buildActivity(MainActivity.class).create();
        assertNull(receive("TOMS-100", Intent.ACTION_LOCKED_BOOT_COMPLETED));
    }
}
