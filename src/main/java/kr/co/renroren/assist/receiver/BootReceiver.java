package kr.co.renroren.assist.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import kr.co.renroren.assist.MainActivity;
import kr.co.renroren.assist.lib_util.LabsLog;

/**
 * 부팅 완료(BOOT_COMPLETED / LOCKED_BOOT_COMPLETED) 또는 패키지 교체 수신 후,
 * 실제 화면 전환은 하지 않고 스케줄로 MainActivity만 띄우는 역할.
 *
 * - AlarmManager.setExactAndAllowWhileIdle 로 정확히 예약
 * - 마지막 실행 시각 기준 중복 실행 방지
 */
public class BootReceiver extends BroadcastReceiver {

    // 알람 지연(ms)
    private static final long LAUNCH_DELAY_MS = 1L;

    // 부팅 시 앱 실행 알람 식별자 및 프리퍼런스 키
    private static final int REQ_BOOT_LAUNCH = 41001;
    public static final String PREFS_LAUNCH_DEDUP = "renroren_launch_dedup";
    public static final String KEY_LAST_LAUNCH_ELAPSED = "last_launch_elapsed";
    private static final long MIN_LAUNCH_INTERVAL_MS = 10_000L;

    // 부팅/패키지 교체 시 대기 시간 설정
    private static final long WAIT_BOOT_MS = 1L;                 // 부팅 관련
    private static final long WAIT_PACKAGE_REPLACED_MS = 5_000L; // 업데이트/덮어쓰기설치 대비 5s
    public static final String EXTRA_BOOT_WAIT_DEADLINE_ELAPSED = "boot_wait_deadline_elapsed";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String model = Build.MODEL;
        LabsLog.e("BootReceiver: 액션 → " + action + "," + model);

        // 중복 실행 방지(10초 내 재실행 스킵)
        if (isRecentlyLaunched(context)) {
            LabsLog.e("BootReceiver: 최근 실행 감지 → 중복 스케줄 무시 (action=" + action + ")");
            return;
        }

        // 부팅(BOOT_COMPLETED)은 TOMS-100에서만 처리
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) && "TOMS-100".equals(model)) {
            LabsLog.e("BootReceiver: BOOT_COMPLETED 수신 → 앱 빠른 실행 후 대기 UX(" + WAIT_BOOT_MS + "s)," + model);
            scheduleMainActivity(context, LAUNCH_DELAY_MS, "boot_completed", WAIT_BOOT_MS);
            return;
        }

        // 나머지 부팅/패키지 변화
        else if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
            LabsLog.e("BootReceiver: LOCKED_BOOT_COMPLETED 수신 → 앱 빠른 실행 후 대기 UX(" + WAIT_BOOT_MS + "s)," + model);
            scheduleMainActivity(context, LAUNCH_DELAY_MS, "boot_completed", WAIT_BOOT_MS);
            return;
        } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            LabsLog.e("BootReceiver: MY_PACKAGE_REPLACED 수신 → 앱 빠른 실행 후 대기 UX(" + WAIT_PACKAGE_REPLACED_MS + "s)");
            scheduleMainActivity(context, LAUNCH_DELAY_MS, "my_package_replaced", WAIT_PACKAGE_REPLACED_MS);
            return;
        }

        // 알 수 없는 action이 들어와도 여기서는 실행하지 않음
        LabsLog.e("BootReceiver: 알 수 없는 액션 → " + action + "," + model);
    }

    /**
     * With no stored value (-1), a launch never counts as recent. E.g. last 50_000 and now 55_000
     * gives 5_000, so the launch is skipped.
     */
    private boolean isRecentlyLaunched(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_LAUNCH_DEDUP, Context.MODE_PRIVATE);
        long last = sp.getLong(KEY_LAST_LAUNCH_ELAPSED, -1L);
        if (last < 0) return false;
        long now = SystemClock.elapsedRealtime(); // 부팅 이후 단조 시계
        long diff = now - last;
        // 같은 부팅 세션에서만 유효(diff>=0), 그리고 10초 미만이면 최근 실행으로 판단
        return diff >= 0 && diff < MIN_LAUNCH_INTERVAL_MS;
    }

    // 스케줄 시 MainActivity에 UX 대기정보 extras 포함
    private void scheduleMainActivity(Context context, long delayMs, String reason, long waitMs) {
        Intent launch = new Intent(context, MainActivity.class);
        launch.putExtra("boot_launch_reason", reason);
        launch.putExtra("boot_wait_ms", waitMs);
        // elapsedRealtime 기준 대기 데드라인도 함께 전달
        long deadlineElapsed = SystemClock.elapsedRealtime() + waitMs;
        launch.putExtra(EXTRA_BOOT_WAIT_DEADLINE_ELAPSED, deadlineElapsed);
        // NEW_TASK is needed because the launch starts from a receiver, not an Activity.
        launch.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        // Because the request code is fixed, CANCEL_CURRENT replaces any earlier pending launch,
        // so only the latest reason and deadline survive.
        int pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later require an explicit mutability flag.
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pending = PendingIntent.getActivity(
                context,
                REQ_BOOT_LAUNCH,
                launch,
                pendingFlags
        );

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // Uses the same elapsed-realtime clock as the deadline and the dedup check; the WAKEUP
            // type fires even while the device sleeps.
            long at = SystemClock.elapsedRealtime() + delayMs;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Allowed to fire during Doze idle.
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
            } else {
                am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pending);
            }
        } else {
            LabsLog.e("BootReceiver: AlarmManager null → 즉시 실행 시도");
            // This fallback ignores delayMs and launches at once.
            context.startActivity(launch);
        }
    }
}
