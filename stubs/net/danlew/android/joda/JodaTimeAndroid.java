// Stand-in for joda-time-android (net.danlew.android.joda.JodaTimeAndroid), whose artifact no registry
// serves: only the member the app calls. The plain joda-time jar on the class path carries its own
// time-zone data, so init only makes Joda follow the device's current zone.
package net.danlew.android.joda;

import android.content.Context;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

public final class JodaTimeAndroid {

    public static void init(Context context) {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}
