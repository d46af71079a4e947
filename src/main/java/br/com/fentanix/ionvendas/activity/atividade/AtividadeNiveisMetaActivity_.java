/*
 * Extends the goal-levels activity by reading its Intent extras, checking that a goal was
 * supplied, binding the tab strip and ViewPager, and then triggering the parent's afterViews. In
 * onCreate, init_ registers this activity as a view-change listener while its own notifier is
 * current, and then injects extras and restores state. After the previous notifier is put back,
 * setContentView inflates the pager layout and signals that notifier, so onViewChanged binds both
 * views before afterViews starts the loader. Some base-class hooks are moved onto the main thread
 * or a background executor, and NiveisMetaIntentBuilder starts the activity with matching extra
 * keys.
 */
package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class AtividadeNiveisMetaActivity_
    extends AtividadeNiveisMetaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered during init_ land on this instance. Every setContentView overload
     * signals through it, which is what makes onViewChanged run.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public AtividadeNiveisMetaActivity_() {
        // The map is created but never kept.
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run between these two replaceNotifier calls. That way
        // registerOnViewChangedListener attaches this activity to its own notifier and not to
        // whichever notifier was current before.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate, and this call is what fires
        // onViewChanged. View binding and the first loadMetas therefore happen here, not earlier
        // in onCreate.
        setContentView(R.layout.fragment_niveis_meta_view_pager);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity so onViewChanged runs once views are available.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before the parent onCreate and before the layout exists, so
        // afterViews already sees the description and dates, and the loader gets them in
        // onCreateLoader.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        Bundle intent_ = getIntent().getExtras();
        if (intent_!= null) {
            // Only keys that are present overwrite a field. Absent ones keep the parent's
            // defaults, such as the empty description and the construction-time dates, or keep
            // values from an earlier Intent after setIntent.
            if (intent_.containsKey("mVendedorMeta")) {
                mVendedorMeta = ((VendedorMeta) intent_.getSerializable("mVendedorMeta"));
            }
            if (intent_.containsKey("mChartDescription")) {
                mChartDescription = intent_.getString("mChartDescription");
            }
            if (intent_.containsKey("mDateStart")) {
                mDateStart = ((Date) intent_.getSerializable("mDateStart"));
            }
            if (intent_.containsKey("mDateEnd")) {
                mDateEnd = ((Date) intent_.getSerializable("mDateEnd"));
            }
            if (intent_.containsKey("mFiliais")) {
                mFiliais = ((ArrayList<Filial> ) intent_.getSerializable("mFiliais"));
            }
            if (intent_.containsKey("mTypeAtividadeMetas")) {
                mTypeAtividadeMetas = ((VendedorMeta.TypeAtividadeMetas) intent_.getSerializable("mTypeAtividadeMetas"));
            }
        }
        // Throws IonRuntimeException when no goal was ever supplied. This stops onCreate before
        // any view is inflated or any loader starts.
        checkMeta();
    }

    public static NiveisMetaIntentBuilder intentBuilder(Context context) {
        return new NiveisMetaIntentBuilder(context);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // No saved bundle means a first launch, and the progress fields are left untouched.
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loadingState) {
        // The parent call is handed to the main thread through UiThreadExecutor, so loading-state
        // changes can come from the loader or other worker threads.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeNiveisMetaActivity_.super.setLoading(loadingState);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loadingState, final boolean autoclose) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeNiveisMetaActivity_.super.setLoadingState(loadingState, autoclose);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // processVacations and checkBusinessHours run on BackgroundExecutor, so these overrides
        // return before the work finishes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AtividadeNiveisMetaActivity_.super.processVacations();
                } catch (Throwable e) {
                    // Exceptions from the background task go to the thread's default
                    // uncaught-exception handler, not back to the caller that queued the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AtividadeNiveisMetaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    protected void checkWorkingDay() {
        // checkWorkingDay and showHoursResult both go to the main thread, so the parent's checks
        // can report their result to the UI from a background task.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeNiveisMetaActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult valid) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeNiveisMetaActivity_.super.showHoursResult(valid);
            }
        }, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Written after the parent's own state, under the same three keys
        // restoreSavedInstanceState_ reads on recreation.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here is what calls onViewChanged for this activity. Any later setContentView
        // also rebinds the views and calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent replaces the extras and is checked again. The already running loader keeps
        // the arguments it was created with, because initLoader reuses loader ID 1.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views come from R.layout.fragment_niveis_meta_view_pager. If an ID is missing from
        // that layout, the field becomes null and the pager setup in onLoadFinished fails.
        pagerSlidingTabStripNiveisMeta = ((PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.pagerSlidingTabStripNiveisMeta));
        viewPagerNiveisMeta = ((ViewPager) hasViews.internalFindViewById(R.id.viewPagerNiveisMeta));
        // afterViews needs both views bound first, because it sets the title and starts loadMetas,
        // whose result fills the ViewPager and tab strip.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Lookups from onViewChanged search this activity's view tree through findViewById.
        return findViewById(i);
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

    public static class NiveisMetaIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<NiveisMetaIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Each setter below stores one extra under the key injectExtras_ reads, so a started
         * activity gets its fields filled in the same way.
         */
        public NiveisMetaIntentBuilder(Context context) {
            super(context, AtividadeNiveisMetaActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context. Only the last two forward lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so requestCode is
                        // discarded here and the plain startActivity is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public AtividadeNiveisMetaActivity_.NiveisMetaIntentBuilder setChartDescription(String chartDescription) {
            // Also used as the activity title in afterViews and as the card description for each
            // level page that onMetaSelected adds.
            return super.extra("mChartDescription", chartDescription);
        }

        public AtividadeNiveisMetaActivity_.NiveisMetaIntentBuilder setDateEnd(Date dateEnd) {
            return super.extra("mDateEnd", dateEnd);
        }

        public AtividadeNiveisMetaActivity_.NiveisMetaIntentBuilder setDateStart(Date dateStart) {
            return super.extra("mDateStart", dateStart);
        }

        public AtividadeNiveisMetaActivity_.NiveisMetaIntentBuilder setFiliais(ArrayList<Filial> filiais) {
            return super.extra("mFiliais", filiais);
        }

        public AtividadeNiveisMetaActivity_.NiveisMetaIntentBuilder setTypeAtividadeMetas(VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
            return super.extra("mTypeAtividadeMetas", typeAtividadeMetas);
        }

        public AtividadeNiveisMetaActivity_.NiveisMetaIntentBuilder setMeta(VendedorMeta meta) {
            // Required, because checkMeta rejects an Intent without "mVendedorMeta". It is also
            // the goal that the VendedorMetaReportLoader builds the first tabs from.
            return super.extra("mVendedorMeta", meta);
        }

    }

}
