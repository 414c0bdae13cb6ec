/*
 * Exercises RequestApiCall against a ServiceHost on loopback. It covers auth requests by GET and
 * POST over HTTP and HTTPS and downloads into the Downloads folder. It also covers the null or
 * "NO_SPACE" answers for a dead port, a missing file, a full disk and a certificate the JVM does
 * not trust. Each helper starts the call, settles the looper and background threads, and requires
 * exactly one callback.
 */
package kr.co.renroren.assist.lib_http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.renroren.assist.AssistDevice;
import kr.co.renroren.assist.lib_converter.AuthConverter;
import kr.co.renroren.assist.lib_converter.base.BaseMessage;
import kr.co.renroren.assist.lib_converter.entry.AuthEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.ServiceHost;

@RunWith(RobolectricTestRunner.class)
public class RequestApiCallTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ServiceHost host;

    @Before
    public void setUp() throws Exception {
        // setBox also registers ample free storage, which the no-space case later overrides.
        host = AssistDevice.startHost(new File("stubs/data"));
        AssistDevice.setBox("TOMS-100", AssistDevice.SAMPLE_MAC, "");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Asserting exactly one answer after settle catches both a missing and a repeated
     * completedConnection.
     */
    private BaseMessage request(String url, int method) throws Exception {
        final List<BaseMessage> answers = new ArrayList<>();
        RequestApiCall.requestApicall(context, url, new BaseConnectListener.BaseMessageListener() {
            public void start() {
            }

            public void setMessage(String aMessage) {
            }

            public void completedConnection(BaseMessage aBaseMessage) {
                answers.add(aBaseMessage);
            }
        }, new AuthConverter(), new JSONObject(Collections.singletonMap("mac_addr", AssistDevice.SAMPLE_MAC)), method);
        AssistDevice.settle(null);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void requestsReachTheHostOverHttpAndHttps() throws Exception {
        String http = "http://localhost:" + host.httpPort() + "/service";
        String https = "https://localhost:" + host.httpsPort() + "/service";
        // GET carries the MAC in the query string while POST sends it as a JSON body; all three
        // must give code 1000 with the host's two apks.
        for (BaseMessage answer : new BaseMessage[]{
                request(http + "?mac_addr=" + AssistDevice.SAMPLE_MAC, HttpConfig.HTTP_GET),
                request(http, HttpConfig.HTTP_POST),
                request(https, HttpConfig.HTTP_POST)}) {
            assertEquals(1000, ((AuthEntry) answer).getResultCode());
            assertEquals(2, ((AuthEntry) answer).getData().getApklist().size());
        }

        int deadPort;
        // The port is closed before use, so nothing answers there and the listener receives null.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        assertNull(request("https://localhost:" + deadPort + "/service", HttpConfig.HTTP_POST));
    }

    /**
     * Always uses the HTTPS port; progress collects every setProgress value so the last one can be
     * checked.
     */
    private String download(int port, String file, List<Integer> progress) throws Exception {
        final List<String> results = new ArrayList<>();
        RequestApiCall.downloadFile(context, "https://localhost:" + port + "/apk/" + file,
                new BaseDownloadListener.BaseMessageListener() {
                    public void start() {
                    }

                    public void setMessage(String aMessage) {
                    }

                    public void setProgress(int aProgress) {
                        progress.add(aProgress);
                    }

                    public void onCompletedDownload(String aResult) {
                        results.add(aResult);
                    }
                });
        AssistDevice.settle(null);
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void downloadsSaveTheFileOrReportNoSpaceOrFailure() throws Exception {
        List<Integer> progress = new ArrayList<>();
        File saved = new File(download(host.httpsPort(), "main.apk", progress));
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file lands in the app's Downloads folder under the name from the URL and matches the
        // host's copy byte for byte, and the last progress report is 100.
        assertEquals(new File(downloads, "main.apk"), saved);
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/main.apk").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        // A file the host lacks gives null, the same answer as a network failure.
        assertNull(download(host.httpsPort(), "absent.apk", new ArrayList<Integer>()));

        // 100 blocks with 0 free and 0 available makes the download report "NO_SPACE" and leave no
        // file behind.
        ShadowStatFs.registerStats(downloads, 100, 0, 0);
        assertEquals("NO_SPACE", download(host.httpsPort(), "remote.apk", new ArrayList<Integer>()));
        assertTrue(!new File(downloads, "remote.apk").exists());
    }

    @Test
    public void aHostWhoseCertificateTheBoxDoesNotTrustGivesNoAnswerNorFile() throws Exception {
        // This second host is started without trustInThisJvm, so its certificate is unknown to the
        // box and both the request and the download end with null.
        ServiceHost untrusted = new ServiceHost(new File("stubs/data"));
        untrusted.start(0);
        try {
            assertNull(request("https://localhost:" + untrusted.httpsPort() + "/service", HttpConfig.HTTP_POST));
            assertNull(download(untrusted.httpsPort(), "main.apk", new ArrayList<Integer>()));
        } finally {
            untrusted.stop();
        }
    }
}
