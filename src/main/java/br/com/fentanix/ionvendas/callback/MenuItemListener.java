package br.com.fentanix.ionvendas.callback;

import android.view.MenuItem;

/**
 * Interface for menu item click events.
 *
 */
public interface MenuItemListener<T> {
    /**
     * Called when a menu item is selected.
     *
     * @param item The selected menu item
     * @param t    The object the menu refers to
     */
    boolean onMenuItemSelected(MenuItem item, T t);
}
