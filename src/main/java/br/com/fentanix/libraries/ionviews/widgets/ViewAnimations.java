/*
 * Static helpers that animate views. expand and collapse change the layout height frame by frame
 * through a ValueAnimator. scaleIn and scaleOut run a 200 ms ScaleAnimation with the interpolator
 * from resources, then set the final visibility. toggleVisibility chooses expand for GONE views
 * and collapse for all others. Below Honeycomb, where ValueAnimator does not exist, expand and
 * collapse only switch visibility, with no animation.
 */
package br.com.fentanix.libraries.ionviews.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

public abstract class ViewAnimations
{
	/**
	 * An INVISIBLE view counts as shown, so it is collapsed.
	 */
	public static void toggleVisibility( View view ) {
		if ( view.getVisibility() == View.GONE )
			expand( view );
		else
			collapse( view );
	}

    public static void collapse(final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setVisibility(View.GONE);
        } else {
            // The animation runs from the current laid-out height down to 0. layoutParams.height
            // stays at 0 afterwards, so a later expand must measure the view again.
            ValueAnimator collapse = animateHeight(view, view.getHeight(), 0 );

            collapse.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            collapse.start();
        }
    }

    public static void expand(final View view) {
		// The view is made visible before measuring, so the growth from height 0 can be seen.
		view.setVisibility( View.VISIBLE );

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

		// The width is bounded by the parent's content width when it is known, so wrapping content
		// measures at the height it will have once laid out.
		final View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
		// For example, a parent 400 px wide with 16 px padding on each side gives 368, which is
		// used as an AT_MOST limit. With no View parent, or a width of 0, the width is left
		// UNSPECIFIED.
		final int parentWidth = parent == null ? 0 : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
		final int widthSpec = parentWidth > 0
				? View.MeasureSpec.makeMeasureSpec( parentWidth, View.MeasureSpec.AT_MOST )
				: View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );

		final int heightSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
		view.measure( widthSpec, heightSpec );
		// When the animation ends, layoutParams.height holds the measured pixel height, not
		// WRAP_CONTENT.
		ValueAnimator expand = animateHeight( view, 0, view.getMeasuredHeight() );
		
		expand.start();
	}
	
	private static Interpolator createInterpolator( Context context ) {
		return AnimationUtils.loadInterpolator( context, br.com.fentanix.ionvendas.R.interpolator.fab_interpolator );
	}
	
	@SuppressWarnings( "deprecation" )
	public static void scaleOut( View view ) {
		if ( view.getVisibility() == View.VISIBLE ) {
			// The pivot is moved by the current translation, so the shrink is centred where the
			// view is actually drawn.
			float finalPivotX = view.getPivotX() + view.getTranslationX();
			float finalPivotY = view.getPivotY() + view.getTranslationY();
			ScaleAnimation anim = new ScaleAnimation( 1, 0, 1, 0, finalPivotX, finalPivotY );
			anim.setDuration( 200 );
			anim.setInterpolator( createInterpolator( view.getContext() ) );
			view.startAnimation( anim );
		}
		
		// Visibility changes immediately. The parent still draws a child while an animation is
		// attached to it, so the shrink stays visible.
		view.setVisibility( View.INVISIBLE );
	}
	
	private static void animateTranslation( View view, float toX, float toY ) {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ) {
			// ViewPropertyAnimator starts on its own on the next frame, so no start call is
			// needed. The targets are absolute translations, so scaleIn's (0, 0) moves the view
			// back to its laid-out position.
			view.animate().setInterpolator( ViewAnimations.createInterpolator( view.getContext() ) ).setDuration( 200 ).translationX( toX ).translationY( toY );
		}
	}
	
	public static void scaleIn( View view ) {
		scaleInFrom( view, 0, 0 );
	}
	
	@SuppressWarnings( "deprecation" )
	public static void scaleInFrom( View view, float fromX, float fromY ) {
		animateTranslation( view, fromX, fromY );
		// The translation always runs, but the scale runs only for a view that is not already
		// visible.
		if ( view.getVisibility() != View.VISIBLE ) {
			float finalPivotX = view.getPivotX() + fromX;
			float finalPivotY = view.getPivotY() + fromY;
			ScaleAnimation anim;
			// If either pivot coordinate is 0, the scale uses the view's centre instead. For
			// example, a pivot at (0, 30) falls back to the centre.
			if ( finalPivotX != 0 && finalPivotY != 0 ) {
				anim = new ScaleAnimation( 0, 1, 0, 1, finalPivotX, finalPivotY );
			} else {
				anim = new ScaleAnimation( 0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			}
			anim.setDuration( 200 );
			anim.setInterpolator( createInterpolator( view.getContext() ) );
			view.startAnimation( anim );
		}
		
		view.setVisibility( View.VISIBLE );
	}

    /**
     * No duration is set, so ValueAnimator's default of 300 ms applies. Each frame writes the
     * height into the layout params, and setLayoutParams causes a new layout pass.
     */
    private static ValueAnimator animateHeight(final View view, int start, int finish) {
        ValueAnimator animator = ValueAnimator.ofInt(start, finish);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, which are unboxed here.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
