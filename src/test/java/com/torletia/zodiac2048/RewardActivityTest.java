/*
 * Robolectric tests of RewardActivity run against the ad stubs. Each test opens the activity with
 * no undos and three rewards left. waitMillis advances the main looper's clock so that delayed
 * posts run. The tests check when the reward arrives and what it saves, the toast and later close
 * on a no-fill load or a failed show, and that cancelling finishes the screen and grants nothing.
 */
package com.torletia.zodiac2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {
    private static RewardActivity open() {
        MainActivity.undoTimes = 0;
        MainActivity.rewardTimes = 3;
        return Robolectric.buildActivity(RewardActivity.class).setup().get();
    }

    private static void waitMillis(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void adAfterDelayGrantsFiveUndosAndCloses() {
        RewardActivity a = open();
        // Nothing is granted after 1400 ms, but by 1500 ms the ad has run.
        waitMillis(1400);
        assertEquals(0, MainActivity.undoTimes);
        waitMillis(100);
        // The reward sets undos to 5 and spends one reward, and both values are also saved to
        // preferences.
        assertEquals(5, MainActivity.undoTimes);
        assertEquals(2, MainActivity.rewardTimes);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(a).getInt("undo_times", 0));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("reward_times", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noFillOrFailedShowClosesAfterTwoSeconds() {
        // The stub clears this hook on the next load, so only this activity gets no fill.
        RewardedAd.nextLoadNoFill = true;
        RewardActivity a = open();
        waitMillis(1500);
        assertEquals("No ads available", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the toast and closes within the following two seconds.
        assertFalse(a.isFinishing());
        waitMillis(2000);
        assertTrue(a.isFinishing());

        RewardedAd.nextShowFails = true;
        a = open();
        waitMillis(1500);
        assertEquals("The ad could not be shown", ShadowToast.getTextOfLatestToast());
        // A failed show grants no undos.
        assertEquals(0, MainActivity.undoTimes);
        waitMillis(2000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelClosesAndNoAdShows() {
        RewardActivity a = open();
        a.findViewById(R.id.reward_cancel).performClick();
        assertTrue(a.isFinishing());
        // Waiting past the ad delay after cancelling shows that no reward arrives.
        waitMillis(1500);
        assertEquals(0, MainActivity.undoTimes);
    }
}
