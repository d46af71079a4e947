package br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.vacation.VacationService;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that reads the band extra, binds views and saves progress state; launch it via builder
 * with withProgressoFaixaFlex.
 */
@SuppressLint({"Registered", "NonConstantResourceId"})
public final class ProgressoPoliticaFlexActivity_ extends ProgressoPoliticaFlexActivity
        implements a, b_2
{


    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public ProgressoPoliticaFlexActivity_() {
        new HashMap<>();
    }

    private void inject(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        // Extras are read before super.onCreate so progressoFaixa is set when onPostCreate checks
        // it.
        readExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces the extra, but only when it carries the key; otherwise the old
        // value stays.
        readExtras();
    }

    private void readExtras() {
        Bundle args_ = this.getIntent().getExtras();
        if (args_!= null) {
            // A missing key leaves progressoFaixa null, which onPostCreate rejects.
            if (args_.containsKey("progressoFaixaFlex")) {
                progressoFaixa = ((ProgressoFaixaFlex) args_.getSerializable("progressoFaixaFlex"));
            }
        }
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    // Null on a fresh start; keys must match onSaveInstanceState.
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
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.setLoading(showWaiting);
            }
        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean showWaiting, final boolean disableUserInteraction) {
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.setLoadingState(showWaiting, disableUserInteraction);
            }
        }
        , 0);
    }

    @Override
    protected void processVacations() {
        // Parent work runs through a background helper; any Throwable goes to the default uncaught
        // handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override
            public void g() {
                try {
                    ProgressoPoliticaFlexActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override
            public void g() {
                try {
                    ProgressoPoliticaFlexActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.checkWorkingDay();
            }
        }
        , 0);
    }

    @Override
    protected void onVacationProcessed(final VacationService.Vacation vacation) {
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.onVacationProcessed(vacation);
            }
        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 origin = p.a.a.d.c_2.c(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(origin);
        // Binding here assigns listView and emptyView before onPostCreate uses them.
        setContentView(R.layout.activity_progresso_politica_flex);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void u1(a useToFindView) {
        // Only assigns the fields; the adapter is attached later in onPostCreate.
        listView = (((ListView) useToFindView.v(R.id.listViewPoliticas)));
        emptyView = (((EmptyView) useToFindView.v(R.id.emptyView)));
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static class IntentBuilder
            extends p.a.a.c.a<IntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ProgressoPoliticaFlexActivity_.class);
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Neither fragment field is ever set by this builder, so the launch goes through the
            // context: with a result for an Activity, plain otherwise.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        public IntentBuilder withProgressoFaixaFlex(ProgressoFaixaFlex progressoFaixa) {
            // Uses the same key readExtras looks up; renaming one breaks the other.
            super.e("progressoFaixaFlex", progressoFaixa);
            return this;
        }

    }

}
