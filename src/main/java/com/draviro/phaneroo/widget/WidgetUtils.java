/*
 * Holds the package-private action string that links the widget button to its receiver.
 */
package com.draviro.phaneroo.widget;

public class WidgetUtils {

	static final String WIDGET_UPDATE_ACTION = "com.draviro.phaneroo.widget.UPDATE_WIDGET";
}
