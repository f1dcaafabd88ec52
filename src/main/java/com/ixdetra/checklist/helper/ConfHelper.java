/*
 * Stores the widget's selected checklist as three default shared preferences: its id, title and
 * repeat type. Each save commits synchronously, so a read that follows in the same process sees
 * the new value. When nothing is stored, the id defaults to -1 and the strings to null, which the
 * widget code treats as no checklist selected.
 */
package com.ixdetra.checklist.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfHelper {

    public static int getMainId(Context context){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 when unset; the widget list shows all checklists for any value that is not
        // above zero.
        return pref.getInt("MAIN_ID", -1);
    }

    public static void saveMainId(Context context, int id){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("MAIN_ID", id);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }


    public static String getMainTitle(Context context){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("MAIN_TITLE", null);
    }

    public static void saveMainTitle(Context context, String title){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MAIN_TITLE", title);
        editor.commit();
    }


    public static String getMainRepeat(Context context){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("MAIN_REPEAT", null);
    }

    public static void saveMainRepeat(Context context, String repeat){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MAIN_REPEAT", repeat);
        editor.commit();
    }

}
