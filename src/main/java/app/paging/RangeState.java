/*
 * Where a position falls against the current window and the list.
 */
package app.paging;

public enum RangeState {
    InRange,
    InPreload,
    OutRange,
    OutListLimits
}
