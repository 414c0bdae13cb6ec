/*
 * Checks, under Robolectric, two ways of asking about an installed package, and the shell runner
 * in CommandUtilLabs. CheckPackage.checkApk passes when the installed version is at least the one
 * asked for. CommandUtilLabs.checkPackage passes only on the exact version. runCommandsForResult
 * runs its commands in one shell and hands back the exit code, stdout and stderr.
 */
package kr.co.renroren.assist.lib_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import kr.co.renroren.assist.AssistDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandUtilLabsTest {

    @Test
    public void checkApkWantsAtLeastTheVersionAndCheckPackageExactlyIt() {
        // The assertions below treat this box as having kr.co.example.app installed at version 5
        // and kr.co.example.missing not installed at all.
        AssistDevice.setBox("TOMS-100", AssistDevice.SAMPLE_MAC, "kr.co.example.app:5");
        Context context = RuntimeEnvironment.getApplication();
        CheckPackage checkPackage = new CheckPackage(context);

        assertTrue(checkPackage.checkApk("kr.co.example.app", "3"));
        assertTrue(checkPackage.checkApk("kr.co.example.app", "5"));
        assertFalse(checkPackage.checkApk("kr.co.example.app", "6"));
        assertFalse(CommandUtilLabs.checkPackage(context, "kr.co.example.app", "3"));
        assertTrue(CommandUtilLabs.checkPackage(context, "kr.co.example.app", "5"));

        assertFalse(checkPackage.checkApk("kr.co.example.missing", "1"));
        assertFalse(CommandUtilLabs.checkPackage(context, "kr.co.example.missing", "1"));
    }

    /**
     * The timeout turns a runner that hangs, for instance on output it never drains, into a test
     * failure rather than a stuck build.
     */
    @Test(timeout = 60000)
    public void commandsRunInOneRootShell() {
        // The first command sets X and the third reads it, which works only if all the commands
        // share one shell. The null between them doesn't fail the run, and the printed 42 comes
        // back without its trailing newline.
        CommandUtilLabs.CommandResult result = CommandUtilLabs.runCommandsForResult("X=41", null, "echo $((X + 1))");
        assertTrue(result.success);
        assertEquals(0, result.exitCode);
        assertEquals("42", result.stdout);

        CommandUtilLabs.CommandResult failed = CommandUtilLabs.runCommandsForResult("echo oops >&2", "exit 3");
        assertFalse(failed.success);
        assertEquals(3, failed.exitCode);
        assertEquals("oops", failed.stderr);

        assertEquals(-1, CommandUtilLabs.runCommandsForResult().exitCode);

        // More output than a pipe holds, on either stream, comes back whole.
        CommandUtilLabs.CommandResult big = CommandUtilLabs.runCommandsForResult("seq 100000", "seq 100000 >&2");
        // Each stream carries 100000 lines at once, so both have to be read while the shell is
        // still running. Otherwise the shell would block on a full pipe and the timeout above
        // would fire.
        assertEquals(100000, big.stdout.split("\n").length);
        assertEquals(100000, big.stderr.split("\n").length);
    }
}
