/*
 * Runs InstallTask on a real file and on a missing path. It checks the single result each run
 * reports through Callback and the pm command that appears in DEVICE_LOG.
 */
package kr.co.renroren.assist.lib_install;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kr.co.renroren.assist.AssistDevice;
import kr.co.renroren.assist.lib_install.installer.callback.Callback;
import kr.co.renroren.assist.lib_install.installer.thread.Common;
import kr.co.renroren.assist.lib_install.installer.thread.InstallTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<Integer> install(String path) throws Exception {
        final List<Integer> results = new ArrayList<>();
        new InstallTask(context, new Callback() {
            public void start() {
            }

            public void complete(int result) {
                // complete may run on a different thread from the test, so additions to the list
                // are synchronized.
                synchronized (results) {
                    results.add(result);
                }
            }
        }).execute(path);
        AssistDevice.settle(null);
        return results;
    }

    @Test
    public void installReportsSuccessForAnApkAndFailForAMissingOne() throws Exception {
        File apk = new File(context.getFilesDir(), "app.apk");
        // A copy of the host's apk in the app's files dir gives InstallTask a file that exists.
        Files.copy(new File("stubs/data/main.apk").toPath(), apk.toPath());
        // Success also leaves "pm install -r" followed by the path in the device log.
        assertEquals(List.of(Common.SUCCESS), install(apk.getPath()));
        String log = new String(Files.readAllBytes(new File(System.getenv("DEVICE_LOG")).toPath()));
        assertEquals(true, log.contains("pm install -r " + apk.getPath()));

        // A path with no file behind it reports Common.FAIL.
        assertEquals(List.of(Common.FAIL), install(new File(context.getFilesDir(), "none.apk").getPath()));
    }
}
