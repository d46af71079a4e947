// Stand-in for Fetch2 (com.tonyodev.fetch2.NetworkType), which no registry serves: only the members the app calls.
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY
}
