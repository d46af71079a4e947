package br.com.fentanix.ionvendas.activity.ferias;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import androidx.core.app.ActivityCompat;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Generated subclass: it binds the views and moves the annotated methods to the UI or background
 * threads.
 */
public final class FeriasActivity_
        extends FeriasActivity
        implements a, b_2
{

    private final p.a.a.d.c_2 annotationHelper = new p.a.a.d.c_2();

    private void initInjection(Bundle savedInstanceState)
    {
        p.a.a.d.c_2.b(this);
        restoreSavedState(savedInstanceState);

    }

    public FeriasActivity_()
    {
        new HashMap<String, Object>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The injector is swapped only for initInjection and super.onCreate, then the previous one
        // is restored.
        p.a.a.d.c_2 previousApplyingInjector = p.a.a.d.c_2.c(annotationHelper);
        initInjection(savedInstanceState);
        // State is restored before the base onCreate, so restored fields exist before the views
        // are bound.
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousApplyingInjector);
        // Setting the layout leads to annotationHelper.a(this), which calls u1, binds the views
        // and runs setupScreen.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_ferias);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        annotationHelper.a(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        annotationHelper.a(this);
    }

    @Override
    public <T extends View> T v(int id)
    {
        return ((T)(findViewById(id)));
    }

    @Override
    public void setLoading(final boolean loading)
    {
        // Posted with no delay and an empty id; it runs the base method on the UI thread.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean enabled, final boolean loading)
    {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.setLoadingState(enabled, loading);
            }
        }, 0);
    }

    @Override
    protected void onStartBackground()
    {
        // Runs the base method as a background task.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "")
        {
            @Override
            public void g()
            {
                try
                {
                    FeriasActivity_.super.onStartBackground();
                }
                catch (Throwable e)
                {
                    // A task's throwable goes to the default uncaught-exception handler, as it
                    // would on the calling thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void onResumeBackground()
    {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "")
        {
            @Override
            public void g()
            {
                try
                {
                    FeriasActivity_.super.onResumeBackground();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void onRefreshUi()
    {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.onRefreshUi();
            }
        }, 0);
    }

    @Override
    protected void onItemLoaded(final BusinessHours.HoursResult result)
    {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.onItemLoaded(result);
            }
        }, 0);
    }

    @Override
    void checkVacationStatus()
    {
        // This is why FeriasActivity.checkVacationStatus posts its UI work: the body runs off the
        // main thread.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "")
        {
            @Override
            public void g()
            {
                try
                {
                    FeriasActivity_.super.checkVacationStatus();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    void showReturnDialog()
    {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.showReturnDialog();
            }
        }, 0);
    }

    @Override
    void goToLogin()
    {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.goToLogin();
            }
        }, 0);
    }

    @Override
    void showError(final Exception ex)
    {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.showError(ex);
            }
        }, 0);
    }

    @Override
    void performReturn()
    {
        // Runs the database switch and clearing in the background; goToLogin and showError post
        // back to the UI thread.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "")
        {
            @Override
            public void g()
            {
                try
                {
                    FeriasActivity_.super.performReturn();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        // The boxed Integer and Boolean are stored as Serializable so null survives; putInt or
        // putBoolean would lose it.
        outState.putSerializable("currentProgress", currentProgress);
        outState.putSerializable("retornoFeriasSolicitado", returnRequested);
    }

    private void restoreSavedState(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        // A missing key yields null for both fields, matching the state before any sync.
        currentProgress = (Integer) savedInstanceState.getSerializable("currentProgress");
        returnRequested = (Boolean) savedInstanceState.getSerializable("retornoFeriasSolicitado");
    }

    public static FeriasActivityIntentBuilder builder(Context context)
    {
        return new FeriasActivityIntentBuilder(context);
    }

    @Override
    public void u1(a hasViews)
    {
        container = ((View) hasViews.v(br.com.fentanix.ionvendas.R.id.container));
        periodoText = ((TextViewIon) hasViews.v(br.com.fentanix.ionvendas.R.id.textPeriodo));
        feriasMessage = ((TextViewIon) hasViews.v(br.com.fentanix.ionvendas.R.id.mensagemFerias));
        footerMessage = ((TextViewIon) hasViews.v(br.com.fentanix.ionvendas.R.id.mensagemRodape));
        progressBar = ((ProgressBar) hasViews.v(br.com.fentanix.ionvendas.R.id.progressBar));
        this.updateButton = ((MaterialButton) hasViews.v(br.com.fentanix.ionvendas.R.id.buttonAtualizar));
        this.closeButton = ((ImageButtonIon) hasViews.v(br.com.fentanix.ionvendas.R.id.buttonClose));
        // Listeners are attached only to buttons that exist in the layout.
        if (updateButton != null)
        {
            updateButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    FeriasActivity_.this.onUpdateClicked();
                }
            });
        }
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    FeriasActivity_.this.onCloseClicked();
                }
            });
        }
        // Runs last, after every field is bound, because setupScreen and its receiver use these
        // views.
        setupScreen();
    }

    public static class FeriasActivityIntentBuilder
            extends p.a.a.c.a<FeriasActivityIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public FeriasActivityIntentBuilder(Context context)
        {
            super(context, FeriasActivity_.class);
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode)
        {
            // The launcher is picked in this order: support fragment, then framework fragment,
            // then an activity context.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(b, requestCode);
            }
            else
            {
                if (fragment != null)
                {
                    fragment.startActivityForResult(b, requestCode, c);
                }
                else
                {
                    if (a instanceof Activity)
                    {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    }
                    else
                    {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is dropped.
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

    }

}
