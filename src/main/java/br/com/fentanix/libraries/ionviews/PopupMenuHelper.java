/*
 * Shows a popup menu anchored to a view and passes its events to optional listeners. The
 * constructor builds one menu and one popup helper around the same context and anchor, and
 * registers this object as callback on both, so item selections, closing and submenu openings
 * arrive here. Items are added through getMenu or inflateMenu before show displays the popup.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Popup menu anchored to a view, built on the support MenuBuilder and MenuPopupHelper.
 */
public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        void onDismiss(PopupMenuHelper popupMenu);
    }


    private OnMenuItemClickListener menuItemClickListener;
    private OnDismissListener dismissListener;

    private Context context;
    private MenuBuilder menu;
    private MenuPopupHelper popupHelper;
    private View  anchor;


    public PopupMenuHelper(Context context, View view) {
        this.context    = context;
        this.menu       = new MenuBuilder(context);
        this.menu.setCallback(this);
        this.anchor     = view;
        // The menu must already exist here because the popup helper is built around it.
        this.popupHelper    = new MenuPopupHelper(context, this.menu, this.anchor);
        this.popupHelper.setPresenterCallback(this);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // With no listener set, the selection is reported as unhandled.
        if (menuItemClickListener != null) {
            return menuItemClickListener.onMenuItemClick(item);
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) { }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // A null submenu counts as not handled; an empty one counts as handled without showing
        // anything, so no blank popup appears.
        if (subMenu == null) return false;
        if (!subMenu.hasVisibleItems()) return true;
        // Submenus are shown in their own popup on the same anchor
        new MenuPopupHelper(context, subMenu, anchor).show();
        return true;
    }

    public Menu getMenu() {
        return menu;
    }

    public MenuInflater createMenuInflater() {
        return new SupportMenuInflater(context);
    }

    public void inflateMenu(int menuRes) {
        // Items are added to the same menu on each call, so the menu is not cleared first.
        createMenuInflater().inflate(menuRes, menu);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void show() {
        popupHelper.show();
    }
}
