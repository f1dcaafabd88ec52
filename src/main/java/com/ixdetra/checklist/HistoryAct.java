/*
 * Shows, for one checklist identified by the MAIN_ID, TITLE and REPEAT extras, a window of past
 * check results: a header row of period labels and one list row per name with a check cell per
 * period. The window lives in the shared startCal and endCal fields. onCreate sets them by repeat
 * type, and the previous and next labels shift both by one whole window. After every change,
 * setHeader rebuilds the labels from startCal and search reloads rows from DatabaseHelper for the
 * same range, so both must run to keep header and rows in step.
 */
package com.ixdetra.checklist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetra.checklist.helper.ADHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.helper.EnvHelper;
import com.ixdetra.checklist.vo.HistoryVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** 과거 히스토리 조회 */
public class HistoryAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * The formatters use the default locale and time zone. yyyymmdd formats the range text, mmdd
     * the daily headers (including the weekday name), and mm and ww the monthly and weekly
     * headers.
     */
    SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat mmdd = new SimpleDateFormat("MM-dd(E)");
    SimpleDateFormat mm = new SimpleDateFormat("MM월");
    SimpleDateFormat ww = new SimpleDateFormat("ww주");

    /**
     * Both ends of the window shown on screen are mutated in place by onClick and read by
     * setHeader and search.
     */
    Calendar startCal;
    Calendar endCal;

    int mainId;
    String title;
    String repeat;

    GridView gvHeader; // 년월이나 주와 같은 기간 표시줄
    TextView tvRepeat; // 매일, 매주, 매월 정보
    TextView tvTitle; // 제목
    TextView tvPrev; // 이전 기간
    TextView tvNext; // 다음 기간
    TextView tvDate; // 선택된 기간 텍스트
    ListView lvHistory; // 히스토리 목록

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        ADHelper.settingAd(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        // Falls back to -1 when the extra is absent.
        mainId = intent.getIntExtra("MAIN_ID", -1);
        title = intent.getStringExtra("TITLE");
        repeat = intent.getStringExtra("REPEAT");

        gvHeader = findViewById(R.id.gv_header);
        tvRepeat = findViewById(R.id.tv_repeat);

        // startCal and endCal are assigned only in these three branches, so the range text set
        // below relies on repeat matching one of them.
        if (EnvHelper.REPEAT_DAILY.equals(repeat)) {
            tvRepeat.setText(R.string.daily);
            tvRepeat.setBackgroundResource(R.drawable.shape_circle_orange);

            startCal = Calendar.getInstance();
            // The window is seven days ending today: if today is the 10th, it runs from the 4th
            // through the 10th.
            startCal.add(Calendar.DATE, -6); // 오늘부터 이전 6일
            endCal = Calendar.getInstance();

        } else if (EnvHelper.REPEAT_WEEKLY.equals(repeat)) {
            tvRepeat.setText(R.string.weekly);
            tvRepeat.setBackgroundResource(R.drawable.shape_circle_green);

            startCal = Calendar.getInstance();
            startCal.add(Calendar.WEEK_OF_YEAR, -5); // 이번주 포함 6주
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so adding 1 minus it lands on that
            // week's Sunday; on a Wednesday (4) it subtracts 3. With the line above, the window
            // starts on the Sunday five weeks back.
            startCal.add(Calendar.DATE, 1 - startCal.get(Calendar.DAY_OF_WEEK)); // 주의 시작은 일요일부터임
            endCal = Calendar.getInstance();
            // Adding 7 minus DAY_OF_WEEK moves to this week's Saturday (Wednesday: 4 plus 3 = 7),
            // so the window covers six whole Sunday-to-Saturday weeks.
            endCal.add(Calendar.DATE, 7 - endCal.get(Calendar.DAY_OF_WEEK));

        } else if (EnvHelper.REPEAT_MONTHLY.equals(repeat)) {
            tvRepeat.setText(R.string.monthly);
            tvRepeat.setBackgroundResource(R.drawable.shape_circle_blue);

            startCal = Calendar.getInstance();
            // Unlike the weekly case, neither end is snapped to a month boundary; both keep
            // today's day of month and time.
            startCal.add(Calendar.MONTH, -5); // 이번달 포함 6개월
            endCal = Calendar.getInstance();
        }

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvPrev = findViewById(R.id.tv_prev);
        tvPrev.setOnClickListener(this);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        tvDate = findViewById(R.id.tv_date);
        tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));

        lvHistory = findViewById(R.id.lv_history);

        setHeader();
        search(); // 리스트에 표시할 목록 검색
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's up arrow is handled as a back press, and the item is still passed on to
        // the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 이전 / 다음 기간 클릭 리스너
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each branch moves both ends by one full window length (7 days, 6 weeks or 6 months),
        // then refreshes the range text, header and rows. A repeat value matching no branch leaves
        // everything unchanged.
        if (v.equals(tvPrev)) { // 이전 기간
            if (EnvHelper.REPEAT_DAILY.equals(repeat)) { // 이전 7일
                startCal.add(Calendar.DATE, -7);
                endCal.add(Calendar.DATE, -7);
                tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));
                setHeader();
                search();
            } else if (EnvHelper.REPEAT_WEEKLY.equals(repeat)) { // 이전 6주
                // Whole weeks are added, so start and end stay on their Sunday and Saturday.
                startCal.add(Calendar.WEEK_OF_YEAR, -6);
                endCal.add(Calendar.WEEK_OF_YEAR, -6);
                tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));
                setHeader();
                search();
            } else if (EnvHelper.REPEAT_MONTHLY.equals(repeat)) { // 이전 6개월
                // Calendar clamps the day of month when the target month is shorter; the 31st
                // moved into a 30-day month becomes the 30th, and that clamped day is kept for
                // later steps.
                startCal.add(Calendar.MONTH, -6);
                endCal.add(Calendar.MONTH, -6);
                tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));
                setHeader();
                search();
            }

        } else if (v.equals(tvNext)) { // 다음 기간
            if (EnvHelper.REPEAT_DAILY.equals(repeat)) { // 이후 7일
                startCal.add(Calendar.DATE, 7);
                endCal.add(Calendar.DATE, 7);
                tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));
                setHeader();
                search();
            } else if (EnvHelper.REPEAT_WEEKLY.equals(repeat)) { // 이후 6주
                startCal.add(Calendar.WEEK_OF_YEAR, 6);
                endCal.add(Calendar.WEEK_OF_YEAR, 6);
                tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));
                setHeader();
                search();
            } else if (EnvHelper.REPEAT_MONTHLY.equals(repeat)) { // 이후 6개월
                startCal.add(Calendar.MONTH, 6);
                endCal.add(Calendar.MONTH, 6);
                tvDate.setText(yyyymmdd.format(startCal.getTime()) + " ~ " + yyyymmdd.format(endCal.getTime()));
                setHeader();
                search();
            }
        }
    }

    /** 상단 기간 표시줄 설정 */
    private void setHeader() {
        // Works on a copy because Calendar.add mutates, and stepping startCal itself would move
        // the shared window.
        Calendar calTmp = (Calendar)startCal.clone();
        ArrayList<String> headerList = new ArrayList<>();
        if (EnvHelper.REPEAT_DAILY.equals(repeat)) { // 7일 추가
            // The column count equals the number of labels so the header fits on one row: 7 for
            // days, 6 for weeks and months.
            gvHeader.setNumColumns(7);
            for (int i=0; i<7; i++) {
                headerList.add(mmdd.format(calTmp.getTime()));
                calTmp.add(Calendar.DATE, 1);
            }
        } else if (EnvHelper.REPEAT_WEEKLY.equals(repeat)) { // 6주 추가
            gvHeader.setNumColumns(6);
            for (int i=0; i<6; i++) {
                // Each label is the week-of-year number of one week's Sunday. The first column is
                // the week startCal falls in.
                headerList.add(ww.format(calTmp.getTime()));
                calTmp.add(Calendar.WEEK_OF_YEAR, 1);
            }
        } else if (EnvHelper.REPEAT_MONTHLY.equals(repeat)) { // 6개월 추가
            gvHeader.setNumColumns(6);
            for (int i=0; i<6; i++) {
                headerList.add(mm.format(calTmp.getTime()));
                calTmp.add(Calendar.MONTH, 1);
            }
        }

        // A new adapter replaces the old one on every call, so the grid reflects the current
        // startCal.
        HeaderAdapter adapter = new HeaderAdapter(this, headerList);
        gvHeader.setAdapter(adapter);
    }

    /** 리스트에 표시할 목록 검색 */
    private void search() {
        // Each repeat type has its own query. All receive the same mainId and window, and the
        // returned rows replace the list's adapter wholesale.
        if (EnvHelper.REPEAT_DAILY.equals(repeat)) { // 일별
            ArrayList<HistoryVo> items = DatabaseHelper.selectHistoryDaily(mainId, startCal, endCal);
            NameCheckAdapter adapter = new NameCheckAdapter(this, items);
            lvHistory.setAdapter(adapter);
        } else if (EnvHelper.REPEAT_WEEKLY.equals(repeat)) { // 주별
            ArrayList<HistoryVo> items = DatabaseHelper.selectHistoryWeekly(mainId, startCal, endCal);
            NameCheckAdapter adapter = new NameCheckAdapter(this, items);
            lvHistory.setAdapter(adapter);
        } else if (EnvHelper.REPEAT_MONTHLY.equals(repeat)) { // 월별
            ArrayList<HistoryVo> items = DatabaseHelper.selectHistoryMonthly(mainId, startCal, endCal);
            NameCheckAdapter adapter = new NameCheckAdapter(this, items);
            lvHistory.setAdapter(adapter);
        }
    }

    /**=== 어댑터 및 아이템 부분 =========================================*/
    /** 이름 / 체크 목록 어댑터 */
    public class NameCheckAdapter extends BaseAdapter {
        Context context;
        ArrayList<HistoryVo> items;

        public NameCheckAdapter(Context context, ArrayList<HistoryVo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View nameCheckView = getLayoutInflater().inflate(R.layout.history_name_check_item, null);
            HistoryVo item = items.get(position);

            TextView tvName = nameCheckView.findViewById(R.id.tv_name);
            tvName.setText(item.name);

            GridView gvCheck = nameCheckView.findViewById(R.id.gv_check);
            // Columns equal the row's checkList size, so each row's cells sit on one line and
            // align under the header when the counts match.
            gvCheck.setNumColumns(item.checkList.size());
            // HistoryAct.this is passed because, inside the adapter, plain this would be the
            // adapter, not a Context.
            CheckAdapter adapter = new CheckAdapter(HistoryAct.this, item.checkList);
            gvCheck.setAdapter(adapter);

            return nameCheckView;
        }
    }

    /** 체크 표시 어댑터 */
    public class CheckAdapter extends BaseAdapter {
        Context context;
        ArrayList<Boolean> items;

        public CheckAdapter(Context context, ArrayList<Boolean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View checkView = getLayoutInflater().inflate(R.layout.history_check_subitem, null);
            boolean checked = items.get(position);

            ImageView ivCheck = checkView.findViewById(R.id.iv_check);
            if (checked) {
                ivCheck.setImageResource(R.drawable.checkbox_pink);
            } else {
                ivCheck.setImageResource(R.drawable.uncheckbox);
            }

            return checkView;
        }
    }

    /** 기간 표시줄 헤더 날짜 */
    public class HeaderAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> items;

        public HeaderAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View headerView = getLayoutInflater().inflate(R.layout.history_header_item, null);
            String header = items.get(position);

            TextView tvHeader = headerView.findViewById(R.id.tv_header);
            tvHeader.setText(header);

            // indexOf > 0 needs the character after the first position, as in the weekday name
            // inside a daily label's parentheses. A label containing "일" gets one color, one
            // containing "토" another, and the rest a default color. Weekly and monthly labels,
            // built from digits plus "주" or "월", contain neither.
            if (header.indexOf("일") > 0) {
                tvHeader.setTextColor(Color.parseColor("#C71585"));
            } else if (header.indexOf("토") > 0) {
                tvHeader.setTextColor(Color.parseColor("#1E90FF"));
            } else {
                tvHeader.setTextColor(Color.parseColor("#555555"));
            }

            return headerView;
        }
    }
}
