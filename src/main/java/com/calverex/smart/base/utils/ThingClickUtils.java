package com.calverex.smart.base.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.time.ThrowHelper;

/**
 * 防止对控件的连续点击
 *  快速点击/多次点击 工具类
 *
 */
public class ThingClickUtils {

    private static final long DEBOUNCING_DEFAULT_VALUE = 1000L;

    private ThingClickUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    /**
     * 判断控件短时间内是否连续点击
     */
    public static class DebouncingUtils {
        private static final int CACHE_SIZE = 64;
        /**
         * Maps each key to the elapsed-realtime instant from which its next click is allowed, not
         * to the time of the last click.
         */
        private static final Map<String, Long> KEY_MILLIS_MAP = new ConcurrentHashMap<>(CACHE_SIZE);
        /**
         * Default duration of the debouncing
         */
        private static final long DEBOUNCING_DEFAULT_VALUE = 1000L;

        /**
         * Check whether is valid in duration.
         *
         * @param view     The view.
         * @param duration The duration            .
         * @return {@code true}: yes<br>{@code false}: no
         */
        public static boolean isValid(@NonNull View view, long duration) {
            // The key is the view's hash code, so every caller passing the same view shares one
            // window.
            return isValid(String.valueOf(view.hashCode()), duration);
        }

        /**
         * Check whether is valid in duration.
         *
         * @param view The view.
         * @return {@code true}: yes<br>{@code false}: no
         */
        public static boolean isValid(@NonNull View view) {
            return isValid(view, DEBOUNCING_DEFAULT_VALUE);
        }

        private DebouncingUtils() {
            throw new UnsupportedOperationException("u can't instantiate me...");
        }

        /**
         * Expired entries are dropped only once the map holds 64 keys or more. Entries still
         * inside their window are kept even then.
         */
        private static void clearIfNecessary(final long curTime) {
            if (KEY_MILLIS_MAP.size() >= CACHE_SIZE) {
                Iterator<Map.Entry<String, Long>> iterator =
                        KEY_MILLIS_MAP.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (curTime >= iterator.next().getValue()) iterator.remove();
                }
            }
        }

        /**
         * Check whether is valid in duration.
         *
         * @param key      The key.
         * @param duration The duration.
         * @return {@code true}: yes<br>{@code false}: no
         */
        public static boolean isValid(@NonNull final String key, final long duration) {
            // An empty key or a negative duration is logged and treated as a rejected click.
            if (TextUtils.isEmpty(key)) {
                ThrowHelper.throwIllegalArgument("The key is null.");
                return false;
            }
            if (duration < 0) {
                ThrowHelper.throwIllegalArgument("The duration is less than 0.");
                return false;
            }
            // elapsedRealtime keeps counting through sleep and is unaffected by wall-clock
            // changes.
            long curTime = SystemClock.elapsedRealtime();
            clearIfNecessary(curTime);
            Long preTime = KEY_MILLIS_MAP.get(key);
            // Example: with duration 1000, a click at 5000 stores 6000. A click at 5500 is
            // rejected and leaves 6000 unchanged, and a click at 6000 passes. With duration 0,
            // every click passes.
            if (preTime == null || curTime >= preTime) {
                KEY_MILLIS_MAP.put(key, curTime + duration);
                return true;
            }
            return false;
        }
    }

    /**
     * 对控件的点击进行防抖拦截操作。
     */
    public abstract static class OnDebouncingClickListener implements View.OnClickListener {
        private boolean mIsGlobal;
        private long mDuration;
        /**
         * Static, so it is shared by every global listener: a click on any one of them blocks all
         * global listeners until ENABLE_AGAIN runs.
         */
        private static boolean mEnabled = true;

        /**
         * Instantiates a new On debouncing click listener.
         *
         * @param isGlobal Is global debouncing, if true, one of them with debouncing, all their debouncing, otherwise they don't affect each other.
         */
        public OnDebouncingClickListener(final boolean isGlobal) {
            this(isGlobal, DebouncingUtils.DEBOUNCING_DEFAULT_VALUE);
        }

        /**
         * Instantiates a new On debouncing click listener.
         *
         * @param duration Duration of the debouncing
         */
        public OnDebouncingClickListener(final long duration) {
            this(true, duration);
        }

        /**
         * Instantiates a new On debouncing click listener.
         */
        public OnDebouncingClickListener() {
            this(true, DebouncingUtils.DEBOUNCING_DEFAULT_VALUE);
        }

        /**
         * Instantiates a new On debouncing click listener.
         * @param isGlobal Is global debouncing.
         * @param duration The time duration    .
         */
        public OnDebouncingClickListener(final boolean isGlobal, final long duration) {
            mIsGlobal = isGlobal;
            mDuration = duration;
        }

        @Override
        public final void onClick(View v) {
            if (mIsGlobal) {
                if (mEnabled) {
                    // Cleared before the callback runs, so a click triggered from inside
                    // onDebouncingClick is already blocked.
                    mEnabled = false;
                    // The re-enable is posted on the clicked view with this listener's duration,
                    // so the blocking time follows whichever listener fired first.
                    v.postDelayed(ENABLE_AGAIN, mDuration);
                    // 执行点击方法
                    onDebouncingClick(v);
                }
            } else {
                // Non-global mode uses the per-view window in DebouncingUtils and never reads or
                // changes mEnabled.
                if (isValid(v, mDuration)) {
                    // 执行点击方法
                    onDebouncingClick(v);
                }
            }
        }

        /**
         * 防抖时间结束后重新允许全局点击
         */
        private static final Runnable ENABLE_AGAIN = new Runnable() {
            @Override
            public void run() {
                mEnabled = true;
            }
        };


        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        public abstract void onDebouncingClick(View v);

        /**
         * Check whether is valid in duration.
         *
         * @param view     The view.
         * @param duration The time duration    .
         * @return {@code true}: yes<br>{@code false}: no
         */
        private static boolean isValid(@NonNull View view, long duration) {
            return DebouncingUtils.isValid(view, duration);
        }
    }

    /** 为控件的点击事件设置非全局防抖
     * @param duration The duration of the debouncing
     * @param listener The click listener
     * @param views    The views need to apply debouncing
     */
    public static void applySingleDebouncing(@IntRange long duration, View.OnClickListener listener, View... views) {
        // Always non-global, so each view keeps its own window.
        applyDebouncing(views, false, duration, listener);
    }

    /** 为控件的点击事件设置非全局防抖，使用默认防抖时长
     * @param listener The click listener
     * @param views    The views need to apply debouncing
     */
    public static void applySingleDebouncing(View.OnClickListener listener, View... views) {
        applySingleDebouncing(DebouncingUtils.DEBOUNCING_DEFAULT_VALUE, listener, views);
    }

    /**
     * Apply the debouncing to views' click events.
     *
     * @param views    The views need to apply debouncing
     * @param isGlobal Is global debouncing
     * @param duration The duration of the debouncing
     * @param listener The click listener
     */
    private static void applyDebouncing(View[] views, final boolean isGlobal, @IntRange final long duration, final View.OnClickListener listener) {
        // Null or empty views, or a null listener, do nothing. Null entries are skipped, and each
        // remaining view gets a new listener that replaces its current one.
        if (views == null || views.length == 0 || listener == null) return;
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(new OnDebouncingClickListener(isGlobal, duration) {
                @Override
                public void onDebouncingClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }


    private static long sLastClickMillis ;
    private static final long TIP_DURATION = 2000;
    private static  int sClickCount;
}
