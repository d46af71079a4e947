/*
 * Image button with a "more" icon that opens a popup menu through PopupMenuHelper when clicked.
 * The menu resource, a preference prefix and the icon orientation come from XML attributes or
 * setters. With a non-empty prefix, the checked states of checkable items are stored in the
 * default SharedPreferences under prefix and title; they are restored whenever the menu or prefix
 * is set and toggled on each click. Construction runs init, which reads the attributes, picks the
 * icon and tint, and, outside the layout editor, builds the click listener and inflates the menu.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import br.com.fentanix.ionvendas.R;

public class ButtonNavigationMore extends AppCompatImageButton implements View.OnClickListener {

    /**
     * Null until a menu is inflated, and set back to null by setMenuResId(-1); most methods check
     * it before use.
     */
    private PopupMenuHelper menuHelper;
    private int menuResId = -1;
    private String prefixSharedPreferences = "";
    private PopupMenuHelper.OnMenuItemClickListener onMenuItemClickListener;
    private PopupMenuHelper.OnMenuItemClickListener checkableClickListener;
    private boolean moreHorizontal = false;

    /**
     * Example: prefix "orders" and title " Show closed " give "orders_Show closed", while an empty
     * or null prefix gives the trimmed title alone. Keys depend on the title text, so changing a
     * title loses its stored state.
     */
    private String getPreferenceKey(MenuItem item) {
        return prefixSharedPreferences == null || prefixSharedPreferences.length() == 0 ?
                item.getTitle().toString().trim() :
                String.format("%s_%s",
                        prefixSharedPreferences,
                        item.getTitle().toString().trim());
    }

    private void init(AttributeSet attrs) {
        // ViewGroup.LayoutParams are in pixels, so this is 36 pixels square at any density; views
        // inflated from XML later receive the params generated from their layout.
        setLayoutParams(new ViewGroup.LayoutParams(36, 36));
        setOnClickListener(this);
        // Attributes must be read first, because the icon choice below depends on moreHorizontal
        // and setupMenu depends on menuResId.
        readAttributes(attrs);
        setImageResource(moreHorizontal ? R.drawable.ic_more_horiz_black_24dp : R.drawable.ic_more_vert_black_24dp);
        int themeIconColor = getThemeIconColor(getContext());
        // Zero means the theme defines no indicatorImageColor, and in that case no tint is
        // applied.
        if (themeIconColor != 0) {
            setColorFilter(themeIconColor);
        }

        if (!isInEditMode()) {
            setupMenu();
        }
    }

    private void restoreCheckedStates() {
        if (!isConfigured())
            return;

        // Restora os estados
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Tenta fazer uma captura inicial para salvar os estados iniciais do menu
        boolean fakeRestore = pref.getBoolean(prefixSharedPreferences, true);
        // The bare prefix is a first-run marker. On the first pass for a prefix, this saves the
        // items' states as inflated from XML and sets the marker to false, so later passes only
        // restore.
        if (fakeRestore) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(prefixSharedPreferences, false);
            for (int i = 0; i < menuHelper.getMenu().size(); i++) {
                MenuItem item = menuHelper.getMenu().getItem(i);
                if (item.isCheckable()) {
                    editor.putBoolean(getPreferenceKey(item), item.isChecked());
                }
            }
            // apply() updates the in-memory preferences at once, so the loop below already reads
            // the values just written.
            editor.apply();
        }

        // Altera o estado do menu apos restore
        for (int i = 0; i < menuHelper.getMenu().size(); i++) {
            MenuItem item = menuHelper.getMenu().getItem(i);
            if (item.isCheckable()) {
                // A checkable item that has no stored key ends up unchecked.
                item.setChecked(pref.getBoolean(getPreferenceKey(item), false));
            }
        }
    }

    private void setupMenu() {
        // Created before the menuResId check so that a helper made later by setMenuResId still
        // gets this listener through ensureMenuHelper.
        this.checkableClickListener = new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;

                // Trata o tratamento para alto controle de menus do tipo Checkable com SharedPreferences.
                if (item.isCheckable() && prefixSharedPreferences != null && prefixSharedPreferences.length() > 0) {
                    item.setChecked(!item.isChecked());

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean(String.format("%s_%s",
                            prefixSharedPreferences,
                            item.getTitle().toString().trim()), item.isChecked());
                    editor.apply();
                }

                // Returns the outer listener's result, or false when no listener is set.
                if (getOnMenuItemClickListener() != null) {
                    result = getOnMenuItemClickListener().onMenuItemClick(item);
                }

                return result;
            }
        };

        if (menuResId == -1) return;
        ensureMenuHelper();

        menuHelper.inflateMenu(menuResId);
        restoreCheckedStates();
    }

    @Override
    public void onClick(View v) {
        if (menuHelper != null)
            menuHelper.show();
    }

    private void ensureMenuHelper() {
        if (menuHelper == null) {
            menuHelper = new PopupMenuHelper(getContext(), this);
            menuHelper.setOnMenuItemClickListener(checkableClickListener);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Recupera os atributos do componente.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.ButtonNavigationMore, 0, 0);

        if (ta != null) {
            try {
                menuResId = ta.getResourceId(R.styleable.ButtonNavigationMore_menuRes, -1);
                // getString returns null when the attribute is absent, and isConfigured and
                // getPreferenceKey treat null like an empty prefix.
                prefixSharedPreferences = ta.getString(R.styleable.ButtonNavigationMore_prefixSharedPreferences);
                moreHorizontal = ta.getBoolean(R.styleable.ButtonNavigationMore_imageMoreHorizontal, false);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * This constructor runs init without attributes, so no menu is set up until setMenuResId.
     */
    public ButtonNavigationMore(Context context) {
        super(context);
        init(null);
    }

    public ButtonNavigationMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ButtonNavigationMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public int getThemeIconColor(Context context) {
        int[] attrs = {R.attr.indicatorImageColor};
        android.content.res.TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs);
        // Returns 0 when the theme does not define the attribute.
        int iconColor = ta.getColor(0, 0);
        ta.recycle();
        return iconColor;
    }

    public MenuItem findMenuItem(int menuItemId) {
        if (menuHelper != null) {
            return menuHelper.getMenu().findItem(menuItemId);
        }
        return null;
    }

    /**
     * Verifica se um determinado item do menu esta check
     *
     * @param menuItemId    Id do item de menu
     * @param defaultChecks Se nao estiver salvo no SharedPreferences seguir esse comportamento.
     * @return - True: Check
     */
    public boolean isMenuItemChecked(int menuItemId, boolean defaultChecks) {
        // Reads the stored preference rather than the MenuItem's current checked flag. It throws
        // instead of returning when the component is not configured, the id is not in the menu, or
        // the item is not checkable.
        if (!isConfigured())
            throw new RuntimeException("O componente não possui um ou mais dos requisitos: " +
                    " Menu Configurado, Prefixo de preferências");

        // Tenta encontrar o item de menu informado
        MenuItem menuItem = menuHelper.getMenu().findItem(menuItemId);
        if (menuItem == null)
            throw new RuntimeException("Menu item informado não foi encontrado.");
        if (!menuItem.isCheckable())
            throw new RuntimeException("Menu item informado não é \"Checkable\"");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        return pref.getBoolean(getPreferenceKey(menuItem), defaultChecks);
    }

    public int getCountMenuItems() {
        if (menuHelper == null) return 0;
        return menuHelper.getMenu().size();
    }

    public int getMenuResId() {
        return menuResId;
    }

    public PopupMenuHelper.OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public String getPrefixSharedPreferences() {
        return prefixSharedPreferences;
    }

    /**
     * Requires a non-empty prefix and a helper that holds a menu; restoreCheckedStates does
     * nothing until both exist.
     */
    public boolean isConfigured() {
        // Verifica requisitos para utilizar o componente
        return prefixSharedPreferences != null
                && prefixSharedPreferences.length() > 0
                && menuHelper != null
                && menuHelper.getMenu() != null
                && menuHelper.getMenu().size() >= 0;
    }

    /**
     * Definir disponibilidade de um determinado item.
     */
    public void setMenuItemEnable(int menuItemId, boolean enabled) {
        if (menuHelper == null) return;
        // An id that is not in the menu makes findMenuItem return null, so this line throws
        // NullPointerException.
        findMenuItem(menuItemId).setEnabled(enabled);
    }

    /**
     * Definir visibilidade de um determinado item.
     */
    public void setMenuItemVisible(int menuItemId, boolean visible) {
        if (menuHelper == null) return;
        // The same null rule as in setMenuItemEnable applies here.
        findMenuItem(menuItemId).setVisible(visible);
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
        // -1 drops the helper, so onClick stops showing a menu and getCountMenuItems returns 0.
        if (menuResId == -1) {
            menuHelper = null;
        } else {
            ensureMenuHelper();
            menuHelper.inflateMenu(menuResId);
            // Restores right after inflating so the newly inflated items show their saved states.
            restoreCheckedStates();
        }
    }

    public void setOnMenuItemClickListener(PopupMenuHelper.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setPrefixSharedPreferences(String prefixSharedPreferences) {
        this.prefixSharedPreferences = prefixSharedPreferences;
        // Restoring at once runs the first-run snapshot for a prefix not seen before, and does
        // nothing while no menu is inflated.
        restoreCheckedStates();
    }

    public void setPrefixSharedPreferences(int resPrefixSharedPreferences) {
        setPrefixSharedPreferences(getContext().getString(resPrefixSharedPreferences));
    }

    public void setThemeDark(boolean enabled) {
        setImageResource(moreHorizontal ? R.drawable.ic_more_horiz_black_24dp : R.drawable.ic_more_vert_black_24dp);
        int themeIconColor = getThemeIconColor(getContext());
        // The enabled flag only matters when the theme gives no icon color.
        if (themeIconColor == 0) {
            themeIconColor = enabled ? R.color.grey_500 : R.color.grey_800;
        }
        setColorFilter(themeIconColor);
    }
}
