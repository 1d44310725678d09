/*
 * Settings screen that loads the team names and the two match durations from the shared settings
 * store, shows the durations as mm:ss for editing, and writes everything back when OK is pressed.
 * Durations are kept as millisecond strings. onCreate turns them into minutes and seconds, and the
 * OK handler parses the edited text back into milliseconds before saving and closing. The defaults
 * button only refills the fields, and nothing is stored until OK succeeds.
 */
package com.alrivo.football.scoreboard.scoreboardfootball;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SetActivity extends AppCompatActivity {
    TextView tvTeamName,tvTimer,tvTimerExtra;
    EditText etHome,etVisitor,etTimer,etTimerExtra;
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        AdView adView = findViewById(R.id.spanduk);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        etHome=findViewById(R.id.etHome);
        etVisitor=findViewById(R.id.etVisitor);
        etTimer=findViewById(R.id.etTimer);
        etTimerExtra=findViewById(R.id.etTimerExtra);

        etHome=findViewById(R.id.etHome);
        etVisitor=findViewById(R.id.etVisitor);
        tvTeamName=findViewById(R.id.tvTeamName);
        tvTimer=findViewById(R.id.tvTimer);
        tvTimerExtra=findViewById(R.id.tvTimerExtra);
        mode = Utils.LoadKey(this,"Mode","Full");
        // Stored durations are in milliseconds; shown as mm:ss
        long timerDist = Long.valueOf(Utils.LoadKey(this,"primeTimeS","2700000"));
        // Seconds are what remains after the whole minutes: 2700000 ms gives 45 minutes and 2700 -
        // 2700 = 0 seconds, which is shown as "45:00".
        long minutes = timerDist / (60 * 1000);
        long seconds = timerDist / 1000 - (minutes * 60);
        etTimer.setText(String.format("%02d:%02d", minutes,seconds ));
        // The extra period uses the same conversion, so its 900000 default becomes "15:00".
        long timerDistExtra = Long.valueOf(Utils.LoadKey(this,"extraTime","900000"));
        long minutesExtra = timerDistExtra / (60 * 1000);
        long secondsExtra = timerDistExtra / 1000 - (minutesExtra * 60);
        etTimerExtra.setText(String.format("%02d:%02d", minutesExtra,secondsExtra ));
        etHome.setText(Utils.LoadKey(this,"Home","Home"));
        etVisitor.setText(Utils.LoadKey(this,"Visitor","Visitor"));
        Button btnok = findViewById(R.id.btnOK);
        btnok.setOnClickListener((view) -> {
            String timer=String.valueOf(etTimer.getText());
            // Input must be minutes and seconds separated by a colon, so "45:30" is saved as
            // "2730000". Durations are stored as strings and must be read back with the String
            // LoadKey. Other input keeps the screen open and shows the expected form.
            try {
                // Text without a colon gives a one-element array, so reading parameters[1] throws
                // and is caught below; any parts after a second colon are ignored.
                String[] parameters = timer.split(":");
                Utils.SaveKey(this,"primeTimeS",String.valueOf((Long.valueOf(parameters[0].trim()) *60 * 1000) +(Long.valueOf(parameters[1].trim()) * 1000)));
                // The main duration has already been saved by this point, so a bad extra value
                // still leaves the new main duration stored.
                String timerextra=String.valueOf(etTimerExtra.getText());
                String[] parametersextra = timerextra.split(":");
                Utils.SaveKey(this,"extraTime",String.valueOf((Long.valueOf(parametersextra[0].trim()) *60 * 1000) +(Long.valueOf(parametersextra[1].trim()) * 1000)));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                Toast.makeText(this, "mm:ss", Toast.LENGTH_SHORT).show();
                return;
            }
            // Team names are saved only after both durations parse, and they are stored exactly as
            // typed, including empty text.
            Utils.SaveKey(this,"Home",String.valueOf(etHome.getText()));
            Utils.SaveKey(this,"Visitor",String.valueOf(etVisitor.getText()));
            finish();
        });
        Button btndef = findViewById(R.id.btnDef);
        // Refills the fields from string resources without saving; OK must still be pressed to
        // keep these values.
        btndef.setOnClickListener((view -> {
            etHome.setText(getResources().getString(R.string.strHome));
            etVisitor.setText(getResources().getString(R.string.strVisitor));
            etTimer.setText(getResources().getString(R.string.str10_00));
            etTimerExtra.setText(getResources().getString(R.string.str20_00));
        }));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, and no action is taken.
        return true;
    }
}
