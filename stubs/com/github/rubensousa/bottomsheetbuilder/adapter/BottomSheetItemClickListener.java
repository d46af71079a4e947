// Stand-in for BottomSheetBuilder (com.github.rubensousa:bottomsheetbuilder), which no package
// registry serves: the item click callback of the bottom sheet menu.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
