/*
 * Runs the incentive-policy selection screen with AndroidAnnotations wiring for lifecycle, view
 * binding and threading. onCreate reads the "politicaIncentivo" extra and any saved search and
 * progress state before the base onCreate runs. It then sets the layout, which binds the list
 * views and starts initList. Some base methods are moved to the main thread and others to a
 * background executor. A nested builder creates and launches the Intent that opens this screen.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoSelecionarPoliticaIncentivoActivity_ extends PedidoSelecionarPoliticaIncentivoActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the view-changed listeners registered during init_ and calls them each time a
     * setContentView overload runs.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final HashMap<String, Object> beanMap = new HashMap<String, Object>();

    @Override
    public void setLoading(final boolean loading) {
        // The base call is posted through UiThreadExecutor with no delay instead of being run here, so
        // callers on any thread reach the base method the same way.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    /**
     * Posted to the main thread like setLoading, so the caller returns before the loading and
     * empty state change.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean empty) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.setLoadingState(loading, empty);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // The base call is handed to BackgroundExecutor; any Throwable it raises goes to the default uncaught
        // handler instead of vanishing.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarPoliticaIncentivoActivity_.super.processVacations();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Uses the same background routing as processVacations. The caller returns at once, the base
     * check runs off the main thread, and failures go to the default uncaught handler.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoSelecionarPoliticaIncentivoActivity_.super.checkBusinessHours();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Unlike checkBusinessHours, this check is posted to the main thread rather than run in the
     * background.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    /**
     * Because this wrapper posts to the main thread, a background task such as the
     * checkBusinessHours one can call it and the base method still runs where views may be
     * touched.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hr) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.showHoursResult(hr);
            }
        }, 0L);
    }

    /**
     * The order matters. helper becomes the current notifier so the registration inside
     * injectDependencies lands on it. Extras and saved state are applied before the base onCreate
     * runs. The previous notifier is restored before the layout is set.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousBroadcastHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(helper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBroadcastHelper);
        // The layout is set last; setContentView then calls helper.notifyViewChanged, which leads to onViewChanged and
        // initList.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_promocao_selecionar);
    }

    /**
     * Registers this activity for view-changed callbacks, then fills politicaIncentivo from the
     * Intent and the search and progress fields from the saved Bundle.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);

        readIntentExtras();

        restoreState(savedInstanceState);
    }

    /**
     * Sets politicaIncentivo only when the key is present. A missing key leaves the previous
     * value, and a present key holding null sets it to null.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("politicaIncentivo")) {
            politicaIncentivo = ((PoliticaIncentivo) bundle.getSerializable("politicaIncentivo"));
        }
    }

    /**
     * Returns a builder bound to the given Context; withPoliticaIncentivo adds the extra that
     * readIntentExtras reads.
     */
    public static PoliticaIncentivoIntentBuilder intentBuilder(Context context) {
        return new PoliticaIncentivoIntentBuilder(context);
    }

    /**
     * The Bundle is null on a first start, so the fields keep their defaults. Otherwise each key
     * written by onSaveInstanceState is read back, with false or null for an absent key.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        progressDialogWithMessage = bundle.getBoolean("progressShowing");
        progressDialogShown = bundle.getBoolean("progrableShowing");
        pendingMessage = bundle.getString("messageProgress");
        query = ((String) bundle.getString("mCurrentQuery"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
    }

    /**
     * Saves the base state first, then the four keys restoreState reads. Renaming a key on only
     * one side loses that value across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    /**
     * Re-reads extras whenever the Intent is replaced, so a new Intent without the key leaves the
     * old politicaIncentivo in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Binds the two views before calling initList, so initList can use listView and emptyView.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        listView = ((ListView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.emptyView));
        initList();
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
     * caller's cast, as in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return ((T)(findViewById(resId)));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static class PoliticaIncentivoIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PoliticaIncentivoIntentBuilder> {

        private android.app.Fragment frameworkFragment;
        private Fragment supportFragment;

        public PoliticaIncentivoIntentBuilder(Context context) {
            super(context, PedidoSelecionarPoliticaIncentivoActivity_.class);
        }

        /**
         * Both fragment fields are private and never set in this builder, so the Context decides.
         * An Activity gets ActivityCompat.startActivityForResult. Any other Context gets a plain
         * startActivity, requestCode is dropped and no result returns.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment .startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity){
                        ActivityCompat.startActivityForResult(Activity.class.cast(context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the policy under the same key readIntentExtras looks for; the two keys must match
         * for the value to arrive.
         */
        public PoliticaIncentivoIntentBuilder withPoliticaIncentivo(PoliticaIncentivo politicaIncentivo) {
            super.extra("politicaIncentivo", politicaIncentivo);
            return this;
        }

    }

}
