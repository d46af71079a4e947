/*
 * Wraps the collection-history screen so that the "clienteTitulo" extra and the saved progress
 * fields are set before the superclass onCreate reads the title. Loading and hours-display methods
 * are posted to the main thread, and the vacation and business-hours checks run on
 * BackgroundExecutor, where errors go to the default uncaught exception handler. Replacing the
 * intent re-reads the title, and the nested builder stores it under the same key for launching.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.entity.ClienteTitulo;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultaTituloHistCobActivity_
    extends ConsultaTituloHistCobActivity
    implements HasViews
{

    /**
     * Current only between the two replaceNotifier calls in onCreate; each setContentView overload
     * fires it afterwards.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    public ConsultaTituloHistCobActivity_() {
        new HashMap<>();
    }

    private void init_(Bundle savedInstanceState) {
        injectAndRestoreState(savedInstanceState);
    }

    /**
     * Runs before super.onCreate, which dereferences clienteTitulo, so the title has to be read
     * here first.
     */
    private void injectAndRestoreState(Bundle savedInstanceState) {
        readClienteTituloExtra();
        restoreState(savedInstanceState);
    }

    /**
     * A missing extras bundle or key leaves clienteTitulo as it was, null on first launch. The
     * superclass onCreate would then fail when it reads the code and company name.
     */
    private void readClienteTituloExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("clienteTitulo")) {
                this.clienteTitulo = ((ClienteTitulo) extras_.getSerializable("clienteTitulo"));
            }
        }
    }

    /**
     * Posted to the main thread with zero delay, so the superclass loading logic always runs
     * there.
     */
    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaTituloHistCobActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaTituloHistCobActivity_.super.setLoadingState(loading, cancelable);
            }
        }, 0L);
    }

    /**
     * Moves the superclass work to a BackgroundExecutor thread. A Throwable from it is handed to
     * the default uncaught exception handler of that thread.
     */
    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaTituloHistCobActivity_.super.processVacations();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background run like processVacations; the call returns before the check completes.
     */
    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaTituloHistCobActivity_.super.checkBusinessHours();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The working-day check is posted to the main thread.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaTituloHistCobActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    /**
     * status is captured as final for the posted task.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaTituloHistCobActivity_.super.showHoursResult(status);
            }
        }, 0L);
    }

    /**
     * The earlier notifier is kept and put back after super.onCreate, so the swap only covers this
     * activity's setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
    }

    /**
     * Saves the progress fields under the keys that restoreState expects, so a recreated screen
     * restores them.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("progressShowing", this.progressDialogWithMessage);
        out.putBoolean("progrableShowing", this.progressDialogShown);
        out.putString("messageProgress", this.pendingMessage);
    }

    /**
     * Each overload notifies after the superclass has attached the views.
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
     * Refreshes clienteTitulo from the new intent, but an attached fragment keeps the title it was
     * built with.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readClienteTituloExtra();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ConsultaTituloHistCobActivity_.ConsultaTituloHistCobIntentBuilder builderForContext(Context context) {
        return new ConsultaTituloHistCobActivity_.ConsultaTituloHistCobIntentBuilder(context);
    }

    /**
     * A null bundle means a first start. On recreation, absent keys read as false and null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    public static class ConsultaTituloHistCobIntentBuilder
        extends ActivityIntentBuilder<ConsultaTituloHistCobActivity_.ConsultaTituloHistCobIntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ConsultaTituloHistCobIntentBuilder(Context context) {
            super(context, ConsultaTituloHistCobActivity_.class);
        }

        /**
         * Tries, in order, the support fragment, the framework fragment, an Activity context via
         * ActivityCompat, and then plain startActivity, which drops requestCode.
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
         * The key must equal the one that readClienteTituloExtra reads, and the title travels as a
         * Serializable extra.
         */
        public ConsultaTituloHistCobActivity_.ConsultaTituloHistCobIntentBuilder withClienteTitulo(ClienteTitulo clienteTitulo) {
            return super.extra("clienteTitulo", clienteTitulo);
        }

    }

}
