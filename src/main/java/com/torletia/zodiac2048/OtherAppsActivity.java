/*
 * Shows the activity_otherapps layout with no logic of its own; BtnClose finishes it.
 */
package com.torletia.zodiac2048;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class OtherAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherapps);
    }

    public void BtnClose(View v) {
        finish();
    }
}
