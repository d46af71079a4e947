/*
 * Fills politica from the launch intent and moves several BaseActivity methods onto the right
 * thread. onCreate installs this instance's view notifier, loads the extras and the saved progress
 * state, and only then calls the parent onCreate, so politica is set before the parent reads it.
 * Loading changes, the working-day check and the display of hours results are posted to the UI
 * thread, while the vacation and business-hours checks go to a background executor. Callers start
 * the screen through IntentBuilder, which puts the policy in the "politica" extra.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.entity.CampanhaBrinde;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultaItensPoliticaBrindeActivity_ extends ConsultaItensPoliticaBrindeActivity implements HasViews {


	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ConsultaItensPoliticaBrindeActivity_() {
		new HashMap<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier that was active before is put back after the parent onCreate, so this
		// instance's notifier is current only while creation runs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

		restoreState(savedInstanceState);

		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	private void restoreState(Bundle savedInstanceState) {
		// Extras are loaded before the progress flags, and both are loaded before super.onCreate,
		// which needs politica.
		loadExtras();
		restoreProgressState(savedInstanceState);
	}

	private void loadExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// Without this key politica keeps its current value, so a later setIntent that lacks
			// the extra leaves the old policy in place.
			if (extras_.containsKey("politica")) {
				politica = ((CampanhaBrinde)(extras_.getSerializable("politica")));
			}
		}
	}

	public static ConsultaItensPoliticaBrindeActivity_.IntentBuilder intentBuilder(Context context) {
		return new ConsultaItensPoliticaBrindeActivity_.IntentBuilder(context);
	}

	private void restoreProgressState(Bundle bundle) {
		// A null bundle means a fresh start, and the progress fields keep their defaults.
		if (bundle == null) {
			return;
		}
		// These keys must match the ones written in onSaveInstanceState, or the restored values
		// come back as false and null.
		this.progressDialogWithMessage = bundle.getBoolean("progressShowing");
		this.progressDialogShown = bundle.getBoolean("progrableShowing");
		this.pendingMessage = bundle.getString("messageProgress");
	}

	@Override
	public void setLoading(final boolean loading) {
		// A zero-delay post onto the UI thread, so setLoading can be called from any thread,
		// including background tasks.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsultaItensPoliticaBrindeActivity_.super.setLoading(loading);
			}
		}, 0L);
	}

	@Override
	public void setLoadingState(final boolean loading, final boolean setOthers) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsultaItensPoliticaBrindeActivity_.super.setLoadingState(loading, setOthers);
			}
		}, 0L);
	}

	@Override
	protected void processVacations() {
		// The parent method runs on a background thread. Any Throwable is passed to the default
		// uncaught-exception handler, so it is not lost inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ConsultaItensPoliticaBrindeActivity_.super.processVacations();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void checkBusinessHours() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ConsultaItensPoliticaBrindeActivity_.super.checkBusinessHours();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void checkWorkingDay() {
		// The working-day check is posted to the UI thread, in contrast to the business-hours
		// check above, which runs in the background.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsultaItensPoliticaBrindeActivity_.super.checkWorkingDay();
			}
		}, 0L);
	}

	@Override
	protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsultaItensPoliticaBrindeActivity_.super.showHoursResult(hoursResult);
			}
		}, 0L);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These values are written after the parent saves its own state, under the same three keys
		// that restoreProgressState reads back.
		outState.putBoolean("progressShowing", this.progressDialogWithMessage);
		outState.putBoolean("progrableShowing", this.progressDialogShown);
		outState.putString("messageProgress", this.pendingMessage);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant notifies listeners once the views exist, so they can look up
		// their views by id.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		// Extras are re-read so that politica follows the intent that was newly set.
		loadExtras();
	}

	public static class IntentBuilder
			extends ActivityIntentBuilder<IntentBuilder> {

		private android.app.Fragment fragment;
		private androidx.fragment.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, ConsultaItensPoliticaBrindeActivity_.class);
		}

		public IntentBuilder withPolitica(CampanhaBrinde politica) {
			super.extra("politica", politica);
			return this;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

}
