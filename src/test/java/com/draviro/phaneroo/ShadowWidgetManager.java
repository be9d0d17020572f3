/*
 * A Robolectric shadow that adds updateAppWidget(ComponentName, RemoteViews). It looks up the ids
 * of the widgets bound to that provider and passes them to the inherited overload that takes an
 * array of ids.
 */
package com.draviro.phaneroo;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The host's AppWidgetManager lacks updateAppWidget(ComponentName, ...): it updates that provider's widgets. */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
