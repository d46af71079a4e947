/*
 * Describes a font for image templates by family name, name, size and style, with getters only and
 * no setters.
 */
package br.com.fentanix.libraries.printing.models.image;

@SuppressWarnings("unused")
public class ImageFont {
    private String familyName;
    private String name;
    private int size;
    private String style;

    public String getFamilyName() {
        return familyName;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getStyle() {
        return style;
    }
}
