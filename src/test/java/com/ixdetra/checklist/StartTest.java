/*
 * Covers the start of the app: the splash hands over to the main list, a failed database copy is
 * made again when the main list starts, and back on the main list needs confirming.
 */
package com.ixdetra.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.checklist.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainWhenNoAdIsServed() {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        idle();

        // Only after the looper runs has the splash started MainAct and finished itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the start follows the splash to the main list, which hides its empty banner slot
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.adview_admob).getVisibility());
        // An empty database gives an empty main list.
        assertEquals(0, main.lvMain.getCount());
    }

    @Test
    public void aDatabaseCopyThatFailsIsMadeAgainAtTheNextStart() throws Exception {
        // A fresh subfolder plus a context whose resources throw makes the copy from the asset
        // fail there.
        DatabaseHelper.dbFilePath = folder.getRoot().getPath() + "/again/";
        DatabaseHelper.createDatabase(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                throw new IllegalStateException("no assets");
            }
        });

        // Building MainAct is the only step between the failed copy and the store, so it must
        // leave a working database at the new path.
        Robolectric.buildActivity(MainAct.class).setup();
        int id = store("청소", "DAILY", "2026-12-01 09:00", "설거지");
        assertEquals("0:설거지", stored(id));
    }

    @Test
    public void backOnMainAsksBeforeLeaving() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();

        // The same exit question twice: negative keeps the main screen, positive finishes it.
        main.onBackPressed();
        answer(R.string.msg_exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer(R.string.msg_exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
