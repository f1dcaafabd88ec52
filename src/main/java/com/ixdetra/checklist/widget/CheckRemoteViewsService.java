/*
 * Gives the widget's list a new CheckRemoteViewsFactory built on the application context.
 */
package com.ixdetra.checklist.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class CheckRemoteViewsService extends RemoteViewsService {


    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {


        return new CheckRemoteViewsFactory(this.getApplicationContext());
    }


}
