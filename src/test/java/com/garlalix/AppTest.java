package com.garlalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;

/** Runs the app's own classes under Robolectric against stubs/backend, fresh state per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    protected State state;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @Before
    public void resetBackend() throws Exception {
        state = backend.state;
        state.reset();
        // LocalBroadcastManager is a process singleton that outlives each test's application:
        // drop it, so receivers of earlier tests' screens don't hear this test's broadcasts
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Lets the replies still on their way land (and the calls they make in turn), in this test and
     * not in the next one.
     */
    @After
    public void drainReplies() throws InterruptedException {
        int seen;
        do {
            seen = backend.served();
            Thread.sleep(20);
            idleUntil(() -> !backend.busy());
            Thread.sleep(20);
            // a few frames: a list or spinner filled by a reply may call again once laid out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (seen != backend.served() || backend.busy());
    }

    /** Runs the main looper (where HTTP callbacks land) until cond holds. */
    protected static void idleUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The session Login saves after signing in, for tests that start past the sign-in. */
    protected State.User signIn(String userId) {
        State.User u = state.user(userId);
        String token = state.newToken(u);
        RuntimeEnvironment.getApplication().getSharedPreferences("Register Details", Context.MODE_PRIVATE).edit()
                .putString("USER_ID", u.id).putString("USER_NAME", u.mobile).putString("TokenId", token)
                .putString("U_NAME", u.name).putString("User_Type", u.userType).putString("USER_TYPE", u.userType)
                .putString("LOGIN_CODE", token).commit();
        return u;
    }

    /** MainActivity (signed in as userId) showing fragment in contentPanel, as the app's menus open it. */
    protected MainActivity show(String userId, Fragment fragment) {
        signIn(userId);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Mobile_post_fragment").commitNow();
        return home;
    }

    /** The fragment now in MainActivity's contentPanel. */
    protected static Fragment current(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
    }

    /**
     * Picks the spinner's item at position as a tap does, reported once: Robolectric's
     * setSelection(int) reports the choice twice, and a request sent on each would race the next step.
     */
    protected static void pick(Spinner spinner, int position) {
        idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position as a finger would (the hosts' RecyclerTouchListener sees it). */
    protected static void tapRow(RecyclerView rv, int position) {
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
