// Stand-in for Fetch2 (com.tonyodev.fetch2core.Func), which no registry serves: only the members the app calls.
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
