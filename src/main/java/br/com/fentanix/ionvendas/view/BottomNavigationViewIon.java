package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom navigation whose selected item (icon and label) takes one colour and the others another.
 */
public class BottomNavigationViewIon extends BottomNavigationView {

    public BottomNavigationViewIon(Context context) {
        super(context);
    }

    public BottomNavigationViewIon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int selectedColor, int unselectedColor) {
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{selectedColor, unselectedColor});
        setItemIconTintList(colors);
        setItemTextColor(colors);
    }
}
