// Stand-in for Stetho (com.facebook.stetho.Stetho), whose jar no registry serves: only the member the app calls.
// Stetho opens a Chrome DevTools bridge; nothing here offers one, so initializing does nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
