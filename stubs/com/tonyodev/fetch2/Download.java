// Stand-in for Fetch2 (com.tonyodev.fetch2.Download), which no registry serves: only the members the app calls.
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    /** @return percent downloaded (0-100), or -1 while the total size is unknown */
    int getProgress();

    long getDownloaded();

    /** @return total size in bytes, or -1 if the server did not give it */
    long getTotal();

    Error getError();
}
