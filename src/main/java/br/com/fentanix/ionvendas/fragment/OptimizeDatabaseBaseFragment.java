/*
 * Drives the database optimization screen. Progress and status text arrive by broadcast events,
 * while a slideshow of remote images and a cycling background colour animation run during the
 * work. The broadcast receiver is built in the constructor, registered in onCreate and onResume,
 * and unregistered in onPause and onDestroy; isRegistered guards each call against doing it twice.
 * The last message and progress are kept in fields, so a recreated view, bound by a subclass
 * through the package-private view fields, can show them again in onActivityCreated.
 */
package br.com.fentanix.ionvendas.fragment;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.SplashActivity_;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.numberprogressbar.NumberProgressBar;

import app.events.broadcast.ReceiverCallback;
import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.EventReceiver;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */

public class OptimizeDatabaseBaseFragment
	extends br.com.fentanix.ionvendas.fragment2.BaseFragment
	implements ResultReceiverIon.ResultCallback
{

	/**
	 * View fields are package-private so a subclass can bind them; they may be null while no view
	 * exists, which the broadcast callback checks for.
	 */
	NumberProgressBar progressBar;
	TextViewIon messageView;
	View rootView;
	ImageView slideImage;
	/**
	 * Outlives view recreation, because the instance is retained, so onActivityCreated can redraw
	 * the last status.
	 */
	String currentMessage;
	/**
	 * Boxed so that null means no progress has been shown yet; onActivityCreated restores the bar
	 * only when this is set.
	 */
	Integer currentProgress;
	int currentMax;
	/**
	 * Number of the last remote image requested; it cycles from 1 to 10.
	 */
	int imageIndex = 0;
	/**
	 * Position in the seven-step background colour cycle driven by runTransition.
	 */
	int transitionStep = 0;
	private boolean imageLoading = false;
	private EventReceiver broadcastReceiver;

	public OptimizeDatabaseBaseFragment() {
		broadcastReceiver = app.events.broadcast.BroadcastManager.newReceiver();
		broadcastReceiver.addAction("BROADCAST_OPTIMIZE_DATABASE_IN_NEW_EXECUTE");
		broadcastReceiver.addAction("BROADCAST_OPTIMIZE_DATABASE_IN_FINISH_EXECUTE");
		broadcastReceiver.setCallback(new ReceiverCallback() {
			@Override
			public void onEvent(Context context, BroadcastEvent event) {
				switch (event.getAction()) {
					case "BROADCAST_OPTIMIZE_DATABASE_IN_NEW_EXECUTE":
						String message = (String) event.getExtra("message");
						int max = (int) event.getExtra("max");
						int progress = (int) event.getExtra("progress");
						if (messageView != null && message != null) {
							currentMessage = message;
							messageView.setText(message);
						}
						if (progressBar != null) {
							// A zero progress or max is ignored, so the bar and the stored values
							// stay as they were; for example, progress 0 of max 50 changes
							// nothing.
							if (!NumberUtils2.isNullOrZero(progress) && !NumberUtils2.isNullOrZero(max)) {
								currentProgress = progress;
								currentMax = max;
								progressBar.setMax(max);
								progressBar.setProgress(currentProgress);
							}
						}
						break;

					case "BROADCAST_OPTIMIZE_DATABASE_IN_FINISH_EXECUTE":
						SplashActivity_.intentBuilder(getActivity()).start();
						getActivity().finish();
						break;
				}
			}
		});
	}

	@Override
	public void onResultReceived(ResultReceiverIon resultReceiverIon, int resultCode, Bundle extra, boolean parallel) {
		// Qualquer evento da receiver dessa fragment, retornamos para a fragment anterior.
		FragmentActivity context = getActivity();
		if (context.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			context.getSupportFragmentManager().popBackStack();
		} else {
			context.onBackPressed();
		}
	}

	void runTransition(int duration) {
		((TransitionDrawable) rootView.getBackground()).startTransition(duration);
		TransitionDrawable transition;
		int colorResId;
		// Each step picks the drawable from the current colour to the next, plus the matching bar
		// colour, then advances the step: 0 or any other value goes to 1 with colour B, 1 goes to
		// 2 with C, and so on up to 6, which wraps back to 0 with A, so seven calls complete one
		// cycle.
		switch (transitionStep) {
			case 1:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_c_d);
				transitionStep = 2;
				colorResId = R.color.color_trans_download_C;
				break;
			case 2:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_d_e);
				transitionStep = 3;
				colorResId = R.color.color_trans_download_D;
				break;
			case 3:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_e_f);
				transitionStep = 4;
				colorResId = R.color.color_trans_download_E;
				break;
			case 4:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_f_g);
				transitionStep = 5;
				colorResId = R.color.color_trans_download_F;
				break;
			case 5:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_g_a);
				transitionStep = 6;
				colorResId = R.color.color_trans_download_G;
				break;
			case 6:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_a_b);
				transitionStep = 0;
				colorResId = R.color.color_trans_download_A;
				break;
			default:
				transition = (TransitionDrawable) getResources().getDrawable(R.drawable.trans_download_b_c);
				transitionStep = 1;
				colorResId = R.color.color_trans_download_B;
				break;
		}
		final TransitionDrawable transitionFinal = transition;
		// The new drawable replaces the background only after the running transition has had
		// duration milliseconds to play.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (transitionFinal != null) {
					ClipboardHelper.setBackground(rootView, transitionFinal);
				}
			}
		}, duration);
		// The status and navigation bars take the colour chosen for this step.
		ThemeHelper.setStatusBarColor(getActivity(), colorResId);
		ThemeHelper.setNavigationBarColor(getActivity(), colorResId);
	}

	@Override
	public boolean canNavigateBack() {
		return true;
	}

	void loadNextImage() {
		if (imageLoading) {
			return;
		}
		// Ends the slideshow chain once the fragment is gone, since each finished load asks for
		// the next.
		if (!isFragmentAlive()) {
			return;
		}
		Logger.debug("SALES_APP", "changeImage called");
		imageIndex++;
		// Wraps after 10, so indices run from 1 to 10; each index is formatted as five zero-padded
		// digits, for example 7 becomes 00007.
		if (imageIndex > 10) {
			imageIndex = 1;
		}
		com.bumptech.glide.DrawableTypeRequest<String> thumbnailRequest =
			Glide
				.with(getActivity())
				.load(String.format(Locale.getDefault(), "http://images.example/resources/install/%05d.png", imageIndex))
		;

		thumbnailRequest.listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
			                 boolean isFirstResource) {
				// A failed image still moves on to the next index, so one missing file does not
				// stop the slideshow.
				loadNextImage();
				return false;
			}

			@Override
			public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
			                    boolean isFromMemoryCache, boolean isFirstResource) {
				// The image is shown only while the fragment is alive, but the next load is
				// requested either way; loadNextImage itself returns early once the fragment is
				// gone.
				if (isFragmentAlive()) {
					YoYo.with(Techniques.FadeIn).playOn(slideImage);
					slideImage.setImageDrawable(resource);
					runTransition(0);
				}
				loadNextImage();
				return false;
			}
		});
		// Skipping the memory cache means a later pass of the cycle does not reuse an image held
		// in memory.
		thumbnailRequest.skipMemoryCache(true);
		// This target ignores the drawable; the listener above is what shows it.
		thumbnailRequest.into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
			@Override
			public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Handler handler = new Handler();

		// Retaining the instance keeps the message, progress and slideshow state across activity
		// recreation.
		setRetainInstance(true);
		broadcastReceiver.register(IonApplication.getInstance());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ThemeHelper.setStatusBarColor(getActivity(), R.color.color_trans_download_A);
		ThemeHelper.setNavigationBarColor(getActivity(), R.color.color_trans_download_A);
		// Puts the last status onto the new views, so messageView and progressBar must already be
		// bound by this point.
		if (currentMessage != null) {
			messageView.setText(currentMessage);
		}
		if (currentProgress != null) {
			progressBar.setMax(currentMax);
			progressBar.setProgress(currentProgress);
		}
		// Shows a bundled image first, then starts the remote slideshow chain.
		YoYo.with(Techniques.FadeIn).playOn(slideImage);
		slideImage.setImageResource(R.drawable.img_otimizacao);
		loadNextImage();
	}

	@Override
	public void onPause() {
		// While paused, no broadcasts are handled and progress sent meanwhile is not stored; the
		// screen catches up only with the next event after onResume.
		if (broadcastReceiver != null && broadcastReceiver.isRegistered()) {
			broadcastReceiver.unregister(IonApplication.getInstance());
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (broadcastReceiver != null && !broadcastReceiver.isRegistered()) {
			broadcastReceiver.register(IonApplication.getInstance());
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null && broadcastReceiver.isRegistered()) {
			broadcastReceiver.unregister(IonApplication.getInstance());
		}
	}
}
