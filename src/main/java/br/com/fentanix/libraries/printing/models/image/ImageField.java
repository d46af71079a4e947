/*
 * Holds the settings of one image-template field: position, size, alignment, font, rotation,
 * label, content and value. Every field has a getter, but only the buffer bounds, ellipsize mode,
 * ellipsized width and format have setters, so the other values stay as the instance was created
 * with them.
 */
package br.com.fentanix.libraries.printing.models.image;

@SuppressWarnings("unused")
public class ImageField {
    private String alignX;
    private String alignY;
    private boolean borderless;
    private int bufEnd;
    private int bufStart;
    private String content;
    private String ellipsize;
    private int ellipsizedWidth;
    private String font;
    private String format;
    private int height;
    private String label;
    private int rotation;
    private String value;
    private int width;
    private int x;
    private int y;

    public String getAlignX() {
        return alignX;
    }

    public String getAlignY() {
        return alignY;
    }

    public int getBufEnd() {
        return bufEnd;
    }

    public int getBufStart() {
        return bufStart;
    }

    public String getContent() {
        return content;
    }

    public String getEllipsize() {
        return ellipsize;
    }

    public int getEllipsizedWidth() {
        return ellipsizedWidth;
    }

    public String getFont() {
        return font;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public int getRotation() {
        return rotation;
    }

    public String getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Returns false unless borderless was given a value, because a boolean field starts as false.
     */
    public boolean isBorderless() {
        return borderless;
    }

    /**
     * Stores the value as given; nothing in this class checks it against bufStart or the length of
     * content.
     */
    public void setBufEnd(int bufEnd) {
        this.bufEnd = bufEnd;
    }

    public void setBufStart(int bufStart) {
        this.bufStart = bufStart;
    }

    /**
     * Each setter changes only its own field, so ellipsize and ellipsizedWidth are not kept in
     * step here.
     */
    public void setEllipsize(String ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setEllipsizedWidth(int ellipsizedWidth) {
        this.ellipsizedWidth = ellipsizedWidth;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
