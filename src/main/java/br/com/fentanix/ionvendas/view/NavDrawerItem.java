/*
 * A drawer entry with an icon and a title whose colors show its state: the selected entry uses the
 * selection color, the others the theme's description color. Layout attributes fill in image,
 * title, color and flags at construction. The icon and title views are only assigned through
 * setIcon/setTitle or by NavDrawerItem_, which binds them and then calls refreshViews. A secondary
 * entry keeps the description color and refuses to be selected.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

public class NavDrawerItem extends FrameLayout {

    /**
     * Null until bound; setSecondary, setSelected and refreshViews use it without a null check.
     */
    ImageView icon;
    int colorSelection;
    int imageResource;
    String textTitle;
    boolean secondary;
    boolean selected = false;
    TextView title;

    public NavDrawerItem(Context context) {
        super(context);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Reads the attributes with no default style, and recycles the TypedArray in finally even
        // if a lookup throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavDrawerItem, 0, 0);
        if (a != null) {
            try {
                // Falls back to the overview drawer icon when the attribute is absent.
                this.imageResource = a.getResourceId(R.styleable.NavDrawerItem_ndi_image, R.drawable.ic_drawer_visao_geral);
                this.textTitle = a.getString(R.styleable.NavDrawerItem_ndi_title);
                this.colorSelection = a.getColor(R.styleable.NavDrawerItem_ndi_selectionColor, getResources().getColor(R.color.default_color_app));
                this.selected = a.getBoolean(R.styleable.NavDrawerItem_ndi_selected, false);
                this.secondary = a.getBoolean(R.styleable.NavDrawerItem_ndi_secondary, false);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Pushes stored state into the views once they exist; calling it before icon and title are
     * bound fails.
     */
    void refreshViews() {
        this.icon.setImageResource(this.imageResource);
        this.title.setText(this.textTitle);
        this.setSelected(this.selected);
    }

    public boolean isSecondary() {
        return secondary;
    }

    public int getColorSelection() {
        return this.colorSelection;
    }

    public ImageView getIcon() {
        return this.icon;
    }

    public int getImageResource() {
        return this.imageResource;
    }

    public String getTextTitle() {
        return this.textTitle;
    }

    public TextView getTitle() {
        return this.title;
    }

    /**
     * Reports this class's own selected field, which setSelected keeps in step with the colors
     * shown.
     */
    public boolean isSelected() {
        return this.selected;
    }

    public void setColorSelection(int colorSelection) {
        this.colorSelection = colorSelection;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
        if (this.icon != null) {
            this.icon.setImageResource(this.imageResource);
        }
    }

    /**
     * Applies colors only when secondary is turned on; setting it to false leaves the current
     * colors in place until the next setSelected.
     */
    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
        if (this.secondary) {
            int colorDescription = ThemeHelper.getThemeColor(getContext(), R.attr.navigator_Description_Color);
            this.icon.setColorFilter(colorDescription);
            this.title.setTextColor(colorDescription);
        }
    }

    /**
     * Overrides View.setSelected, so NavDrawerLayout's calls on its children land here. In the
     * layout editor a secondary item may still show as selected, and an unselected one skips the
     * theme color lookup.
     */
    public void setSelected(boolean selected) {
        if (!this.secondary || isInEditMode()) {
            this.selected = selected;
            if (this.selected) {
                this.icon.setColorFilter(this.colorSelection);
                this.title.setTextColor(this.colorSelection);
            } else if (!isInEditMode()) {
                int colorDescription = ThemeHelper.getThemeColor(getContext(), R.attr.navigator_Description_Color);
                this.icon.setColorFilter(colorDescription);
                this.title.setTextColor(colorDescription);
            }
        } else {
            // Secondary items always use the description color and cannot be selected
            int colorDescription = ThemeHelper.getThemeColor(getContext(), R.attr.navigator_Description_Color);
            this.icon.setColorFilter(colorDescription);
            this.title.setTextColor(colorDescription);
            // The colors are already applied when this throws, so a rejected call still repaints
            // the item.
            if (selected) {
                throw new RuntimeException("Esse item está marcado como secundário e não pode ser marcado como selecionado ao mesmo tempo. Escolha uma das opções.");
            }
        }
    }

    public void setTextTitle(String textTitle) {
        this.textTitle = textTitle;
        if (this.title != null) {
            this.title.setText(this.textTitle);
        }
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public NavDrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public NavDrawerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(attrs);
    }

    /**
     * Resolves a string resource and stores it the same way as the String version.
     */
    public void setTextTitle(int resource) {
        this.setTextTitle(getResources().getString(resource));
    }
}
