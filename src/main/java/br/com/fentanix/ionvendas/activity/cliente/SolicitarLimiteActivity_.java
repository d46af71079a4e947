/*
 * Adds generated wiring to SolicitarLimiteActivity. onCreate reads the intent extras and restores
 * saved fields before the parent's onCreate runs, then inflates the layout, and that triggers
 * onViewChanged to bind every view and call afterViews. loadInBackground, refresh and syncData run
 * the parent code on a background executor. onDataLoaded, onLoadError, showContent, showProgress,
 * updateProgress and notifyChange are queued to the main thread. onSaveInstanceState writes fields
 * under the same keys that restoreSavedState reads, and the nested builder starts the screen from
 * a support fragment with a client code extra.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.limite.model.DadosLimite;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SolicitarLimiteActivity_
    extends SolicitarLimiteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registration made in init_ and fires onViewChanged each time a
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public SolicitarLimiteActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewChangedNotifier_ is the current notifier, so that registering this
     * activity attaches it to this instance's notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreSavedState(savedInstanceState);
    }

    /**
     * Only keys that are present overwrite fields, so a missing codcli or cobranca keeps whatever
     * value the field already held.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("codcli")) {
                this.codCli = extras_.getInt("codcli");
            }
            if (extras_.containsKey("cobranca")) {
                this.cobranca = ((Cobranca) extras_.getSerializable("cobranca"));
            }
        }
    }

    /**
     * The fragment's activity becomes the builder's context, so the fragment should already be
     * attached when this is called.
     */
    public static br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity_.SolicitarLimiteIntentBuilder_ builder(Fragment supportFragment) {
        return new br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity_.SolicitarLimiteIntentBuilder_(supportFragment);
    }

    /**
     * A null bundle means a fresh start, so all these fields keep their defaults; the keys here
     * must match onSaveInstanceState exactly or the values come back null or false.
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
        this.attachments = savedInstanceState.getStringArrayList("attachments");
        this.documentModelSelected = savedInstanceState.getString("documentModelSelected");
        this.cliente = ((Cliente) savedInstanceState.getSerializable("cliente"));
        this.docMap = ((HashMap) savedInstanceState.getSerializable("docMap"));
    }

    @Override
    protected void onDataLoaded(final DadosLimite data) {
        // Queued to the main thread with no delay, so data delivered from a background load can
        // update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitarLimiteActivity_.super.onDataLoaded(data);
            }
        }
        , 0);
    }

    /**
     * Runs after setContentView has inflated activity_cliente_solicitar_limite, so each lookup
     * finds its view; afterViews runs last, once every field is bound.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        this.etCliente = finder.internalFindViewById(R.id.editTextCliente);
        this.etLimiteAtual = finder.internalFindViewById(R.id.editTextLimiteAtual);
        this.etLimiteAtualRede = finder.internalFindViewById(R.id.editTextLimiteAtualRede);
        this.etCreditoDisponivelRede = finder.internalFindViewById(R.id.editTextCreditoDisponivelRede);
        this.etLimiteAdicional = finder.internalFindViewById(R.id.editTextLimiteAdicional);
        this.etNovoLimite = finder.internalFindViewById(R.id.editTextNovoLimite);
        this.etNovoLimiteRede = finder.internalFindViewById(R.id.editTextNovoLimiteRede);
        this.etNovoCreditoDisponivelRede = finder.internalFindViewById(R.id.editTextNovoCreditoDisponivelRede);
        this.textErrorCobranca = finder.internalFindViewById(R.id.errorCobranca);
        this.textErrorPlPag = finder.internalFindViewById(R.id.errorPlPag);
        this.etObs = finder.internalFindViewById(R.id.editTextObs);
        this.layoutAttachs = finder.internalFindViewById(R.id.viewContainerAttachs);
        this.buttonAumentarLimite = finder.internalFindViewById(R.id.buttonAumentarLimite);
        this.buttonDiminuirLimite = finder.internalFindViewById(R.id.buttonDiminuirLimite);
        this.buttonSelecionarCobranca = finder.internalFindViewById(R.id.buttonSelecionarCobranca);
        this.buttonSelecionarPlPag = finder.internalFindViewById(R.id.buttonSelecionarPlPag);
        this.linhaLimiteAdicional = finder.internalFindViewById(R.id.linhaLimiteAdicional);
        this.linhaNovoLimite = finder.internalFindViewById(R.id.linhaNovoLimite);
        this.linhaDadosCobranca = finder.internalFindViewById(R.id.linhaDadosCobranca);
        this.linhaDadosPlanoPagamento = finder.internalFindViewById(R.id.linhaDadosPlanoPagamento);
        afterViews();
    }

    @Override
    void loadInBackground() {
        // Runs the parent loader off the main thread; any failure goes to the default uncaught
        // exception handler instead of back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SolicitarLimiteActivity_.super.loadInBackground();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void onLoadError(final Exception e) {
        // Queued to the main thread like the other UI callbacks, so the error can be shown from a
        // background failure.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitarLimiteActivity_.super.onLoadError(e);
            }
        }
        , 0);
    }

    @Override
    public void showContent() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitarLimiteActivity_.super.showContent();
            }
        }
        , 0);
    }

    @Override
    public void showProgress(final boolean progressDialogWithMessage) {
        // The flag is captured as final so the queued task passes the caller's value to the
        // parent.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitarLimiteActivity_.super.showProgress(progressDialogWithMessage);
            }
        }
        , 0);
    }

    @Override
    public void updateProgress(final boolean progressDialogShown, final boolean forceUpdate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitarLimiteActivity_.super.updateProgress(progressDialogShown, forceUpdate);
            }
        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is installed only around init_ and the parent's onCreate, and the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        // Extras and restored state are already in the fields, so the parent's onCreate can use
        // codCli, cobranca and the restored fields.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged through the setContentView override, so views are
        // bound only after the parent's onCreate.
        setContentView(R.layout.activity_cliente_solicitar_limite);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parent saves its own state first; the fields below are added under the keys
        // restoreSavedState expects.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
        outState.putStringArrayList("attachments", this.attachments);
        outState.putString("documentModelSelected", this.documentModelSelected);
        outState.putSerializable("cliente", this.cliente);
        outState.putSerializable("docMap", this.docMap);
    }

    @Override
    protected void refresh() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SolicitarLimiteActivity_.super.refresh();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after inflation, so views are rebound whichever
        // overload is used.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent has its codcli and cobranca extras read again, with the same
        // keep-if-absent rule as at creation.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's variable type decides T, so a wrong type shows up as a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    protected void syncData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SolicitarLimiteActivity_.super.syncData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void notifyChange() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SolicitarLimiteActivity_.super.notifyChange();
            }
        }
        , 0);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the intent for this screen and starts it, chaining calls in the ActivityIntentBuilder
     * style.
     */
    public static class SolicitarLimiteIntentBuilder_
        extends ActivityIntentBuilder<br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity_.SolicitarLimiteIntentBuilder_>
    {

        private android.app.Fragment frameworkFragment_;
        private Fragment supportFragment_;

        public SolicitarLimiteIntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SolicitarLimiteActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific origin available: the support fragment first, then the
            // framework fragment, then the context if it is an Activity; otherwise startActivity
            // is used and no result comes back.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment_!= null) {
                    frameworkFragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned even when startActivity was used without a request code.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under codcli, the key injectExtras_ copies into codCli, and returns the
         * builder for chaining.
         */
        public br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity_.SolicitarLimiteIntentBuilder_ withCodCli(int codCli) {
            super.extra("codcli", codCli);
            return this;
        }

    }

}
