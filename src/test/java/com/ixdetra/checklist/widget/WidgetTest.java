/*
 * Drives the home-screen widget as a host would. CheckAppWidget draws the header, and
 * CheckRemoteViewsService hands out the factory that fills the rows. A tap sends the widget's
 * click template merged with the row's fill-in intent. Tapping a checklist row selects it, after
 * which row 0 leads back and the items follow. Saving, deleting or leaving a checklist in the app
 * asks for a widget redraw.
 */
package com.ixdetra.checklist.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.checklist.AppTest;
import com.ixdetra.checklist.ChecklistAct;
import com.ixdetra.checklist.MainAct;
import com.ixdetra.checklist.R;
import com.ixdetra.checklist.helper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class WidgetTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Creates widget instances and holds the views last drawn for them.
     */
    final ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));

    /** The rows as the host reads them from the factory that the service hands out. */
    RemoteViewsFactoryRows rows() {
        // The factory comes from the service's onGetViewFactory, so these are the rows the host
        // would read.
        return new RemoteViewsFactoryRows(Robolectric.setupService(CheckRemoteViewsService.class)
                .onGetViewFactory(new Intent(app, CheckRemoteViewsService.class)));
    }

    class RemoteViewsFactoryRows {
        final android.widget.RemoteViewsService.RemoteViewsFactory factory;

        RemoteViewsFactoryRows(android.widget.RemoteViewsService.RemoteViewsFactory factory) {
            this.factory = factory;
            // onCreate runs here once, before any rows are asked for.
            factory.onCreate();
        }

        View view(int position) {
            // Applying the RemoteViews inflates a real view, so texts and paint flags can be read.
            return factory.getViewAt(position).apply(app, new FrameLayout(app));
        }

        String text(int position, int id) {
            return ((TextView) view(position).findViewById(id)).getText().toString();
        }

        /** Taps a row: the template with the row's fill-in intent merged in, as the host sends it. */
        void tap(int widgetId, int position) throws Exception {
            RemoteViews row = factory.getViewAt(position);
            Intent fillIn = null;
            // The row's fill-in intent sits in the SetOnClickResponse action of the private action
            // list; if none is found, fillIn stays null.
            for (Object action : (List<?>) ReflectionHelpers.getField(row, "mActions")) {
                if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                    fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
                }
            }
            PendingIntent template = CheckAppWidget.getPendingSelfIntent(app, CheckAppWidget.EVENT_CLICK_ITEM, new int[]{widgetId});
            // The looper delivers the broadcast, then onDataSetChanged reloads the rows as the
            // host would.
            template.send(app, 0, fillIn);
            idle();
            factory.onDataSetChanged();
        }
    }

    String header(int widgetId, int id) {
        // Reads the header from the views last applied to this widget id.
        return ((TextView) manager.getViewFor(widgetId).findViewById(id)).getText().toString();
    }

    @Test
    public void widgetListsChecklistsOpensOneAndTicksItems() throws Exception {
        int daily = store("운동", "DAILY", "2026-12-01 09:00", "달리기", "스트레칭");
        store("청소", "NO_REPEAT", "2026-12-02 09:00", "설거지", "빨래");
        int widgetId = manager.createWidget(CheckAppWidget.class, R.layout.widget);
        assertEquals(string(R.string.app_name), header(widgetId, R.id.tv_title));
        assertEquals(View.VISIBLE, manager.getViewFor(widgetId).findViewById(R.id.iv_icon).getVisibility());

        RemoteViewsFactoryRows rows = rows();
        assertEquals(2, rows.factory.getCount());
        // Newest first, so the no-repeat list is row 0.
        assertEquals("청소", rows.text(0, R.id.tv_title));
        assertEquals(string(R.string.no_repeat), rows.text(0, R.id.tv_repeat));
        assertEquals(string(R.string.daily), rows.text(1, R.id.tv_repeat));

        // Selecting the daily list fills the header and turns the rows into a back row followed by
        // its two items.
        rows.tap(widgetId, 1);
        assertEquals("운동", header(widgetId, R.id.tv_title));
        assertEquals(string(R.string.daily), header(widgetId, R.id.tv_repeat));
        assertEquals(3, rows.factory.getCount());
        assertEquals("달리기", rows.text(1, R.id.tv_name));

        // Row 2 is the second item: the tick is stored, recorded in today's daily history and
        // struck through.
        rows.tap(widgetId, 2);
        assertEquals("0:달리기,1:스트레칭+", stored(daily));
        assertTrue(DatabaseHelper.existHistoryDaily(daily, java.util.Calendar.getInstance()));
        TextView ticked = rows.view(2).findViewById(R.id.tv_name);
        assertTrue((ticked.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // Row 0 returns to the list of checklists and resets the header to the app name.
        rows.tap(widgetId, 0);
        assertEquals(string(R.string.app_name), header(widgetId, R.id.tv_title));
        assertEquals(2, rows.factory.getCount());

        manager.getViewFor(widgetId).findViewById(R.id.iv_home).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainAct.class.getName(), home.getComponent().getClassName());
    }

    int[] lastRedrawAsked() {
        // The last broadcast must be a widget update; its extra names the widget ids to redraw.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, last.getAction());
        return last.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
    }

    @Test
    public void saveDeleteAndBackInTheAppRedrawTheWidget() throws Exception {
        int id = store("청소", "NO_REPEAT", "2026-12-02 09:00", "설거지", "빨래");
        int widgetId = manager.createWidget(CheckAppWidget.class, R.layout.widget);
        rows().tap(widgetId, 0);
        assertEquals("청소", header(widgetId, R.id.tv_title));

        ChecklistAct act = view(id);
        // Even leaving a viewed list with back asks for a redraw of the widget showing it.
        act.onBackPressed();
        assertArrayEquals(new int[]{widgetId}, lastRedrawAsked());

        act = view(id);
        shadowOf(act).clickMenuItem(R.id.menu_edit);
        ((EditText) act.findViewById(R.id.et_title)).setText("대청소");
        act.findViewById(R.id.tv_weekly).performClick();
        act.findViewById(R.id.tv_save).performClick();
        idle();
        assertArrayEquals(new int[]{widgetId}, lastRedrawAsked());
        // The save's redraw shows the new title and repeat in the header.
        assertEquals("대청소", header(widgetId, R.id.tv_title));
        assertEquals(string(R.string.weekly), header(widgetId, R.id.tv_repeat));

        act = view(id);
        shadowOf(act).clickMenuItem(R.id.menu_remove);
        answer(R.string.msg_delete, AlertDialog.BUTTON_POSITIVE);
        // After removal the header falls back to the app name and hides the repeat label.
        assertEquals(string(R.string.app_name), header(widgetId, R.id.tv_title));
        assertEquals(View.GONE, manager.getViewFor(widgetId).findViewById(R.id.tv_repeat).getVisibility());
    }
}
