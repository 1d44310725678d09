/*
 * Drives the scoreboard through Robolectric the way a user would: each test reaches MainActivity
 * through the launcher's settings screen and its OK button, then taps views by id and checks their
 * texts, colours and visibility. Time is moved with ShadowSystemClock and the main looper is
 * stepped by hand in tick, so every clock check depends on how many queued tasks have run. Fields
 * such as handler, runnable, primaryTimeState and injuryTimeState are read directly to prove that
 * a stopped clock leaves no task behind. play builds a mid-match state and reset picks entries
 * from the reset popup menu.
 */
package com.alrivo.football.scoreboard.scoreboardfootball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept next to main so tests can drive lifecycle steps (pause, stop, restart, resume, destroy)
     * on the same instance that setUp opened.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** The scoreboard as the app reaches it: the launcher's settings screen, then its OK. */
    static ActivityController<MainActivity> open() throws Exception {
        // The launcher is the activity the package manager names, so this follows the app's real
        // entry point instead of building MainActivity directly.
        Activity first = Start.launch();
        first.findViewById(R.id.btnOK).performClick();
        // The intent recorded by the OK click starts MainActivity, so whatever that screen puts on
        // it reaches the scoreboard; setup runs create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup();
    }

    @Before
    public void setUp() throws Exception {
        controller = open();
        main = controller.get();
    }

    void tap(int id) {
        main.findViewById(id).performClick();
    }

    String text(int id) {
        // Reuses SettingsTest's lookup, which casts the view, so id must name a TextView or a
        // subclass of it.
        return SettingsTest.text(main, id);
    }

    /** Lets the given seconds pass, then runs the clock's next pass after any redraw queued before it. */
    void tick(int seconds) {
        // Moving the system clock runs nothing by itself; the loop below lets the tasks that are
        // now due run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        // The loop ends as soon as the looper is idle, and the cap of three keeps it bounded while
        // the clock keeps rescheduling itself.
        for (int i = 0; i < 3 && !shadowOf(getMainLooper()).isIdle(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    void assertColor(int colour, int id) {
        // Resolves the colour resource to its int and compares it with the colour the view is
        // drawing its text in.
        assertEquals(main.getResources().getColor(colour), ((TextView) main.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void scoreTapsAddGoalsInTensAndUnitsAndMinusStopsAtZero() {
        // Each of these targets adds one goal: 1 + 1 + 8 = 10, shown as tens digit 1 and units
        // digit 0.
        tap(R.id.tvLScore11);
        tap(R.id.tvLScoreBg);
        for (int i = 0; i < 8; i++) {
            tap(R.id.tvLScore12);
        }
        assertEquals("1", text(R.id.tvLScore11));
        assertEquals("0", text(R.id.tvLScore12));
        // One goal off 10 leaves 9, and the tens digit goes blank instead of showing 0.
        tap(R.id.btnLMin);
        assertEquals("", text(R.id.tvLScore11));
        assertEquals("9", text(R.id.tvLScore12));

        // One goal then two decrements: the second finds 0 and leaves the score there.
        tap(R.id.tvRScoreBg);
        tap(R.id.btnRMin);
        tap(R.id.btnRMin);
        assertEquals("", text(R.id.tvRScore11));
        assertEquals("0", text(R.id.tvRScore12));
    }

    @Test
    public void clockStartsPausesAndResumes() {
        // A tap on the stopped clock starts it, drawn in the start colour.
        tap(R.id.tvPrimaryTime);
        assertColor(R.color.greenStartTimer, R.id.tvPrimaryTime);
        // 75 seconds reads as minutes and seconds, 01:15.
        tick(75);
        assertEquals("01:15", text(R.id.tvPrimaryTime));

        // A tap on the clock's background stops the running clock.
        tap(R.id.tvPrimaryTimeBg);
        assertColor(R.color.redStopTimer, R.id.tvPrimaryTime);
        // With the clock stopped nothing is queued, so these 10 seconds are never counted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(shadowOf(getMainLooper()).isIdle());

        tap(R.id.tvPrimaryTime);
        // Resuming adds only the 5 new seconds to 01:15, giving 01:20.
        tick(5);
        assertEquals("01:20", text(R.id.tvPrimaryTime));
    }

    @Test
    public void periodEndHandsOverToInjuryTimeWhichStopsAtTheExtraLength() {
        tap(R.id.tvPrimaryTime);
        // After 45 minutes the clock halts at the first half's end mark and injury time replaces
        // the VS label.
        tick(45 * 60);
        assertEquals("45:00", text(R.id.tvPrimaryTime));
        assertEquals(View.VISIBLE, main.tvInjuryTime.getVisibility());
        assertEquals(View.INVISIBLE, main.tvVS.getVisibility());

        // Injury time counts from 00:00, so 14 minutes reads 14:00.
        tick(14 * 60);
        assertEquals("14:00", text(R.id.tvInjuryTime));
        // Injury time must survive a full lifecycle round, still shown and still counting.
        controller.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, main.tvInjuryTime.getVisibility());
        assertEquals(View.INVISIBLE, main.tvVS.getVisibility());
        // Reaching 15:00, the extra length the settings screen shows by default, stops injury time
        // in red with nothing left queued.
        tick(60);
        assertEquals("15:00", text(R.id.tvInjuryTime));
        assertColor(R.color.redStopTimer, R.id.tvInjuryTime);
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }

    @Test
    public void tapOnInjuryTimeStopsIt() {
        tap(R.id.tvPrimaryTime);
        tick(45 * 60);
        tick(5 * 60);
        // A tap five minutes into injury time stops it at 05:00.
        tap(R.id.tvInjuryTime);
        assertColor(R.color.redStopTimer, R.id.tvInjuryTime);
        assertTrue(shadowOf(getMainLooper()).isIdle());
        assertEquals("05:00", text(R.id.tvInjuryTime));
    }

    @Test
    public void periodsStayWithinOneToFourAndOpenAtTheirMinute() {
        // Each plus tap moves one period on and sets the clock to that period's opening; the
        // fourth tap finds the last period and changes nothing.
        String[][] periods = {{"2nd Half", "45:00"}, {"1st ET", "90:00"}, {"2nd ET", "105:00"}, {"2nd ET", "105:00"}};
        for (String[] period : periods) {
            tap(R.id.btnPeriodPlus);
            assertEquals(period[0], text(R.id.tvPeriod));
            assertEquals(period[1], text(R.id.tvPrimaryTime));
        }
        // The last period counts up from its opening to its end mark, 120:00.
        tap(R.id.tvPrimaryTime);
        // From 105:00 the clock counts up 15 minutes to 120:00, then injury time appears.
        tick(1);
        assertEquals("105:01", text(R.id.tvPrimaryTime));
        tick(15 * 60 - 1);
        assertEquals("120:00", text(R.id.tvPrimaryTime));
        assertEquals(View.VISIBLE, main.tvInjuryTime.getVisibility());

        // While injury time runs, period minus taps are refused, so 2nd ET stays.
        for (int i = 0; i < 4; i++) {
            tap(R.id.btnPeriodMin);
        }
        assertEquals("2nd ET", text(R.id.tvPeriod));
        tap(R.id.tvInjuryTime);
        // Three of these taps bring period 4 down to period 1 and the fourth finds the floor; the
        // clock goes back to 00:00.
        for (int i = 0; i < 4; i++) {
            tap(R.id.btnPeriodMin);
        }
        assertEquals("1st Half", text(R.id.tvPeriod));
        assertEquals("00:00", text(R.id.tvPrimaryTime));
    }

    @Test
    public void runningClockKeepsItsPeriodAndPausedOneStaysInRegularTime() {
        tap(R.id.tvPrimaryTime);
        tick(1);
        // A period change is refused while the primary clock runs.
        tap(R.id.btnPeriodPlus);
        assertEquals("1st Half", text(R.id.tvPeriod));

        tap(R.id.tvPrimaryTime);
        // With the clock paused mid-period the second plus tap is refused, so play stays in 2nd
        // Half; the second minus tap then finds 1st Half as the floor.
        tap(R.id.btnPeriodPlus);
        tap(R.id.btnPeriodPlus);
        assertEquals("2nd Half", text(R.id.tvPeriod));
        tap(R.id.btnPeriodMin);
        tap(R.id.btnPeriodMin);
        assertEquals("1st Half", text(R.id.tvPeriod));
    }

    /** Goals for both sides, the second half paused at 45:01, and other team names. */
    void play() {
        // One goal each, then the second half runs one second from 45:00 and is stopped at 45:01.
        tap(R.id.tvLScore12);
        tap(R.id.tvRScore12);
        tap(R.id.btnPeriodPlus);
        tap(R.id.tvPrimaryTime);
        tick(1);
        tap(R.id.tvPrimaryTime);
        // The stored name and the shown name are set separately so a reset can be checked against
        // both.
        Utils.SaveKey(main, "Home", "Lions");
        main.tvHome.setText("Lions");
    }

    void reset(int item) {
        tap(R.id.btnReset);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the popup's own click listener with the chosen item, as a user's choice would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void resetAllClearsNamesPeriodClockAndScores() {
        play();
        // Restarting the clock first shows that Reset All also removes the pending clock task.
        tap(R.id.tvPrimaryTime);
        reset(R.id.menuResetAll);
        assertFalse(main.handler.hasCallbacks(main.runnable));
        assertEquals("Home", text(R.id.tvHome));
        // Reset All writes the default name back to storage, not only to the view.
        assertEquals("Home", Utils.LoadKey(main, "Home", ""));
        assertEquals("1st Half", text(R.id.tvPeriod));
        assertEquals("00:00", text(R.id.tvPrimaryTime));
        assertEquals("0", text(R.id.tvLScore12));
        assertEquals("0", text(R.id.tvRScore12));
    }

    @Test
    public void resetScoreClearsOnlyTheScores() {
        play();
        // Only the scores return to 0; the clock and the name stay.
        reset(R.id.menuResetScore);
        assertEquals("0", text(R.id.tvLScore12));
        assertEquals("0", text(R.id.tvRScore12));
        assertEquals("45:01", text(R.id.tvPrimaryTime));
        assertEquals("Lions", text(R.id.tvHome));
    }

    @Test
    public void resetTimerStopsTheClockAtThePeriodOpening() {
        play();
        // Reset Timer stops the running clock and returns it to the second half's opening in red
        // with state 0, keeping scores and period.
        tap(R.id.tvPrimaryTime);
        reset(R.id.menuResetTimer);
        assertFalse(main.handler.hasCallbacks(main.runnable));
        assertEquals("45:00", text(R.id.tvPrimaryTime));
        assertColor(R.color.redStopTimer, R.id.tvPrimaryTime);
        assertEquals(0, main.primaryTimeState);
        assertEquals("1", text(R.id.tvLScore12));
        assertEquals("2nd Half", text(R.id.tvPeriod));

        // The half runs on from its opening to its own end mark, and a reset stops injury time too.
        shadowOf(getMainLooper()).idle();
        tap(R.id.tvPrimaryTime);
        tick(1);
        assertEquals("45:01", text(R.id.tvPrimaryTime));
        assertEquals(View.INVISIBLE, main.tvInjuryTime.getVisibility());
        // Another 44:59 from 45:01 brings the half to its end mark, 90:00, where injuryTimeState
        // becomes 1.
        tick(45 * 60 - 1);
        assertEquals("90:00", text(R.id.tvPrimaryTime));
        assertEquals(1, main.injuryTimeState);
        // Reset Timer during injury time also removes the injury callback.
        reset(R.id.menuResetTimer);
        assertFalse(main.handlerInjury.hasCallbacks(main.runInjury));
    }

    @Test
    public void resetTeamNameRestoresOnlyTheNames() {
        play();
        reset(R.id.menuResetTeamName);
        assertEquals("Home", text(R.id.tvHome));
        assertEquals("Home", Utils.LoadKey(main, "Home", ""));
        assertEquals("1", text(R.id.tvLScore12));
        assertEquals("45:01", text(R.id.tvPrimaryTime));
    }

    @Test
    public void whistlePlaysAndNoSecondStartsWhileItPlays() {
        // Gives the whistle resource a one-second length and no preparation delay so
        // ShadowMediaPlayer can play it; the URI has to match the data source the activity uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.whistle),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(R.id.btnWhistle);
        MediaPlayer whistle = main.mp;
        assertTrue(whistle.isPlaying());
        // A second tap while the first whistle plays keeps the same player.
        tap(R.id.btnWhistle);
        assertSame(whistle, main.mp);

        // After two seconds of looper time the one-second sound has ended, so the next tap makes a
        // new player that plays.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(R.id.btnWhistle);
        assertTrue(main.mp != whistle && main.mp.isPlaying());
    }

    @Test
    public void matchComesBackAfterLeavingTheScreen() {
        tap(R.id.tvLScore12);
        tap(R.id.tvLScore12);
        tap(R.id.tvRScoreBg);
        tap(R.id.btnPeriodPlus);
        tap(R.id.tvPrimaryTime);
        controller.pause().stop().destroy();
        // The value under primeTime is 5400000, which in milliseconds is 90 minutes, and no clock
        // task outlives the activity.
        assertEquals("5400000", Utils.LoadKey(main, "primeTime", ""));
        assertFalse(main.handler.hasCallbacks(main.runnable));

        // A new activity built without the launcher's intent restores scores and period from
        // storage.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("2", text(R.id.tvLScore12));
        assertEquals("1", text(R.id.tvRScore12));
        assertEquals("2nd Half", text(R.id.tvPeriod));
    }

    @Test
    public void noNetworkAtLaunchShowsADialogWhoseOkClosesTheScreen() {
        assertNull(ShadowDialog.getLatestDialog());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what this test uses to make the activity see no connection;
        // only a freshly built activity is checked, hence the new build below.
        shadowOf(network).setActiveNetworkInfo(null);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Internet", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Not cancelable, so OK is the only way out of the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's dismissal and the finish run.
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
