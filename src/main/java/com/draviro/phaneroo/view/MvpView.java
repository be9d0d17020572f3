/*
 * Base view contract that exposes only a Context for presenters to use.
 */
package com.draviro.phaneroo.view;

import android.content.Context;

public interface MvpView {
    Context getContext();
}
