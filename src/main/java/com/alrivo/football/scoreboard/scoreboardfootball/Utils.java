/*
 * Static helpers that read and write the app's private "settings" preferences file and check
 * connectivity. Every accessor opens that same file by name, so a value written by SaveKey is read
 * back by the String LoadKey.
 */
package com.alrivo.football.scoreboard.scoreboardfootball;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.InetAddress;

public class Utils {
    public static String LoadKey(Context c, String key, String defaultValue) {
        SharedPreferences sp = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
    /**
     * If a key was stored as a string, reading it through this overload or the int one throws
     * ClassCastException, because SharedPreferences checks the stored type.
     */
    public static long LoadKey(Context c, String key, long defaultValue) {
        SharedPreferences sp = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }
    public static int LoadKey(Context c, String key, int defaultValue) {
        SharedPreferences sp = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }
    public static void SaveKey(Context c, String key, String value) {
        SharedPreferences sp = c.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        // apply updates the in-memory values at once and writes them to disk in the background.
        ed.apply();

        Log.e("SaveKey", key + ": " + value);
    }
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // Returns false when there is no active network.
        return (ni!=null) && (ni.isConnectedOrConnecting());
    }
    public static boolean isInternetAvailable()
    {
        try {
            Log.d("ipAddr", "Begin ping");
            // This DNS lookup blocks. On Android's main thread the platform throws, and the catch
            // returns false, as it does for a name that cannot be resolved.
            InetAddress ipAddr = InetAddress.getByName("google.com");

            Log.d("ipAddr", String.valueOf(ipAddr));
            return ! ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }

    }

}
