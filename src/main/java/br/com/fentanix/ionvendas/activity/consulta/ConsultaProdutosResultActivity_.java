/*
 * Wraps the product-results screen so that the "mProdutoSearch" extra and the saved progress
 * fields are in place before the superclass onCreate builds the results fragment. Loading and
 * hours-display calls are moved to the main thread, and the vacation and business-hours checks run
 * on BackgroundExecutor, with failures passed to the default uncaught exception handler.
 * setContentView overloads fire this activity's notifier, and the nested builder packs the search
 * under the key that onCreate and setIntent read back.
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

import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultaProdutosResultActivity_
    extends ConsultaProdutosResultActivity
    implements HasViews
{

    /**
     * Made current during init_ and super.onCreate, and fired after each setContentView overload.
     */
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    public ConsultaProdutosResultActivity_() {
        new HashMap<>();
    }

    private void init_(Bundle savedInstanceState) {
        injectAndRestoreState(savedInstanceState);
    }

    /**
     * Reading the search before restoring state, and both before super.onCreate, guarantees that
     * the fragment builder in the superclass sees the search from the launching intent.
     */
    private void injectAndRestoreState(Bundle savedInstanceState) {
        readProdutoSearchExtra();
        restoreState(savedInstanceState);
    }

    /**
     * Casts the Serializable stored under "mProdutoSearch". If the intent has no extras or no such
     * key, produtoSearch keeps its previous value, which is null on a first launch with no search.
     */
    private void readProdutoSearchExtra() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mProdutoSearch")) {
                this.produtoSearch = ((ProdutoSearch) extras_.getSerializable("mProdutoSearch"));
            }
        }
    }

    /**
     * UiThreadExecutor posts the superclass call with no delay, so this method can be called from
     * any thread.
     */
    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosResultActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosResultActivity_.super.setLoadingState(loading, cancelable);
            }
        }, 0L);
    }

    /**
     * The work runs off the main thread. A Throwable from the superclass is forwarded to the
     * default uncaught exception handler rather than returned to the caller, who has already moved
     * on.
     */
    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaProdutosResultActivity_.super.processVacations();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background pattern as processVacations; the caller does not wait for the check to
     * finish.
     */
    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConsultaProdutosResultActivity_.super.checkBusinessHours();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Hops to the main thread before running the superclass working-day check.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosResultActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    /**
     * The final status object is captured and delivered unchanged on the main thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult status) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ConsultaProdutosResultActivity_.super.showHoursResult(status);
            }
        }, 0L);
    }

    /**
     * The previous notifier is saved and put back after super.onCreate. No layout is set here; the
     * content comes from the fragment that the superclass places in android.R.id.content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewNotifier);
    }

    /**
     * Pairs with restoreState: each value is written under the key that restoreState reads when
     * the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("progressShowing", this.progressDialogWithMessage);
        out.putBoolean("progrableShowing", this.progressDialogShown);
        out.putString("messageProgress", this.pendingMessage);
    }

    /**
     * The notify call follows the superclass call in each overload, so views exist by the time any
     * listener runs.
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
     * A new intent refreshes produtoSearch only when it carries the key, but a fragment that is
     * already attached is not rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readProdutoSearchExtra();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Only a context-based builder is offered for this screen.
     */
    public static ConsultaProdutosResultActivity_.ConsultaProdutosResultIntentBuilder builderForContext(Context context) {
        return new ConsultaProdutosResultActivity_.ConsultaProdutosResultIntentBuilder(context);
    }


    /**
     * Returns at once for a fresh start. On recreation, missing keys fall back to false and null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    public static class ConsultaProdutosResultIntentBuilder
        extends ActivityIntentBuilder<ConsultaProdutosResultActivity_.ConsultaProdutosResultIntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ConsultaProdutosResultIntentBuilder(Context context) {
            super(context, ConsultaProdutosResultActivity_.class);
        }



        /**
         * Launch order is support fragment, then framework fragment, then Activity context, then
         * plain startActivity. Only the last path ignores requestCode.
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
         * The key "mProdutoSearch" must match readProdutoSearchExtra; the search is stored as a
         * Serializable extra.
         */
        public ConsultaProdutosResultActivity_.ConsultaProdutosResultIntentBuilder withProdutoSearch(ProdutoSearch produtoSearch) {
            return super.extra("mProdutoSearch", produtoSearch);
        }

    }

}
