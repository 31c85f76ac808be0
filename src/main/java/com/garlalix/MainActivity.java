package com.garlalix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlalix.Fragment.DashBoard;

/**
 * The screen Login opens. Every fragment transaction in the app replaces R.id.contentPanel here;
 * DashBoard, tagged "Home_fragment", is shown first.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            showHome();
        }
    }

    private void showHome() {
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Home_fragment").commit();
    }

    /**
     * Screens replace each other without a back stack, so Back returns to the home screen first
     * and leaves the app only from there.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.contentPanel);
        if (current instanceof DashBoard) {
            super.onBackPressed();
        } else {
            showHome();
        }
    }
}
