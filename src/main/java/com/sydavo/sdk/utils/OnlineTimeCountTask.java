/*
 * Counts playing time in one-second ticks on a background thread and asks the main thread to send
 * reports. The counters are public and static, so code elsewhere can read or set them, such as
 * isOverTime and overTime. pauseThread and resumeThread share pauseLock with the loop: a paused
 * loop waits on it until resumeThread wakes it. Interrupting the thread ends the loop.
 */
package com.sydavo.sdk.utils;

import android.app.Activity;

import com.sydavo.sdk.http.task.OnlineTimeReportTask;

/**
 * 在线时长统计：每秒累计一次游戏时长，每满 REPORT_INTERVAL 上报一次本次累计的在线时长（/sdk/online_time）；
 * 服务器告知剩余可玩时长（isOverTime/overTime）时，到点立即上报，由服务器决定是否强制下线。
 * pauseThread 暂停计时，resumeThread 继续。
 */
public class OnlineTimeCountTask extends Thread {

    private static final int TICK = 1000;
    //上报间隔（与服务器提前告知剩余时长的2分钟一致）
    private static final int REPORT_INTERVAL = 2 * 60 * 1000;

    //本次计时累计的在线时长(ms)
    public static int time = 0;
    //距上次上报累计的在线时长(ms)
    public static int reportTime = 0;
    //是否临近可玩时长上限
    public static boolean isOverTime = false;
    //剩余可玩时长(ms)，isOverTime 时倒数
    public static int overTime = 0;

    private final Activity activity;
    private final Object pauseLock = new Object();
    private boolean pause = false;

    public OnlineTimeCountTask(Activity activity) {
        this.activity = activity;
        // A daemon thread does not keep the process alive on its own.
        setDaemon(true);
    }

    public void pauseThread() {
        synchronized (pauseLock) {
            pause = true;
        }
    }

    public void resumeThread() {
        synchronized (pauseLock) {
            pause = false;
            pauseLock.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                synchronized (pauseLock) {
                    while (pause) {
                        pauseLock.wait();
                    }
                }
                Thread.sleep(TICK);
                // A pause that arrived during the sleep drops that tick, so paused time is not
                // counted.
                synchronized (pauseLock) {
                    if (pause) {
                        continue;
                    }
                }
                time += TICK;
                reportTime += TICK;
                // While near the limit, the countdown replaces the regular interval. For example,
                // overTime 5000 reports after five ticks; report then clears reportTime and the
                // normal two-minute reports resume.
                if (isOverTime) {
                    overTime -= TICK;
                    if (overTime <= 0) {
                        isOverTime = false;
                        report();
                    }
                } else if (reportTime >= REPORT_INTERVAL) {
                    report();
                }
            }
        } catch (InterruptedException e) {
            LogUtil.e("", "在线时长统计结束");
        }
    }

    /**
     * The request is built on the main thread: HttpRequest needs a Looper thread.
     */
    private void report() {
        // time is not reset here, so each report sends the total since counting began, not the
        // latest interval.
        final int onlineTime = time;
        reportTime = 0;
        LogUtil.e("", "上报在线时长：" + onlineTime);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new OnlineTimeReportTask(onlineTime, activity).report();
            }
        });
    }
}
