/*
 * Wraps the system vibrator service behind one shared instance. Each vibrate method first caches
 * the service through initVibrator and returns silently when none is available, then builds a
 * VibrationEffect on API 26 and above. Only vibrate and vibrateWaveform fall back on older
 * releases; the other three helpers do nothing there. Amplitudes are clamped before use, and
 * cancel stops vibration through the same cached service.
 */
package com.norvomex.base.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.function.DoubleUnaryOperator;

/**
 * 震动工具类
 * API 26 及以上使用 VibrationEffect 控制震动强度
 */
public class VibrationHelper {

    private static VibrationHelper instance;
    /**
     * Stays null, which makes every method a no-op, until a call passes a non-null context and the
     * service lookup returns a vibrator.
     */
    private Vibrator vibrator;

    private VibrationHelper() {
    }

    /**
     * The second null check under the class lock keeps two concurrent first calls from each
     * constructing an instance.
     */
    public static VibrationHelper getInstance() {
        if (instance == null) {
            synchronized (VibrationHelper.class) {
                if (instance == null) {
                    instance = new VibrationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 主动发起震动请求（可调用 cancel() 取消）
     * @param context 应用上下文
     * @param milliseconds 震动时长（毫秒）
     * @param amplitude 震动强度（1-255），仅在API >= 26时生效
     */
    public void vibrate(Context context, long milliseconds, int amplitude) {
        initVibrator(context);
        if (vibrator == null) {
            return;
        }

        // API >= 26: 使用VibrationEffect API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 确保amplitude在有效范围内
            int safeAmplitude = Math.max(1, Math.min(amplitude, 255));
            // safeAmplitude turns 0 or a negative value into 1 and turns 300 into 255, so the
            // one-shot effect never gets 0 or the platform default amplitude.
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, safeAmplitude);
            vibrator.vibrate(vibrationEffect);
        } else {
            // API < 26: 降级到旧版API
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * 波形震动 - 支持多个时间段和对应的震动强度
     * @param context 应用上下文
     * @param timings 震动时间数组（毫秒）
     * @param amplitudes 每个震动段的强度数组（0-255），仅在API >= 26时生效
     * @param repeat 开始重复的下标，-1表示不重复
     */
    public void vibrateWaveform(Context context, long[] timings, int[] amplitudes, int repeat) {
        initVibrator(context);
        if (vibrator == null) {
            return;
        }

        // API >= 26: 使用VibrationEffect API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 确保amplitudes在有效范围内
            for (int i = 0; i < amplitudes.length; i++) {
                // Clamps the caller's own array in place, e.g. {-5, 128, 400} becomes {0, 128,
                // 255}; a 0 entry keeps the motor off for that segment.
                amplitudes[i] = Math.max(0, Math.min(amplitudes[i], 255));
            }
            // createWaveform needs timings and amplitudes of equal length; a repeat index other
            // than -1 loops the pattern from that segment until cancel is called.
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, repeat);
            vibrator.vibrate(vibrationEffect);
        } else {
            // API < 26: 降级处理，使用旧版API（忽略amplitudes）
            vibrator.vibrate(timings, repeat);
        }
    }

    /**
     * 每一步时长相同、强度各异的波形震动，仅在API >= 26时生效
     * @param context 应用上下文
     * @param milliseconds 未使用
     * @param stepDuration 每一步的时长（毫秒）
     * @param amplitudes 每一步的强度数组（0-255），其长度即步数
     */
    public void vibrateConstantAmplitude(Context context, long milliseconds, long stepDuration, int[] amplitudes) {
        initVibrator(context);
        if (vibrator == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 每一步使用相同的时长
            long[] timings = new long[amplitudes.length];
            int[] ampArray = new int[amplitudes.length];
            
            for (int i = 0; i < amplitudes.length; i++) {
                // Every step gets the same duration, e.g. stepDuration 50 with amplitudes {255,
                // 128, 0} plays 150 ms at full, about half, then off; the caller's array is
                // copied, not changed.
                timings[i] = stepDuration;
                ampArray[i] = Math.max(0, Math.min(amplitudes[i], 255));
            }
            
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, ampArray, -1);
            vibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * 按照时间-强度映射震动的快捷方法，仅在API >= 26时生效
     * @param context 应用上下文
     * @param timings 每个步骤的时间（毫秒）数组
     * @param amplitudes 每个步骤对应的强度（0-255）数组
     */
    public void vibrateWithAmplitudes(Context context, long[] timings, int[] amplitudes) {
        initVibrator(context);
        if (vibrator == null) {
            return;
        }

        // Both arrays are rebuilt to amplitudes.length, so timings needs at least that many
        // entries and any extra ones are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 以amplitudes的长度为准，复制时间并限制强度范围
            long[] actualTimings = new long[amplitudes.length];
            int[] actualAmplitudes = new int[amplitudes.length];
            
            for (int i = 0; i < amplitudes.length; i++) {
                actualTimings[i] = timings[i];
                actualAmplitudes[i] = Math.max(0, Math.min(amplitudes[i], 255));
            }
            
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(actualTimings, actualAmplitudes, -1);
            vibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * 根据时间曲线生成震动的快捷方法，仅在API >= 26时生效
     * @param context 应用上下文
     * @param totalDuration 总震动时长（毫秒）
     * @param steps 步骤数
     * @param amplitudeFunction 根据归一化时间点返回强度值，结果会被限制在0-255
     */
    public void vibrateWithCurve(Context context, long totalDuration, int steps, DoubleUnaryOperator amplitudeFunction) {
        initVibrator(context);
        if (vibrator == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Integer division drops the remainder, e.g. 1000 ms in 3 steps gives 333 ms each and
            // 999 ms in total; steps must be positive.
            long stepDuration = totalDuration / steps;
            long[] timings = new long[steps];
            int[] amplitudes = new int[steps];
            
            for (int i = 0; i < steps; i++) {
                timings[i] = stepDuration;
                // 计算当前时间点（0到1之间的归一化值）
                double timeProgress = (double) i / (steps - 1);
                // 通过函数计算对应的震动强度
                double amplitudeValue = amplitudeFunction.applyAsDouble(timeProgress);
                // With 5 steps the function is asked for 0, 0.25, 0.5, 0.75 and 1.0; a result of
                // 127.6 rounds to 128, and anything outside 0 to 255 is clamped.
                amplitudes[i] = Math.max(0, Math.min((int) Math.round(amplitudeValue), 255));
            }
            
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, -1);
            vibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * 取消当前震动
     */
    public void cancel() {
        // Does nothing until some vibrate method has cached the service.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 初始化Vibrator
     */
    private void initVibrator(Context context) {
        // Only the first usable context is kept; later contexts are ignored once the service is
        // cached.
        if (vibrator == null && context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }
}
