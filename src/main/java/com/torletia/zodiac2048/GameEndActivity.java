/*
 * Shows the end-of-game screen built from the score and sign number in the launching intent, and
 * offers restart, undo or a trip to RewardActivity. These actions work through MainActivity's
 * static fields: restart and Back call setFlag, restart also refills rewardTimes to 10 and
 * undoTimes to 2, and undo spends one undoTimes and sets flag to 2. onCreate binds the views and
 * listeners. onResume then re-reads the counters each time the screen returns to the front and
 * redraws the undo label and button states.
 */
package com.torletia.zodiac2048;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class GameEndActivity extends AppCompatActivity {
    /**
     * Kept as fields because setButtonState, run from onResume, needs the views that onCreate
     * found.
     */
    ImageView undoButton;
    ImageView rewardButton;
    TextView undoText;
    TextView rewardInfo;

    String sign;
    long score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameend);

        TextView labelGameOver = findViewById(R.id.txtGameover);
        TextView labelScoreTitle = findViewById(R.id.txtScoreTitle);
        TextView labelScore = findViewById(R.id.txtScore);

        Typeface type = Typeface.createFromAsset(getAssets(), "Exo-Medium.ttf");

        labelGameOver.setTypeface(type);
        labelScoreTitle.setTypeface(type);
        labelScore.setTypeface(type);

        //ゲームの結果を取得
        ImageView signImage = findViewById(R.id.sign_image);
        Intent intent = getIntent();
        // If the extras are missing, the score falls back to 0 and the sign number to 1.
        score = intent.getLongExtra("game_score", 0);
        int signNum = intent.getIntExtra("sign_number", 1);
        // The drawable is indexed by signNum directly, while the name uses signNum - 1. With 12,
        // the image is cell_rectangle_4096 and the name is sign_12; the default 1 gives
        // cell_rectangle_2 and sign_1.
        signImage.setImageResource(getCellRectangleIds()[signNum]);

        labelScore.setText(String.valueOf(score));
        String[] signsArr = {getString(R.string.sign_1), getString(R.string.sign_2), getString(R.string.sign_3),
                getString(R.string.sign_4), getString(R.string.sign_5), getString(R.string.sign_6),
                getString(R.string.sign_7), getString(R.string.sign_8), getString(R.string.sign_9),
                getString(R.string.sign_10), getString(R.string.sign_11), getString(R.string.sign_12)};
        // signsArr has twelve entries, so only signNum 1 to 12 yields a name; any other value
        // throws ArrayIndexOutOfBoundsException.
        sign = signsArr[signNum - 1];

        String strLast = "";
        if (signNum == 12) {
            strLast = getString(R.string.end_message3);
        }

        // Locale.JAPAN is ja_JP, so only that exact default locale gets the name-first wording.
        // Every other locale, including ja with no country, gets sign_reach first, then a space,
        // the name and an exclamation mark.
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            labelGameOver.setText(String.format("%s%s%s", signsArr[signNum - 1], getString(R.string.sign_reach), strLast));
        } else {
            labelGameOver.setText(String.format("%s %s!%s", getString(R.string.sign_reach), sign, strLast));
        }

        setUndoTimes();

        //重新开始游戏
        findViewById(R.id.btnRestart).setOnClickListener(view -> {
            MainActivity.rewardTimes = 10;
            MainActivity.undoTimes = 2;
            MainActivity.setFlag();
            finish();
        });

        //上一步
        undoButton = findViewById(R.id.btnUndo);
        undoButton.setOnClickListener(view -> {
            // At zero the tap does nothing; setButtonState only dims the button and does not
            // disable it.
            if (MainActivity.undoTimes > 0) {
                MainActivity.undoTimes--;
                //全局变量
                MainActivity.flag = 2;
                finish();
            }
        });

        //打开奖励画面
        rewardButton = findViewById(R.id.btnReward);
        rewardButton.setOnClickListener(view -> {
            // Nothing starts when no rewards are left, and without a connection only the toast is
            // shown.
            if (MainActivity.rewardTimes > 0) {
                if (isConnected()) {
                    Intent reward = new Intent(GameEndActivity.this, RewardActivity.class);
                    startActivity(reward);
                    overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(GameEndActivity.this, getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }
            }
        });

        rewardInfo = findViewById(R.id.reward_info);
        undoText = findViewById(R.id.text_undo_times);
    }

    private void setUndoTimes() {
        //显示上一步的重复次数
        TextView undoTimes = findViewById(R.id.text_undo_times);
        undoTimes.setTypeface(Typeface.createFromAsset(getAssets(), "Exo-Medium.ttf"));
        undoTimes.setText(getString(R.string.reward_unit1) + " " + MainActivity.undoTimes + " " + getString(R.string.reward_unit2));
    }

    /**
     * Undo and reward are shown as alternatives. While undos remain, undo is opaque and the reward
     * button and its info are gone. Below 1 undo, undo turns half transparent and reward appears.
     * The rewardTimes check runs last, so with no rewards left it hides them anyway.
     */
    private void setButtonState() {
        //根据剩余次数切换按钮状态
        if (MainActivity.undoTimes < 1) {
            undoButton.setAlpha(0.5f);
            rewardButton.setVisibility(View.VISIBLE);
            rewardInfo.setVisibility(View.VISIBLE);
        } else {
            undoButton.setAlpha(1.0f);
            rewardButton.setVisibility(View.GONE);
            rewardInfo.setVisibility(View.GONE);
        }

        if (MainActivity.rewardTimes < 1) {
            rewardButton.setVisibility(View.GONE);
            rewardInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUndoTimes();
        setButtonState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is handled here; returning true keeps it from reaching the
        // default back handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            MainActivity.setFlag();
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Thirteen tile drawables: index 0 is the plain cell, and index k is the one named with 2^k,
     * so index 12 is cell_rectangle_4096.
     */
    static int[] getCellRectangleIds() {
        return new int[]{
                R.drawable.cell_rectangle, R.drawable.cell_rectangle_2,
                R.drawable.cell_rectangle_4, R.drawable.cell_rectangle_8,
                R.drawable.cell_rectangle_16, R.drawable.cell_rectangle_32,
                R.drawable.cell_rectangle_64, R.drawable.cell_rectangle_128,
                R.drawable.cell_rectangle_256, R.drawable.cell_rectangle_512,
                R.drawable.cell_rectangle_1024, R.drawable.cell_rectangle_2048,
                R.drawable.cell_rectangle_4096};
    }

    /**
     * Returns false when there is no ConnectivityManager, when API 29 and up has no capabilities
     * for the active network, when older APIs have no connected NetworkInfo, or when that older
     * lookup throws. On API 29 and up, any cellular, Wi-Fi or Ethernet transport counts as
     * connected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network nw = connMgr.getActiveNetwork();
                NetworkCapabilities actNw = connMgr.getNetworkCapabilities(nw);
                if (actNw != null) {
                    return actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                try {
                    NetworkInfo nwInfo = connMgr.getActiveNetworkInfo();
                    return nwInfo != null && nwInfo.isConnected();
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }
}
