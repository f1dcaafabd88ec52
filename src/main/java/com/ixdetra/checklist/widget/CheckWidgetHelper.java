/*
 * Lets an activity refresh every placed CheckAppWidget by broadcasting ACTION_APPWIDGET_UPDATE
 * with all of the provider's widget ids, which CheckAppWidget.onReceive passes to onUpdate. Any
 * error is logged and not rethrown.
 */
package com.ixdetra.checklist.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

public class CheckWidgetHelper {

    public static void sendBroadcast(Activity activity){

        try {

            Application application = activity.getApplication();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(application);
            ComponentName componentName = new ComponentName(application, CheckAppWidget.class);
            // An empty array when no widget is placed; CheckAppWidget then runs onUpdate with no
            // ids, which changes nothing.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

            // AppWidgetManager manager 에 대한 instance 를 intent 에 추가해서 extra 값으로 넣어준다.
            Intent intent = new Intent(activity, CheckAppWidget.class);
            // The explicit component and the standard update action make the broadcast reach the
            // ACTION_APPWIDGET_UPDATE branch of onReceive.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

            activity.sendBroadcast(intent);

        }catch(Exception e){
            Log.e("ERR", Log.getStackTraceString(e));
        }

    }

}
