/*
 * Supplies a CoordinatorLayout behaviour that moves a FrameLayoutCompat upward by the height of
 * any Snackbar that overlaps it. The class-level annotation attaches Behavior by default.
 * layoutDependsOn makes the coordinator report Snackbar changes, onDependentViewChanged turns each
 * one into a new translationY, and one animator is reused for large moves. onLayoutChild also
 * checks whether the child is anchored to an AppBarLayout dependency before handing layout back to
 * the coordinator.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import br.com.fentanix.ionvendas.view.animation.InterpolatorUtils;
import br.com.fentanix.ionvendas.view.animation.ValueAnimatorCompat;
import br.com.fentanix.ionvendas.view.animation.ValueAnimatorCompatHelper;
import br.com.fentanix.ionvendas.view.animation.ViewGroupUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * FrameLayout whose behavior shifts it up while a Snackbar is shown.
 */
@CoordinatorLayout.DefaultBehavior(FrameLayoutCompat.Behavior.class)
public class FrameLayoutCompat extends FrameLayout {

    public FrameLayoutCompat(Context context) {
        super(context);
    }

    public FrameLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class Behavior extends CoordinatorLayout.Behavior<FrameLayoutCompat> {
        /**
         * Evaluated once at class load, so the Snackbar dependency is on or off for the whole
         * process.
         */
        private static final boolean supportsSnackbar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        /**
         * The last target applied, kept so that repeated notifications with the same target do no
         * work.
         */
        private float currentOffset;
        private Rect tempRect;
        private ValueAnimatorCompat offsetAnimator;

        /**
         * Starts at 0 and keeps the most negative value of translationY minus height over the
         * Snackbars that overlap the child, so the result is never positive. For example, a 48 px
         * Snackbar fully shown (translation 0) gives -48, while one halfway in at translation 20
         * gives -28.
         */
        private float getSnackbarOffset(CoordinatorLayout parent, FrameLayoutCompat child) {
            final List<View> dependencies = parent.getDependencies(child);
            final int dependenciesCount = dependencies.size();
            float result = 0.0f;

            for (int i = 0; i < dependenciesCount; i++) {
                final View dependency = dependencies.get(i);
                if (dependency instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, dependency)) {
                    result = Math.min(result, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
                }
            }
            return result;
        }

        private void updateSnackbarOffset(CoordinatorLayout parent, final FrameLayoutCompat child, View dependency) {

            // A hidden child is not moved, and currentOffset is left as it was, so the next change
            // after it becomes visible is still applied.
            if (child.getVisibility() != View.VISIBLE) {
                return;
            }

            float targetOffset = getSnackbarOffset(parent, child);

            if (currentOffset == targetOffset) {
                return;
            }

            float currentTranslation = ViewCompat.getTranslationY(child);

            // Any animation still running is stopped before the new target is chosen, so an old
            // animation cannot overwrite the new position.
            if (offsetAnimator != null && offsetAnimator.isRunning()) {
                offsetAnimator.cancel();
            }

            // The threshold is two-thirds of the child's height. For a 300 px child, a move of
            // more than about 200 px is animated and a 48 px Snackbar shift is applied at once.
            if (Math.abs(currentTranslation - targetOffset) > (child.getHeight() * 0.667f)) {

                // Large jumps are animated; small ones are applied directly.

                if(offsetAnimator == null) {
                    // Created on first use and then reused. The update listener captures the child
                    // passed on that first call.
                    offsetAnimator = ValueAnimatorCompatHelper.create();
                    offsetAnimator.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN);
                    offsetAnimator.addUpdateListener(new ValueAnimatorCompat.AnimatorUpdateListener() {
                        @Override
                        public void onUpdate(ValueAnimatorCompat arg) {
                            ViewCompat.setTranslationY(child, arg.getAnimatedValue());
                        }
                    });
                }

                // Animates from where the child currently is, not from currentOffset, so a
                // cancelled animation continues smoothly from its interrupted position.
                offsetAnimator.setFloatValues(currentTranslation, targetOffset);
                offsetAnimator.start();
            } else {
                ViewCompat.setTranslationY(child, targetOffset);
            }

            currentOffset = targetOffset;
        }

        /**
         * Returns true only when the child's CoordinatorLayout anchor is this app bar. In that
         * case tempRect, allocated once and reused, is filled with the app bar's bounds in the
         * parent's coordinates.
         */
        private boolean updateOffsetFromAppBar(CoordinatorLayout parent, AppBarLayout appBar, FrameLayoutCompat child) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)child.getLayoutParams();
            if (lp.getAnchorId() != appBar.getId()) {
                return false;
            }

            if (tempRect == null) {
                tempRect = new Rect();
            }

            ViewGroupUtils.getDescendantRect(parent, appBar, tempRect);

            return true;
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayoutCompat child, View dependency) {
            return supportsSnackbar && dependency instanceof Snackbar.SnackbarLayout;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayoutCompat child, View dependency) {
            if (dependency instanceof Snackbar.SnackbarLayout) {
                updateSnackbarOffset(parent, child, dependency);
            } else if (dependency instanceof AppBarLayout) {
                updateOffsetFromAppBar(parent, (AppBarLayout) dependency, child);
            }
            // Returns false for both kinds of dependency.
            return false;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, FrameLayoutCompat child, int layoutDirection) {

            final List<View> dependencies = parent.getDependencies(child);
            final int dependenciesCount = dependencies.size();

            // Stops at the first AppBarLayout that the child is anchored to.
            for (int i = 0; i < dependenciesCount; i++) {
                View dep = dependencies.get(i);
                if (dep instanceof AppBarLayout &&
                        updateOffsetFromAppBar(parent, (AppBarLayout) dep, child)) {
                    break;
                }
            }

            // Leaves the actual layout to the coordinator's default handling. Returning true tells
            // the coordinator that the child has been laid out.
            parent.onLayoutChild(child, layoutDirection);
            return true;
        }
    }
}
