/*
 * Handles the widget's sync-button broadcast. On the update action it queries the devotional tied
 * to the highest shofarId and fills the widget layout with its title, HTML-rendered body and date.
 * It then re-attaches the button's pending intent and pushes the views through WidgetProvider. An
 * empty query result falls back to placeholder text.
 */
package com.draviro.phaneroo.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.utils.Devotional;
import com.orm.query.Select;

import java.util.List;

public class WidgetIntentReceiver extends BroadcastReceiver {

	/**
	 * Raised by WidgetProvider.buildButtonPendingIntent each time it builds the button intent in
	 * this process.
	 */
	public static int clickCount = 0;

	private String[] msg = null;

	private List<Devotional> devotionals;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Only the action set by buildButtonPendingIntent triggers a refresh, and other broadcasts
		// are ignored.
		if (intent.getAction().equals(WidgetUtils.WIDGET_UPDATE_ACTION)) {
			updateWidgetPictureAndButtonListener(context);
		}
	}

	private void updateWidgetPictureAndButtonListener(Context context) {

		// The subquery keeps rows whose shofarId equals the maximum in Shofar, and the getters
		// below use only the first row.
		devotionals = Select.from(Devotional.class).where("shofarId in (select MAX(shofarId) AS shofarId from Shofar)").list();

		RemoteViews remoteViews = new RemoteViews(
				context.getPackageName(), R.layout.widget_layout);

		remoteViews.setTextViewText(R.id.title, getTitle());
		remoteViews.setTextViewText(R.id.devotional_body, Html.fromHtml(getDesc()));
		remoteViews.setTextViewText(R.id.devotional_date, getDate());

		// Set a new pending
		remoteViews.setOnClickPendingIntent(R.id.sync_button,
				WidgetProvider.buildButtonPendingIntent(context));

		// Push update for this widget to the home screen
		WidgetProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);



	}

	private String getDesc(){
		if(!devotionals.isEmpty()){
			return devotionals.get(0).getDescription();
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

	private CharSequence getDate() {
		if(!devotionals.isEmpty()){
			return devotionals.get(0).getDate();
		}else {
			return "N/A";
		}
	}
}
