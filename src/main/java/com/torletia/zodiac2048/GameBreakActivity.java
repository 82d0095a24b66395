/*
 * Pause screen whose three buttons all just close it; only restart first touches MainActivity's
 * shared state, calling setFlag and refilling rewardTimes to 10.
 */
package com.torletia.zodiac2048;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class GameBreakActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamebreak);
    }

    public void BtnPlay(View v) {
        //继续游戏
        finish();
    }

    public void BtnClose(View v) {
        //退出游戏
        finish();
    }

    /**
     * Unlike the end screen's restart, this one leaves undoTimes as it is.
     */
    public void BtnRestart(View v) {
        //重新开始游戏
        MainActivity.setFlag();
        MainActivity.rewardTimes = 10;
        finish();
    }
}
