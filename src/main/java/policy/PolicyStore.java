package policy;

/**
 * The device's class for the ad strategy, measured once: total memory, CPU cores and the system's
 * low-RAM flag, and the level they give.
 */
public class PolicyStore {
    public enum DeviceLevel {
        LOW,
        HIGH
    }

    private final DeviceLevel deviceLevel;
    private final long totalMemoryMb;
    private final int cpuCores;
    private final boolean lowRam;

    PolicyStore(DeviceLevel deviceLevel, long totalMemoryMb, int cpuCores, boolean lowRam) {
        this.deviceLevel = deviceLevel;
        this.totalMemoryMb = totalMemoryMb;
        this.cpuCores = cpuCores;
        this.lowRam = lowRam;
    }

    public DeviceLevel getDeviceLevel() {
        return deviceLevel;
    }

    public long getTotalMemoryMb() {
        return totalMemoryMb;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    public boolean isLowRam() {
        return lowRam;
    }

    public String getDeviceInfo() {
        return deviceLevel.name() + "(" + totalMemoryMb + "MB, " + cpuCores + " cores"
                + (lowRam ? ", low ram" : "") + ")";
    }
}
