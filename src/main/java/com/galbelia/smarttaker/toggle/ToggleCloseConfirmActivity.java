/*
 * A small confirmation screen that inflates toggle_close_confirm_layout and wires its two buttons,
 * one to TurnOffClickListener and one to NotNowClickListener, each built with this activity.
 */
package com.galbelia.smarttaker.toggle;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.toggle.close.NotNowClickListener;
import app.toggle.close.TurnOffClickListener;

import com.galbelia.smarttaker.R;

/**
 * Opened by the X of the toggle notification: asks whether to turn the toggle off.
 */
public class ToggleCloseConfirmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, or findViewById finds neither button.
        setContentView(R.layout.toggle_close_confirm_layout);
        findViewById(R.id.toggle_close_turn_off).setOnClickListener(new TurnOffClickListener(this));
        findViewById(R.id.toggle_close_not_now).setOnClickListener(new NotNowClickListener(this));
    }
}
