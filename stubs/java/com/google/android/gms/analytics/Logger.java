// Stand-in for Google Analytics' Logger: the level is kept, nothing is logged.
package com.google.android.gms.analytics;

public class Logger {
    public interface LogLevel {
        int VERBOSE = 0;
    }

    public void setLogLevel(int level) {
    }
}
