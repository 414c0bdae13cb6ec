/*
 * Runs a box's startup chain. After an optional boot wait it posts the Wi-Fi MAC to the service.
 * On a success code it walks the returned apk list, downloading and installing, one at a time,
 * each app that CheckPackage flags. Each step starts the next from its callback, so runFlow,
 * onAuthenticated, updateFrom, download and install form a chain that stops with a message at the
 * first failure. When all apps pass, startMainApp launches the list's AP001 entry; apkList is the
 * state carried along the chain.
 */
package kr.co.renroren.assist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.renroren.assist.lib_converter.AuthConverter;
import kr.co.renroren.assist.lib_converter.base.BaseMessage;
import kr.co.renroren.assist.lib_converter.entry.AuthApkItem;
import kr.co.renroren.assist.lib_converter.entry.AuthEntry;
import kr.co.renroren.assist.lib_converter.itemkey.ResultCode;
import kr.co.renroren.assist.lib_http.BaseConnectListener;
import kr.co.renroren.assist.lib_http.BaseDownloadListener;
import kr.co.renroren.assist.lib_http.HttpConfig;
import kr.co.renroren.assist.lib_http.RequestApiCall;
import kr.co.renroren.assist.lib_install.installer.callback.Callback;
import kr.co.renroren.assist.lib_install.installer.thread.Common;
import kr.co.renroren.assist.lib_install.installer.thread.InstallTask;
import kr.co.renroren.assist.lib_util.CheckPackage;
import kr.co.renroren.assist.lib_util.CommandUtilLabs;
import kr.co.renroren.assist.receiver.BootReceiver;

import org.json.JSONObject;

/**
 * 인증 → 앱 다운로드/설치 → 메인 앱 실행 순서로 진행하는 화면.
 */
public class MainActivity extends Activity {

    /**
     * Bound to the main looper, so the delayed start posted in onCreate runs on the UI thread,
     * where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextView tvMessage;
    private TextView tvProgressMessage;
    private ProgressBar progressBar;

    private String macAddr;
    /**
     * Null until an authentication succeeds; startMainApp checks for null because the start button
     * can be pressed before that.
     */
    private ArrayList<AuthApkItem> apkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // BootReceiver 중복 실행 방지용 실행 시각 기록
        getSharedPreferences(BootReceiver.PREFS_LAUNCH_DEDUP, Context.MODE_PRIVATE).edit()
                .putLong(BootReceiver.KEY_LAST_LAUNCH_ELAPSED, SystemClock.elapsedRealtime()).apply();

        tvMessage = findViewById(R.id.tv_message);
        tvProgressMessage = findViewById(R.id.tv_progress_message);
        progressBar = findViewById(R.id.progressbar);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Read once here, so every later run of runFlow, including one from the restart button,
        // sends this same value.
        macAddr = wifiManager.getConnectionInfo().getMacAddress();

        ((TextView) findViewById(R.id.tv_main_title)).setText(R.string.main_title);
        ((TextView) findViewById(R.id.tv_mac_addr)).setText("MAC : " + macAddr);

        findViewById(R.id.btn_start_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMainApp();
            }
        });
        findViewById(R.id.btn_restart_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts again from authentication; onAuthenticated then restarts the chain at
                // index 0, and apps already current simply pass their check.
                runFlow();
            }
        });
        findViewById(R.id.btn_wifi_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        findViewById(R.id.btn_reboot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommandUtilLabs.runCommands("reboot");
            }
        });

        // 부팅 대기 데드라인(elapsedRealtime)이 지난 뒤 진행, 없으면 바로 진행
        long deadline = getIntent().getLongExtra(BootReceiver.EXTRA_BOOT_WAIT_DEADLINE_ELAPSED, 0L);
        // The delay is the time left until the deadline, never negative: a deadline of 30000 at
        // elapsedRealtime 12000 waits 18000 ms, while a missing extra (0) or a past deadline gives
        // 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runFlow();
            }
        }, Math.max(0L, deadline - SystemClock.elapsedRealtime()));
    }

    /**
     * Sends {"mac_addr": macAddr} by POST to BaseCommon.SERVICE_URL(); AuthConverter turns the
     * reply into the AuthEntry that completedConnection passes on, and the tests show it is null
     * when the host cannot be reached.
     */
    private void runFlow() {
        tvMessage.setText("인증 중...");
        RequestApiCall.requestApicall(this, BaseCommon.SERVICE_URL(), new BaseConnectListener.BaseMessageListener() {
            @Override
            public void start() {
            }

            @Override
            public void setMessage(String aMessage) {
                tvMessage.setText(aMessage);
            }

            @Override
            public void completedConnection(BaseMessage aBaseMessage) {
                onAuthenticated((AuthEntry) aBaseMessage);
            }
        }, new AuthConverter(), new JSONObject(Collections.singletonMap("mac_addr", macAddr)), HttpConfig.HTTP_POST);
    }

    /**
     * Three outcomes: a null entry means no answer; a code whose string form differs from
     * ResultCode.RESULT_CODE_SUCCESS shows code and message, e.g. "(2001) unknown"; success stores
     * the list and starts the update chain.
     */
    private void onAuthenticated(AuthEntry entry) {
        if (entry == null) {
            tvMessage.setText("네트워크 연결에 실패했습니다.");
            return;
        }
        if (!ResultCode.RESULT_CODE_SUCCESS.equals(String.valueOf(entry.getResultCode()))) {
            tvMessage.setText("인증 실패 (" + entry.getResultCode() + ") " + entry.getResultMsg());
            return;
        }
        // A reply without data or apklist gives an empty list, so updateFrom goes straight to
        // startMainApp, which then reports that there is no main app.
        apkList = entry.getData() != null && entry.getData().getApklist() != null
                ? entry.getData().getApklist() : new ArrayList<AuthApkItem>();
        updateFrom(0);
    }

    // index 부터 설치되지 않았거나 버전이 낮은 앱을 차례로 다운로드/설치한다.
    private void updateFrom(int index) {
        // Stops at the first app that fails checkApk and hands its index to download; install
        // resumes at index + 1. Example: list [main, remote] with only remote installed and
        // current: main is downloaded and installed, then updateFrom(1) passes remote and starts
        // the main app.
        CheckPackage checkPackage = new CheckPackage(this);
        for (int i = index; i < apkList.size(); i++) {
            AuthApkItem item = apkList.get(i);
            if (!checkPackage.checkApk(item.getPackagename(), item.getVersioncode())) {
                download(i);
                return;
            }
        }
        tvMessage.setText("모든 앱이 최신입니다.");
        startMainApp();
    }

    /**
     * The index, not just the item, is kept so that install can resume the chain at index + 1.
     */
    private void download(final int index) {
        final AuthApkItem item = apkList.get(index);
        tvMessage.setText(item.getPackagename() + " 다운로드 중...");
        RequestApiCall.downloadFile(this, item.getApkurl(), new BaseDownloadListener.BaseMessageListener() {
            @Override
            public void start() {
            }

            @Override
            public void setMessage(String aMessage) {
                tvProgressMessage.setText(aMessage);
            }

            @Override
            public void setProgress(int aProgress) {
                // A negative value switches the bar to indeterminate and is clamped to 0; -1 shows
                // an indeterminate bar, while 42 shows 42.
                progressBar.setIndeterminate(aProgress < 0);
                progressBar.setProgress(Math.max(0, aProgress));
            }

            @Override
            public void onCompletedDownload(String aResult) {
                // The result is null for a failed download, the marker "NO_SPACE" for a full disk,
                // or else the saved file path; only a path goes on to install.
                if (aResult == null) {
                    tvMessage.setText(item.getPackagename() + " 다운로드에 실패했습니다.");
                } else if ("NO_SPACE".equals(aResult)) {
                    tvMessage.setText("저장 공간이 부족합니다.");
                } else {
                    install(index, aResult);
                }
            }
        });
    }

    private void install(final int index, String path) {
        final String packageName = apkList.get(index).getPackagename();
        tvMessage.setText(packageName + " 설치 중...");
        new InstallTask(this, new Callback() {
            @Override
            public void start() {
            }

            @Override
            public void complete(final int result) {
                // Posted to the UI thread so the views and the next download are driven from
                // there, whichever thread calls complete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any result other than Common.SUCCESS ends the chain here; later apps
                        // wait for the restart button.
                        if (result == Common.SUCCESS) {
                            updateFrom(index + 1);
                        } else {
                            tvMessage.setText(packageName + " 설치에 실패했습니다.");
                        }
                    }
                });
            }
        }).execute(path);
    }

    /**
     * Only the first AP001 item is tried, started by its explicit package and activity name in a
     * new task.
     */
    private void startMainApp() {
        if (apkList != null) {
            for (AuthApkItem item : apkList) {
                if (ResultCode.APK_TYPE_AP001.equals(item.getApktype())) {
                    Intent intent = new Intent();
                    intent.setClassName(item.getPackagename(), item.getActivityname());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        tvMessage.setText("메인 앱을 실행할 수 없습니다.");
                    }
                    // Returning even after ActivityNotFoundException keeps the no-main-app message
                    // from overwriting the launch failure.
                    return;
                }
            }
        }
        // Reached when apkList is still null or holds no AP001 entry.
        tvMessage.setText("실행할 메인 앱이 없습니다.");
    }
}
