/*
 * Lets the user set the two team names and the lengths of the main and extra periods, then opens
 * the main screen. On start it reads the saved values through Utils.LoadKey and fills the fields,
 * showing each period in mm:ss form. The OK button turns both periods back into milliseconds and
 * saves them with the names. The default button only refills the fields.
 */
package com.alrivo.football.scoreboard.scoreboardfootball;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FirstSetActivity extends AppCompatActivity {
    TextView tvTimer;
    TextView tvTimerExtra;
    TextView tvTeamName;
    EditText etHome;
    EditText etVisitor;
    EditText etTimer;
    EditText etTimerExtra;
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);

        // Load an ad into the AdMob banner view.
        AdView adView = this.findViewById(R.id.spanduk);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        etHome = findViewById(R.id.etHome);
        etVisitor = findViewById(R.id.etVisitor);
        etTimer = findViewById(R.id.etTimer);
        etTimerExtra = findViewById(R.id.etTimerExtra);
        etHome = findViewById(R.id.etHome);
        etVisitor = findViewById(R.id.etVisitor);
        tvTeamName = findViewById(R.id.tvTeamName);
        tvTimer = findViewById(R.id.tvTimer);
        tvTimerExtra = findViewById(R.id.tvTimerExtra);

        mode = Utils.LoadKey(this, "Mode", "Full");

        Long timeMS = Long.valueOf(Utils.LoadKey(this, "primeTimeS", "2700000"));
        // Splits the stored milliseconds into whole minutes and leftover seconds. For 2700000,
        // that is 45 minutes and 2700 - 45*60 = 0 seconds, shown as "45:00". Any part of a second
        // is dropped.
        long minutes = (timeMS / 60000);
        long seconds = (timeMS / 1000) - (minutes * 60);
        etTimer.setText(String.format("%02d" + ":" + "%02d", minutes, seconds));     //default 45.00

        // The fallback is 900000 ms: 15 minutes and 0 seconds, shown as "15:00".
        timeMS = Long.valueOf(Utils.LoadKey(this, "extraTime", "900000"));
        minutes = (timeMS / 60000);
        seconds = (timeMS / 1000) - (minutes * 60);
        etTimerExtra.setText(String.format("%02d" + ":" + "%02d", minutes, seconds));     //default 15.00

        etHome.setText(Utils.LoadKey(this, "Home", "Home"));
        etVisitor.setText(Utils.LoadKey(this, "Visitor", "Visitor"));

        Button btnOK = findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] minsec = String.valueOf(etTimer.getText()).split(":");
                // Expects "mm:ss" with minutes not capped at 59, so "45:00" gives 2700000. Without
                // a colon, or with a non-number, the screen stays open and shows the expected form.
                try {
                    Long timeMS = Long.valueOf(minsec[0].trim()) * 60 * 1000 + Long.valueOf(minsec[1].trim()) * 1000;
                    Utils.SaveKey(FirstSetActivity.this, "primeTimeS", String.valueOf(timeMS));
                    // The same value is stored under both keys. This screen reads back only
                    // primeTimeS.
                    Utils.SaveKey(FirstSetActivity.this, "primeTime", String.valueOf(timeMS));

                    // The extra time is parsed only after the main time is saved. So if the extra
                    // value is bad, the new main time stays stored while the screen stays open.
                    minsec = String.valueOf(etTimerExtra.getText()).split(":");
                    timeMS = Long.valueOf(minsec[0].trim()) * 60 * 1000 + Long.valueOf(minsec[1].trim()) * 1000;
                    Utils.SaveKey(FirstSetActivity.this, "extraTime", String.valueOf(timeMS));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    Toast.makeText(FirstSetActivity.this, "mm:ss", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Names are saved only once both times parse, and they are saved as typed, even
                // when empty.
                Utils.SaveKey(FirstSetActivity.this, "Home", String.valueOf(etHome.getText()));
                Utils.SaveKey(FirstSetActivity.this, "Visitor", String.valueOf(etVisitor.getText()));

                // finish() takes this screen off the back stack, so pressing back on the main
                // screen does not return here.
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });
        Button btnDef = findViewById(R.id.btnDef);
        btnDef.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing is saved here. The resource timer strings still go through the same
                // mm:ss parse when OK is pressed.
                etHome.setText(getResources().getString(R.string.strHome));
                etVisitor.setText(getResources().getString(R.string.strVisitor));
                etTimer.setText(getResources().getString(R.string.str10_00));
                etTimerExtra.setText(getResources().getString(R.string.str20_00));
            }
        });
    }

    /**
     * Every menu item is reported as handled without any action, and the superclass handling is
     * never reached.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
