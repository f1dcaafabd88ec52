/*
 * Screen for creating, viewing and editing one checklist: a title, a repeat period and an ordered
 * list of items held by the inner CheckAdapter. onCreate reads MODE and ID from the launching
 * intent, wires the views, chooses the editable or read-only state, and then search loads the main
 * record and its items through DatabaseHelper. A save runs validation, save and saveItems, which
 * write the main row, the items and the current period's history, and then sends a broadcast
 * through CheckWidgetHelper. The fields mode, mainId and repeat are shared by almost every method;
 * repeat changes only through setRepeatButton.
 */
package com.ixdetra.checklist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetra.checklist.helper.ADHelper;
import com.ixdetra.checklist.helper.ConfHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.helper.EnvHelper;
import com.ixdetra.checklist.view.ItemTouchHelperCallback;
import com.ixdetra.checklist.view.ItemTouchHelperListener;
import com.ixdetra.checklist.vo.ItemVo;
import com.ixdetra.checklist.vo.MainVo;
import com.ixdetra.checklist.widget.CheckWidgetHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 체크리스트 화면
 *
 */
public class ChecklistAct extends AppCompatActivity implements View.OnClickListener {
    TextView tvNoRepeat, tvDaily, tvWeekly, tvMonthly;
    EditText etTitle;
    ImageView ivClearTitle;
    RecyclerView rvList;
    CheckAdapter adapter;
    LinearLayout llEdit;
    TextView tvAddItem, tvCancel, tvSave;
    ItemTouchHelper helper;

    /**
     * Assigned only when the menu is inflated in view mode, so they stay null in new mode;
     * setEditMode tests miEdit for null before touching all three.
     */
    MenuItem miEdit, miRemove, miHistory;

    /**
     * Holds one of the MODE_ constants; the edit menu moves it from MODE_VIEW to MODE_EDIT, and
     * confirming cancel moves it from MODE_EDIT back to MODE_VIEW.
     */
    int mode = MODE_NEW;
    /**
     * Is -1 when the intent carries no ID; in MODE_NEW, save replaces it with
     * DatabaseHelper.selectNextMainId before anything is written.
     */
    int mainId;
    /**
     * Read by save, saveItems and the history menu to pick the period-specific database calls.
     */
    String repeat = EnvHelper.REPEAT_NO;

    public static final int MODE_NEW = 0;  // 입력모드
    public static final int MODE_EDIT = 1; // 수정모드
    public static final int MODE_VIEW = 2; // 보여지기모드(수정이 되지 않게)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist);
        ADHelper.settingAd(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // A launch without a MODE extra falls back to MODE_VIEW, so the screen opens read-only.
        mode = intent.getIntExtra("MODE", MODE_VIEW);
        mainId = intent.getIntExtra("ID", -1);

        tvNoRepeat = findViewById(R.id.tv_no_repeat);
        tvNoRepeat.setOnClickListener(this);
        tvDaily = findViewById(R.id.tv_daily);
        tvDaily.setOnClickListener(this);
        tvWeekly = findViewById(R.id.tv_weekly);
        tvWeekly.setOnClickListener(this);
        tvMonthly = findViewById(R.id.tv_monthly);
        tvMonthly.setOnClickListener(this);
        ivClearTitle = findViewById(R.id.iv_clear_title);
        ivClearTitle.setOnClickListener(this);
        etTitle = findViewById(R.id.et_title);
        // 엔터키 입력시 editText line을 추가하지 않게 한다.
        etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consuming IME done or the enter key keeps the single-line title from gaining a
                // newline, and hides the keyboard instead.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftKeyboad(etTitle);
                    return true;
                } else {
                    return false;
                }
            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, including the setText in search, so the clear icon
                // stays hidden in view mode even when a title is loaded.
                if (s.toString().length() == 0 || mode == MODE_VIEW)
                    ivClearTitle.setVisibility(View.GONE);
                else
                    ivClearTitle.setVisibility(View.VISIBLE);
            }
        });
        adapter = new CheckAdapter();
        rvList = findViewById(R.id.rv_list);
        rvList.setAdapter(adapter);
        // The callback forwards drag and swipe gestures to the adapter's onItemMove and
        // onItemSwipe, which change the items list directly.
        helper = new ItemTouchHelper(new ItemTouchHelperCallback(adapter));
        helper.attachToRecyclerView(rvList);

        llEdit = findViewById(R.id.ll_edit);
        tvAddItem = findViewById(R.id.tv_add_item);
        tvAddItem.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        // At this point the menu is not yet created and the adapter is still empty, so this only
        // sets the title field and the edit bar; the menu items are shown or hidden when the menu
        // is created.
        if (mode == MODE_VIEW)
            setEditMode(false);
        else
            setEditMode(true);

        search();
    }

    @Override
    public void onBackPressed() {
        // In view mode, checks can be toggled, so saveItems stores the current items and this
        // period's history before leaving; the result is still RESULT_CANCELED. In the other
        // modes, back goes through the same confirm dialog as the cancel button.
        if (mode == MODE_VIEW) {
            saveItems();
            CheckWidgetHelper.sendBroadcast(this);
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            onClick(tvCancel);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 메뉴 구하는 소스
        if (mode == MODE_VIEW) {
            // The menu exists only for a checklist opened in view mode; a new checklist shows no
            // edit, remove or history entries.
            getMenuInflater().inflate(R.menu.checklist_menu, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem mi = menu.getItem(i);
                if (mi.getItemId() == R.id.menu_edit) {
                    miEdit = mi;
                } else if (mi.getItemId() == R.id.menu_remove) {
                    miRemove = mi;
                } else if (mi.getItemId() == R.id.menu_history) {
                    miHistory = mi;
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 메뉴 클릭 액션
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_remove) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.msg_delete);
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() { // 취소표시
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel(); // 다이얼로그창을 종료
                }
            });
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { // 확인 표시
                public void onClick(DialogInterface dialog, int id) {
                    // 삭제처리
                    DatabaseHelper.deleteAllItem(mainId);
                    DatabaseHelper.deleteAllHistory(mainId);
                    DatabaseHelper.deleteMain(mainId);
                    if (ConfHelper.getMainId(ChecklistAct.this) == mainId) {
                        ConfHelper.saveMainId(ChecklistAct.this, -1);
                        ConfHelper.saveMainTitle(ChecklistAct.this, null);
                        ConfHelper.saveMainRepeat(ChecklistAct.this, null);
                    }
                    CheckWidgetHelper.sendBroadcast(ChecklistAct.this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            builder.show();

        } else if (id == R.id.menu_edit) {
            // Switching to edit keeps the items already in memory; it only unlocks the title, the
            // repeat buttons and each item row.
            mode = MODE_EDIT;
            setEditMode(true);

        } else if (id == R.id.menu_history) {
            // 매번 반복 일때는 기록 보기가 존재하지 않는다.
            if (EnvHelper.REPEAT_NO.equals(repeat))
                Toast.makeText(this, R.string.msg_no_repeat_history, Toast.LENGTH_SHORT).show();
            else {
                // History is shown only for repeating checklists, keyed by mainId, with the
                // current title and repeat passed along for display.
                Intent intent = new Intent(this, HistoryAct.class);
                intent.putExtra("MAIN_ID", mainId);
                intent.putExtra("TITLE", etTitle.getText().toString());
                intent.putExtra("REPEAT", repeat);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each repeat button does nothing in view mode, so the period can change only while
        // editing or creating.
        if (view.equals(tvNoRepeat)) {
            if (mode == MODE_VIEW) return;
            hideSoftKeyboad(tvNoRepeat);
            setRepeatButton(EnvHelper.REPEAT_NO);
        } else if (view.equals(tvDaily)) {
            if (mode == MODE_VIEW) return;
            hideSoftKeyboad(tvDaily);
            setRepeatButton(EnvHelper.REPEAT_DAILY);
        } else if (view.equals(tvWeekly)) {
            if (mode == MODE_VIEW) return;
            hideSoftKeyboad(tvWeekly);
            setRepeatButton(EnvHelper.REPEAT_WEEKLY);
        } else if (view.equals(tvMonthly)) {
            if (mode == MODE_VIEW) return;
            hideSoftKeyboad(tvMonthly);
            setRepeatButton(EnvHelper.REPEAT_MONTHLY);
        } else if (view.equals(ivClearTitle)) {
            etTitle.setText(null);
        } else if (view.equals(tvAddItem)) {
            // The new row is appended at the end, notified at its index, scrolled into view, and
            // given the keyboard; onBind then focuses it because it is the last row and has no
            // name.
            adapter.addItem(new ItemVo(true));
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            rvList.scrollToPosition(adapter.getItemCount() - 1);
            showSoftKeyboad();

        } else if (view.equals(tvCancel)) {
            hideSoftKeyboad(tvCancel);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.msg_cancel);
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() { // 취소표시
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel(); // 다이얼로그창을 종료
                }
            });
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { // 확인 표시
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling an edit discards unsaved changes by leaving edit state and
                    // running search again, which reloads title, repeat and items from the
                    // database; cancelling a new checklist just closes the screen.
                    if (mode == MODE_EDIT) {
                        mode = MODE_VIEW;
                        setEditMode(false);
                        search();
                    } else if (mode == MODE_NEW) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            });
            builder.show();
        } else if (view.equals(tvSave)) {
            // On a failed check a toast has already been shown and the screen stays open with
            // nothing written.
            if (!validation()) return;
            hideSoftKeyboad(tvSave);
            save();
            CheckWidgetHelper.sendBroadcast(this);
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    private void cancel() {
    }

    /**
     * Chooses whether the items keep their state: for a daily, weekly or monthly checklist it asks
     * whether history exists for today's day, week or month. Example: a daily checklist with no
     * history row for today gets DatabaseHelper.resetItem before the items are read.
     */
    private void search() {
        // main 조회하고 main 객체 바인딩
        boolean exist = false;
        MainVo main = DatabaseHelper.selectMain(mainId);
        // A null main, as in new mode with mainId -1, falls through to the else branch: repeat
        // becomes REPEAT_NO and exist is true, so no reset runs.
        if (main != null && EnvHelper.REPEAT_DAILY.equals(main.repeat)) {
            // 해당일의 history 유무
            setRepeatButton(EnvHelper.REPEAT_DAILY);
            exist = DatabaseHelper.existHistoryDaily(mainId, Calendar.getInstance());
        } else if (main != null && EnvHelper.REPEAT_WEEKLY.equals(main.repeat)) {
            // 해당일의 week history 유무
            setRepeatButton(EnvHelper.REPEAT_WEEKLY);
            exist = DatabaseHelper.existHistoryWeekly(mainId, Calendar.getInstance());
        } else if (main != null && EnvHelper.REPEAT_MONTHLY.equals(main.repeat)) {
            // 해당일의 month history 유무
            setRepeatButton(EnvHelper.REPEAT_MONTHLY);
            exist = DatabaseHelper.existHistoryMonthly(mainId, Calendar.getInstance());
        } else {
            setRepeatButton(EnvHelper.REPEAT_NO);
            exist = true; // 매번 반복일때는 항상 true
        }
        if (main != null)
            etTitle.setText(main.title);

        // items 조회

        // exist 가 false 인경우 -> 리스트 초기화
        if (exist == false) {
            DatabaseHelper.resetItem(mainId);
        }
        // Clearing first keeps a second search, run after cancelling an edit, from duplicating the
        // rows.
        adapter.clearAllItem();
        adapter.addAllItem(DatabaseHelper.selectItemList(mainId));
    }

    private boolean validation() {
        // Only an exactly empty title fails; a title of spaces passes.
        if ("".equals(etTitle.getText().toString())) {
            Toast.makeText(this, R.string.msg_no_title, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Every row needs a non-null, non-empty name; an empty list passes.
        for (ItemVo vo : adapter.getItems()) {
            if (vo.name == null || "".equals(vo.name)) {
                Toast.makeText(this, R.string.msg_no_item, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void save() {
        // main, items 저장
        try {
            // Only a new checklist gets a fresh id; an edit reuses mainId, so replaceMain writes
            // over the existing row.
            if (mode == MODE_NEW) {
                mainId = DatabaseHelper.selectNextMainId();
            }
            // main 저장
            DatabaseHelper.replaceMain(new MainVo(mainId, repeat, etTitle.getText().toString(), null));
            // The widget's header shows the title and repeat saved in ConfHelper, so they follow an edit.
            if (ConfHelper.getMainId(this) == mainId) {
                ConfHelper.saveMainTitle(this, etTitle.getText().toString());
                ConfHelper.saveMainRepeat(this, repeat);
            }
            // items 저장 & history 저장
            saveItems();
            // Any exception in these steps is logged and reported as an error toast instead of
            // being thrown to the click handler.
            Toast.makeText(this, R.string.msg_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
            Toast.makeText(this, R.string.err_saved, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes the adapter's list as the full item set for this checklist. After new items receive
     * ids, every stored item of mainId is deleted and this period's history is removed, then each
     * row in the list is written again with its history. Rows removed by swipe or the delete icon
     * disappear because they are not written back. Example: [A id 3, B id -1] gives B a new id,
     * deletes both rows, then stores A with sort 0 and B with sort 1.
     */
    private void saveItems() {
        // 아이템 저장 (조회에 의해서도 저장된다.)
        try {
            Calendar calendar = Calendar.getInstance();
            // items 저장 & history 저장
            // A negative id marks an item that has not been stored yet. It is stored first, with
            // the next id after the rows still in the table, so it can't take an older row's id.
            for (ItemVo vo : adapter.getItems()) {
                vo.mainId = mainId;
                if (vo.id < 0) {
                    vo.id = DatabaseHelper.selectNextItemId(mainId);
                    DatabaseHelper.replaceItem(vo);
                }
            }
            DatabaseHelper.deleteAllItem(mainId);
            // 해당 날의 history 삭제후 다시 입력한다.
            if (EnvHelper.REPEAT_DAILY.equals(repeat))
                DatabaseHelper.deleteHistoryDaily(mainId, calendar);
            else if (EnvHelper.REPEAT_WEEKLY.equals(repeat))
                DatabaseHelper.deleteHistoryWeekly(mainId, calendar);
            else if (EnvHelper.REPEAT_MONTHLY.equals(repeat))
                DatabaseHelper.deleteHistoryMonthly(mainId, calendar);

            // sort is rewritten from the list index, so an order changed by dragging is what gets
            // stored.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                ItemVo vo = adapter.getItems().get(i);
                vo.sort = i;

                DatabaseHelper.replaceItem(vo);

                // A checklist with no repeat writes no history; only the items themselves are
                // stored.
                if (EnvHelper.REPEAT_DAILY.equals(repeat))
                    DatabaseHelper.insertHistoryDaily(vo, calendar);
                else if (EnvHelper.REPEAT_WEEKLY.equals(repeat))
                    DatabaseHelper.insertHistoryWeekly(vo, calendar);
                else if (EnvHelper.REPEAT_MONTHLY.equals(repeat))
                    DatabaseHelper.insertHistoryMonthly(vo, calendar);

            }
        } catch (Exception e) {
            Log.e("ERR", Log.getStackTraceString(e));
        }
    }


    private void hideSoftKeyboad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showSoftKeyboad() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the newly added row even though no text field has
        // been tapped yet.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Resets all four buttons to white with gray text and repeat to an empty string, then
     * highlights the matching one. A value matching none leaves repeat empty and no button
     * selected.
     */
    private void setRepeatButton(String btn) {
        repeat = "";
        tvNoRepeat.setBackgroundResource(R.drawable.shape_circle_white);
        tvDaily.setBackgroundResource(R.drawable.shape_circle_white);
        tvWeekly.setBackgroundResource(R.drawable.shape_circle_white);
        tvMonthly.setBackgroundResource(R.drawable.shape_circle_white);
        tvNoRepeat.setTextColor(Color.parseColor("#555555"));
        tvDaily.setTextColor(Color.parseColor("#555555"));
        tvWeekly.setTextColor(Color.parseColor("#555555"));
        tvMonthly.setTextColor(Color.parseColor("#555555"));

        if (EnvHelper.REPEAT_NO.equals(btn)) {
            repeat = EnvHelper.REPEAT_NO;
            tvNoRepeat.setBackgroundResource(R.drawable.shape_circle_gray);
            tvNoRepeat.setTextColor(Color.parseColor("#ffffff"));
        } else if (EnvHelper.REPEAT_DAILY.equals(btn)) {
            repeat = EnvHelper.REPEAT_DAILY;
            tvDaily.setBackgroundResource(R.drawable.shape_circle_orange);
            tvDaily.setTextColor(Color.parseColor("#ffffff"));
        } else if (EnvHelper.REPEAT_WEEKLY.equals(btn)) {
            repeat = EnvHelper.REPEAT_WEEKLY;
            tvWeekly.setBackgroundResource(R.drawable.shape_circle_green);
            tvWeekly.setTextColor(Color.parseColor("#ffffff"));
        } else if (EnvHelper.REPEAT_MONTHLY.equals(btn)) {
            repeat = EnvHelper.REPEAT_MONTHLY;
            tvMonthly.setBackgroundResource(R.drawable.shape_circle_blue);
            tvMonthly.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Besides the title and the edit bar, sets canEdit on every loaded item and rebinds all rows,
     * because each row's editability is applied in onBind from that flag.
     */
    private void setEditMode(boolean canEdit) {
        if (canEdit) {
            if (miEdit != null) {
                miRemove.setVisible(false);
                miEdit.setVisible(false);
                miHistory.setVisible(false);
            }
            llEdit.setVisibility(View.VISIBLE);
            // TYPE_NULL in the read-only branch stops the keyboard from opening for the title; the
            // auto-complete flag restores text input.
            etTitle.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            etTitle.setFocusable(true);
            etTitle.setFocusableInTouchMode(true);
            etTitle.setClickable(true);

            for (ItemVo vo : adapter.getItems()) {
                vo.canEdit = true;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (miEdit != null) {
                miRemove.setVisible(true);
                miEdit.setVisible(true);
                miHistory.setVisible(true);
            }
            llEdit.setVisibility(View.GONE);
            etTitle.setInputType(InputType.TYPE_NULL);
            etTitle.setFocusable(false);
            etTitle.setFocusableInTouchMode(false);
            etTitle.setClickable(false);

            for (ItemVo vo : adapter.getItems()) {
                vo.canEdit = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 리스트 체크 및 아이템 변경등을 구현한다.
     */
    class CheckAdapter extends RecyclerView.Adapter<CheckAdapter.CheckViewHolder> implements ItemTouchHelperListener {

        /**
         * The live list that validation, saveItems and the row listeners read and change directly
         * through getItems; no copy is made.
         */
        ArrayList<ItemVo> items = new ArrayList<>();


        @Override
        public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_item, parent, false);
            return new CheckViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CheckViewHolder holder, int position) {
            holder.onBind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ArrayList<ItemVo> getItems() {
            return items;
        }

        public void addItem(ItemVo vo) {
            items.add(vo);
        }

        public void addAllItem(ArrayList<ItemVo> list) {
            items.addAll(list);
        }

        public void clearAllItem() {
            items.clear();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Removing and then inserting at toPosition works in both directions, because
            // ArrayList shifts the later elements.
            ItemVo vo = items.get(fromPosition);
            items.remove(fromPosition);
            items.add(toPosition, vo);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemSwipe(int position) {
            // Removes the row only from memory; its database row goes away at the next saveItems,
            // which deletes all items and writes back only those still in the list.
            items.remove(position);
            notifyItemRemoved(position);
        }


        class CheckViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivMove;
            public ImageView ivCheck;
            public EditText etName;
            public ImageView ivDelete;

            public CheckViewHolder(View itemView) {
                super(itemView);
                ivMove = itemView.findViewById(R.id.iv_move);
                ivMove.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch on the handle starts a drag of this row; returning false
                        // leaves the touch to other handlers.
                        helper.startDrag(CheckViewHolder.this);
                        return false;
                    }
                });

                ivCheck = itemView.findViewById(R.id.iv_check);
                ivCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The checks guard against a position past the end of the list, and against
                        // NO_POSITION (-1) while the row's removal is pending.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && adapter.getItems().size() > getAdapterPosition()) {
                            ItemVo vo = adapter.getItems().get(getAdapterPosition());
                            // Flips the flag, redraws the row and writes the new check state at
                            // once through updateCheckOfItem, in any mode.
                            vo.isCheck = !vo.isCheck;
                            setCheckItem(vo.isCheck);
                            DatabaseHelper.updateCheckOfItem(vo.mainId, vo.id, vo.isCheck);
                        }
                    }
                });

                etName = itemView.findViewById(R.id.et_name);
                // 엔터키 입력시 editText line을 추가하지 않게 한다.
                etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            hideSoftKeyboad(etName);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                etName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copies the text into the item so validation and saveItems see typed
                        // names; the setText in onBind also passes through here and writes the
                        // same name back.
                        if (adapter.getItems().size() > getAdapterPosition())
                            adapter.getItems().get(getAdapterPosition()).name = s.toString();
                    }
                });

                ivDelete = itemView.findViewById(R.id.iv_delete);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && adapter.getItems().size() > getAdapterPosition()) {
                            // The delete icon is visible only when the row is editable, so this
                            // branch only runs while editing.
                            adapter.getItems().remove(getAdapterPosition());
                            CheckAdapter.this.notifyItemRemoved(getAdapterPosition());
                        }
                    }
                });
            }

            public void onBind(ItemVo vo) {
                etName.setText(vo.name);
                // 마지막 아이템에 데이터가 없으면서 추가하였을때 이름을 입력할수 있는 포커스를 지정해준다.
                if (items != null && items.indexOf(vo) == items.size() - 1 && (vo.name == null || "".equals(vo.name))) {
                    etName.requestFocus();
                }
                // Calls the holder's own setEditMode, which unlocks the name field and shows the
                // delete icon for this row only.
                setEditMode(vo.canEdit);
                setCheckItem(vo.isCheck);
            }

            public void setCheckItem(boolean isCheck) {
                if (isCheck) {
                    ivCheck.setImageResource(R.drawable.checkbox_pink);
                    // Checked rows OR in the strike-through flag and turn gray; unchecked rows
                    // clear all paint flags to 0 and return to the normal text color.
                    etName.setPaintFlags(etName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    etName.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    ivCheck.setImageResource(R.drawable.uncheckbox);
                    etName.setPaintFlags(0);
                    etName.setTextColor(Color.parseColor("#555555"));
                }
            }

            public void setEditMode(boolean canEdit) {
                if (canEdit) {
                    etName.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
                    etName.setFocusable(true);
                    etName.setFocusableInTouchMode(true);
                    etName.setClickable(true);
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    etName.setInputType(InputType.TYPE_NULL);
                    etName.setFocusable(false);
                    etName.setFocusableInTouchMode(false);
                    etName.setClickable(false);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        }
    }
}
