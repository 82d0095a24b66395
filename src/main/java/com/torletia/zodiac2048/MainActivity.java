/*
 * Runs a 4x4 sliding-tile game. Flings caught by a GestureDetector become a direction for move,
 * which slides and merges tiles in board, adds random tiles and redraws the 16 TextViews through
 * show. Each move that changes the board first saves the old board and score, so onResume can
 * bring them back. onCreate loads the undo and reward counts from the default shared preferences,
 * while onResume rereads sound and hard mode each time, so settings changes apply on return. When
 * the top tile reaches 4096 or no move is left, GameEndActivity is started with the score and that
 * tile's exponent.
 */
package com.torletia.zodiac2048;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Random;

/**
 * The game screen: a 4x4 board played by swipes. flag is set by the other screens and read on
 * resume: 1 (setFlag) starts a new game, 2 restores the board from before the last move.
 */
public class MainActivity extends AppCompatActivity {
    public static int flag = 0;
    /**
     * Both counts are static so other screens can change them. onCreate replaces them with the
     * saved values, or with 2 and 10 when nothing is saved.
     */
    public static int undoTimes = 2;
    public static int rewardTimes = 10;

    /**
     * Tile values, with 0 for an empty cell; cell i on screen shows board[i / 4][i % 4].
     */
    int[][] board = new int[4][4];
    /**
     * The board as it was before the last move that changed something; only reassigned by move and
     * newGame.
     */
    int[][] lastBoard = new int[4][4];
    long score;
    long lastScore;
    boolean soundOn;
    boolean hardMode;
    SoundPool soundPool;
    int soundId;
    private final Random random = new Random();
    private final TextView[] cells = new TextView[16];
    private GestureDetector detector;

    public static void setFlag() {
        flag = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        undoTimes = prefs.getInt("undo_times", 2);
        rewardTimes = prefs.getInt("reward_times", 10);

        soundPool = new SoundPool.Builder().build();
        soundId = soundPool.load(this, R.raw.move, 1);

        GridLayout grid = findViewById(R.id.board);
        // 64 dp in pixels; at density 2.0 each cell is 128 px square.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 16; i++) {
            cells[i] = new TextView(this);
            cells[i].setGravity(Gravity.CENTER);
            grid.addView(cells[i], size, size);
        }

        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the down event; onTouchEvent passes this result back to the system.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The longer axis picks the direction, and a tie goes vertical. Screen y grows
                // downward, so dx = -250, dy = 10 is left (0), and dy < 0 is up (2).
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // 0 left, 1 right, 2 up, 3 down
                if (Math.abs(dx) > Math.abs(dy)) move(dx < 0 ? 0 : 1);
                else move(dy < 0 ? 2 : 3);
                return true;
            }
        });
        newGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every resume so toggles made on the settings screen take effect as soon as the
        // game shows again.
        soundOn = prefs.getBoolean("sound state", true);
        hardMode = prefs.getBoolean("mode state", false);
        if (flag == 1) {
            newGame();
        } else if (flag == 2) {
            // board gets its own copy, because move writes into board in place.
            board = copy(lastBoard);
            score = lastScore;
            show();
        }
        // Cleared on every resume so a later return to this screen does not restart or restore
        // again.
        flag = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void BtnPause(View v) {
        startActivity(new Intent(this, GameBreakActivity.class));
    }

    public void BtnSetting(View v) {
        startActivity(new Intent(this, GameSettingActivity.class));
    }

    void newGame() {
        board = new int[4][4];
        lastBoard = new int[4][4];
        score = 0;
        lastScore = 0;
        addTile();
        addTile();
        show();
    }

    /**
     * Slides every line toward the given side and merges equal neighbours once a move, each merge
     * adding its value to the score. A move that changes the board keeps the old one for undo and
     * adds a tile, two in hard mode.
     */
    void move(int dir) {
        // Kept both to detect a move that changes nothing and to become lastBoard for undo.
        int[][] before = copy(board);
        long scoreBefore = score;
        // Line i is row i for left and right and column i for up and down; j runs from the side
        // the tiles move toward.
        for (int i = 0; i < 4; i++) {
            int[] line = new int[4];
            int n = 0;
            // Stops a merged tile from merging again in the same move. Left on [2,2,4,0]: the 2s
            // become 4, and the old 4 is then placed beside it, giving [4,4,0,0] and +4 score.
            // [2,2,2,2] gives [4,4,0,0].
            boolean merged = false;
            for (int j = 0; j < 4; j++) {
                int v = board[row(dir, i, j)][col(dir, i, j)];
                // Zeros are skipped, so the remaining tiles pack toward the edge.
                if (v == 0) continue;
                if (n > 0 && !merged && line[n - 1] == v) {
                    line[n - 1] = v * 2;
                    score += v * 2;
                    merged = true;
                } else {
                    // A freshly placed tile may still merge with the next one.
                    line[n++] = v;
                    merged = false;
                }
            }
            // Positions past n get the zeros left in line, clearing the cells the tiles left.
            for (int j = 0; j < 4; j++) board[row(dir, i, j)][col(dir, i, j)] = line[j];
        }
        // A move that changes nothing adds no tile, plays no sound, keeps the old undo state and
        // skips the end check; a merge always changes the board, so the score cannot change here.
        if (Arrays.deepEquals(before, board)) return;

        // before is already a private copy, so it is kept as is.
        lastBoard = before;
        lastScore = scoreBefore;
        addTile();
        if (hardMode) addTile();
        if (soundOn) soundPool.play(soundId, 1, 1, 0, 0, 1);
        show();

        int top = 0;
        for (int[] r : board) for (int v : r) top = Math.max(top, v);
        // Checked after the new tile or tiles are placed. Reaching 4096 ends the game even when
        // moves remain.
        if (top >= 4096 || !canMove()) {
            Intent intent = new Intent(this, GameEndActivity.class);
            intent.putExtra("game_score", score);
            // Exponent of the top tile: 128 gives 7, and 4096 gives 12.
            intent.putExtra("sign_number", Integer.numberOfTrailingZeros(top));
            startActivity(intent);
        }
    }

    // Cell j of line i, counted from the side the tiles move to.
    private static int row(int dir, int i, int j) {
        // Left and right keep row i; up takes row j and down row 3 - j, so j = 0 is the top or
        // bottom edge.
        return dir < 2 ? i : (dir == 2 ? j : 3 - j);
    }

    private static int col(int dir, int i, int j) {
        // The mirror of row: left takes column j and right column 3 - j, so for a right move j = 0
        // is column 3; up and down keep column i.
        return dir < 2 ? (dir == 0 ? j : 3 - j) : i;
    }

    /**
     * True on any empty cell or on any pair of equal neighbours. Each pair is checked once, from
     * its left or top cell, and the c < 3 and r < 3 guards keep the indexes on the board.
     */
    private boolean canMove() {
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                if (board[r][c] == 0) return true;
                if (c < 3 && board[r][c] == board[r][c + 1]) return true;
                if (r < 3 && board[r][c] == board[r + 1][c]) return true;
            }
        }
        return false;
    }

    // A 4 one time in ten, else a 2, on a random empty cell.
    private void addTile() {
        int empty = 0;
        for (int[] r : board) for (int v : r) if (v == 0) empty++;
        // A full board gets no tile; this happens with the second tile in hard mode.
        if (empty == 0) return;
        // k picks one of the empty cells in row order, so each empty cell is equally likely.
        int k = random.nextInt(empty);
        for (int i = 0; i < 16; i++) {
            // k-- runs only on empty cells because of the short-circuit, so it reaches 0 exactly
            // at the chosen cell.
            if (board[i / 4][i % 4] == 0 && k-- == 0) {
                board[i / 4][i % 4] = random.nextInt(10) == 0 ? 4 : 2;
                return;
            }
        }
    }

    private void show() {
        TextView labelScore = findViewById(R.id.txt_score);
        labelScore.setText(getString(R.string.score) + " " + score);
        int[] ids = GameEndActivity.getCellRectangleIds();
        for (int i = 0; i < 16; i++) {
            int v = board[i / 4][i % 4];
            // Index 0 is for an empty cell and otherwise the exponent is used: 2 uses index 1, and
            // 2048 uses index 11.
            cells[i].setBackgroundResource(ids[v == 0 ? 0 : Integer.numberOfTrailingZeros(v)]);
            cells[i].setText(v == 0 ? "" : String.valueOf(v));
        }
    }

    private static int[][] copy(int[][] b) {
        int[][] c = new int[4][];
        // Each row is cloned, so the copy shares no row array with b.
        for (int i = 0; i < 4; i++) c[i] = b[i].clone();
        return c;
    }
}
