/*
 * Concrete subclass that the app actually starts. It sets the info layout in onCreate and looks up
 * textInfo whenever any setContentView overload runs. It also saves and restores three
 * progress-dialog fields through the Bundle, and moves several BaseActivity hooks onto the UI
 * thread or a background executor. onCreate swaps in this instance's notifier around
 * super.onCreate so the listener registration attaches here, then puts the previous notifier back
 * before inflating the layout. The nested IntentBuilder launches the screen from a fragment, an
 * activity or a plain context.
 */
package br.com.fentanix.ionvendas.activity.pedido.recomendacao_venda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PedidoRecomendacaoVendaInfoActivity_ extends PedidoRecomendacaoVendaInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Every setContentView overload fires it, which makes onViewChanged
     * look the views up again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PedidoRecomendacaoVendaInfoActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registerOnViewChangedListener inside
        // init_ attaches to it. The returned previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the restored progress fields are already set when the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap. The call fires onViewChanged, which assigns
        // textInfo before onPostCreate uses it.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_pedido_recomendacao_venda_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The three keys must match the ones read in restoreState exactly; renaming one on only
        // one side loses that value after the activity is recreated.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Throws ClassCastException if the view with id textInfo is not a TextViewIon. If the id
        // is missing from the layout, the field stays null.
        textInfo = ((TextViewIon) hasViews.internalFindViewById(R.id.textInfo));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the fields keep their defaults. If a key is
        // absent, getBoolean gives false and getString gives null.
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean group) {
        // Wraps the base call in a task for the UI thread executor with no delay, so callers on
        // background threads can change the loading UI.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacaoVendaInfoActivity_.super.setLoading(group);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean group, final boolean btnMore) {
        // Same UI-thread routing as setLoading, passing both flags through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacaoVendaInfoActivity_.super.setLoadingState(group, btnMore);
            }
        }, 0);
    }

    public static PedidoRecomendacaoVendaInfoActivity_.IntentBuilder intent(Context context) {
        // Entry point for launching the screen; the builder holds the explicit intent for this
        // subclass.
        return new PedidoRecomendacaoVendaInfoActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<PedidoRecomendacaoVendaInfoActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, PedidoRecomendacaoVendaInfoActivity_.class);
        }

                @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in order: support fragment, then platform fragment, then an
            // Activity through ActivityCompat. A context that is not an Activity cannot receive a
            // result, so it falls back to startActivity and the requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
    protected void processVacations() {
        // Runs the base vacation processing on BackgroundExecutor. Any Throwable goes to the
        // default uncaught-exception handler rather than being swallowed by the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PedidoRecomendacaoVendaInfoActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        // Runs the base business-hours check on a background task, with the same rule for
        // forwarding exceptions as processVacations.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PedidoRecomendacaoVendaInfoActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // The working-day check is posted to the UI thread, so it can be called from any thread
        // and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacaoVendaInfoActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult group) {
        // The hours result is shown through a UI-thread task, so a check finishing on a background
        // thread can pass its HoursResult here directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacaoVendaInfoActivity_.super.showHoursResult(group);
            }
        }, 0);
    }

}
