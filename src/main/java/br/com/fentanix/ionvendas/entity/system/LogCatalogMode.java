package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import org.joda.time.b_2;

/**
 * Entry for the catalog-mode log. animate starts true, so an entry animates unless
 * setAnimate(false) is called. Other fields start at 0 or null.
 */
public class LogCatalogMode extends EntityBase {

    private int colorIcon;
    private String description;
    private int icon;
    private b_2 time;
    private String title;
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

    public b_2 getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean arg) {
        this.animate = arg;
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

    public void setTime(b_2 time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
