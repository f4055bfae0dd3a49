/*
 * Runs a one-shot callback after a configurable delay on a Handler bound to the SDK work looper.
 * schedule, which setDelay also calls, cancels any pending Runnable, clears the fired flag and
 * posts a new one. When that Runnable runs it marks the task fired and passes the token to the
 * callback. cancel removes the pending Runnable, and release cancels it and drops the token and
 * callback.
 */
package com.renberix.sdk.core;

import android.os.Handler;

/**
 * 延迟任务调度器。
 * <p>
 * 支持设置/重设延迟、取消、触发回调及状态管理。
 */
public class DelayedTask {

    /**
     * 任务触发回调接口。
     */
    public interface Callback {
        /**
         * 任务到达触发时刻时调用。
         *
         * @param extra 构造时绑定的附加数据
         */
        void onFired(Object extra);
    }

    /**
     * Created with SdkGlobalParams' work looper, so the callback runs on that looper's thread
     * rather than the caller's.
     */
    private final Handler handler = new Handler(SdkGlobalParams.getInstance().getWorkLooper());
    private long delayMillis;
    private boolean fired;
    private Object token;
    private Callback callback;
    private Runnable pendingTask;

    /**
     * 构造函数。
     *
     * @param delayMillis 默认延迟（毫秒）
     * @param token       任务令牌，用于在回调中标识来源
     */
    public DelayedTask(final long delayMillis, Object token) {
        this.delayMillis = delayMillis;
        fired = false;
        this.token = token;
    }

    /**
     * 释放资源并清除所有状态。
     */

    public void release() {
        cancel();
        clearFired();
        token = null;
        callback = null;
    }

    /**
     * 获取设置的延迟时长（毫秒）。
     *
     * @return 延迟时间
     */
    public long getDelay() {
        return delayMillis;
    }

    /**
     * 是否已触发回调。
     *
     * @return true 表示已触发
     */
    public boolean isFired() {
        return fired;
    }

    /**
     * 清除触发状态标记。
     */
    public void clearFired() {
        fired = false;
    }

    /**
     * 设置新的延迟时长并重新调度定时任务。
     *
     * @param milliSeconds 新的延迟时间（毫秒）
     */
    public void setDelay(final long milliSeconds) {
        delayMillis = milliSeconds;
        schedule();
    }

    /**
     * 设置任务触发回调。
     *
     * @param callback 回调实例
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 开始调度延迟任务。
     * <p>取消已有任务后，使用当前 {@link #delayMillis} 创建新的延迟执行。</p>
     */
    public void schedule() {
        // Cancelling first keeps at most one posted Runnable per task, so calling schedule twice
        // restarts the timer instead of firing twice.
        cancel();
        fired = false;
        final DelayedTask task = this;
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // fired is set before the callback, so isFired already returns true inside
                // onFired. The callback field is read at run time, so a setCallback made after
                // schedule still applies.
                task.fired = true;
                if (callback != null) {
                    callback.onFired(token);
                }
            }
        };
        handler.postDelayed(pendingTask, delayMillis);
    }

    /**
     * 取消待执行的延迟任务。
     */
    public void cancel() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

}
