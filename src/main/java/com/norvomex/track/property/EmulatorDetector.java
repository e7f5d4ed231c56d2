/*
 * Flags an emulator when the kernel qemu property is exactly "1" or the primary CPU ABI contains
 * "x86", reading both through reflection on the hidden SystemProperties class.
 */
package com.norvomex.track.property;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class EmulatorDetector {

    private String getSystemProperty(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            // Any reflection failure returns null, which both checks treat as not an emulator.
            Object value = getMethod.invoke(clazz, name);
            return (String) value;
        } catch (Exception e) {
            return null;
        }
    }
    private boolean isX86Abi() {
        String cpuAbi = getSystemProperty("ro.product.cpu.abi");
        if (cpuAbi == null) return false;

        return !TextUtils.isEmpty(cpuAbi) && cpuAbi.contains("x86");
    }

    private boolean isQemu() {
        String qemu = getSystemProperty("ro.kernel.qemu");
        return "1".equals(qemu);
    }
    public boolean isEmulator() {
        return isQemu() || isX86Abi();
    }
}
