// Stand-in for Sugar ORM's Application: opens the Sugar database at start.
package com.orm;

import android.app.Application;

public class SugarApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }
}
