/*
 * Runs a full-screen football scoreboard with two tappable scores, four periods (two halves and
 * two extra-time periods), a match clock, an injury clock that starts by itself when the match
 * clock reaches its target, a whistle sound and a reset menu. Both clocks are Runnables that
 * repost themselves on main-thread Handlers. Each one computes elapsed time from
 * SystemClock.uptimeMillis against a start mark, plus time banked at each pause. The match clock
 * counts on across periods: a period start shifts StartTime back by the earlier periods, and
 * getPeriod sets tempPrimaryTimeRun to the end of the current period. Durations in memory carry an
 * extra 1000 ms that is added on load and removed on save through the Utils key store, and onStart
 * and onResume reload and redraw while onPause saves.
 */
package com.alrivo.football.scoreboard.scoreboardfootball;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Keeps all scoreboard state in fields, which the click listeners, the two clock Runnables and the
 * lifecycle callbacks all read and write on the main thread.
 */
public class MainActivity extends AppCompatActivity {

    TextView tvPrimaryTime, tvPrimaryTime2, tvPrimaryTimeBg;
    TextView tvInjuryTime, tvInjuryTime2, tvInjuryTimeBg;
    TextView tvHome, tvVisitor, tvPeriod, tvVS;
    TextView tvLScore11, tvLScore12,tvLScoreBg;
    TextView tvRScore11, tvRScore12, tvRScoreBg;
    String mode = "Full";
    boolean autoStartInjury = false, beginTimer = true;
    /**
     * Match clock state: 0 is stopped or finished, 1 is running and 2 is paused. processTimer
     * moves it 0→1→2→1, and the runnable sets it back to 0 at the target.
     */
    int primaryTimeState = 0;
    /**
     * Length of one half in ms. After getDefaultData it holds the stored value plus 1000, e.g.
     * 2700000 + 1000 = 2701000.
     */
    long primaryTimeSettingValue = 45 * 60 * 1000;
    /**
     * Length of one extra-time period in ms, with the same +1000 offset once loaded.
     */
    long extraTimeSettingValue = 15 * 60 * 1000;
    /**
     * Cumulative clock value, plus the 1000 offset, at which the current period ends. getPeriod
     * sets it, and the runnable stops at this value minus 1000.
     */
    long tempPrimaryTimeRun = 0;
    int LScore = 0;
    int RScore = 0;
    /**
     * Current period: 1 and 2 are the halves, 3 and 4 are extra time. The buttons keep it within 1
     * to 4.
     */
    int Period = 1;

    /**
     * Whistle player. Each whistle press releases this one and creates a new one.
     */
    MediaPlayer mp;

    Context ctx;

    /**
     * Both are created in onCreate on the main thread, so both clock Runnables run on the UI
     * thread and may touch views directly.
     */
    Handler handler, handlerInjury;
    /**
     * StartTime is an uptime mark that is shifted back at a period start, so MsTime already
     * includes the earlier periods. processTimer reads MsTime again when pausing.
     */
    long MsTime, StartTime;
    long MsTimeInj, StartTimeInj;
    CountDownTimer timer, timerInjury;

    /**
     * Limit of the injury clock plus the 1000 offset. It is set to extraTimeSettingValue each time
     * the injury clock starts.
     */
    long tempTimeInjuryRun = (45 * 60 * 1000);
    /**
     * Injury clock state: 0 is idle or finished, 1 is running and 2 is paused.
     */
    int injuryTimeState = 0;

    /**
     * Elapsed time banked at the last pause. The shown time is this value plus the time since
     * StartTime.
     */
    long TimeBuff = 0, TimeBuffInj = 0;

    /**
     * Match clock tick: computes elapsed time, redraws it, reposts itself and ends the period once
     * the target is reached.
     */
    public Runnable runnable = new Runnable() {

        public void run() {

            // uptimeMillis does not advance in deep sleep, so the clock measures device uptime
            // rather than wall time.
            MsTime = SystemClock.uptimeMillis() - StartTime;

            long UpdateTime = TimeBuff + MsTime;

            // Example: an UpdateTime of 2754321 gives 2754 s, which is 45 min and 54 s, drawn as
            // 45:54.
            int Seconds = (int) (UpdateTime / 1000);

            int Minutes = Seconds / 60;

            Seconds = Seconds % 60;


            // While running, the match time is shown and the injury views are hidden, leaving the
            // VS label in view.
            if (primaryTimeState == 1) {
                tvPrimaryTime.setText(String.format("%02d:%02d",
                        Minutes, Seconds));
                tvVS.setVisibility(View.VISIBLE);
                tvInjuryTime.setVisibility(View.INVISIBLE);
                tvInjuryTime2.setVisibility(View.INVISIBLE);
            }

            // A delay of 0 reposts at once, so the clock is polled as fast as the main queue
            // allows, though the text changes only once per second. The repost comes before the
            // stop check so that removeCallbacks below can cancel it.
            handler.postDelayed(this, 0);

            // primary time is up: stop it and start counting injury time
            if(UpdateTime >= (tempPrimaryTimeRun-1000) && primaryTimeState==1){
                // The 1000 ms offset makes the stop fall on the set minute: a target of 2701000
                // stops at 2700000, which shows as 45:00.
                primaryTimeState = 0;
                beginTimer = true;
                if (timer!=null){
                    timerPause();
                }
                // Cancels the repost queued above. Without this, ticks would keep running in state
                // 0 without redrawing.
                handler.removeCallbacks(runnable);


                tvVS.setVisibility(View.INVISIBLE);
                tvInjuryTime.setVisibility(View.VISIBLE);
                tvInjuryTime2.setVisibility(View.VISIBLE);
                tvInjuryTime.setTextColor(getResources().getColor(R.color.greenStartTimer));

                // Injury time starts from zero at this moment, and each tick adds the banked
                // TimeBuffInj.
                injuryTimeState = 1;
                StartTimeInj = SystemClock.uptimeMillis();
                tempTimeInjuryRun = extraTimeSettingValue;
                handlerInjury.postDelayed(runInjury, 0);

                // Stores the period end and the scores so a later reload sees the finished period.
                saveData();
            }

        }

    };

    /**
     * Injury clock tick, built like the match tick: it counts up from StartTimeInj and stops at
     * the extra-time length.
     */
    public Runnable runInjury = new Runnable() {

        public void run() {

            MsTimeInj = SystemClock.uptimeMillis() - StartTimeInj;

            long UpdateTime = TimeBuffInj + MsTimeInj;

            int Seconds = (int) (UpdateTime / 1000);

            int Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            if (injuryTimeState == 1) {
                tvInjuryTime.setText(String.format("%02d:%02d", Minutes, Seconds));
            }

            handlerInjury.postDelayed(this, 0);

            // Stops at tempTimeInjuryRun minus the offset. With the default 901000 that is 900000
            // ms, shown as 15:00, after which both clocks turn red.
            if (UpdateTime >= (tempTimeInjuryRun - 1000) && injuryTimeState == 1) {
                tvInjuryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
                tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
                injuryTimeState = 0;
                beginTimer = true;
                handlerInjury.removeCallbacks(runInjury);
                saveData();

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_main);

        // The later MediaPlayer.create calls use this base context to open the whistle sound.
        ctx = getBaseContext();

        handler = new Handler();
        handlerInjury = new Handler();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener only shows a short toast when the ad is closed; the other callbacks just
        // hand off to the base class.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Toast.makeText(getApplicationContext(), "Iklan ditutup...", Toast.LENGTH_SHORT).show();
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        tvPrimaryTime = findViewById(R.id.tvPrimaryTime);
        tvPrimaryTime2 = findViewById(R.id.tvPrimaryTime2);
        tvPrimaryTimeBg = findViewById(R.id.tvPrimaryTimeBg);
        tvInjuryTime = findViewById(R.id.tvInjuryTime);
        tvInjuryTime2 = findViewById(R.id.tvInjuryTime2);
        tvInjuryTimeBg = findViewById(R.id.tvInjuryTimeBg);
        tvHome = findViewById(R.id.tvHome);
        tvVisitor = findViewById(R.id.tvVisitor);
        tvPeriod = findViewById(R.id.tvPeriod);
        tvVS = findViewById(R.id.tvVS);
        tvLScore11 = findViewById(R.id.tvLScore11);
        tvLScore12 = findViewById(R.id.tvLScore12);
        tvRScore11 = findViewById(R.id.tvRScore11);
        tvRScore12 = findViewById(R.id.tvRScore12);
        tvLScoreBg = findViewById(R.id.tvLScoreBg);
        tvRScoreBg = findViewById(R.id.tvRScoreBg);

        mp = new MediaPlayer();

        Button btnLMin = findViewById(R.id.btnLMin);
        Button btnRMin = findViewById(R.id.btnRMin);
        Button btnReset = findViewById(R.id.btnReset);
        Button btnMenu = findViewById(R.id.btnMenu);
        Button btnWhistle = findViewById(R.id.btnWhistle);
        Button btnPeriodMin = findViewById(R.id.btnPeriodMin);
        Button btnPeriodPlus = findViewById(R.id.btnPeriodPlus);

        // These calls must run after the views are bound, because they fill in team names, the
        // time and the period label. onStart and onResume repeat the same reload.
        getDefaultData();
        updateUI();
        getPeriod();

        tvPrimaryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match clock can be started, paused or resumed only while the injury clock is
                // idle or paused.
                if (injuryTimeState == 0 || injuryTimeState==2){
                    processTimer();
                }
            }
        });

        tvPrimaryTimeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (injuryTimeState == 0 || injuryTimeState==2){
                    processTimer();
                }
            }
        });

        tvInjuryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the injury clock can only pause it; processInjuryTime ignores the tap
                // in any other state.
                processInjuryTime();
            }
        });

        tvInjuryTimeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processInjuryTime();
            }
        });

        // The minus buttons stop at zero, so scores never go negative. Every score change is
        // redrawn and saved at once.
        btnLMin.setOnClickListener(v -> {
            if (LScore>0){
                LScore--;
            }
            updateLScore();
            saveDataScore();
        });

        btnRMin.setOnClickListener(v -> {
            if (RScore>0){
                RScore--;
            }
            updateRScore();
            saveDataScore();
        });

        // The tens digit, the units digit and the background of a score each add one goal, so the
        // whole score area works as one tap target.
        tvLScore11.setOnClickListener(v -> {
            LScore++;
            updateLScore();
            saveDataScore();
        });

        tvLScore12.setOnClickListener(v -> {
            LScore++;
            updateLScore();
            saveDataScore();
        });

        tvRScore11.setOnClickListener(v -> {
            RScore++;
            updateRScore();
            saveDataScore();
        });

        tvRScore12.setOnClickListener(v -> {
            RScore++;
            updateRScore();
            saveDataScore();
        });

        tvLScoreBg.setOnClickListener(v -> {
            LScore++;
            updateLScore();
            saveDataScore();
        });

        tvRScoreBg.setOnClickListener(v -> {
            RScore++;
            updateRScore();
            saveDataScore();
        });

        btnPeriodMin.setOnClickListener(v -> {
            // While stopped, with injury time not running, any step within 1 to 4 is allowed, and
            // the display jumps to the start time of the new period.
            if (primaryTimeState==0) {
                if (injuryTimeState != 1) {
                    if (Period > 1) {
                        Period--;
                        tvVS.setVisibility(View.VISIBLE);
                        tvInjuryTime.setVisibility(View.INVISIBLE);
                        tvInjuryTime2.setVisibility(View.INVISIBLE);
                        setUIZeroTime();
                    }
                }
            }else if (primaryTimeState==2 && injuryTimeState==0){
                // While paused with injury idle, only 2→1 and 4→3 are allowed, so a paused clock
                // never moves between regular and extra time. The shown time is left as it is.
                if (Period==2){
                    Period--;
                }else if (Period==4){
                    Period--;
                }
            }
            // Refreshes the label and the period end target, then stores the new period.
            getPeriod();
            saveDataScore();
        });

        btnPeriodPlus.setOnClickListener(v -> {
            if (primaryTimeState==0) {
                if (injuryTimeState != 1) {
                    if (Period < 4) {
                        Period++;
                        tvVS.setVisibility(View.VISIBLE);
                        tvInjuryTime.setVisibility(View.INVISIBLE);
                        tvInjuryTime2.setVisibility(View.INVISIBLE);
                        setUIZeroTime();
                    }
                }
            }else if (primaryTimeState==2 && injuryTimeState==0){
                // While paused, only 1→2 and 3→4 are allowed, matching the minus button.
                if (Period==1){
                    Period++;
                }else if (Period==3){
                    Period++;
                }
            }
            getPeriod();
            saveDataScore();
        });

        btnMenu.setOnClickListener(v -> {
            // Settings are edited on another screen; onStart and onResume reload them when this
            // screen returns.
            startActivity(new Intent(this, SetActivity.class));
            saveData();
        });

        btnReset.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(MainActivity.this, v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_reset, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()){
                    case R.id.menuResetAll:
                        // Restores the default team names, period 1, both clocks and both scores,
                        // then saves so the reset survives a reload.
                        Utils.SaveKey(MainActivity.this, "Home", "Home");
                        Utils.SaveKey(MainActivity.this, "Visitor", "Visitor");
                        tvHome.setText(getResources().getString(R.string.strHome));
                        tvVisitor.setText(getResources().getString(R.string.strVisitor));
                        Period = 1;
                        getPeriod();

                        tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
                        primaryTimeState = 0;
                        injuryTimeState = 0;
                        beginTimer = true;
                        if (timer!=null){
                            timerPause();
                        }
                        // This is the period 1 target, the same value getPeriod has just set.
                        tempPrimaryTimeRun = primaryTimeSettingValue;
                        setUIZeroTime();
                        injuryTimeState = 0;
                        if (timerInjury!=null){
                            timerInjuryPause();
                        }
                        // Removing the queued ticks is what actually stops both clocks.
                        handler.removeCallbacks(runnable);
                        handlerInjury.removeCallbacks(runInjury);
                        tvVS.setVisibility(View.VISIBLE);
                        tvInjuryTime.setVisibility(View.INVISIBLE);
                        tvInjuryTime2.setVisibility(View.INVISIBLE);
                        LScore = 0;
                        RScore = 0;
                        updateLScore();
                        updateRScore();
                        saveData();
                        break;

                    case R.id.menuResetScore:
                        // Zeroes both scores in the fields and on screen.
                        LScore = 0;
                        RScore = 0;
                        updateLScore();
                        updateRScore();
                        break;

                    case R.id.menuResetTimer:
                        // Stops both clocks and shows the start time of the current period;
                        // scores, period and team names are kept.
                        tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
                        primaryTimeState = 0;
                        injuryTimeState = 0;
                        beginTimer = true;
                        if (timer!=null){
                            timerPause();
                        }
                        getPeriod();
                        setUIZeroTime();
                        injuryTimeState = 0;
                        if (timerInjury!=null){
                            timerInjuryPause();
                        }
                        handler.removeCallbacks(runnable);
                        handlerInjury.removeCallbacks(runInjury);
                        tvVS.setVisibility(View.VISIBLE);
                        tvInjuryTime.setVisibility(View.INVISIBLE);
                        tvInjuryTime2.setVisibility(View.INVISIBLE);
                        break;

                    case R.id.menuResetTeamName:
                        Utils.SaveKey(MainActivity.this,"Home","Home");
                        Utils.SaveKey(MainActivity.this,"Visitor","Visitor");
                        tvHome.setText(getResources().getString(R.string.strHome));
                        tvVisitor.setText(getResources().getString(R.string.strVisitor));
                        break;

                    default:
                        break;
                }
                return true;
            });

            popupMenu.show();
        });

        btnWhistle.setOnClickListener(v -> {
            // A press while the whistle is still playing is ignored. Otherwise the old player is
            // released and a new one is created and started.
            if (!mp.isPlaying()) {
                mp.release();
                mp = MediaPlayer.create(ctx, R.raw.whistle);
                mp.start();
            }
        });

        // Without a network connection the activity shows a dialog whose only button closes it.
        if (!Utils.isNetworkConnected(MainActivity.this)){
            alertNoInternet("Perangkat internet tidak akftif.");
        }
    }

    /**
     * Splits the score into digits by reversing its decimal string, so index 0 is the units digit
     * and index 1 the tens digit. Example: 27 becomes 72, so the units view shows 7 and the tens
     * view 2. A single-digit score blanks the tens view, and a hundreds digit is not drawn.
     */
    void updateLScore(){
        StringBuilder LScoreString = new StringBuilder(String.valueOf(LScore));
        LScoreString = LScoreString.reverse();

        char[] LS = LScoreString.toString().toCharArray();

        if (LS.length>1) {
            tvLScore11.setText(String.valueOf(LS[1]));
        }else{
            tvLScore11.setText("");
        }
        tvLScore12.setText(String.valueOf(LS[0]));
    }

    /**
     * Uses the same digit split as updateLScore, for the right score.
     */
    void updateRScore(){
        StringBuilder RScoreString = new StringBuilder(String.valueOf(RScore));
        RScoreString = RScoreString.reverse();

        char[] RS = RScoreString.toString().toCharArray();

        if (RS.length>1) {
            tvRScore11.setText(String.valueOf(RS[1]));
        }else{
            tvRScore11.setText("");
        }
        tvRScore12.setText(String.valueOf(RS[0]));
    }

    /**
     * Redraws the scores, the match time for the current state, the period label and the injury
     * views from the fields.
     */
    void updateUI(){

        updateLScore();
        updateRScore();

        // Splits the period end target. 2701000 gives 45 minutes and (2701000 - 1000) / 1000 -
        // 2700 = 0 seconds, so the offset keeps the seconds at zero.
        long minutes = tempPrimaryTimeRun / 60000;
        long seconds = (tempPrimaryTimeRun - 1000) / 1000;
        seconds = seconds - minutes*60;
        if (Period==1){
            if (primaryTimeState==0){
                // In the first half, a stopped clock shows the target minutes with zero seconds.
                tvPrimaryTime.setText(String.format("%02d", minutes)+":"+String.format("%02d", 0));
            }else if (primaryTimeState==2){
                // A paused clock shows the banked time, e.g. a TimeBuff of 1234000 gives 20:34.
                minutes = TimeBuff/60000;
                seconds = TimeBuff/1000;
                seconds = seconds - minutes*60;
                tvPrimaryTime.setText(String.format("%02d", minutes)+":"+String.format("%02d", seconds));
            }
        }else{
            if (primaryTimeState==2){
                minutes = TimeBuff/60000;
                seconds = TimeBuff/1000;
                seconds = seconds - minutes*60;
            }
            tvPrimaryTime.setText(String.format("%02d", minutes)+":"+String.format("%02d", seconds));
        }

        // getPeriod on the next line replaces this text with the period name and also resets
        // tempPrimaryTimeRun.
        tvPeriod.setText(String.format("%s %d", getResources().getString(R.string.strPeriod), Period));
        getPeriod();

        // Auto-start is on only when the stored autoSC value is exactly 1.
        autoStartInjury = Utils.LoadKey(MainActivity.this, "autoSC", "0").equals("1");

        // A running injury clock stays in view when the screen comes back.
        if (injuryTimeState != 1) {
            tvVS.setVisibility(View.VISIBLE);
            tvInjuryTime.setVisibility(View.INVISIBLE);
            tvInjuryTime2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the settings and team names, using the store defaults of 2700000 ms (45 min) and
     * 900000 ms (15 min), then draws the period start time and label.
     */
    void getDefaultData() {
        mode = Utils.LoadKey(MainActivity.this,"Mode","Full");
        primaryTimeSettingValue = Long.valueOf(Utils.LoadKey(MainActivity.this,"primeTime", "2700000"));
        // Adds the 1000 ms offset that the stop checks and saveData subtract again.
        primaryTimeSettingValue += 1000;
        extraTimeSettingValue = Long.valueOf(Utils.LoadKey(MainActivity.this,"extraTime", "900000"));
        extraTimeSettingValue += 1000;
        tempPrimaryTimeRun = primaryTimeSettingValue;
        tvHome.setText(Utils.LoadKey(MainActivity.this, "Home", "Home"));
        tvVisitor.setText(Utils.LoadKey(MainActivity.this, "Visitor", "Visitor"));
        setUIZeroTime();
        getPeriod();
    }

    /**
     * Loads the running state written by saveData and saveDataScore. A stored value that is not a
     * number makes valueOf throw NumberFormatException.
     */
    void getSavedData() {
        primaryTimeSettingValue = Long.valueOf(Utils.LoadKey(MainActivity.this,"primeTimeS", "2700000"));
        primaryTimeSettingValue += 1000;
        // saveData writes the period end under primeTime, and getDefaultData reads the same key as
        // the length of a half.
        tempPrimaryTimeRun = Long.valueOf(Utils.LoadKey(MainActivity.this,"primeTime", "2700000"));
        tempPrimaryTimeRun += 1000;
        LScore = Integer.valueOf(Utils.LoadKey(MainActivity.this,"LeftScore", "0"));
        RScore = Integer.valueOf(Utils.LoadKey(MainActivity.this,"RightScore", "0"));
        Period = Integer.valueOf(Utils.LoadKey(MainActivity.this,"Period","1"));
        // getPeriod recomputes tempPrimaryTimeRun from Period and replaces the value just loaded.
        getPeriod();
        Log.e("getSavedData","tempPrimaryTimeRun: "+tempPrimaryTimeRun);
    }

    void saveData() {
        // Removes the 1000 ms offset before storing, so adding it on load gives back the same
        // value.
        Utils.SaveKey(MainActivity.this, "primeTime",String.valueOf(tempPrimaryTimeRun - 1000));
        Log.e("saveData",String.valueOf(tempPrimaryTimeRun));
        saveDataScore();
    }

    /**
     * Scores and period are stored as decimal strings under fixed keys.
     */
    void saveDataScore(){
        Utils.SaveKey(MainActivity.this, "LeftScore", String.valueOf(LScore));
        Utils.SaveKey(MainActivity.this, "RightScore", String.valueOf(RScore));
        Utils.SaveKey(MainActivity.this, "Period", String.valueOf(Period));
    }

    @Override
    protected void onPostCreate(Bundle savedInstance) {
        super.onPostCreate(savedInstance);
    }

    @Override
    public void onStart() {
        // onStart and onResume both reload and redraw, so settings changed on another screen
        // appear when this one returns.
        super.onStart();
        getDefaultData();
        getSavedData();
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDefaultData();
        getSavedData();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the period end and scores each time the screen leaves the foreground.
        saveData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clocks keep running behind other screens and stop only when this one is gone.
        handler.removeCallbacks(runnable);
        handlerInjury.removeCallbacks(runInjury);
    }

    /**
     * Cancels the countdown timer when one has been assigned and paints the match clock red.
     */
    public void timerPause(){
        if (timer!=null) {
            timer.cancel();
            tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
        }
    }

    /**
     * Does the same as timerPause, for the injury countdown timer and its view.
     */
    public void timerInjuryPause(){
        if (timerInjury!=null) {
            timerInjury.cancel();
            tvInjuryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
        }
    }

    /**
     * Shows a dialog that the back button or an outside tap cannot dismiss; its only button
     * finishes the activity.
     */
    public void alertNoInternet(String message){

        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(MainActivity.this);
        } else {
            alertDialog = new AlertDialog.Builder(MainActivity.this);
        }


        alertDialog.setTitle("Internet")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();

    }

    /**
     * Draws the time at which the current period starts, using the lengths without the offset.
     * Example with 45 and 15 minutes: period 2 gives 45:00, period 3 gives 2 × 45 = 90:00 and
     * period 4 gives 2 × 45 + 15 = 105:00.
     */
    public void setUIZeroTime(){
        long uiTime = 0;
        if (Period<4) {
            uiTime = (Period-1)*(primaryTimeSettingValue-1000);
        }else{
            uiTime = (Period-2)*(primaryTimeSettingValue-1000);
            uiTime += (Period-3)*(extraTimeSettingValue-1000);
        }
        long minutes = uiTime / 60000;
        long seconds = uiTime / 1000;
        seconds = seconds - minutes*60;

        tvPrimaryTime.setText(String.format("%02d:%02d", minutes, seconds));
    }

    /**
     * Cycles the match clock: a stopped clock starts, a running one pauses and a paused one
     * resumes.
     */
    void processTimer(){
        if (primaryTimeState==0) {
            primaryTimeState = 1;
            // A target is computed here only when none is set; getPeriod normally sets one first.
            if (tempPrimaryTimeRun==0) {

                if (Period == 1) {
                    tempPrimaryTimeRun = primaryTimeSettingValue - 1000;
                } else if (Period == 2) {
                    tempPrimaryTimeRun = primaryTimeSettingValue*2 - 1000;
                } else if (Period == 3) {
                    tempPrimaryTimeRun = (primaryTimeSettingValue * 2) + extraTimeSettingValue - 2000;
                } else {
                    tempPrimaryTimeRun = (primaryTimeSettingValue * 2) + (extraTimeSettingValue * 2) - 3000;
                }
            }
            tvPrimaryTime.setTextColor(getResources().getColor(R.color.greenStartTimer));
            // Shifts StartTime back by the earlier periods so the clock counts on from their end.
            // With a 2701000 setting, period 2 starts at 45:00 and period 4 at 2 × 2700000 +
            // 900000 = 6300000, shown as 105:00.
            if (Period<3) {
                StartTime = SystemClock.uptimeMillis() - (Period - 1)*(primaryTimeSettingValue-1000);
            }else if (Period==3){
                StartTime = SystemClock.uptimeMillis() - (2*(primaryTimeSettingValue-1000));
            }else{
                StartTime = SystemClock.uptimeMillis() - ((2*(primaryTimeSettingValue-1000))+(extraTimeSettingValue-1000));
            }
            // A fresh start banks nothing, because the period offset is held in StartTime instead.
            TimeBuff = 0;
            handler.postDelayed(runnable, 0);
        }else if(primaryTimeState == 1){
            primaryTimeState = 2;
            tvPrimaryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
            // Banks the elapsed time, which already includes the period offset, so resuming from a
            // new StartTime continues from the same value.
            TimeBuff += MsTime;
            handler.removeCallbacks(runnable);
        }else{
            primaryTimeState = 1;
            tvPrimaryTime.setTextColor(getResources().getColor(R.color.greenStartTimer));
            // Resuming resets the mark to now, and the runnable adds the banked TimeBuff to it.
            StartTime = SystemClock.uptimeMillis();
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Only pauses the injury clock: state 1 moves to 2 and its ticks are removed, while other
     * states are left alone.
     */
    void processInjuryTime(){
        if (injuryTimeState==1){
            injuryTimeState = 2;
            tvInjuryTime.setTextColor(getResources().getColor(R.color.redStopTimer));
            TimeBuff += MsTime;
            handlerInjury.removeCallbacks (runInjury);
        }
    }

    /**
     * Sets the period label and the period end target with the 1000 offset. With a 2701000 half
     * and a 901000 extra period, period 1 ends at 2701000, period 2 at 5401000, period 3 at
     * 6301000 and period 4 at 7201000, so the stops fall at 45, 90, 105 and 120 minutes.
     */
    void getPeriod(){
        String strPeriod = "";
        switch (Period){
            case 1:
                strPeriod = "1st Half";break;
            case 2:
                strPeriod = "2nd Half";break;
            case 3:
                strPeriod = "1st ET";break;
            case 4:
                strPeriod = "2nd ET";break;
        }
        // A Period outside 1 to 4 leaves the label empty and takes the period 4 target below.
        tvPeriod.setText(String.format("%s",strPeriod));

        if (Period==1){
            tempPrimaryTimeRun = primaryTimeSettingValue;
        }else if (Period==2){
            tempPrimaryTimeRun = primaryTimeSettingValue*2 - 1000;
        }else if (Period==3){
            tempPrimaryTimeRun = (primaryTimeSettingValue*2)+extraTimeSettingValue-2000;
        }else{
            tempPrimaryTimeRun = (primaryTimeSettingValue*2)+(extraTimeSettingValue*2)-3000;
        }
    }
}
