/*
 * Fills every instance of the app widget with the latest devotional and wires its sync button.
 * onUpdate loads the devotionals whose shofarId is the maximum in Shofar, sets the title, the
 * HTML-rendered body and the date, and then pushes the views. Placeholders are shown when the
 * query returns nothing. WidgetIntentReceiver reuses the static buildButtonPendingIntent and
 * pushWidgetUpdate, so a button tap refreshes the same widget.
 */
package com.draviro.phaneroo.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.utils.Devotional;
import com.orm.query.Select;

import java.util.List;

public class WidgetProvider extends AppWidgetProvider {

	private List<Devotional> devotionals;


	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	                     int[] appWidgetIds) {

		devotionals = Select.from(Devotional.class).where("shofarId in (select MAX(shofarId) AS shofarId from Shofar)").list();

		// Get the layout for the App Widget and attach an on-click listener
		// to the button
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

		// The button broadcasts WIDGET_UPDATE_ACTION to WidgetIntentReceiver, which repeats this
		// fill on each tap.
		views.setOnClickPendingIntent(R.id.sync_button, buildButtonPendingIntent(context));
		views.setTextViewText(R.id.title, getTitle());
		views.setTextViewText(R.id.devotional_body, Html.fromHtml(getDesc()));
		views.setTextViewText(R.id.devotional_date, getDate());

		pushWidgetUpdate(context, views);
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {

		// The counter rises on every build, including each onUpdate, not only on taps.
		++WidgetIntentReceiver.clickCount;

		//initiate widget receivers
		Intent in = new Intent(context, WidgetIntentReceiver.class);
		in.setAction(WidgetUtils.WIDGET_UPDATE_ACTION);
		// FLAG_UPDATE_CURRENT with request code 0 keeps a single PendingIntent for this intent and
		// refreshes its extras instead of creating a new one per call.
		return PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
	}


	private String getDesc(){
		if(!devotionals.isEmpty()){
			return devotionals.get(0).getDescription();
		}else {
			return "Error in service";
		}
	}

	private String getDate() {
		if(!devotionals.isEmpty()){
			return devotionals.get(0).getDate();
		}else {
			return "N/A";
		}
	}

	private String getTitle(){
		if(!devotionals.isEmpty()){
			return devotionals.get(0).getTitle();
		}else{
			return "Error in service";
		}
	}

	/**
	 * Push widget updates to all widget
	 * @param context
	 * @param remoteViews
	 */
	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		// Updating by ComponentName applies the views to all instances of this provider, so
		// specific widget IDs are never needed.
		ComponentName componentName = new ComponentName(context,
				WidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(componentName, remoteViews);
	}
}
