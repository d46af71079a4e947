// Stand-in for BottomBar 1.x (com.roughike:bottom-bar), which no package registry serves. Only the
// members the app calls: attach() wraps the given view and puts a row of tabs under it; a tap
// selects a tab and calls the listener back, badges show a count on a tab.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private static final String STATE_CURRENT_SELECTED_TAB = "STATE_CURRENT_SELECTED_TAB";

    private final LinearLayout mTabContainer;
    private TextView[] mTabViews = new TextView[0];
    private OnTabClickListener mListener;
    private int mCurrentTabPosition;
    private int mActiveTabColor = Color.BLACK;
    private int mInactiveTabColor = Color.GRAY;
    private boolean mShowShadow = true;

    public BottomBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(HORIZONTAL);
        mTabContainer.setBackgroundColor(Color.WHITE);
    }

    public static BottomBar attach(View view, Bundle savedInstanceState) {
        BottomBar bottomBar = new BottomBar(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(bottomBar, index, params);
        }
        bottomBar.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        bottomBar.addView(bottomBar.mTabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (savedInstanceState != null) {
            bottomBar.mCurrentTabPosition = savedInstanceState.getInt(STATE_CURRENT_SELECTED_TAB, 0);
        }
        return bottomBar;
    }

    public void noNavBarGoodness() {
        // No translucent navigation bar to make room for here: nothing to undo.
    }

    public void noTabletGoodness() {
        // Tabs always stay at the bottom, also on tablets.
    }

    public void useFixedMode() {
        // Every tab shows its title and takes an equal share of the width.
    }

    public void hideShadow() {
        mShowShadow = false;
        mTabContainer.setElevation(0);
    }

    public void useDarkTheme() {
        mTabContainer.setBackgroundColor(Color.parseColor("#212121"));
        mInactiveTabColor = Color.parseColor("#B3FFFFFF");
        updateTabColors();
    }

    public void setActiveTabColor(int activeTabColor) {
        mActiveTabColor = activeTabColor;
        updateTabColors();
    }

    public void setItems(BottomBarTab... bottomBarItems) {
        mTabContainer.removeAllViews();
        if (mShowShadow) {
            mTabContainer.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mTabViews = new TextView[bottomBarItems.length];
        for (int i = 0; i < bottomBarItems.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(bottomBarItems[i].title);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, bottomBarItems[i].iconResource, 0, 0);
            tab.setOnClickListener(v -> selectTab(position));
            mTabContainer.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mTabViews[i] = tab;
        }
        if (mCurrentTabPosition >= mTabViews.length) {
            mCurrentTabPosition = 0;
        }
        updateTabColors();
    }

    public void makeBadgeForTabAt(int tabPosition, int backgroundColor, int initialCount) {
        if (tabPosition < 0 || tabPosition >= mTabViews.length) {
            throw new IndexOutOfBoundsException("Can't make a Badge for Tab index " + tabPosition + ". You have no BottomBar Tabs at that position.");
        }
        TextView tab = mTabViews[tabPosition];
        String count = " " + initialCount + " ";
        SpannableStringBuilder text = new SpannableStringBuilder(tab.getText()).append(' ');
        int start = text.length();
        text.append(count);
        text.setSpan(new BackgroundColorSpan(backgroundColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tab.setText(text);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
        if (mListener != null && mTabViews.length > 0) {
            mListener.onTabSelected(mCurrentTabPosition);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTED_TAB, mCurrentTabPosition);
    }

    private void selectTab(int position) {
        if (position == mCurrentTabPosition) {
            if (mListener != null) {
                mListener.onTabReSelected(position);
            }
            return;
        }
        mCurrentTabPosition = position;
        updateTabColors();
        if (mListener != null) {
            mListener.onTabSelected(position);
        }
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTextColor(i == mCurrentTabPosition ? mActiveTabColor : mInactiveTabColor);
        }
    }
}
