/*
 * Home-screen widget that shows either the list of checklists or the items of one selected
 * checklist, with the selection kept in ConfHelper preferences. onUpdate builds the header from
 * the stored title and repeat type and binds the list to CheckRemoteViewsService, whose factory
 * reads the same preferences to choose its rows. Row clicks come back as EVENT_CLICK_ITEM
 * broadcasts whose TYPE extra selects the action: pick a checklist, toggle an item, or go back to
 * the list. Each branch writes the preferences first and then calls onUpdate, so the header and
 * list redraw from the new selection.
 */
package com.ixdetra.checklist.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ixdetra.checklist.MainAct;
import com.ixdetra.checklist.R;
import com.ixdetra.checklist.helper.ConfHelper;
import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.helper.EnvHelper;

public class CheckAppWidget extends AppWidgetProvider {

    /**
     * Action of the broadcast behind every row click; each row's fill-in intent adds the TYPE and
     * data extras to it.
     */
    static final String EVENT_CLICK_ITEM = "EVENT_CLICK_ITEM";

    //해당 타입에 따라 다른 동작을 한다.
    public static final int TYPE_MAIN_CLICKED   = 0; //메인화면에서 클릭
    public static final int TYPE_ITEM_CLICKED   = 1; //상세화면
    /**
     * Sent by the folder row to clear the selection and return to the list of checklists.
     */
    public static final int TYPE_FOLDER_CLICKED = 2;

    /**
     * onReceive has no branch for this type, so a broadcast carrying it does nothing.
     */
    public static final int TYPE_FROM_ACTIVITY = 3;


    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        // Read once before the loop, so every widget id gets the same header.
        String mainTitle = ConfHelper.getMainTitle(context);
        String mainRepeat = ConfHelper.getMainRepeat(context);

        // 등록된 모든 위젯에 대해
        final int N = appWidgetIds.length;

        // 각각의 위젯들에 대한 갱신작업
        for (int i = 0; i < N; i++) {

            // 자신의 위젯의 view로 등록하기
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);


            /* 반복주기 글자 표시 */
            if(EnvHelper.REPEAT_NO.equals(mainRepeat)) {

                // Each known repeat type gets its own label and colored circle: gray for none,
                // orange for daily, green for weekly and blue for monthly.
                views.setTextViewText(R.id.tv_repeat, context.getText(R.string.no_repeat));
                views.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_gray);
                views.setViewVisibility(R.id.tv_repeat, View.VISIBLE);

            }else if(EnvHelper.REPEAT_DAILY.equals(mainRepeat)) {

                views.setTextViewText(R.id.tv_repeat, context.getText(R.string.daily));
                views.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_orange);
                views.setViewVisibility(R.id.tv_repeat, View.VISIBLE);

            }else if(EnvHelper.REPEAT_WEEKLY.equals(mainRepeat)) {

                views.setTextViewText(R.id.tv_repeat, context.getText(R.string.weekly));
                views.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_green);
                views.setViewVisibility(R.id.tv_repeat, View.VISIBLE);

            }else if(EnvHelper.REPEAT_MONTHLY.equals(mainRepeat)) {

                views.setTextViewText(R.id.tv_repeat, context.getText(R.string.monthly));
                views.setInt(R.id.tv_repeat, "setBackgroundResource", R.drawable.shape_circle_blue);
                views.setViewVisibility(R.id.tv_repeat, View.VISIBLE);

            }else{
                // A null repeat, as stored when no checklist is selected, hides the badge
                // entirely.
                views.setViewVisibility(R.id.tv_repeat, View.GONE);
            }


            /* 체크리스트 제목 표시 */
            if(mainTitle!=null){

                // When a checklist is selected, its title replaces the app icon; otherwise the app
                // name and icon are shown.
                views.setTextViewText(R.id.tv_title, mainTitle);
                views.setViewVisibility(R.id.iv_icon, View.GONE);

            }else{

                views.setTextViewText(R.id.tv_title, context.getText(R.string.app_name));
                views.setViewVisibility(R.id.iv_icon, View.VISIBLE);
            }


            // 아이콘 누르면 체크리스트 목록 화면으로
            views.setOnClickPendingIntent(R.id.iv_home,
                    PendingIntent.getActivity(context, 0, new Intent(context, MainAct.class), 0));

            // 위젯에 필요한 RemoteViewsFactory class 에 대한 intent 등록 (RemoteViewsService 를 상속받은 class 에 대한..)
            Intent remoteIntent = new Intent(context, CheckRemoteViewsService.class);
            // The list rows come from CheckRemoteViewsFactory through this service.
            views.setRemoteAdapter(R.id.lv_list, remoteIntent);

            // 각각의 item 클릭을 위한 템플릿 등록
            views.setPendingIntentTemplate(R.id.lv_list, getPendingSelfIntent(context, EVENT_CLICK_ITEM, appWidgetIds));


            // Makes the host call the factory's onDataSetChanged, which reads the selection again
            // and reloads the rows.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_list); //listview 새로고침, 값만 변경됨.

            // 최종 화면구성이 끝났다면 위젯에 등록한다. updateAppWidget
            appWidgetManager.updateAppWidget(appWidgetIds, views);

        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget actions to onUpdate, onEnabled and the other
        // callbacks; custom actions such as EVENT_CLICK_ITEM pass through it and are handled
        // below.
        super.onReceive(context, intent);

        if (EVENT_CLICK_ITEM.equals(intent.getAction())) {

            Bundle bundle = intent.getExtras();
            // The ids come from the template intent built in getPendingSelfIntent; if they are
            // null, the state below is still saved but nothing redraws.
            int[] appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            // Defaults to -1 when missing, which matches no branch.
            int type = intent.getIntExtra("TYPE", -1);

            if(type==TYPE_MAIN_CLICKED){

                int id = intent.getIntExtra("ID", -1);
                String title = intent.getStringExtra("TITLE");
                String repeat = intent.getStringExtra("REPEAT");

                // Storing the id, title and repeat of the chosen checklist switches the factory to
                // that checklist's items on the next update.
                ConfHelper.saveMainId(context, id);
                ConfHelper.saveMainTitle(context, title);
                ConfHelper.saveMainRepeat(context, repeat);

                if(appWidgetIds!=null)
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);

            }else if(type==TYPE_ITEM_CLICKED){

                int mainId = intent.getIntExtra("MAIN_ID", -1);
                String mainTitle = intent.getStringExtra("TITLE");
                String mainRepeat = intent.getStringExtra("REPEAT");

                // Saves the checklist again from the item's extras, keeping the selection in step
                // with the row that was clicked.
                ConfHelper.saveMainId(context, mainId);
                ConfHelper.saveMainTitle(context, mainTitle);
                ConfHelper.saveMainRepeat(context, mainRepeat);

                int id = intent.getIntExtra("ID", -1);
                boolean isCheck = intent.getBooleanExtra("IS_CHECK", false);
                // IS_CHECK already holds the toggled value, which the factory set as the inverse
                // of the row's state, so it is written as it is.
                DatabaseHelper.updateCheckOfItem(mainId, id, isCheck);


                if(appWidgetIds!=null)
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);

            }else if(type==TYPE_FOLDER_CLICKED){

                // Clearing to -1 and null sends the factory back to the list of checklists and
                // sets the header back to the app name.
                ConfHelper.saveMainId(context, -1);
                ConfHelper.saveMainTitle(context, null);
                ConfHelper.saveMainRepeat(context, null);

                if(appWidgetIds!=null)
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);

            }

        }else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())){

            // Sent by CheckWidgetHelper with all the ids of this provider.
            Bundle bundle = intent.getExtras();
            int[] appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            if(appWidgetIds!=null)
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        }


    }


    // 각 viewID 별로 특정한 event 를 매칭시켜주기 위해서 별도의 pending intent setting 작업이 필요함
    public static PendingIntent getPendingSelfIntent(Context context, String action, int[] appWidgetIds) {
        // Targets this provider explicitly so that the broadcast arrives at onReceive.
        Intent intent = new Intent(context, CheckAppWidget.class);
        intent.setAction(action);

        if(appWidgetIds!=null)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // overwrites its extras with the latest ids.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
