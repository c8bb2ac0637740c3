/*
 * Robolectric tests for the app's startup and resources. The first test drives MainActivity from
 * the splash to Home and then through Back presses, reading state through the inherited activity
 * field and the inherited helpers nav(), view(), menu() and idle(). The next three build parts in
 * isolation on a bare AppCompatActivity host or with no activity at all. The last compares every
 * field of R.java with the number the runtime resource table gives the same name.
 */
package com.example.sparkfundapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sparkfundapp.databinding.FragmentBasicDetailsBinding;
import com.example.sparkfundapp.databinding.FragmentCampaignsBinding;
import com.example.sparkfundapp.databinding.FragmentDonationsBinding;
import com.example.sparkfundapp.databinding.FragmentHomeBinding;
import com.example.sparkfundapp.databinding.FragmentReflowBinding;
import com.example.sparkfundapp.databinding.NavHeaderMainBinding;
import com.example.sparkfundapp.ui.reflow.ReflowFragment;
import com.example.sparkfundapp.ui.transform.TransformViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 1, 15, 16 and 17, and the resource table against R.java. */
public class StartTest extends AppTest {

    @Test
    public void opensOnSplashThenHomeWithToolbarAndBottomNav() {
        // setup() takes the activity through create, start and resume, so the splash must already
        // be the current destination, with both bars hidden, before any looper time passes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertEquals(R.id.nav_splash, nav().getCurrentDestination().getId());
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, view(R.id.bottom_nav_view).getVisibility());

        // A rotation during the splash leaves the old splash's timer nothing to do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // recreate() rebuilds MainActivity as a new instance, so the activity field must be
        // pointed at it again or the helpers would keep reading the destroyed one.
        activity = controller.recreate().get();
        // Robolectric's main looper is paused, so delayed work runs only when idleFor advances the
        // clock. After this call four seconds have passed since setup, which the test expects to
        // cover the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottom_nav_view).getVisibility());

        // The splash shows once: Back from a menu screen returns to Home, and Back on Home leaves.
        menu(R.id.nav_donations);
        // Back must land on Home after two menu screens, so picking the second screen has to
        // replace the first rather than stack on it.
        menu(R.id.nav_notifications);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        // The splash is not on the back stack, so a second Back on Home has nowhere to go and
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reflowFragmentShowsItsViewModelText() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists for requireView on the next
        // line, and get(0) relies on this being the only fragment added.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReflowFragment()).commitNow();
        assertEquals("This is reflow fragment", FragmentReflowBinding.bind(
                host.getSupportFragmentManager().getFragments().get(0).requireView()).textReflow.getText().toString());
    }

    @Test
    public void eachBindingInflatesItsLayout() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = host.getLayoutInflater();
        // Each layout is inflated with no parent, and the checks read only its root type or a
        // child's starting visibility from the XML, such as createCard starting GONE.
        assertTrue(FragmentBasicDetailsBinding.inflate(inflater).getRoot() instanceof ScrollView);
        assertEquals(View.VISIBLE, FragmentCampaignsBinding.inflate(inflater).chipGroup.getVisibility());
        assertTrue(FragmentDonationsBinding.inflate(inflater).getRoot() instanceof LinearLayout);
        assertEquals(View.GONE, FragmentHomeBinding.inflate(inflater).createCard.getVisibility());
        assertTrue(NavHeaderMainBinding.inflate(inflater).getRoot() instanceof LinearLayout);
        assertTrue(FragmentReflowBinding.inflate(inflater).getRoot() instanceof LinearLayout);
    }

    @Test
    public void transformViewModelHoldsSixteenItems() {
        TransformViewModel model = new TransformViewModel();
        assertEquals(16, model.getTexts().getValue().size());
        // "This is item # 16" at index 15 means the items are numbered from 1.
        assertEquals("This is item # 16", model.getTexts().getValue().get(15));
    }

    /** Every resource that res/ defines has the number R.java gives it; no other number names it. */
    @Test
    public void rJavaNumbersMatchTheBuiltResourceTable() throws Exception {
        Resources res = Robolectric.buildActivity(AppCompatActivity.class).get().getResources();
        int defined = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // R's fields are static, so getInt takes null for the instance.
                int number = field.getInt(null);
                int found = res.getIdentifier(field.getName(), type.getSimpleName(), "com.example.sparkfundapp");
                // A style declared with dots appears in R with underscores, so a name that was not
                // found is retried with each underscore turned back into a dot.
                if (type.getSimpleName().equals("style") && found == 0) {
                    found = res.getIdentifier(field.getName().replace('_', '.'), "style", "com.example.sparkfundapp");
                }
                // getIdentifier gives 0 for a name it does not know, so such fields are skipped
                // and are not counted.
                if (found != 0) {
                    defined++;
                    assertEquals(type.getSimpleName() + "/" + field.getName(), number, found);
                }
            }
        }
        // Requiring more than 150 matches keeps the test from passing when nearly every lookup
        // comes back 0.
        assertTrue(defined > 150);
    }
}
