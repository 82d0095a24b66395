/*
 * Settings screen that keeps two boolean flags, sound (default on) and hard mode (default off), in
 * the default SharedPreferences and mirrors each in an icon. onCreate reads both to pick the
 * icons. Each toggle handler re-reads the stored value, flips it, swaps the icon and saves with
 * apply(). Two more handlers open OtherAppsActivity and InfoActivity.
 */
package com.torletia.zodiac2048;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class GameSettingActivity extends AppCompatActivity {

    /**
     * The same keys serve reads and writes; renaming one would make earlier choices read back as
     * their defaults.
     */
    private static final String SOUND_STATE = "sound state";
    private static final String MODE_STATE = "mode state";

    private boolean soundOnOff;
    private boolean mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamesetting);

        //声音的状态
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundOnOff = prefs.getBoolean(SOUND_STATE, true);
        mode = prefs.getBoolean(MODE_STATE, false);

        ImageView imgSound = findViewById(R.id.img_sound);
        ImageView imgMode = findViewById(R.id.img_mode);
        if (soundOnOff) {
            imgSound.setImageResource(R.drawable.ic_action_sound_on);
        } else {
            imgSound.setImageResource(R.drawable.ic_action_sound_off);
        }

        if (mode) {
            imgMode.setImageResource(R.drawable.ic_action_mode_hard);
        } else {
            imgMode.setImageResource(R.drawable.ic_action_mode_normal);
        }
    }

    /**
     * The public method taking a View is the form that android:onClick in a layout requires for a
     * click handler.
     */
    public void BtnClose(View v) {
        //关闭设定画面
        finish();
    }

    public void BtnSound(View v) {
        //调整游戏音效
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Reading from preferences rather than the soundOnOff field makes each tap flip whatever
        // was last stored. For example, a stored true writes false and shows the off icon.
        soundOnOff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(SOUND_STATE, true);
        ImageView imgSound = findViewById(R.id.img_sound);

        if (soundOnOff) {
            //现在的是有声状态，要切换成无声状态
            imgSound.setImageResource(R.drawable.ic_action_sound_off);
            editor.putBoolean(SOUND_STATE, false);
        } else {
            //现在的是无声状态，要切换成有声状态
            imgSound.setImageResource(R.drawable.ic_action_sound_on);
            editor.putBoolean(SOUND_STATE, true);
        }

        //要用commit()或是apply()
        editor.apply();
    }

    public void BtnMode(View v) {
        //游戏模式の切换
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // True means hard mode: a tap on true stores false and shows the normal icon, and a tap on
        // false stores true and shows the hard icon.
        mode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(MODE_STATE, false);
        ImageView imgMode = findViewById(R.id.img_mode);

        if (mode) {
            //现在的是困难模式，要切换成普通模式
            imgMode.setImageResource(R.drawable.ic_action_mode_normal);
            editor.putBoolean(MODE_STATE, false);
        } else {
            //现在的是普通模式，要切换成困难模式
            imgMode.setImageResource(R.drawable.ic_action_mode_hard);
            editor.putBoolean(MODE_STATE, true);
        }

        //要用commit()或是apply()
        editor.apply();
    }

    public void BtnApp_other(View view) {
        //其余应用画面

        Intent intent = new Intent(GameSettingActivity.this, OtherAppsActivity.class);
        startActivity(intent);
    }

    public void BtnInfo(View v) {
        //游戏情报画面
        Intent info_act = new Intent(GameSettingActivity.this, InfoActivity.class);
        startActivity(info_act);
    }

}
