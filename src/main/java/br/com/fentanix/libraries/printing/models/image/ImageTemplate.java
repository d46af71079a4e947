/*
 * Describes an image-type Template: canvas width, height and density, rotation, stroke width, and
 * the lists of fields and fonts. Only rotation and strokeWidth have setters. The list getters
 * return the stored references, so callers share the same list objects.
 */
package br.com.fentanix.libraries.printing.models.image;

import br.com.fentanix.libraries.printing.models.Template;

import java.util.List;

@SuppressWarnings("unused")
public class ImageTemplate extends Template {
    private int density;
    private List<ImageField> fields;
    private List<ImageFont> fonts;
    private int height;
    private float rotation;
    private float strokeWidth;
    private int width;

    public int getDensity() {
        return density;
    }

    public List<ImageField> getFields() {
        return fields;
    }

    public List<ImageFont> getFonts() {
        return fonts;
    }

    public int getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
