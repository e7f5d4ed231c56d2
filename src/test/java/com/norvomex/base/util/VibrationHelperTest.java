/*
 * Checks that VibrationHelper's vibrate call switches on the shadow vibrator for 120 ms and that
 * cancel() switches it off again.
 */
package com.norvomex.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    @Test
    public void vibrateRunsTheDeviceVibratorAndCancelStopsIt() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));

        // The shadow records 120 as the vibration length; the third argument is not checked here.
        VibrationHelper.getInstance().vibrate(context, 120, 300);
        assertTrue(vibrator.isVibrating());
        assertEquals(120, vibrator.getMilliseconds());

        VibrationHelper.getInstance().cancel();
        assertTrue(!vibrator.isVibrating());
    }
}
