/*
 * View contract told when sermon loading or updating finishes or fails.
 */
package com.draviro.phaneroo.view;

public interface SermonsMVPView extends MvpView {

	public void onLoadingOrUpdateCompleted();

	public void onErrorOccured();
}
