/*
 * Checks TorchController against Robolectric's camera shadow, covering the steady light with its
 * callbacks, SOS timing and the BackgroundRunner dispatcher. For SOS the main looper is paused and
 * advanced step by step. Torch changes may land off the main thread, so every check waits with
 * TestSupport.waitFor before asserting.
 */
package com.mobile.bright.flashlight;

import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import make.bottomfetbottomfet.capacity.holder.MessageListener;
import nice.lampholder.diffusetransmittance.diffusereflection.BackgroundRunner;
import nice.lampholder.diffusetransmittance.diffusereflection.TorchController;

import static com.mobile.bright.flashlight.TestSupport.torchOn;
import static com.mobile.bright.flashlight.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TorchControllerTest {
    private CameraManager cameras;
    /**
     * This is set when the test instance is created, before setUp. That works because reset keeps
     * this same singleton.
     */
    private final TorchController torch = TorchController.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        cameras = TestSupport.cameras();
    }

    /** Advances the main looper to the given time since the SOS start: the light is then on or off. */
    private long at(long now, long millis, boolean on) throws InterruptedException {
        // The looper advances by the difference from the previous step, so the steps must
        // increase. For example, going from 446 to 892 advances 446 ms. The return value is passed
        // back in as now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - now));
        waitFor(() -> torchOn(cameras) == on);
        // Asserting after the wait puts the step's time in the failure message when waitFor gave
        // up.
        assertEquals("at " + millis + " ms", on, torchOn(cameras));
        return millis;
    }

    @Test
    public void steadyLightTurnsOnAndOffAndTellsCallback() throws Exception {
        List<String> told = new ArrayList<>();
        torch.setCallback(new TorchController.TorchCallback() {
            @Override
            public void onTorchOn() {
                told.add("on");
            }

            @Override
            public void onTorchOff() {
                told.add("off");
            }
        });
        torch.resumeTorchOn();
        // The torch is asserted on straight after resumeTorchOn, so turning it on must be
        // synchronous. Turning it off is async and is awaited through the callback count.
        assertTrue(torchOn(cameras));
        torch.turnOffTorchAsync();
        waitFor(() -> told.size() == 2);
        assertFalse(torchOn(cameras));
        assertEquals(List.of("on", "off"), told);
    }

    @Test
    public void sosCycleBlinksShortLongShortThenRepeatsUntilStopped() throws Exception {
        torch.start();
        assertEquals(1, torch.mode);
        // three short, three long, three short flashes; each step lands before the next one
        long[] steps = {0, 446, 892, 1338, 1784, 2230, 2676, 3836, 4996, 6156, 7316, 8476,
                8922, 9368, 9814, 10260, 10706, 11152};
        long now = 0;
        for (int i = 0; i < steps.length; i++) {
            // Even indexes expect the light on and odd ones off. The gaps are 446 ms for the short
            // flashes and 1160 ms for the long ones, for example 3836 - 2676.
            now = at(now, steps[i], i % 2 == 0);
        }
        // 104 starts the next cycle
        now = at(now, 12652, true);

        torch.stopSos();
        assertEquals(0, torch.mode);
        // a long flash of the next cycle, had it gone on
        at(now, 12652 + 5000, false);
    }

    @Test
    public void backgroundRunnerHandsMessagesToLatestListener() {
        // The torch's own listener is saved and restored in finally, so torch steps in later tests
        // still reach it.
        MessageListener torchListener = BackgroundRunner.callback;
        List<Integer> received = new ArrayList<>();
        try {
            BackgroundRunner.setCallback((Message msg) -> received.add(msg.what));
            BackgroundRunner.MessageDispatcher.sendMessage(7);
            BackgroundRunner.MessageDispatcher.sendDelayed(8, 1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(7), received);
            // Message 8 was sent with a 1000 ms delay, so it arrives only once the looper has
            // advanced a full second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of(7, 8), received);

            // With no listener set, message 9 is dropped without an exception.
            BackgroundRunner.setCallback(null);
            BackgroundRunner.MessageDispatcher.sendMessage(9);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(7, 8), received);
        } finally {
            BackgroundRunner.setCallback(torchListener);
        }
    }
}
