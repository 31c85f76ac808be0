/*
 * Hosts one content container whose fragment the options menu swaps, with no back stack. A fresh
 * start shows the dashboard, while a recreated activity keeps the fragment the FragmentManager
 * restores. Each menu item builds a new hub fragment and replaces the current one. Back returns
 * home unless home is already showing.
 */
package com.garlalix;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garlalix.Fragment.AllService;
import com.garlalix.Fragment.DashBoard;
import com.garlalix.Fragment.History;
import com.garlalix.Fragment.Mypackage;
import com.garlalix.Fragment.OtherService;
import com.garlalix.Fragment.PrimiumPlan;
import com.garlalix.Fragment.Profile;

/**
 * The screen Login opens. Every fragment transaction in the app replaces R.id.contentPanel here;
 * DashBoard, tagged "Home_fragment", is shown first, and the menu leads to the hubs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // A non-null bundle means the activity is being recreated, for example after a rotation,
        // and the FragmentManager restores the shown fragment itself. Calling showHome then would
        // throw that fragment away.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    private void showHome() {
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new DashBoard(), "Home_fragment").commit();
    }

    /**
     * Every hub shares one tag, so a lookup by that tag finds whichever hub is currently showing.
     */
    private void show(Fragment hub) {
        // No addToBackStack: the replaced fragment is destroyed, and Back is handled by
        // onBackPressed instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, hub, "Mobile_post_fragment").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            showHome();
        } else if (id == R.id.menu_services) {
            show(new AllService());
        } else if (id == R.id.menu_reports) {
            show(new History());
        } else if (id == R.id.menu_account) {
            show(new OtherService());
        } else if (id == R.id.menu_profile) {
            show(new Profile());
        } else if (id == R.id.menu_package) {
            show(new Mypackage());
        } else if (id == R.id.menu_prime) {
            show(new PrimiumPlan());
        } else {
            // Items not listed here go to the superclass, which decides whether they are consumed.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Screens replace each other without a back stack, so Back returns to the home screen first
     * and leaves the app only from there.
     */
    @Override
    public void onBackPressed() {
        // This is null before the first transaction has run. Null is not a DashBoard, so Back then
        // shows home.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.contentPanel);
        if (current instanceof DashBoard) {
            super.onBackPressed();
        } else {
            showHome();
        }
    }
}
