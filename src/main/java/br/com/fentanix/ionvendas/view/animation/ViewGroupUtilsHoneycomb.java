package br.com.fentanix.ionvendas.view.animation;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps a rect of a descendant into its ancestor's coordinates, taking the scrolls, positions and
 * transformations (translation, scale, rotation) of every view between them into account.
 */
class ViewGroupUtilsHoneycomb {

    static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
        Matrix matrix = new Matrix();
        offsetDescendantMatrix(group, child, matrix);
        RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    private static void offsetDescendantMatrix(ViewParent target, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        if (parent instanceof View && parent != target) {
            View viewParent = (View) parent;
            offsetDescendantMatrix(target, viewParent, matrix);
            matrix.preTranslate(-viewParent.getScrollX(), -viewParent.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity())
            matrix.preConcat(view.getMatrix());
    }
}
