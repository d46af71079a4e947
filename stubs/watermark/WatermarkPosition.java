// Stand-in for the text-watermark library that the app called under the obfuscated package g.i.a
// (not identified; no package registry serves it, so its real names are unknown and these are
// descriptive ones). Only the members the app calls.
// Where the watermark text is placed on the image.
package watermark;

public enum WatermarkPosition {
    /** At the x, y given to the builder (x from the left edge, y the text baseline). */
    CUSTOM
}
