/*
 * Fills produto and codEmbalagem from intent extras, binds the view fields and sets the layout for
 * the competitor-quotation screen. During onCreate it registers itself with its own view notifier.
 * The setContentView call at the end of onCreate then triggers onViewChanged, which looks up the
 * five views before the parent's onPostCreate uses them. Loading changes, the working-day check
 * and hours results are posted to the UI thread, while the vacation and business-hours checks run
 * on a background executor. IntentBuilder starts the screen from a context or from a support
 * fragment, with the product and packaging code as extras.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class CotacaoConcorrenteActivity_ extends CotacaoConcorrenteActivity implements HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CotacaoConcorrenteActivity_() {
		new HashMap<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This instance's notifier becomes current, so the listener registration in restoreState
		// is attached to it.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the parent onCreate and after the previous notifier is restored.
		// This instance's notifier still holds the listener, so notifyViewChanged calls
		// onViewChanged and fills the view fields before onPostCreate runs.
		setContentView(R.layout.activity_cotacao_concorrente);
	}

	private void restoreState(Bundle savedInstanceState) {
		// Registration happens while this instance's notifier is current; once the previous
		// notifier is restored, a registration would go elsewhere.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadExtras();
		restoreProgressState(savedInstanceState);
	}

	private void loadExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// Each key is checked on its own, and a field whose extra is absent keeps its current
			// value.
			if (extras_.containsKey("produto")) {
				produto = ((Produto)(extras_.getSerializable("produto")));
			}
			if (extras_.containsKey("codEmbalagem")) {
				codEmbalagem = extras_.getString("codEmbalagem");
			}
		}
	}

	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}

	/**
	 * A builder made from a support fragment routes the activity result back to that fragment.
	 */
	public static CotacaoConcorrenteActivity_.IntentBuilder intentBuilderForFragment(Fragment supportFragment) {
		return new CotacaoConcorrenteActivity_.IntentBuilder(supportFragment);
	}

	private void restoreProgressState(Bundle bundle) {
		// A null bundle means a fresh start, and the progress fields keep their defaults.
		if (bundle == null) {
			return;
		}
		this.progressDialogWithMessage = bundle.getBoolean("progressShowing");
		this.progressDialogShown = bundle.getBoolean("progrableShowing");
		this.pendingMessage = bundle.getString("messageProgress");
	}

	@Override
	public void setLoading(final boolean loading) {
		// A zero-delay post onto the UI thread, so the adapter's load callbacks can call
		// setLoading from any thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CotacaoConcorrenteActivity_.super.setLoading(loading);
			}
		}, 0L);
	}

	@Override
	public void setLoadingState(final boolean loading, final boolean setOthers) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CotacaoConcorrenteActivity_.super.setLoadingState(loading, setOthers);
			}
		}, 0L);
	}

	@Override
	protected void processVacations() {
		// The parent method runs in the background. Any Throwable goes to the default
		// uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					CotacaoConcorrenteActivity_.super.processVacations();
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
					CotacaoConcorrenteActivity_.super.checkBusinessHours();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void checkWorkingDay() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CotacaoConcorrenteActivity_.super.checkWorkingDay();
			}
		}, 0L);
	}

	@Override
	protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CotacaoConcorrenteActivity_.super.showHoursResult(hoursResult);
			}
		}, 0L);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same three keys that restoreProgressState reads.
		outState.putBoolean("progressShowing", this.progressDialogWithMessage);
		outState.putBoolean("progrableShowing", this.progressDialogShown);
		outState.putString("messageProgress", this.pendingMessage);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads extras so produto and codEmbalagem follow the new intent.
		loadExtras();
	}

	@Override
	public void onViewChanged(HasViews provider) {
		// Each lookup casts to the type that the parent expects. An id that is absent from the
		// current layout leaves its field null.
		produtoText = ((TextView) provider.internalFindViewById(R.id.textProduto));
		codEmbalagemText = ((TextView) provider.internalFindViewById(R.id.textCodEmbalagem));
		precoText = ((TextViewIon) provider.internalFindViewById(R.id.textPreco));
		listView = ((ListView) provider.internalFindViewById(R.id.listView));
		emptyView = ((EmptyView) provider.internalFindViewById(R.id.emptyView));
	}

	public static class IntentBuilder
			extends ActivityIntentBuilder<IntentBuilder> {

		private android.app.Fragment fragment;
		private Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, CotacaoConcorrenteActivity_.class);
		}

		public IntentBuilder(Fragment supportFragment) {
			// The fragment's activity serves as the launch context, and the fragment is kept so
			// that startForResult can send the result to it.
			super(supportFragment.getActivity(), CotacaoConcorrenteActivity_.class);
			this.supportFragment = supportFragment;
		}

		public IntentBuilder withProduto(Produto produto) {
			super.extra("produto", produto);
			return this;
		}

		public IntentBuilder withCodEmbalagem(String codEmbalagem) {
			super.extra("codEmbalagem", codEmbalagem);
			return this;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The result target is chosen in this order: the support fragment, then the platform
			// fragment, then an Activity context. Any other context uses a plain startActivity,
			// which returns no result.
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
