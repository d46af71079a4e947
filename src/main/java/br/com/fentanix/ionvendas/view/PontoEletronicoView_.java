/*
 * A concrete subclass that inflates view_controle_ponto into itself, binds the parent's fields and
 * click handlers, and moves three methods onto other threads. Construction registers this view as
 * a listener on a private notifier. onFinishInflate inflates the layout once and fires that
 * notifier, which leads to onViewChanged binding the views and calling updateVisibility.
 * registerExit runs on BackgroundExecutor, while showError and updateDuration are posted to the UI
 * thread.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PontoEletronicoView_ extends PontoEletronicoView implements HasViews, OnViewChangedListener {

	/**
	 * Guards against inflating the layout twice if onFinishInflate is called again.
	 */
	private boolean viewInflated = false;
	private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

	public PontoEletronicoView_(Context context) {
		super(context);
		initAnnotations();
	}

	public PontoEletronicoView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnnotations();
	}

	public PontoEletronicoView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnnotations();
	}

	private void initAnnotations() {
		// The global notifier is swapped so that the registration lands on lifecycleHelper, then
		// restored so other views keep their own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressLint("WrongThread")
	@Override
	public void registerExit() {
		
		// finishJourney runs off the UI thread. Any Throwable is passed to the default uncaught
		// exception handler instead of being lost in the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PontoEletronicoView_.super.registerExit();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void showError(final Exception e) {
		// showError can be reached from the background task, so the dialog and progress dismissal
		// are posted to the UI thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PontoEletronicoView_.super.showError(e);
			}
		}, 0L);
	}

	@Override
	void updateDuration() {
		// updateThread calls this every 30 seconds from a worker thread, so the text update is
		// posted to the UI thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PontoEletronicoView_.super.updateDuration();
			}
		}, 0L);
	}

	@Override
	public void onFinishInflate() {
		if (!viewInflated) {
			viewInflated = true;
			inflate(getContext(), R.layout.view_controle_ponto, this);
			// Firing the notifier triggers onViewChanged, which binds the freshly inflated
			// children.
			lifecycleHelper.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public void onViewChanged(HasViews finder) {
		textPontoSaida = (TextViewIon) finder.internalFindViewById(R.id.textPontoSaida);
		finder.internalFindViewById(R.id.contentDuracao);
		contentPontoSaida = (View) finder.internalFindViewById(R.id.contentPontoSaida);
		textViewDuracao = (TextViewIon) finder.internalFindViewById(R.id.textViewDuracao);
		textOperacao = (TextViewIon) finder.internalFindViewById(R.id.textOperacao);
		textViewHoraOperacao = (TextViewIon) finder.internalFindViewById(R.id.textViewHoraOperacao);
		colorImageViewPontoSaida = (ImageViewIon) finder.internalFindViewById(R.id.colorImageViewPontoSaida);
		circleBackgroundPontoSaida = (View) finder.internalFindViewById(R.id.circleBackgroundPontoSaida);
		View view_buttonVerHistorico = finder.internalFindViewById(R.id.buttonVerHistorico);
		// Listeners are attached only when the layout contains these ids, so a layout without them
		// does not fail here.
		if (contentPontoSaida != null) {
			contentPontoSaida.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					showExitConfirmation();
				}
			});
		}
		if (view_buttonVerHistorico != null) {
			view_buttonVerHistorico.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					openHistorico();
				}
			});
		}
		// Called last, after every field is bound, because updateVisibility and updateStatus read
		// those fields.
		updateVisibility();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
