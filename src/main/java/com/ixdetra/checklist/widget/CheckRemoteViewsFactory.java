/*
 * Supplies the rows for the widget's list: every checklist when none is selected, or a back row
 * followed by the items of the selected checklist. Both onCreate and onDataSetChanged read the
 * stored id from ConfHelper and rebuild the items field, which getCount and getViewAt then read by
 * position. Before items are loaded, a daily, weekly or monthly checklist is reset through
 * DatabaseHelper when it has no history for the current period. Each row gets a fill-in intent
 * whose extras CheckAppWidget reads to change the selection or toggle an item.
 */
package com.ixdetra.checklist.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ixdetra.checklist.R;
import com.ixdetra.checklist.helper.ConfHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.helper.EnvHelper;
import com.ixdetra.checklist.vo.FolderVo;
import com.ixdetra.checklist.vo.ItemVo;
import com.ixdetra.checklist.vo.MainVo;
import com.ixdetra.checklist.vo.ObjectVo;

import java.util.ArrayList;
import java.util.Calendar;

public class CheckRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    Context context;
    /**
     * A mixed list of rows in which the concrete type of each entry decides the layout getViewAt
     * uses; every load replaces it rather than appending to it.
     */
    ArrayList<ObjectVo> items;

    public CheckRemoteViewsFactory(Context context) {
        this.context = context;
    }

    /**
     * Loads every checklist header for the top-level view, in the order DatabaseHelper returns
     * them.
     */
    private void loadMain(){

        items = new ArrayList<ObjectVo>();
        for(MainVo vo : DatabaseHelper.selectMainList() ){
            items.add(vo);
        }
    }

    private void loadChecklist(int mainId){

        this.items = new ArrayList<ObjectVo>();
        // The back row always comes first, so item rows start at position 1.
        items.add(new FolderVo() );

        // 예를들어 일별 타입의 경우 하루가 바뀌었는지 여부를 판단해야 한다. 이력이 없으면 초기화한다.
        MainVo main = DatabaseHelper.selectMain(mainId);
        // When no history exists for the current day, week or month, resetRow is set and the item
        // checks are reset before they are read, so the list starts the new period unchecked.
        boolean resetRow = false;

        // main is null for an unknown id; in that case no reset happens, but items are still read
        // for that id.
        if( main!=null && EnvHelper.REPEAT_DAILY.equals(main.repeat) ) {
            boolean isNextDate = !DatabaseHelper.existHistoryDaily(mainId, Calendar.getInstance());

            if(isNextDate)
                resetRow=true;

        }else if( main!=null && EnvHelper.REPEAT_WEEKLY.equals(main.repeat) ) {
            boolean isNextDate = !DatabaseHelper.existHistoryWeekly(mainId, Calendar.getInstance());

            if(isNextDate)
                resetRow=true;

        }else if( main!=null && EnvHelper.REPEAT_MONTHLY.equals(main.repeat)){
            boolean isNextDate = !DatabaseHelper.existHistoryMonthly(mainId, Calendar.getInstance());

            if(isNextDate)
                resetRow=true;
        }

        if(resetRow){
            // Runs before selectItemList so that the rows read below already show the reset state.
            DatabaseHelper.resetItem(mainId);
        }


        for(ItemVo vo : DatabaseHelper.selectItemList(mainId) ){
            items.add(vo);
        }

    }


    //create factory
    @Override
    public void onCreate() {

        int id = ConfHelper.getMainId(context);
        // An id above zero selects a checklist; -1, from an empty preference or a cleared
        // selection, shows the list of checklists.
        if(id > 0){
            loadChecklist(id);
        }else{
            loadMain();
        }

    }


    //데이터 갱신 시 목록을 다시 읽는다.
    @Override
    public void onDataSetChanged() {

        // Repeats onCreate's choice because the host calls this after
        // notifyAppWidgetViewDataChanged, which is how a new selection reaches the list.
        int id = ConfHelper.getMainId(context);
        if(id > 0){
            loadChecklist(id);
        }else{
            loadMain();
        }

    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    //get listview count
    @Override
    public int getCount() {

        return items.size();
    }


    //This allows for the use of a custom loading view which appears between the time that getViewAt(int) is called and returns.
    //If null is returned, a default loading view will be used.
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }


    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews row = null;
        // The host passes a position in the range 0 to getCount minus one.
        ObjectVo obj = items.get(position);

        // Checklist header row: a title plus a repeat badge. Any value other than daily, weekly or
        // monthly, null included, shows the no-repeat label.
        if(obj instanceof MainVo){

            MainVo vo = (MainVo)obj;
            row = new RemoteViews(context.getPackageName(), R.layout.widget_main_item);
            row.setTextViewText(R.id.tv_title, vo.title);

            if( EnvHelper.REPEAT_DAILY.equals(vo.repeat)){

                row.setTextViewText(R.id.tv_repeat, context.getText(R.string.daily) );
                row.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_orange);

            }else if( EnvHelper.REPEAT_WEEKLY.equals(vo.repeat)){

                row.setTextViewText(R.id.tv_repeat, context.getText(R.string.weekly) );
                row.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_green);

            }else if( EnvHelper.REPEAT_MONTHLY.equals(vo.repeat)){

                row.setTextViewText(R.id.tv_repeat, context.getText(R.string.monthly) );
                row.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_blue);

            }else{

                row.setTextViewText(R.id.tv_repeat, context.getText(R.string.no_repeat) );
                row.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_gray);

            }

            Bundle extras = new Bundle();
            // Carries the checklist's id, title and repeat so CheckAppWidget can store them as the
            // new selection.
            extras.putInt("TYPE", CheckAppWidget.TYPE_MAIN_CLICKED);
            extras.putInt("ID", vo.id);
            extras.putString("TITLE", vo.title);
            extras.putString("REPEAT", vo.repeat);

            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            // The host merges this into the template from getPendingSelfIntent, producing the
            // EVENT_CLICK_ITEM broadcast.
            row.setOnClickFillInIntent(R.id.ll_row, fillInIntent);

        }else if(obj instanceof ItemVo){

            ItemVo vo = (ItemVo)obj;
            row = new RemoteViews(context.getPackageName(), R.layout.widget_checklist_item);
            row.setTextViewText(R.id.tv_name, vo.name);

            // Checked items show the pink box with struck-through light gray text; unchecked items
            // clear the paint flags and use a darker gray.
            if(vo.isCheck){

                row.setInt(R.id.iv_check, "setImageResource", R.drawable.checkbox_pink);
                row.setInt(R.id.tv_name, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG); //check_on
                row.setInt(R.id.tv_name, "setTextColor", Color.parseColor("#cccccc") ); //check_on

            }else{

                row.setInt(R.id.iv_check, "setImageResource", R.drawable.uncheckbox);
                row.setInt(R.id.tv_name, "setPaintFlags", 0); //check_off
                row.setInt(R.id.tv_name, "setTextColor", Color.parseColor("#555555") ); //check_off

            }

            Bundle extras = new Bundle();
            extras.putInt("TYPE", CheckAppWidget.TYPE_ITEM_CLICKED);
            extras.putInt("MAIN_ID", vo.mainId);
            extras.putString("TITLE", vo.mainTitle);
            extras.putString("REPEAT", vo.mainRepeat);

            extras.putInt("ID", vo.id);
            // Sends the inverse of the current state so that a click toggles the item; for
            // example, an unchecked row sends true.
            extras.putBoolean("IS_CHECK", !vo.isCheck);


            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            row.setOnClickFillInIntent(R.id.ll_row, fillInIntent);

        }else if(obj instanceof FolderVo){

            // Back row carrying only a TYPE; CheckAppWidget clears the selection when it receives
            // it.
            row = new RemoteViews(context.getPackageName(), R.layout.widget_folder_item);

            Bundle extras = new Bundle();
            extras.putInt("TYPE", CheckAppWidget.TYPE_FOLDER_CLICKED);

            Intent fillInIntent = new Intent();
            fillInIntent.putExtras(extras);
            row.setOnClickFillInIntent(R.id.ll_row, fillInIntent);
        }

        return row;

    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct layouts getViewAt returns, which is three here.
        return 99; // 다른 몇개의 종류의 리스트아이템을 사용할 경우. 레퍼토리 수 지정
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row position keeps its id even when a reload puts
        // different data there.
        return position; //위치를 id로 사용
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }



}
