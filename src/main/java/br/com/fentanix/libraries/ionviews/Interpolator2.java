/*
 * Holds two named int constants sharing the high half 0x7f0c, inlined into callers when compiled.
 */
package br.com.fentanix.libraries.ionviews;

@SuppressWarnings("ALL")
public final class Interpolator2 {

    public static final int fab_interpolator = 0x7f0c0006;
    public static final int overshoot = 0x7f0c000d;
}
