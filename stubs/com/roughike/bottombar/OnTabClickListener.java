// Stand-in for BottomBar 1.x (com.roughike:bottom-bar), which no package registry serves.
package com.roughike.bottombar;

public interface OnTabClickListener {

    void onTabSelected(int position);

    void onTabReSelected(int position);
}
