package com.example.sparkfundapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.BackendStub;

/**
 * Runs the app as its launcher does, against the backend stand-in, reseeded for every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public abstract class AppTest {

    protected MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Starts MainActivity and waits past the 3-second splash. */
    protected MainActivity startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** Starts the app and logs in through the login screen, as a user would. */
    protected MainActivity startAppAs(String email, String password) {
        startApp();
        navigate(R.id.nav_login);
        this.<TextView>view(R.id.edit_text_email).setText(email);
        this.<TextView>view(R.id.edit_text_password).setText(password);
        view(R.id.button_login).performClick();
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.nav_home);
        return activity;
    }

    protected NavController nav() {
        return NavHostFragment.findNavController(current());
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected void navigate(int destination) {
        nav().navigate(destination);
        idle();
    }

    /** Picks a drawer menu item, as a user's tap does. */
    protected void menu(int item) {
        this.<NavigationView>view(R.id.nav_view).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, as answers from the backend arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a second pass, so that any answer still on its way from the backend arrives. */
    protected static void settle() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    protected void waitForText(int id, String expected) {
        waitFor(() -> expected.equals(text(id)));
        assertEquals(expected, text(id));
    }
}
