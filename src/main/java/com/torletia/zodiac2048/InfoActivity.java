/*
 * Shows the version name from BuildConfig, filled into the version string resource. The policy
 * button opens PolicyPageActivity and the close button finishes this screen.
 */
package com.torletia.zodiac2048;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        TextView version = findViewById(R.id.txt_version);
        version.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }

    public void BtnPolicy(View v) {
        startActivity(new Intent(InfoActivity.this, PolicyPageActivity.class));
    }

    public void BtnClose(View v) {
        finish();
    }
}
