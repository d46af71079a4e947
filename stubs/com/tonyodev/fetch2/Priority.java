// Stand-in for Fetch2 (com.tonyodev.fetch2.Priority), which no registry serves: only the members the app calls.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
