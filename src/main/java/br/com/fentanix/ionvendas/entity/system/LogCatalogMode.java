/*
 * Holds one entry of a catalog-mode log: a title, a description, an icon with its color and a Joda
 * DateTime time stamp, plus a flag saying whether the entry should be animated.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import org.joda.time.DateTime;

public class LogCatalogMode extends EntityBase {

    private int colorIcon;
    private String description;
    private int icon;
    private DateTime time;
    private String title;
    /**
     * Starts true, so a new entry is animated unless setAnimate(false) is called; the ints default
     * to 0 and the other fields to null.
     */
    private boolean animate = true;

    public int getColorIcon() {
        return colorIcon;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public DateTime getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setColorIcon(int colorIcon) {
        this.colorIcon = colorIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
