// Stand-in for Fetch2 (com.tonyodev.fetch2core.DownloadBlock), which no registry serves: only the members the app calls.
package com.tonyodev.fetch2core;

/** A downloaded byte range of a download; this stand-in downloads each file as one block. */
public interface DownloadBlock {
    int getDownloadId();

    long getDownloadedBytes();
}
