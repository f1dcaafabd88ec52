/*
 * Checks how repeating checklists relate to their history. A new period unticks items both when a
 * list is opened and when the widget loads it. The history screen lays each period out as a column
 * and pages through them. Insert, exist and delete agree on which period a date falls in.
 * insertHistory, exists and delete dispatch on the repeat name to the daily, weekly or monthly
 * helper.
 */
package com.ixdetra.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetra.checklist.helper.ConfHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.vo.HistoryVo;
import com.ixdetra.checklist.vo.ItemVo;
import com.ixdetra.checklist.widget.CheckRemoteViewsFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HistoryTest extends AppTest {
    static final String[] REPEATS = {"DAILY", "WEEKLY", "MONTHLY"};
    /**
     * Parallel to REPEATS: the Calendar field that steps one period of the matching repeat.
     */
    static final int[] FIELDS = {Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH};

    static Calendar ago(int field, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.add(field, -amount);
        return cal;
    }

    static void insertHistory(String repeat, ItemVo item, Calendar cal) {
        // Any repeat other than DAILY and WEEKLY, NO_REPEAT included, is recorded as monthly.
        if ("DAILY".equals(repeat)) DatabaseHelper.insertHistoryDaily(item, cal);
        else if ("WEEKLY".equals(repeat)) DatabaseHelper.insertHistoryWeekly(item, cal);
        else DatabaseHelper.insertHistoryMonthly(item, cal);
    }

    /** A list whose items are ticked, with history of the last period only. */
    static int storeTicked(String repeat, int field) throws Exception {
        // Both items are stored ticked and recorded one period back, so the current period has no
        // history, as when a new period starts.
        int id = store("목록", repeat, null, "하나", "둘");
        for (ItemVo vo : DatabaseHelper.selectItemList(id)) {
            vo.isCheck = true;
            DatabaseHelper.replaceItem(vo);
            insertHistory(repeat, vo, ago(field, 1));
        }
        return id;
    }

    @Test
    public void aNewPeriodUnticksRepeatingListsInAppAndWidget() throws Exception {
        String[] repeats = {"DAILY", "WEEKLY", "MONTHLY", "NO_REPEAT"};
        int[] fields = {Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.DATE};
        for (int r = 0; r < repeats.length; r++) {
            // Only NO_REPEAT keeps its ticks; for the repeating kinds, opening the list must
            // already have cleared them in the database.
            String ticked = "NO_REPEAT".equals(repeats[r]) ? "+" : "";
            int id = storeTicked(repeats[r], fields[r]);
            ChecklistAct act = view(id);
            assertEquals(repeats[r], "0:하나" + ticked + ",1:둘" + ticked, stored(id));
            assertEquals(repeats[r], !ticked.isEmpty(), act.adapter.getItems().get(0).isCheck);

            // The tap flips row 1, and the result survives reopening in the same period: DAILY
            // gives 0:하나,1:둘+, while NO_REPEAT, whose row was ticked, gives 0:하나+,1:둘.
            ChecklistTest.row(act, 1).findViewById(R.id.iv_check).performClick();
            act.onBackPressed();
            view(id);
            assertEquals(repeats[r], "0:하나" + ticked + ",1:둘" + (ticked.isEmpty() ? "+" : ""), stored(id));

            // Loading the widget factory clears a fresh ticked list the same way; the count of 3
            // is the two items plus one more row.
            int widgetList = storeTicked(repeats[r], fields[r]);
            ConfHelper.saveMainId(RuntimeEnvironment.getApplication(), widgetList);
            CheckRemoteViewsFactory factory = new CheckRemoteViewsFactory(RuntimeEnvironment.getApplication());
            factory.onCreate();
            assertEquals(3, factory.getCount());
            assertEquals(repeats[r], "0:하나" + ticked + ",1:둘" + ticked, stored(widgetList));
        }
    }

    @Test
    public void historyShowsEachPeriodInItsOwnColumnAndPages() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Columns per page: seven days, six weeks or six months, the current period last, labelled
        // with the format at the same index.
        int[] lengths = {7, 6, 6};
        String[] labels = {"MM-dd(E)", "ww주", "MM월"};
        for (int r = 0; r < REPEATS.length; r++) {
            int id = store("목록", REPEATS[r], null, "하나", "둘");
            ItemVo one = DatabaseHelper.selectItemList(id).get(0);
            ItemVo two = DatabaseHelper.selectItemList(id).get(1);
            one.isCheck = true;
            // The second item is recorded unticked, so its row stays all false; the first is
            // recorded now, two periods back, and length + 1 periods back, outside this page.
            insertHistory(REPEATS[r], one, ago(FIELDS[r], 0));
            insertHistory(REPEATS[r], two, ago(FIELDS[r], 0));
            insertHistory(REPEATS[r], one, ago(FIELDS[r], 2));
            insertHistory(REPEATS[r], one, ago(FIELDS[r], lengths[r] + 1));

            ChecklistAct checklist = view(id);
            shadowOf(checklist).clickMenuItem(R.id.menu_history);
            HistoryAct act = Robolectric.buildActivity(HistoryAct.class,
                    shadowOf(checklist).getNextStartedActivity()).setup().get();
            assertEquals("목록", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());

            GridView header = act.findViewById(R.id.gv_header);
            assertEquals(lengths[r], header.getCount());
            assertEquals(new SimpleDateFormat(labels[r]).format(new java.util.Date()), header.getAdapter().getItem(lengths[r] - 1));
            ListView rows = act.findViewById(R.id.lv_history);
            assertEquals(2, rows.getCount());
            // Two periods back lands three columns from the end and now lands last, e.g. ticks(7,
            // 4, 6) for DAILY.
            assertEquals(REPEATS[r], ticks(lengths[r], lengths[r] - 3, lengths[r] - 1), row(rows, 0));
            assertEquals(REPEATS[r], ticks(lengths[r]), row(rows, 1));

            String date = act.tvDate.getText().toString();
            Calendar start = Calendar.getInstance();
            start.setTime(day.parse(date.substring(0, 10)));
            // Expected range start: the current start moved back one page, seven periods for DAILY
            // and six otherwise.
            start.add(FIELDS[r], r == 0 ? -7 : -6);
            act.tvPrev.performClick();
            // The length + 1 entry shows on the previous page at column length - 2, e.g. eight
            // days back is column 5 of seven.
            assertEquals(REPEATS[r], ticks(lengths[r], lengths[r] - 2), row(rows, 0));
            assertTrue(act.tvDate.getText().toString().startsWith(day.format(start.getTime()) + " ~ "));
            act.tvNext.performClick();
            assertEquals(date, act.tvDate.getText().toString());
            // Two steps forward reach a page with no history, which lists no rows.
            act.tvNext.performClick();
            assertEquals(0, rows.getCount());
        }

        int none = store("목록", "NO_REPEAT", null, "하나");
        ChecklistAct checklist = view(none);
        shadowOf(checklist).clickMenuItem(R.id.menu_history);
        assertEquals(string(R.string.msg_no_repeat_history), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checklist).getNextStartedActivity());
    }

    static String row(ListView rows, int position) {
        return ((HistoryVo) rows.getAdapter().getItem(position)).checkList.toString();
    }

    /**
     * Expected row text, e.g. ticks(6, 3, 5) gives [false, false, false, true, false, true].
     */
    static String ticks(int length, int... ticked) {
        Boolean[] row = new Boolean[length];
        java.util.Arrays.fill(row, false);
        for (int i : ticked) row[i] = true;
        return java.util.Arrays.toString(row);
    }

    static Calendar date(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Month goes from 1-based to Calendar's 0-based, and hour, minute and second are fixed at
        // noon instead of the current time.
        cal.set(year, month - 1, day, 12, 0, 0);
        return cal;
    }

    static boolean exists(String repeat, int id, Calendar cal) {
        if ("DAILY".equals(repeat)) return DatabaseHelper.existHistoryDaily(id, cal);
        if ("WEEKLY".equals(repeat)) return DatabaseHelper.existHistoryWeekly(id, cal);
        return DatabaseHelper.existHistoryMonthly(id, cal);
    }

    static void delete(String repeat, int id, Calendar cal) {
        if ("DAILY".equals(repeat)) DatabaseHelper.deleteHistoryDaily(id, cal);
        else if ("WEEKLY".equals(repeat)) DatabaseHelper.deleteHistoryWeekly(id, cal);
        else DatabaseHelper.deleteHistoryMonthly(id, cal);
    }

    @Test
    public void periodKeysAgreeBetweenInsertExistAndDelete() throws Exception {
        // Wednesday 2026-12-16; the same week's Saturday; the same month's last day
        Calendar wednesday = date(2026, 12, 16);
        Calendar[] samePeriod = {date(2026, 12, 16), date(2026, 12, 19), date(2026, 12, 31)};
        Calendar[] nextPeriod = {date(2026, 12, 17), date(2026, 12, 20), date(2027, 1, 16)};
        for (int r = 0; r < REPEATS.length; r++) {
            int id = store("목록", REPEATS[r], null, "하나");
            ItemVo item = DatabaseHelper.selectItemList(id).get(0);
            insertHistory(REPEATS[r], item, wednesday);
            insertHistory(REPEATS[r], item, nextPeriod[r]);
            for (String other : REPEATS) {
                // An entry is found only through the helper of its own repeat; the three kinds do
                // not see each other's entries.
                assertEquals(REPEATS[r] + " seen as " + other, other.equals(REPEATS[r]), exists(other, id, wednesday));
            }
            assertTrue(REPEATS[r], exists(REPEATS[r], id, samePeriod[r]));
            // Deleting through another day of the same period removes the Wednesday entry and
            // leaves the next period's.
            delete(REPEATS[r], id, samePeriod[r]);
            assertFalse(REPEATS[r], exists(REPEATS[r], id, wednesday));
            assertTrue(REPEATS[r], exists(REPEATS[r], id, nextPeriod[r]));
        }

        // the week of 2026-12-31 is the first of 2027, not the first of 2026
        int id = store("목록", "WEEKLY", null, "하나");
        DatabaseHelper.insertHistoryWeekly(DatabaseHelper.selectItemList(id).get(0), date(2026, 1, 2));
        // Same week number as the early-January entry but a different week-based year, so it is
        // not found and the delete removes nothing.
        assertFalse(DatabaseHelper.existHistoryWeekly(id, date(2026, 12, 31)));
        DatabaseHelper.deleteHistoryWeekly(id, date(2026, 12, 31));
        // The entry is still found through a day at the end of the prior year that falls in the
        // same week.
        assertTrue(DatabaseHelper.existHistoryWeekly(id, date(2025, 12, 29)));
    }
}
