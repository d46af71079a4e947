// Stand-in for BottomBar 1.x (com.roughike:bottom-bar), which no package registry serves: one tab,
// an icon resource and a title.
package com.roughike.bottombar;

public class BottomBarTab {

    final int iconResource;
    final String title;

    public BottomBarTab(int iconResource, String title) {
        this.iconResource = iconResource;
        this.title = title;
    }
}
