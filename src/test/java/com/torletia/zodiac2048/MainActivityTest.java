/*
 * Robolectric tests that drive MainActivity through its package-visible fields. They set board or
 * score directly, then move either with synthetic swipes through dispatchTouchEvent or by calling
 * move. They check tile counts, score, lastBoard, sound through the SoundPool shadow, the
 * GameEndActivity intent and its extras, and flag handling across pause and resume. Preferences
 * are written before setup so that onCreate and onResume read them.
 */
package com.torletia.zodiac2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test builds a fresh activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /**
     * Counts non-empty cells; a new game has 2, and a changing move adds 1, or 2 in hard mode.
     */
    private static int tiles(int[][] board) {
        int n = 0;
        for (int[] r : board) for (int v : r) if (v != 0) n++;
        return n;
    }

    // A quick drag, as a finger swipes.
    private static void swipe(MainActivity a, float x0, float y0, float x1, float y1) {
        // Down, a midpoint move and up within 20 ms over a long distance, fast enough for
        // GestureDetector to report a fling rather than a tap.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void startOpensNewGame() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("undo_times", 7).commit();
        MainActivity a = controller.setup().get();
        assertEquals(2, tiles(a.board));
        assertEquals(0, a.score);
        assertEquals(7, MainActivity.undoTimes);
    }

    @Test
    public void swipeLeftMergesScoresAddsTileAndPlaysSound() {
        MainActivity a = controller.setup().get();
        int[][] before = {{2, 2, 4, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        // Each row is its own array, so the moves inside the activity leave before untouched for
        // the lastBoard check.
        a.board = new int[][]{before[0].clone(), new int[4], new int[4], new int[4]};
        // x goes from 300 to 50 (dx = -250, dy = 0), which is a left swipe.
        swipe(a, 300, 100, 50, 100);
        // [2,2,4,0] moved left gives [4,4,0,0] and 4 points, and one new tile makes 3.
        assertArrayEquals(new int[]{4, 4}, new int[]{a.board[0][0], a.board[0][1]});
        assertEquals(4, a.score);
        assertEquals(3, tiles(a.board));
        assertArrayEquals(before, a.lastBoard);
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.move));
    }

    @Test
    public void hardModeAddsTwoTilesWithoutSoundWhenOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("mode state", true).putBoolean("sound state", false).commit();
        MainActivity a = controller.setup().get();
        a.board = new int[][]{{0, 0, 0, 2}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        // y goes from 100 to 350, a down swipe, so the 2 at row 0, column 3 falls to row 3. Hard
        // mode then adds two tiles, 3 in all.
        swipe(a, 100, 100, 100, 350);
        assertEquals(2, a.board[3][3]);
        assertEquals(3, tiles(a.board));
        assertFalse(shadowOf(a.soundPool).wasResourcePlayed(R.raw.move));
    }

    @Test
    public void gameEndOpensWithScoreAndSign() {
        MainActivity a = controller.setup().get();
        // Only the two 2s in the last row are equal neighbours. Left merges them: score 100 + 4 =
        // 104, the row becomes 4, 64, 128 and a new tile. No equal neighbours remain, so the game
        // ends with top tile 128, sign 7.
        a.board = new int[][]{{8, 16, 8, 16}, {16, 8, 16, 8}, {8, 16, 8, 16}, {2, 2, 64, 128}};
        a.score = 100;
        a.move(0);
        Intent end = shadowOf(a).getNextStartedActivity();
        assertEquals(GameEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals(104L, end.getLongExtra("game_score", 0));
        assertEquals(7, end.getIntExtra("sign_number", 0));

        // 2048 + 2048 makes 4096, which ends the game with sign 12 even though moves remain.
        a.board = new int[][]{{2048, 2048, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        a.move(0);
        assertEquals(12, shadowOf(a).getNextStartedActivity().getIntExtra("sign_number", 0));
    }

    @Test
    public void flagsOnResumeRestoreOrRestart() {
        MainActivity a = controller.setup().get();
        a.board = new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        // Moving [2,2,0,0] right saves it as lastBoard with score 0, and flag 2 on resume brings
        // that back.
        a.move(1);
        MainActivity.flag = 2;
        controller.pause().resume();
        assertArrayEquals(new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}}, a.board);
        assertEquals(0, a.score);
        a.move(1);
        // Flag 1 makes the resume start a new game, and the flag is cleared afterwards.
        MainActivity.setFlag();
        controller.pause().resume();
        assertEquals(2, tiles(a.board));
        assertEquals(0, a.score);
        assertEquals(0, MainActivity.flag);
    }
}
