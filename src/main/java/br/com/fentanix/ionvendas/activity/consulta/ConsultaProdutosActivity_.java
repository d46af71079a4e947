/*
 * Wraps the product-query screen so that setup, threading and state saving happen around the
 * superclass logic. onCreate makes this activity's notifier current, reads the "timeStart" extra,
 * registers itself as view listener and restores the progress fields, all before the superclass
 * onCreate runs. It then sets the layout, which fires onViewChanged to bind secundaryFrame and
 * call afterViews. Loading and hours-display calls are moved to the main thread, while the
 * vacation and business-hours checks run on BackgroundExecutor. The nested builder writes the same
 * "timeStart" key the activity reads, and launches the screen from a context or a fragment.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultaProdutosActivity_
    extends ConsultaProdutosActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made current while init_ runs, so registerOnViewChangedListener(this) attaches this activity
     * to it; each setContentView overload later fires it.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    public ConsultaProdutosActivity_() {
        new HashMap<>();
    }

    private void init_(Bundle savedInstanceState) {
        injectAndRestoreState(savedInstanceState);
    }

    /**
     * Runs inside onCreate before super.onCreate, so timeStart and the progress fields already
     * hold their values when the superclass onCreate executes. The extra is read before the saved
     * state is restored.
     */
    private void injectAndRestoreState(Bundle savedInstanceState) {
        readTimeStartExtra();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * When the intent has no extras or lacks the key, timeStart keeps whatever value it had.
     * Bundle.getLong yields 0 if the key holds a non-long value, so callers must store a long.
     */
    private void readTimeStartExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("timeStart")) {
                this.timeStart = extras_.getLong("timeStart");
            }
        }
    }

    /**
     * Posts the superclass call to the main thread through UiThreadExecutor with zero delay, so a
     * background thread can toggle the loading UI.
     */
    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosActivity_.super.setLoadingState(loading, cancelable);
            }
        }, 0L);
    }

    /**
     * Runs the superclass work on a BackgroundExecutor thread. Any Throwable it throws is passed
     * to the default uncaught exception handler of that thread.
     */
    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaProdutosActivity_.super.processVacations();
                } catch (final Throwable e) {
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
                    ConsultaProdutosActivity_.super.checkBusinessHours();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same main-thread hop as setLoading, applied to the working-day check.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    /**
     * status is captured as final and handed unchanged to the superclass on the main thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosActivity_.super.showHoursResult(status);
            }
        }, 0L);
    }

    /**
     * replaceNotifier returns the notifier that was current, so it can be put back once
     * super.onCreate finishes. setContentView comes after that swap back, but it notifies
     * viewChangeNotifier directly, so onViewChanged still runs for this layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
        setContentView(R.layout.activity_consulta_produtos);
    }

    /**
     * The three keys must match those read in restoreState. If a key were renamed on one side
     * only, recreation would read false or null for that field.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("progressShowing", this.progressDialogWithMessage);
        out.putBoolean("progrableShowing", this.progressDialogShown);
        out.putString("messageProgress", this.pendingMessage);
    }

    /**
     * Notifies only after the view tree is attached, so lookups in onViewChanged can find
     * R.id.secundaryFrame. The two overloads below follow the same rule.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangeNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangeNotifier.notifyViewChanged(this);
    }

    /**
     * Re-reads the extra whenever the intent is replaced, so timeStart follows the newest intent
     * that carries the key.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readTimeStartExtra();
    }

    /**
     * Binds secundaryFrame before afterViews so that afterViews can use it. If the current layout
     * lacks that id, the field becomes null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.secundaryFrame = hasViews.internalFindViewById(R.id.secundaryFrame);
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ConsultaProdutosActivity_.ConsultaProdutosIntentBuilder builderForContext(Context context) {
        return new ConsultaProdutosActivity_.ConsultaProdutosIntentBuilder(context);
    }

    /**
     * The context comes from fragment.getActivity(), so the fragment must be attached when the
     * builder is created.
     */
    public static ConsultaProdutosActivity_.ConsultaProdutosIntentBuilder builderForFragment(Fragment fragment) {
        return new ConsultaProdutosActivity_.ConsultaProdutosIntentBuilder(fragment);
    }

    /**
     * A null bundle means a fresh start, so the fields keep their initial values. On recreation, a
     * key that is absent reads as false for the booleans and null for the message.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    public static class ConsultaProdutosIntentBuilder
        extends ActivityIntentBuilder<ConsultaProdutosActivity_.ConsultaProdutosIntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public ConsultaProdutosIntentBuilder(Context context) {
            super(context, ConsultaProdutosActivity_.class);
        }

        public ConsultaProdutosIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ConsultaProdutosActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Uses the first available launcher: the support fragment (lastOptions is not passed),
         * then the framework fragment, then an Activity context through ActivityCompat. The last
         * resort is plain startActivity, where requestCode is dropped and no result can come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

        /**
         * Uses "timeStart", the key readTimeStartExtra looks for; the value travels as a long.
         */
        public ConsultaProdutosActivity_.ConsultaProdutosIntentBuilder withTimeStart(long timeStart) {
            return super.extra("timeStart", timeStart);
        }

    }

}
