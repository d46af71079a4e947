/*
 * Subclass that binds the three input fields of MensagemEnviarView and moves its send and
 * draft-saving work off the UI thread. The first onFinishInflate inflates the compose layout into
 * itself and looks up the fields by id. Only then does it call the parent, whose setup reads those
 * fields. Because saveDraft is dispatched to a background executor, validate in the parent returns
 * before the draft has been saved.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MensagemEnviarView_ extends MensagemEnviarView implements HasViews, OnViewChangedListener {
    /**
     * Stops a second onFinishInflate from inflating the layout again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public MensagemEnviarView_(Context context) {
        super(context);
        init();
    }

    public MensagemEnviarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MensagemEnviarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers this view with its own notifier by briefly installing that notifier as the global
     * one, then restoring the previous notifier.
     */
    private void init() {
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_mensagem_enviar, this);
            // Fields are assigned here, before super.onFinishInflate runs setup against them.
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.recipientsField = ((IonMaterialEditText) (provider.internalFindViewById(R.id.editTextDestinatatios)));
        this.subjectField = ((IonMaterialEditText) (provider.internalFindViewById(R.id.editTextAssunto)));
        this.bodyField = ((IonMaterialEditText) (provider.internalFindViewById(R.id.editTextMensagem)));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    @Override
    void send(final String mode) {
        // The parent's work runs on a background executor, and any throwable is passed to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MensagemEnviarView_.super.send(mode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void saveDraft(final String mode) {
        // Dispatched the same way as send, so callers get control back before the draft is
        // written.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MensagemEnviarView_.super.saveDraft(mode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
