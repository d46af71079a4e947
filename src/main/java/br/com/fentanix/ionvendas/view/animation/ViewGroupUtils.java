/*
 * Maps a descendant view's bounds into an ancestor's coordinate space, using a strategy chosen
 * once by API level in the static block.
 */
package br.com.fentanix.ionvendas.view.animation;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {
    private static final ViewGroupUtilsImpl IMPL;

    private interface ViewGroupUtilsImpl {
        void offsetDescendantRect(ViewGroup parent, View child, Rect rect);
    }

    private static class ViewGroupUtilsBase implements ViewGroupUtilsImpl {
        @Override
        public void offsetDescendantRect(ViewGroup parent, View child, Rect rect) {
            parent.offsetDescendantRectToMyCoords(child, rect);
            // After the rect is converted to the parent's coordinates, it is shifted by the
            // child's own scroll offsets.
            rect.offset(child.getScrollX(), child.getScrollY());
        }
    }

    private static class ViewGroupUtilsApi14 implements ViewGroupUtilsImpl {
        @Override
        public void offsetDescendantRect(ViewGroup parent, View child, Rect rect) {
            ViewGroupUtilsHoneycomb.offsetDescendantRect(parent, child, rect);
        }
    }

    public static void getDescendantRect(ViewGroup parent, View child, Rect rect) {
        // Starts from the child's bounds in its own coordinates; for example, a 100 by 40 child
        // placed at 20, 30 in an unscrolled parent ends as 20, 30, 120, 70.
        rect.set(0, 0, child.getWidth(), child.getHeight());
        offsetDescendantRect(parent, child, rect);
    }

    public static void offsetDescendantRect(ViewGroup parent, View child, Rect rect) {
        IMPL.offsetDescendantRect(parent, child, rect);
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new ViewGroupUtilsApi14();
        }
        else {
            IMPL = new ViewGroupUtilsBase();
        }
    }
}
