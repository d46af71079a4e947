// Stand-in for Stetho (com.facebook.stetho.Stetho), whose jar no registry serves: only the member the app calls.
// Stetho opens a Chrome DevTools bridge; here it enables WebView debugging, the part of that
// inspection that the platform itself offers.
package com.facebook.stetho;

import android.content.Context;
import android.webkit.WebView;

public final class Stetho {

    public static void initializeWithDefaults(Context context) {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
