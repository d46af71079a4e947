/*
 * Binds the optimization screen's views and moves the parent's work onto the UI thread.
 * runTransition runs there at once, and each loadNextImage call is posted with a five-second
 * delay, which paces the parent's slideshow, because every image load calls it again. On creation,
 * init registers this fragment with its own view notifier and restores the saved message and
 * progress before the parent's onCreate runs. onViewCreated then triggers onViewChanged to look up
 * the views, and onSaveInstanceState writes the message and progress back into the bundle.
 */
package br.com.fentanix.ionvendas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class OptimizeDatabaseFragment
	extends br.com.fentanix.ionvendas.fragment.OptimizeDatabaseBaseFragment
	implements HasViews, OnViewChangedListener
{

	private View contentView;
	private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

	public OptimizeDatabaseFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		restoreState(savedInstanceState);
	}

	void restoreState(Bundle savedInstanceState) {
		// A null bundle means a fresh start and leaves the fields as they are.
		if (savedInstanceState == null) {
			return;
		}
		currentMessage = savedInstanceState.getString("currentMessage");
		// Read back as a Serializable, so a progress that was null when saved stays null, keeping
		// the parent's not-yet-shown meaning.
		currentProgress = (Integer) savedInstanceState.getSerializable("currentProgress");
	}

	@Override
	void runTransition(int duration) {
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// Calling super here avoids re-entering this override.
				OptimizeDatabaseFragment.super.runTransition(duration);
			}
		}, 0L);
	}

	@Override
	void loadNextImage() {
		// Carrega a proxima imagem na thread de UI apos 5 segundos
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				OptimizeDatabaseFragment.super.loadNextImage();
			}
		}, 5000L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap must surround init and super.onCreate so view bindings register here; the
		// prior notifier is restored afterwards.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			// Falls back to the optimization layout when the parent supplies no view.
			contentView = inflater.inflate(R.layout.fragment_optimize_database, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
		// Nulling the bound views makes broadcast updates, which check for null, skip the screen
		// while no view exists.
		progressBar = null;
		messageView = null;
		rootView = null;
		slideImage = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each ID must exist in the inflated layout; a missing one leaves its field null.
		progressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.progressBar);
		messageView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewProgress);
		rootView = hasViews.internalFindViewById(R.id.viewRoot);
		slideImage = (ImageView) hasViews.internalFindViewById(R.id.imageViewSlide);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("currentMessage", currentMessage);
		outState.putSerializable("currentProgress", currentProgress);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged to bind the views before the parent's onActivityCreated uses
		// them.
		onViewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, OptimizeDatabaseBaseFragment> {
		/**
		 * Takes no arguments of its own; the built fragment gets whatever the base builder
		 * collected.
		 */
		public OptimizeDatabaseBaseFragment build() {
			OptimizeDatabaseFragment fragment = new OptimizeDatabaseFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}

}
