/*
 * Checks installed packages and runs shell scripts as root through su, capturing their output.
 * runCommandsForResult joins the non-empty commands into one newline-separated script and runs it
 * with su -c. It drains stdout and stderr, then packs the exit code and text into a CommandResult.
 * runCommands keeps only the success flag. The checkPackage overloads test presence through
 * application info, or an exact version code by scanning the installed list.
 */
package kr.co.renroren.assist.lib_util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CommandUtilLabs {
    private static final String TAG = "CommandUtil";

    public static boolean checkPackage(Context mContext, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also lets the lookup match packages that were removed but
            // kept their data.
            mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Requires an exact version match: installed 12 with ver_code "10" gives false. A non-numeric
     * ver_code throws NumberFormatException to the caller once the package is found.
     */
    public static boolean checkPackage(Context mContext, String packageName, String ver_code) {
        if (packageName == null || "".equals(packageName))
            return false;

        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        for(int i=0;i< packs.size();i++) {
            if (packs.get(i).packageName.equals(packageName)) {
                if (packs.get(i).versionCode == Integer.parseInt(ver_code)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean runCommands(String... commands) {
        return runCommandsForResult(commands).success;
    }

    public static CommandResult runCommandsForResult(String... commands) {
        // Null or empty input fails at once with exit code -1 and the reason in stderr, without
        // starting a process.
        if (commands == null || commands.length == 0) {
            return new CommandResult(false, -1, "", "empty command");
        }

        StringBuilder scriptBuilder = new StringBuilder();
        for (String command : commands) {
            // Null and empty entries are skipped, so {"ls", "", "id"} becomes a two-line script.
            if (command != null && command.length() > 0) {
                scriptBuilder.append(command).append('\n');
            }
        }

        if (scriptBuilder.length() == 0) {
            return new CommandResult(false, -1, "", "empty script");
        }

        Process process = null;
        InputStream stdout = null;
        InputStream stderr = null;
        try {
            // The whole script goes to su as a single -c argument, so all the commands share one
            // root shell.
            process = Runtime.getRuntime().exec(new String[]{ "su","-c", scriptBuilder.toString() });
            stdout = process.getInputStream();
            stderr = process.getErrorStream();

            // Both streams are read while the process runs (stderr on its own thread), so a full
            // pipe can't stall it; the exit code is taken once they end.
            final InputStream errStream = stderr;
            // A one-element array lets the anonymous Runnable hand back its text; the join below
            // makes that write visible.
            final String[] errHolder = { "" };
            Thread errReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try { errHolder[0] = readFully(errStream); } catch (IOException ignored) {}
                }
            });
            errReader.start();
            String out = readFully(stdout);
            errReader.join();
            String err = errHolder[0];
            int exitCode = process.waitFor();
            // Only exit code 0 counts as success; the output text is not examined.
            boolean success = (exitCode == 0);
            return new CommandResult(success, exitCode, out, err);
        } catch (IOException e) {
            // Any I/O failure, such as su not being found, reports exitCode -1 with the message in
            // stderr.
            return new CommandResult(false, -1, "", "IOException: " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
            return new CommandResult(false, -1, "", "InterruptedException: " + e.getMessage());
        } finally {
            if (stdout != null) { try { stdout.close(); } catch (IOException ignored) {} }
            if (stderr != null) { try { stderr.close(); } catch (IOException ignored) {} }
            // Runs on every path, so the process is ended even if a read failed midway.
            if (process != null) process.destroy();
        }
    }

    /**
     * Reads to end of stream in 1 KB chunks, decodes as UTF-8 and trims surrounding whitespace.
     */
    private static String readFully(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            baos.write(buffer, 0, length);
        }
        return baos.toString("UTF-8").trim();
    }

    /**
     * Immutable result of one run. When built by this class, stdout and stderr are trimmed text
     * and never null.
     */
    public static class CommandResult {
        public final boolean success;
        public final int exitCode;
        public final String stdout;
        public final String stderr;

        public CommandResult(boolean success, int exitCode, String stdout, String stderr) {
            this.success = success;
            this.exitCode = exitCode;
            this.stdout = stdout;
            this.stderr = stderr;
        }
    }
}
