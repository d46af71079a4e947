/*
 * Wires AcompanharGruposAtivacaoActivity through AndroidAnnotations. onCreate registers this
 * activity as a view listener under a temporary notifier, restores the progress-dialog state, then
 * sets the layout. Every setContentView variant fires onViewChanged, which looks up the tab strip
 * and pager and then calls setupViewPager. The loading and business-hours overrides send the
 * parent's logic to the UI thread or to a background executor. IntentBuilder starts the activity
 * from a Context or from a support Fragment.
 */
package br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class AcompanharGruposAtivacaoActivity_ extends AcompanharGruposAtivacaoActivity
        implements HasViews, OnViewChangedListener
{


    /**
     * Holds this activity as its listener. Each setContentView variant fires it, so the view
     * fields are bound right after any layout is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public AcompanharGruposAtivacaoActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewInjector is the current notifier (see onCreate), or the listener
     * registration lands on whichever notifier is installed.
     */
    private void inject(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment frg) {
        return new IntentBuilder(frg);
    }

    /**
     * A null bundle means a fresh start, so the progress flags keep their defaults. Otherwise the
     * three values written by onSaveInstanceState are read back under the same keys.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean showWaiting) {
        // Posts the parent's setLoading to the UI thread with no delay, so callers on any thread
        // can toggle the indicator.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.setLoading(showWaiting);
            }
        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean showWaiting, final boolean disableUserInteraction) {
        // Same UI-thread posting as setLoading, also carrying the flag that disables user
        // interaction.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.setLoadingState(showWaiting, disableUserInteraction);
            }
        }
        , 0);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's processVacations on a background thread. Any Throwable is passed to
        // the default uncaught-exception handler, since an exception inside the executor task
        // would otherwise reach no caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AcompanharGruposAtivacaoActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Runs on a background thread like processVacations, with the same routing of failures to
        // the default handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AcompanharGruposAtivacaoActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike the two checks above, this one is posted to the UI thread rather than run in the
        // background.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.checkWorkingDay();
            }
        }
        , 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult vacation) {
        // Delivered on the UI thread, so background checks can call this directly to show their
        // outcome.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.showHoursResult(vacation);
            }
        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in viewInjector for inject and super.onCreate, so listeners registered then attach
        // to this activity's notifier. The previous notifier is restored before setContentView,
        // whose call then fires viewInjector.
        org.androidannotations.api.view.OnViewChangedNotifier origin = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(origin);
        // Set after super.onCreate, so view binding and setupViewPager run only once the base
        // activity is created.
        setContentView(R.layout.activity_acompanhar_grupos_ativacao);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes the same three keys that restoreState reads; renaming one on either side loses
        // that value on recreation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews useToFindView) {
        // The casts assume the layout has views of these types under these ids; a wrong type
        // throws ClassCastException, and a missing id leaves the field null.
        pagerSlidingTabStrip = ((PagerSlidingTabStrip) useToFindView.internalFindViewById(R.id.pagerSlidingTabStrip));
        viewPager = ((ViewPagerIon) useToFindView.internalFindViewById(R.id.viewPager));
        // Runs after both fields are assigned, on every setContentView call.
        setupViewPager();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast takes T from the caller, so a type mismatch only surfaces where the
        // result is used or cast.
        return ((T)(findViewById(id)));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public IntentBuilder(Context context) {
            super(context, AcompanharGruposAtivacaoActivity_.class);
        }

        /**
         * The fragment must be attached, because its host activity supplies the context. The
         * fragment is kept so that startForResult delivers the result back to it.
         */
        public IntentBuilder(Fragment frg) {
            super(frg.getActivity(), AcompanharGruposAtivacaoActivity_.class);
            supportFragment = frg;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
