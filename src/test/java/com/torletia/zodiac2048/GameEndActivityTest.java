/*
 * Robolectric tests of GameEndActivity. Each test builds the activity through open, which first
 * resets MainActivity's static counters and flag and passes a score of 5000 and sign 12. The tests
 * check what the screen shows, how undo spends a count and asks MainActivity for the last board
 * through flag 2, how reward depends on the network, and that back asks for a new game through
 * flag 1.
 */
package com.torletia.zodiac2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameEndActivityTest {
    /**
     * The statics outlive each test in the same JVM, so every test sets them before building the
     * activity.
     */
    private static GameEndActivity open(int undoTimes) {
        MainActivity.undoTimes = undoTimes;
        MainActivity.rewardTimes = 10;
        MainActivity.flag = 0;
        Intent intent = new Intent().putExtra("game_score", 5000L).putExtra("sign_number", 12);
        return Robolectric.buildActivity(GameEndActivity.class, intent).setup().get();
    }

    @Test
    public void showsSignAndScore() {
        GameEndActivity a = open(2);
        assertEquals("You reached Pisces! All twelve signs!", ((TextView) a.findViewById(R.id.txtGameover)).getText().toString());
        assertEquals("5000", ((TextView) a.findViewById(R.id.txtScore)).getText().toString());
        ImageView sign = a.findViewById(R.id.sign_image);
        // Sign 12 shows the same picture as the 4096 tile, which is 2^12.
        assertEquals(R.drawable.cell_rectangle_4096, shadowOf(sign.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void undoSpendsOneAndAsksForTheLastBoard() {
        GameEndActivity a = open(1);
        assertEquals(View.GONE, a.findViewById(R.id.btnReward).getVisibility());
        // With one undo left, the click spends it, sets flag 2 and closes the screen.
        a.findViewById(R.id.btnUndo).performClick();
        assertEquals(0, MainActivity.undoTimes);
        assertEquals(2, MainActivity.flag);
        assertTrue(a.isFinishing());

        a = open(0);
        // With no undos left, the reward button shows, and undo leaves the flag unchanged and the
        // screen open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnReward).getVisibility());
        a.findViewById(R.id.btnUndo).performClick();
        assertEquals(0, MainActivity.flag);
        assertFalse(a.isFinishing());
    }

    @Test
    public void rewardOpensOnlyOnline() {
        GameEndActivity a = open(0);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        a.findViewById(R.id.btnReward).performClick();
        // getNextStartedActivity consumes the intent, so the later check sees only what the second
        // click starts.
        assertEquals(RewardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Null capabilities make the active network look offline, so the second click only shows a
        // toast.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        a.findViewById(R.id.btnReward).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForNewGame() {
        GameEndActivity a = open(2);
        // A back key press down is enough for the activity to set flag 1 and finish.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, MainActivity.flag);
        assertTrue(a.isFinishing());
    }
}
