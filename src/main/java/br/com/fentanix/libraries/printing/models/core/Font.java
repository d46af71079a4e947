/*
 * Describes a printer font by name, id, weight and double-height or double-width flags. The two
 * calculate methods give its effective height and width.
 */
package br.com.fentanix.libraries.printing.models.core;

public class Font {

    private int id;
    private String name;
    private int fontWeight;
    private boolean doubleHeight;
    private boolean doubleWidth;

    public Font(String name, int id, int fontWeight, boolean doubleHeight, boolean doubleWidth) {
        this.id = id;
        this.name = name;
        this.fontWeight = fontWeight;
        this.doubleHeight = doubleHeight;
        this.doubleWidth = doubleWidth;
    }

    /**
     * Effective height: the weight doubled when doubleHeight is set, e.g. 12 becomes 24;
     * TextDocument compares this value to pick a line's tallest font.
     */
    public int calculateFontWeightH() {
        return this.isDoubleHeight() ? this.getFontWeight() * 2 : this.getFontWeight();
    }

    /**
     * Effective width, the same doubling rule applied to doubleWidth.
     */
    public int calculateFontWeightW() {
        return this.isDoubleWidth() ? this.getFontWeight() * 2 : this.getFontWeight();
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDoubleHeight() {
        return doubleHeight;
    }

    public boolean isDoubleWidth() {
        return doubleWidth;
    }
}
