// Stand-in for Fetch2 (com.tonyodev.fetch2.Error), which no registry serves: only the members the app calls.
package com.tonyodev.fetch2;

public enum Error {
    NONE, UNKNOWN, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, CONNECTION_TIMED_OUT, WRITE_PERMISSION_DENIED, UNKNOWN_IO_ERROR
}
