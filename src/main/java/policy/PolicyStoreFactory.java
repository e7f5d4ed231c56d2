package policy;

import android.app.ActivityManager;
import android.content.Context;

import alnolix.StrategyConfig;

/**
 * Measures the device and classes it by the config's thresholds: a low-RAM device, or one with
 * less memory than memoryThresholdMb or fewer cores than cpuCoreThreshold, is LOW.
 */
public class PolicyStoreFactory {
    private final Context context;
    private final StrategyConfig config;

    public PolicyStoreFactory(Context context, StrategyConfig config) {
        this.context = context;
        this.config = config;
    }

    public PolicyStore create() {
        long totalMb = 0L;
        boolean lowRam = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMb = info.totalMem / (1024 * 1024);
            lowRam = am.isLowRamDevice();
        }
        int cores = Runtime.getRuntime().availableProcessors();
        boolean low = lowRam || totalMb < config.getMemoryThresholdMb() || cores < config.getCpuCoreThreshold();
        return new PolicyStore(low ? PolicyStore.DeviceLevel.LOW : PolicyStore.DeviceLevel.HIGH, totalMb, cores, lowRam);
    }
}
