/*
 * Shows a menu resource as a bottom sheet dialog and forwards the tapped item to the caller's
 * listener. The item is passed on either at once or after a short delay on the main thread.
 * showBottomSheet is the immediate form of showBottomSheetMenu.
 */
package br.com.fentanix.ionvendas.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import br.com.fentanix.ionvendas.R;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public final class BottomSheetMenuHelper {

    public static void showBottomSheet(Context context, int menu, BottomSheetItemClickListener listener) {
        showBottomSheetMenu(context, menu, listener, false);
    }

    public static void showBottomSheetMenu(Context context, int menu, final BottomSheetItemClickListener listener, final boolean delayed) {
        final BottomSheetBuilder menuItems = new BottomSheetBuilder(context, R.style.AppTheme_BottomSheetDialog);
        menuItems.setMode(0);
        menuItems.setMenu(menu);
        menuItems.setItemTextColorResource(R.color.grey_600);
        // The caller's listener is wrapped, not set directly, so the delay and the null check both
        // happen here. With a null listener, taps do nothing.
        menuItems.setItemClickListener(new BottomSheetItemClickListener() {
            @Override
            public void onBottomSheetItemClick(final MenuItem menuItem) {
                if (delayed) {
                    // With delayed set, the callback is posted to the main looper and runs 250 ms
                    // after the tap instead of during it.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onBottomSheetItemClick(menuItem);
                                    }
                                }
                            }, 250);
                } else if (listener != null) {
                    listener.onBottomSheetItemClick(menuItem);
                }
            }
        });
        menuItems.createDialog().show();
    }
}
