package com.ixdetra.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainWhenNoAdIsServed() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the start follows the splash to the main list, which hides its empty banner slot
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.adview_admob).getVisibility());
        assertEquals(0, main.lvMain.getCount());
    }

    @Test
    public void backOnMainAsksBeforeLeaving() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();

        main.onBackPressed();
        answer(R.string.msg_exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer(R.string.msg_exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
