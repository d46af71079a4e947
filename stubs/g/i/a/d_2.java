// Stand-in for the text-watermark library whose classes the app calls under the obfuscated package
// g.i.a (not identified; no package registry serves it). Only the members the app calls.
// Where the watermark text is placed on the image.
package g.i.a;

public enum d_2 {
    /** At the x, y given to the builder (x from the left edge, y the text baseline). */
    CUSTOM
}
