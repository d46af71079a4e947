/*
 * Runs the scale-in and scale-out animations of a FloatingActionButton. Both animations are loaded
 * from resources in the constructor. The show animation makes the button visible as soon as it
 * starts, so the button is seen while it grows. When the hide animation ends, three steps run in
 * order: the OnHideListener is notified, the button is set GONE if hideWhenDone is true, and a
 * show waiting in showPending is started.
 */
package br.com.fentanix.libraries.ionviews.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

public class FabAnimator
{
	private boolean hideWhenDone = true;
	private boolean showPending = false;
	
	private FloatingActionButton fab;
	private ScaleAnimation showAnimation;
	private ScaleAnimation hideAnimation;
	private OnHideListener hideListener;
	
	public FabAnimator( FloatingActionButton fab ) {
		this.fab = fab;
		
		// The cast only works if the animation resource's root is a scale element. Any other root
		// throws ClassCastException here.
		showAnimation = (ScaleAnimation)AnimationUtils.loadAnimation( fab.getContext(), R.anim.scale_fab_anim_in );
		showAnimation.setAnimationListener( new AnimationListener()
		{
			@Override
			public void onAnimationStart( Animation animation ) {
				// Visibility is set at the start, not the end, so the button is drawn during the
				// whole grow.
				FabAnimator.this.fab.setVisibility( View.VISIBLE );
			}
			
			@Override
			public void onAnimationRepeat( Animation animation ) {
			}
			
			@Override
			public void onAnimationEnd( Animation animation ) {
			}
		} );
		
		hideAnimation = (ScaleAnimation)AnimationUtils.loadAnimation( fab.getContext(), R.anim.scale_fab_anim_out );
		hideAnimation.setAnimationListener( new AnimationListener()
		{
			@Override
			public void onAnimationStart( Animation animation ) {
			}
			
			@Override
			public void onAnimationRepeat( Animation animation ) {
			}
			
			@Override
			public void onAnimationEnd( Animation animation ) {
				if ( hideListener != null ) hideListener.onHidden();
				
				if ( hideWhenDone ) {
					FabAnimator.this.fab.setVisibility( View.GONE );
				}
				
				if ( showPending ) {
					// show() starts the scale-in, and its start callback sets the button visible
					// again after the GONE above. The pending flag is then cleared, so a second
					// hide does not show the button again.
					show();
					showPending = false;
				}
			}
		} );
	}
	
	public void show() {
		// Calling startAnimation on the view replaces any animation still running on it.
		fab.startAnimation( showAnimation );
	}
	
	public interface OnHideListener
	{
		void onHidden();
	}
}
