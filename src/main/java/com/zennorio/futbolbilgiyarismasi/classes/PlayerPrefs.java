package com.zennorio.futbolbilgiyarismasi.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the game's counters (stars, high score, login permission, video day) in SharedPreferences.
 */
public class PlayerPrefs {
    /**
     * Every call opens the same private file named PlayerPrefs, so all keys share it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE);
    }

    public static int GetInt(Context context, String key) {
        // A key never written reads as 0.
        return prefs(context).getInt(key, 0);
    }

    public static void SetInt(Context context, String key, int value) {
        // apply() updates memory at once and writes the file in the background.
        prefs(context).edit().putInt(key, value).apply();
    }
}
