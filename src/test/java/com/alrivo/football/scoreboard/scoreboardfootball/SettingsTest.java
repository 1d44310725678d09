/*
 * Checks the two settings screens: the launcher's first screen and SetActivity, opened from the
 * scoreboard's menu button. Fields are filled with setText through type and read back through
 * text, and stored values are checked with Utils.LoadKey, where times are kept in milliseconds. OK
 * must refuse times not written as mm:ss and keep the screen open, the default button refills
 * fields without saving, and a valid OK saves, closes the screen and lets MainActivity show the
 * saved names. text is shared with MainActivityTest.
 */
package com.alrivo.football.scoreboard.scoreboardfootball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Checks all four fields in the order home, visitor, main time, extra time.
     */
    static void assertFields(Activity screen, String home, String visitor, String timer, String extra) {
        assertEquals(home, text(screen, R.id.etHome));
        assertEquals(visitor, text(screen, R.id.etVisitor));
        assertEquals(timer, text(screen, R.id.etTimer));
        assertEquals(extra, text(screen, R.id.etTimerExtra));
    }

    @Test
    public void launcherShowsSavedSettingsAndOkSavesThemAndOpensTheScoreboard() throws Exception {
        Activity first = Start.launch();
        assertTrue(first instanceof FirstSetActivity);
        assertTrue(first.findViewById(R.id.spanduk) instanceof AdView);
        // With nothing saved the launcher shows its own defaults.
        assertFields(first, "Home", "Visitor", "45:00", "15:00");
        // A bare 45 without a colon is refused: the screen stays open and primeTimeS is not
        // written.
        type(first, R.id.etTimer, "45");
        first.findViewById(R.id.btnOK).performClick();
        assertFalse(first.isFinishing());
        assertEquals("none", Utils.LoadKey(first, "primeTimeS", "none"));

        type(first, R.id.etHome, "Lions");
        type(first, R.id.etTimer, "30:15");
        type(first, R.id.etTimerExtra, "10:30");
        first.findViewById(R.id.btnOK).performClick();
        // 30:15 is (30 × 60 + 15) × 1000 = 1815000 ms and 10:30 is (10 × 60 + 30) × 1000 = 630000
        // ms.
        assertEquals("1815000", Utils.LoadKey(first, "primeTimeS", ""));
        assertEquals("630000", Utils.LoadKey(first, "extraTime", ""));
        assertTrue(first.isFinishing());

        Intent next = shadowOf(first).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Lions", main.tvHome.getText().toString());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);

        // Launching again shows the saved values, so the fields are loaded from storage.
        assertFields(Start.launch(), "Lions", "Visitor", "30:15", "10:30");
    }

    @Test
    public void defaultButtonsRefillTheFieldsAndSaveNothing() throws Exception {
        Activity first = Start.launch();
        first.findViewById(R.id.btnDef).performClick();
        // The default button fills 10:00 and 20:00, not the launcher's 45:00 and 15:00, and writes
        // nothing.
        assertFields(first, "Home", "Visitor", "10:00", "20:00");
        assertEquals("none", Utils.LoadKey(first, "Home", "none"));

        type(first, R.id.etHome, "Lions");
        first.findViewById(R.id.btnOK).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.btnMenu).performClick();
        Activity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // SetActivity's default button also leaves the saved name Lions untouched.
        set.findViewById(R.id.btnDef).performClick();
        assertFields(set, "Home", "Visitor", "10:00", "20:00");
        assertEquals("Lions", Utils.LoadKey(set, "Home", ""));
    }

    @Test
    public void menuSettingsAreSavedAndTheScoreboardTakesThem() throws Exception {
        ActivityController<MainActivity> controller = MainActivityTest.open();
        MainActivity main = controller.get();
        main.findViewById(R.id.btnMenu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the scoreboard plays its going behind SetActivity, so the later
        // restart can pick up the new names.
        controller.pause().stop();

        Activity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        type(set, R.id.etHome, "Lions");
        type(set, R.id.etVisitor, "Tigers");
        // abc is refused and the screen stays open.
        type(set, R.id.etTimer, "abc");
        set.findViewById(R.id.btnOK).performClick();
        assertFalse(set.isFinishing());
        type(set, R.id.etTimer, "40:30");
        type(set, R.id.etTimerExtra, "05:05");
        set.findViewById(R.id.btnOK).performClick();
        assertTrue(set.isFinishing());
        // A fresh SetActivity reads back all four saved values.
        assertFields(Robolectric.buildActivity(SetActivity.class).setup().get(), "Lions", "Tigers", "40:30", "05:05");

        // Restarting and resuming the same scoreboard instance loads the new names onto it.
        controller.restart().resume();
        assertEquals("Lions", main.tvHome.getText().toString());
        assertEquals("Tigers", main.tvVisitor.getText().toString());
    }
}
