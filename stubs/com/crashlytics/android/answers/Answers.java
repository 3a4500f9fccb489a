// Stand-in for Fabric's Answers kit (com.crashlytics.android.answers.Answers): a stats SDK that
// only records, so a custom event is written to the log and sent nowhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", String.valueOf(event));
    }
}
