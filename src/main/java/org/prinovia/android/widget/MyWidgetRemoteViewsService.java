/*
 * Hands the widget host a new row factory on each call, passing the application context and the
 * binding intent through.
 */
package org.prinovia.android.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyWidgetRemoteViewsService extends RemoteViewsService {

    private static final String TAG = "WidgetService";

    public MyWidgetRemoteViewsService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new MyWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
