package org.jalvevo.j8sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): starts the game named by -Dgame (lmjy or pxzl) against the
 * server stand-in and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        GameHarness.reset();
        GameHarness.start(System.getProperty("game", "lmjy"));
        for (String message : GameHarness.unity()) {
            System.out.println("UnitySendMessage " + message);
        }
    }
}
