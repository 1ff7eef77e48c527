// Stand-in for the outside analytics library com.google.android.gms.analytics, for compiling and
// testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.google.android.gms.analytics;

public interface Logger {

    void setLogLevel(int level);

    class LogLevel {
        public static final int VERBOSE = 0;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }
}
