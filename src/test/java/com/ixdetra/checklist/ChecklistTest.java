/*
 * Drives the checklist screens under Robolectric and checks both what they show and what
 * DatabaseHelper then holds. The row, type and move helpers run the main looper before reaching
 * into the RecyclerView, because a row added, removed or moved by an earlier click has no view
 * holder until pending work runs. openRow taps a main list row and builds the ChecklistAct it
 * started. returnTo feeds that screen's result code back into MainAct, which is how the main list
 * refreshes.
 */
package com.ixdetra.checklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.checklist.helper.ConfHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.view.ItemTouchHelperCallback;
import com.ixdetra.checklist.vo.ItemVo;
import com.ixdetra.checklist.vo.MainVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChecklistTest extends AppTest {

    /**
     * findViewHolderForAdapterPosition gives null for a position not yet laid out, so without the
     * idle this fails right after an add or delete.
     */
    static View row(ChecklistAct act, int position) {
        idle();
        return act.rvList.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only sets the row's EditText; the save tests then expect that text in the stored items.
     */
    static void type(ChecklistAct act, int position, String name) {
        ((EditText) row(act, position).findViewById(R.id.et_name)).setText(name);
    }

    /**
     * Calls the drag callback's onMove with the two holders, which is what a drag from one row
     * onto another reports, without touch events.
     */
    static void move(ChecklistAct act, int from, int to) {
        idle();
        new ItemTouchHelperCallback(act.adapter).onMove(act.rvList,
                act.rvList.findViewHolderForAdapterPosition(from), act.rvList.findViewHolderForAdapterPosition(to));
    }

    static MainAct main() {
        return Robolectric.buildActivity(MainAct.class).setup().get();
    }

    static ChecklistAct open(Intent intent) {
        return Robolectric.buildActivity(ChecklistAct.class, intent).setup().get();
    }

    /**
     * The clicked view is null and the id zero; the position alone picks the checklist.
     */
    static ChecklistAct openRow(MainAct main, int position) {
        main.lvMain.performItemClick(null, position, 0);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The request intent names ChecklistAct, matching what MainAct started, so Robolectric routes
     * the finished screen's result code to MainAct's onActivityResult.
     */
    static void returnTo(MainAct main, ChecklistAct act) {
        assertTrue(act.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, ChecklistAct.class), shadowOf(act).getResultCode(), null);
    }

    /**
     * Asks the list adapter for a fresh row view, with nothing to recycle, and reads one TextView
     * from it.
     */
    static String text(MainAct main, int position, int id) {
        return ((TextView) main.lvMain.getAdapter().getView(position, null, main.lvMain).findViewById(id)).getText().toString();
    }

    /**
     * The created times set the expected order, not the ids: the weekly list was stored second but
     * is newest, and the no-repeat list is oldest.
     */
    @Test
    public void mainListShowsEveryChecklistNewestFirst() throws Exception {
        store("장보기", "DAILY", "2026-12-01 09:00");
        store("운동", "WEEKLY", "2026-12-03 10:30");
        store("청소", "NO_REPEAT", "2026-11-20 08:00");
        store("월세", "MONTHLY", "2026-12-02 07:00");

        MainAct main = main();
        assertEquals(4, main.lvMain.getCount());
        String[] titles = {"운동", "월세", "장보기", "청소"};
        int[] repeats = {R.string.weekly, R.string.monthly, R.string.daily, R.string.no_repeat};
        int[] badges = {R.drawable.shape_circle_green, R.drawable.shape_circle_blue,
                R.drawable.shape_circle_orange, R.drawable.shape_circle_gray};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(main, i, R.id.tv_title));
            assertEquals(string(repeats[i]), text(main, i, R.id.tv_repeat));
            View badge = main.lvMain.getAdapter().getView(i, null, main.lvMain).findViewById(R.id.tv_repeat);
            // getCreatedFromResId tells which drawable resource the badge background was loaded
            // from.
            assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
        // The created column shows only the date part of the stored timestamp.
        assertEquals("2026-12-03", text(main, 0, R.id.tv_created));
    }

    @Test
    public void createChecklistStoresItemsInScreenOrder() {
        MainAct main = main();
        main.findViewById(R.id.iv_add).performClick();
        ChecklistAct act = open(shadowOf(main).getNextStartedActivity());

        act.tvAddItem.performClick();
        act.tvAddItem.performClick();
        act.tvAddItem.performClick();
        type(act, 0, "우유");
        type(act, 1, "빵");
        act.tvSave.performClick();
        assertEquals(string(R.string.msg_no_title), ShadowToast.getTextOfLatestToast());

        act.etTitle.setText("장보기");
        // With a title set, the one blank row still rejects the save, and nothing reaches the
        // database.
        act.tvSave.performClick();
        assertEquals(string(R.string.msg_no_item), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertEquals(0, DatabaseHelper.selectMainList().size());

        type(act, 2, "계란");
        act.tvAddItem.performClick();
        type(act, 3, "버릴것");
        // This fourth row is deleted before the save, so it must not appear in the stored items.
        row(act, 3).findViewById(R.id.iv_delete).performClick();
        // Moving the third row to the top sets the order the stored sort values must follow.
        move(act, 2, 0);
        act.tvWeekly.performClick();
        act.tvSave.performClick();

        assertEquals(string(R.string.msg_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        MainVo stored = DatabaseHelper.selectMainList().get(0);
        assertEquals("장보기", stored.title);
        assertEquals("WEEKLY", stored.repeat);
        assertEquals("0:계란,1:우유,2:빵", stored(stored.id));
        // Saving a weekly list also records history for the current week, though no item is
        // ticked.
        assertTrue(DatabaseHelper.existHistoryWeekly(stored.id, java.util.Calendar.getInstance()));

        returnTo(main, act);
        assertEquals(1, main.lvMain.getCount());
        assertEquals("장보기", text(main, 0, R.id.tv_title));
    }

    @Test
    public void cancellingANewChecklistAsksAndStoresNothing() {
        MainAct main = main();
        main.findViewById(R.id.iv_add).performClick();
        ChecklistAct act = open(shadowOf(main).getNextStartedActivity());
        act.etTitle.setText("여행");
        // The clear button empties the title; it is typed again so the cancel has input to
        // discard.
        act.findViewById(R.id.iv_clear_title).performClick();
        assertEquals("", act.etTitle.getText().toString());
        act.etTitle.setText("여행");

        // Back and the cancel button raise the same question: negative keeps the screen open,
        // positive finishes it with RESULT_CANCELED.
        act.onBackPressed();
        answer(R.string.msg_cancel, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(act.isFinishing());
        act.tvCancel.performClick();
        answer(R.string.msg_cancel, AlertDialog.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
        assertEquals(0, DatabaseHelper.selectMainList().size());
    }

    @Test
    public void openedChecklistIsReadOnlyAndTicksAreStored() throws Exception {
        int id = store("청소", "NO_REPEAT", "2026-12-01 09:00", "설거지", "빨래", "분리수거");
        store("운동", "NO_REPEAT", "2026-12-02 09:00", "달리기", "스트레칭");
        MainAct main = main();
        // Position 1 is the older list, since the main list is newest first.
        ChecklistAct act = openRow(main, 1);

        assertEquals("청소", act.etTitle.getText().toString());
        assertEquals(View.GONE, act.llEdit.getVisibility());
        EditText name = (EditText) row(act, 0).findViewById(R.id.et_name);
        assertEquals("설거지", name.getText().toString());
        assertFalse(name.isFocusable());
        assertEquals(View.GONE, row(act, 0).findViewById(R.id.iv_delete).getVisibility());
        // In view mode the repeat buttons are ignored.
        act.tvDaily.performClick();
        assertEquals("NO_REPEAT", act.repeat);

        // A tick in view mode is written at once, with no save, and the ticked name is struck
        // through.
        row(act, 1).findViewById(R.id.iv_check).performClick();
        assertEquals("0:설거지,1:빨래+,2:분리수거", stored(id));
        EditText ticked = (EditText) row(act, 1).findViewById(R.id.et_name);
        assertTrue((ticked.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        row(act, 1).findViewById(R.id.iv_check).performClick();
        row(act, 2).findViewById(R.id.iv_check).performClick();

        // After row 1 is unticked and row 2 ticked, the drag puts the ticked row first; back
        // stores the new order with sort values renumbered from zero and the tick kept.
        move(act, 2, 0);
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertEquals("0:분리수거+,1:설거지,2:빨래", stored(id));
    }

    @Test
    public void editSavesChangesAndCancelRestoresStoredValues() throws Exception {
        int id = store("청소", "NO_REPEAT", "2026-12-01 09:00", "설거지", "빨래", "분리수거");
        MainAct main = main();
        ChecklistAct act = openRow(main, 0);

        // Cancelling an edit with the positive answer keeps the screen open but puts back the
        // stored title, repeat and all three rows, and leaves edit mode.
        shadowOf(act).clickMenuItem(R.id.menu_edit);
        act.etTitle.setText("대청소");
        act.tvMonthly.performClick();
        row(act, 0).findViewById(R.id.iv_delete).performClick();
        act.tvCancel.performClick();
        answer(R.string.msg_cancel, AlertDialog.BUTTON_POSITIVE);
        assertFalse(act.isFinishing());
        assertEquals("청소", act.etTitle.getText().toString());
        assertEquals("NO_REPEAT", act.repeat);
        assertEquals(3, act.adapter.getItemCount());
        assertEquals(View.GONE, act.llEdit.getVisibility());

        shadowOf(act).clickMenuItem(R.id.menu_edit);
        assertEquals(View.VISIBLE, act.llEdit.getVisibility());
        act.etTitle.setText("대청소");
        act.tvMonthly.performClick();
        // taps on a row whose removal is still pending do nothing
        View removed = row(act, 0);
        removed.findViewById(R.id.iv_delete).performClick();
        removed.findViewById(R.id.iv_check).performClick();
        removed.findViewById(R.id.iv_delete).performClick();
        // move idles first, which completes the pending removal, so positions now count the two
        // remaining rows and 1 to 0 puts the former third row on top.
        move(act, 1, 0);
        // The added row lands at position 2 and is dragged to the top, giving new row, old third
        // row, old second row.
        act.tvAddItem.performClick();
        type(act, 2, "창문");
        move(act, 2, 0);
        act.tvSave.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        MainVo stored = DatabaseHelper.selectMain(id);
        assertEquals("대청소", stored.title);
        assertEquals("MONTHLY", stored.repeat);
        assertEquals("0:창문,1:분리수거,2:빨래", stored(id));
        returnTo(main, act);
        assertEquals("대청소", text(main, 0, R.id.tv_title));
    }

    @Test
    public void removeDeletesTheChecklistAndClearsTheWidgetSelection() throws Exception {
        int keep = store("운동", "DAILY", "2026-12-01 09:00", "달리기", "스트레칭");
        int gone = store("청소", "DAILY", "2026-12-02 09:00", "설거지", "빨래");
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        DatabaseHelper.insertHistoryDaily(new ItemVo(gone, "청소", "DAILY", 1, 0, "설거지", true), yesterday);
        MainAct main = main();
        // The widget selection points at the list about to be removed, which is newest and so row
        // 0.
        ConfHelper.saveMainId(main, gone);
        ConfHelper.saveMainTitle(main, "청소");
        ChecklistAct act = openRow(main, 0);

        shadowOf(act).clickMenuItem(R.id.menu_remove);
        // After the positive answer the list, its items and its history are gone, and the saved
        // widget id and title are reset to -1 and null.
        answer(R.string.msg_delete, AlertDialog.BUTTON_POSITIVE);

        assertNull(DatabaseHelper.selectMain(gone));
        assertEquals("", stored(gone));
        assertFalse(DatabaseHelper.existHistoryDaily(gone, yesterday));
        assertEquals(-1, ConfHelper.getMainId(main));
        assertNull(ConfHelper.getMainTitle(main));
        returnTo(main, act);
        assertEquals(1, main.lvMain.getCount());
        assertEquals("운동", text(main, 0, R.id.tv_title));
        assertEquals("0:달리기,1:스트레칭", stored(keep));
    }

    @Test
    public void itemIdsCountPerChecklistAndReplaceInPlace() throws Exception {
        // A null created value is allowed; the row comes back with a timestamp to the minute,
        // checked below.
        int first = store("청소", "NO_REPEAT", null, "설거지", "빨래");
        int second = store("운동", "NO_REPEAT", null, "달리기");
        assertEquals(first + 1, second);
        // Item ids count per checklist: store numbers items from 1, so the next id is 3 after two
        // items and 2 after one.
        assertEquals(3, DatabaseHelper.selectNextItemId(first));
        assertEquals(2, DatabaseHelper.selectNextItemId(second));
        assertTrue(DatabaseHelper.selectMain(first).created.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Same checklist and item id 1 replace the first item in place; with sort 5 it now lists
        // last, since items come back ordered by sort.
        DatabaseHelper.replaceItem(new ItemVo(first, null, null, 1, 5, "설거지", true));
        // Only item 1 of the second list is ticked; the first list is keyed apart.
        DatabaseHelper.updateCheckOfItem(second, 1, true);
        assertEquals("1:빨래,5:설거지+", stored(first));
        // resetItem clears the ticks of the given list only; the second list keeps its tick.
        DatabaseHelper.resetItem(first);
        assertEquals("1:빨래,5:설거지", stored(first));
        assertEquals("0:달리기+", stored(second));
        assertEquals("", stored(99));
    }
}
