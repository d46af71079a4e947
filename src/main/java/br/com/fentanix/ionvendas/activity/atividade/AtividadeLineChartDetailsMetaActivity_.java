/*
 * Extends the chart-details activity by reading its Intent extras into the parent's fields and
 * validating them. It also saves and restores the progress-dialog state and routes several
 * base-class hooks onto the main thread or a background executor. The order in onCreate is fixed:
 * set the full-screen window flag, inject the extras and call checkMeta, restore saved state, and
 * only then run the parent onCreate. LineChartDetailsMetaIntentBuilder is the matching way to
 * start it, writing each extra under the exact key that injectExtras_ reads.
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
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;

@SuppressLint("Registered")
public final class AtividadeLineChartDetailsMetaActivity_
    extends AtividadeLineChartDetailsMetaActivity
    implements HasViews
{

    /**
     * This activity's own notifier. It is swapped in as the current one only while onCreate runs,
     * and every setContentView overload signals through it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public AtividadeLineChartDetailsMetaActivity_() {
        // The map is created but never kept.
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Setting the flag before the parent onCreate means the window is already full-screen when
        // any content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present. Missing extras leave the parent's
        // defaults in place, and on a later setIntent they leave the values from the earlier
        // Intent.
        Bundle intent_ = getIntent().getExtras();
        if (intent_!= null) {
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
        // The check runs on every injection, both at creation and from setIntent, so an Intent
        // without "mVendedorMeta" throws unless an earlier Intent already set the goal.
        checkMeta();
    }

    public static LineChartDetailsMetaIntentBuilder intentBuilder(Context context) {
        return new LineChartDetailsMetaIntentBuilder(context);
    }

    /**
     * A null bundle means a fresh start, so the progress fields keep whatever the parent
     * initialised them to.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // These three keys must match the ones written in onSaveInstanceState, or the restored
        // values fall back to false and null.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loadingState) {
        // UiThreadExecutor hands the parent call to the main thread, so callers on worker threads
        // can change the loading UI. With a delay of 0 the call is not scheduled later.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeLineChartDetailsMetaActivity_.super.setLoading(loadingState);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loadingState, final boolean autoclose) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeLineChartDetailsMetaActivity_.super.setLoadingState(loadingState, autoclose);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // BackgroundExecutor runs the parent's processVacations off the main thread, so this
        // override returns at once and the caller gets no result back.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AtividadeLineChartDetailsMetaActivity_.super.processVacations();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failure on the executor thread is reported the same way an uncaught thread
                    // crash would be.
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
                    AtividadeLineChartDetailsMetaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike the business-hours and vacations checks, the working-day check and the display of
        // its result are sent to the main thread rather than the background executor.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeLineChartDetailsMetaActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult valid) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AtividadeLineChartDetailsMetaActivity_.super.showHoursResult(valid);
            }
        }, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The parent's state is written first, then the progress flags and pending message are
        // added under the keys restoreSavedInstanceState_ reads.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners registered on this activity's
        // notifier once the new content is in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the Intent reruns injection, so extras in the new Intent overwrite the fields
        // and the goal is checked again.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Lets the AndroidAnnotations view lookup search this activity's view tree.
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

    /**
     * Builds the Intent that starts this activity. Each setter stores one extra under the field
     * name that injectExtras_ expects.
     */
    public static class LineChartDetailsMetaIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LineChartDetailsMetaIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LineChartDetailsMetaIntentBuilder(Context context) {
            super(context, AtividadeLineChartDetailsMetaActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is the support fragment, then the platform fragment, then an
            // Activity context. The support-fragment branch does not pass lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context, startActivity is used instead, so
                        // requestCode is dropped and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public AtividadeLineChartDetailsMetaActivity_.LineChartDetailsMetaIntentBuilder setChartDescription(String chartDescription) {
            // The key string must stay identical to the one read in injectExtras_. A mismatch
            // leaves the field at its default without any error.
            return super.extra("mChartDescription", chartDescription);
        }

        public AtividadeLineChartDetailsMetaActivity_.LineChartDetailsMetaIntentBuilder setDateEnd(Date dateEnd) {
            return super.extra("mDateEnd", dateEnd);
        }

        public AtividadeLineChartDetailsMetaActivity_.LineChartDetailsMetaIntentBuilder setDateStart(Date dateStart) {
            return super.extra("mDateStart", dateStart);
        }

        public AtividadeLineChartDetailsMetaActivity_.LineChartDetailsMetaIntentBuilder setFiliais(ArrayList<Filial> filiais) {
            return super.extra("mFiliais", filiais);
        }

        public AtividadeLineChartDetailsMetaActivity_.LineChartDetailsMetaIntentBuilder setTypeAtividadeMetas(VendedorMeta.TypeAtividadeMetas typeAtividadeMetas) {
            return super.extra("mTypeAtividadeMetas", typeAtividadeMetas);
        }

        public AtividadeLineChartDetailsMetaActivity_.LineChartDetailsMetaIntentBuilder setMeta(VendedorMeta meta) {
            // This is the one extra the activity cannot start without, since checkMeta throws when
            // "mVendedorMeta" is absent.
            return super.extra("mVendedorMeta", meta);
        }

    }

}
