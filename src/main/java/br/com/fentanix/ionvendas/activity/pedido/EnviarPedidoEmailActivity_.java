package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class EnviarPedidoEmailActivity_ extends EnviarPedidoEmailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EnviarPedidoEmailActivity_() {
        new HashMap<>();
    }

    public static EnviarPedidoEmailActivity_.EnviarPedidoEmailIntentBuilder intent(Context context) {
        return new EnviarPedidoEmailActivity_.EnviarPedidoEmailIntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        restoreState(savedInstanceState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The order id (String) and its number (long) come in the "orderCode" and "pedidoId" extras.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("orderCode")) {
                this.orderCode = extras_.getString("orderCode");
            }
            if (extras_.containsKey("pedidoId")) {
                this.pedidoId = extras_.getLong("pedidoId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            pendingMessage = savedInstanceState.getString("messageProgress");
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EnviarPedidoEmailActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EnviarPedidoEmailActivity_.super.setLoadingState(loading, state);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EnviarPedidoEmailActivity_.super.processVacations();
                } catch (Throwable e) {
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
                    EnviarPedidoEmailActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EnviarPedidoEmailActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EnviarPedidoEmailActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_enviar_pedido_email);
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
        onViewChangedNotifier_.notifyViewChanged(this);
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recipientSpinner = hasViews.internalFindViewById(R.id.spinnerEmail);
        this.emailField = hasViews.internalFindViewById(R.id.editTextEmail);
        this.subjectField = hasViews.internalFindViewById(R.id.editTextAssunto);
        this.messageField = hasViews.internalFindViewById(R.id.editTextMensagem);
        this.attachmentsLayout = hasViews.internalFindViewById(R.id.viewContainerAttachs);
    }

    public static class EnviarPedidoEmailIntentBuilder
        extends ActivityIntentBuilder<EnviarPedidoEmailActivity_.EnviarPedidoEmailIntentBuilder>
    {

        public EnviarPedidoEmailIntentBuilder(Context context) {
            super(context, EnviarPedidoEmailActivity_.class);
        }

        public EnviarPedidoEmailActivity_.EnviarPedidoEmailIntentBuilder pedidoID(String pedidoID) {
            return super.extra("orderCode", pedidoID);
        }

        public EnviarPedidoEmailActivity_.EnviarPedidoEmailIntentBuilder numero(long numero) {
            return super.extra("pedidoId", numero);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
