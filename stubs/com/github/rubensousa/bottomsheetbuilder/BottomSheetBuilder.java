// Stand-in for BottomSheetBuilder (com.github.rubensousa:bottomsheetbuilder), which no package
// registry serves. Only the members the app calls: it inflates a menu resource and shows its
// visible items as a list in a bottom sheet dialog; a tap closes the sheet and reports the item.
package com.github.rubensousa.bottomsheetbuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public class BottomSheetBuilder {

    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;

    private final Context mContext;
    private final int mTheme;
    private int mMode = MODE_LIST;
    private int mMenuRes;
    private int mItemTextColor;
    private BottomSheetItemClickListener mItemClickListener;

    public BottomSheetBuilder(Context context, int theme) {
        mContext = context;
        mTheme = theme;
    }

    public BottomSheetBuilder setMode(int mode) {
        if (mode != MODE_LIST && mode != MODE_GRID) {
            throw new IllegalArgumentException("Mode must be one of BottomSheetBuilder.MODE_LIST or BottomSheetBuilder.MODE_GRID");
        }
        mMode = mode;
        return this;
    }

    public BottomSheetBuilder setMenu(int menu) {
        mMenuRes = menu;
        return this;
    }

    public BottomSheetBuilder setItemTextColorResource(int color) {
        mItemTextColor = ContextCompat.getColor(mContext, color);
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    @SuppressLint("RestrictedApi")
    public BottomSheetMenuDialog createDialog() {
        final BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(mContext, mTheme);
        MenuBuilder menu = new MenuBuilder(mContext);
        if (mMenuRes != 0) {
            new MenuInflater(mContext).inflate(mMenuRes, menu);
        }
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(mMode == MODE_GRID ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(mContext);
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
            if (mItemTextColor != 0) {
                row.setTextColor(mItemTextColor);
            }
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (mItemClickListener != null) {
                    mItemClickListener.onBottomSheetItemClick(item);
                }
            });
            list.addView(row);
        }
        dialog.setContentView(list);
        return dialog;
    }
}
