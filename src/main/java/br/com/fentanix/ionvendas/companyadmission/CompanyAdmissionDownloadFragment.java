/*
 * Starts a high-priority synchronization for the company id passed as argument and shows its
 * progress until it finishes, fails or is cancelled. Two receivers listen on the same sync-notify
 * action. The UI receiver is registered from onCreate and onResume and drives the message,
 * progress bar and dialogs. The notification receiver is registered in onPause and mirrors the
 * same events into system notification 16. Both receivers write the saved progress message and
 * percent, so the screen and the notification resume from the last known status. A serial
 * background loop cycles remote images and background colors until cancelImageTimer sets its flag.
 */
package br.com.fentanix.ionvendas.companyadmission;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.SplashActivity_;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialog.admission.AdmissionErrorDialog;
import br.com.fentanix.ionvendas.fragment2.BaseFragment;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationState;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;
import br.com.fentanix.ionvendas.util.log.LocalDataCleaner;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.ProgressDialogHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EFragment
public class CompanyAdmissionDownloadFragment extends BaseFragment implements ResultReceiverIon.ResultCallback
{
    /**
     * Injected from the layout by matching id; the UI receiver null-checks this view and
     * progressBar because it is registered in onCreate and can get events before the view exists.
     */
    @ViewById
    TextViewIon messageView;

    @ViewById
    ImageView imageView;

    /**
     * Its background must be a TransitionDrawable, since playBackgroundTransition casts it without
     * checking.
     */
    @ViewById
    View transitionView;

    @ViewById
    NumberProgressBar progressBar;

    /**
     * Read from the fragment arguments and handed to startSynchronization in onCreate.
     */
    @FragmentArg
    String companyId;
    /**
     * Null until the first progress event; it holds the event fraction times 100, truncated, so
     * 0.457 is stored as 45.
     */
    @InstanceState
    Integer progressPercent;
    @InstanceState
    String progressMessage;
    @InstanceState
    String lastMessage;
    /**
     * Set on CANCEL_REQUESTED and cleared on CANCELED; it is saved so a recreated view can show
     * the waiting dialog again in onActivityCreated.
     */
    @InstanceState
    boolean cancelRequested = false;
    /**
     * Created in onCreate on the main thread; the background image loop posts Glide's into()
     * through it, and canNavigateBack uses it to clear the back-press window.
     */
    Handler handler;
    /**
     * Only whether it is null matters: it is non-null for two seconds after a first back press,
     * and its stored time is never compared.
     */
    Long lastCancelPressTime = null;
    /**
     * Starts true and is cleared only by the notification receiver's POST_EXECUTE, so onDestroy
     * leaves the success notification alone and cancels it in every other case.
     */
    boolean notificationPending = true;
    /**
     * Runs 1 to 10; it starts at 0, so the first image loaded is number 1.
     */
    int imageIndex;
    /**
     * Selects which of the seven transition drawables playBackgroundTransition installs next; it
     * wraps from 6 back to 0.
     */
    int transitionStep = 0;
    ProgressDialogHelper progressDialog;
    /**
     * Looked up again by tag in onActivityCreated so that a restored dialog reports back to this
     * instance.
     */
    private ErrorDialog cancelDialog;

    /**
     * Only builds both receivers; registering them is left to the lifecycle methods.
     */
    public CompanyAdmissionDownloadFragment()
    {
        uiReceiver = app.events.broadcast.BroadcastManager.newReceiver();
        uiReceiver.addAction("BROADCAST_SYNC_NOTIFY");
        uiReceiver.setCallback(new app.events.broadcast.ReceiverCallback()
        {
            @Override
            public void onEvent(Context context, app.events.broadcast.BroadcastEvent event)
            {
                switch ((TaskEvent) event.getExtra("event"))
                {
                    case PROGRESS_UPDATE:

                        String msg = event.getExtra("message");
                        Double val = event.getExtra("percent");
                        if (messageView != null && msg != null)
                        {
                            progressMessage = msg;
                            messageView.setText(msg);
                        }

                        if (progressBar != null && val != null)
                        {
                            // The cast truncates rather than rounds, so 0.999 becomes 99 and only
                            // 1.0 reaches 100.
                            progressPercent = (int) (val * 100);
                            progressBar.setProgress(progressPercent);
                        }

                        break;
                    case PRE_EXECUTE:
                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "UI - PRE_EXECUTE: Iniciando sincronização ...");
                        break;
                    case POST_EXECUTE:
                        if (getActivity().isFinishing())
                            break;

                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "UI - POST_EXECUTE: Sincronização concluída!");
                        // Stops the image loop before leaving the screen; the loop checks the flag
                        // on its next run.
                        cancelImageTimer();
                        // Announces the new company after completion, before the sign-up is
                        // logged and the splash is opened.
                        BroadcastHelper.getInstance().getEvents().onNewCompanyAdded(null);

                        if (getActivity() != null)
                        {
                            // Redireciona para a tela de Splash
                            LocalDataCleaner.getInstance().logSignUp();
                            // Finishing the host activity right after starting the splash takes
                            // this download screen off the back stack.
                            SplashActivity_.intentBuilder(getContext()).start();
                            getActivity().finish();
                        }
                        break;
                    case CANCEL_REQUESTED:
                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "UI - CANCEL_REQUESTED - Cancelando sincronização a pedido do usuário ...");
                        // Saved in instance state, so the waiting dialog opened next is shown
                        // again if the view is recreated before CANCELED arrives.
                        cancelRequested = true;
                        // Exibe mensagem de processamento!
                        progressDialog = ProgressDialogHelper.show(getContext(), false,
                                context.getString(R.string.aguarde),
                                context.getString(R.string.processing_cancel_request));

                        break;
                    case CANCELED:
                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "UI - CANCELED: Sincronização cancelada!");
                        // Cleared first so that a later recreation does not reopen the waiting
                        // dialog.
                        cancelRequested = false;
                        cancelImageTimer();

                        // The waiting dialog is dismissed before the result dialog replaces it;
                        // the field is nulled so nothing dismisses it twice.
                        if (progressDialog != null)
                        {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // The result receiver points at this fragment, so pressing the dialog's
                        // button reaches onResultReceived, which navigates away.
                        cancelDialog = ErrorDialog.newInstance(
                                context.getString(R.string.operacao_cancelada_title),
                                context.getString(R.string.operacao_cancelada),
                                context.getString(R.string.ok),
                                null, R.drawable.ic_happy_boy,
                                new ResultReceiverIon(CompanyAdmissionDownloadFragment.this));
                        // Not cancellable by back or by an outside touch, so the user has to press
                        // the button, which then drives navigation.
                        cancelDialog.setCancelable(false);
                        cancelDialog.show(getChildFragmentManager(), "DIALOGFRG_CANCEL");
                        break;

                    case ERROR:
                        Exception e = event.getExtra("exception");
                        LogManager.error(e, "CompanyAdmissionDownloadFragment UI_LOG", "UI - ERROR: Erro na sincronização: " + e.getMessage());

                        cancelImageTimer();

                        // showNow adds the dialog immediately, and it runs only while
                        // isFragmentAlive() holds.
                        if (isFragmentAlive())
                            AdmissionErrorDialog.newForError(e.getMessage())
                                    .showNow(getChildFragmentManager(), "DIALOGFRG_ERROR");
                        break;

                }
            }
        });

        // Registered while the fragment is paused and unregistered in onResume or onDestroy; it
        // carries the same events into notification 16.
        notificationReceiver = app.events.broadcast.BroadcastManager.newReceiver();
        notificationReceiver.addAction("BROADCAST_SYNC_NOTIFY");
        notificationReceiver.setCallback(new app.events.broadcast.ReceiverCallback()
        {
            @Override
            public void onEvent(Context context, app.events.broadcast.BroadcastEvent event)
            {
                switch ((TaskEvent) event.getExtra("event"))
                {
                    case PROGRESS_UPDATE:

                        String _progressMessage = event.getExtra("message");
                        Double _progressPercent = event.getExtra("percent");

                        // Only non-null pieces overwrite the saved values, so an update that has
                        // only a message keeps the last percent.
                        if (_progressMessage != null)
                            progressMessage = _progressMessage;

                        if (_progressPercent != null)
                            progressPercent = (int) (_progressPercent * 100);

                        // The notification waits until both values are known; a percent that
                        // arrives with no message shows nothing until a message arrives or one has
                        // been restored.
                        if (progressPercent != null && progressMessage != null)
                        {
                            // Uses maximum 100 and id 16, the same id that onPause shows and that
                            // onResume and onDestroy cancel, so this updates that one notification
                            // in place.
                            NotificationsManager.getInstance().updateProgressNotification(
                                    IonApplication.getInstance(), progressMessage,
                                    100, progressPercent, 16);
                        }
                        break;
                    case PRE_EXECUTE:
                        // Reset on every new run so that onDestroy cancels the progress
                        // notification again unless this run completes.
                        notificationPending = true;
                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "NOTIFY - PRE_EXECUTE: Iniciando sincronização ...");
                        break;
                    case CANCEL_REQUESTED:
                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "NOTIFY - CANCEL_REQUESTED - Cancelando sincronização a pedido do usuário ...");
                        break;
                    case CANCELED:
                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "NOTIFY - CANCELED: Sincronização cancelada!");
                        cancelRequested = false;
                        cancelImageTimer();

                        // Tapping the notification opens StartupActivity as a launcher intent; all
                        // three status branches use request code 0 with FLAG_UPDATE_CURRENT, so
                        // they share one PendingIntent whose extras the latest branch replaces.
                        Intent intent2 = StartupActivity_.intentBuilder(context).get();
                        intent2.setAction(Intent.ACTION_MAIN);
                        intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                        PendingIntent pendingIntent2 =
                                PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                        // Rewrites notification 16 with the cancel title and text in grey.
                        NotificationsManager.getInstance().updateNotificationStatus(
                                IonApplication.getInstance(),
                                IonApplication.getInstance().getString(R.string.operacao_cancelada_title),
                                IonApplication.getInstance().getString(R.string.operacao_cancelada),
                                R.drawable.ic_stat_ion_vendas, R.color.grey_500,
                                pendingIntent2, true, -1, 16);

                        break;
                    case POST_EXECUTE:
                        // The alive check comes first because getActivity() is dereferenced right after it.
                        if (!isFragmentAlive()) break;
                        if (getActivity().isFinishing())
                            break;

                        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "NOTIFY - POST_EXECUTE: Sincronização concluída!");
                        cancelImageTimer();

                        BroadcastHelper.getInstance().getEvents().onNewCompanyAdded(null);

                        // The activity is finished while in the background; the user comes back
                        // through the notification's launcher intent.
                        getActivity().finish();

                        // onDestroy checks this flag, so clearing it keeps the ready notification
                        // shown below from being cancelled there.
                        notificationPending = false;

                        Intent intent = StartupActivity_.intentBuilder(context).get();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        PendingIntent pendingIntent =
                                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationsManager.getInstance().updateNotificationStatus(
                                IonApplication.getInstance(),
                                getString(R.string.tudo_pronto),
                                IonApplication.getInstance().getString(R.string.sistema_pronto_para_trabalhar_com_esta_empresa),
                                R.drawable.ic_stat_ion_vendas, R.color.default_color_app,
                                pendingIntent, true, -1, 16);

                        break;

                    case ERROR:
                        cancelImageTimer();

                        Exception e = event.getExtra("exception");
                        LogManager.error(e, "CompanyAdmissionDownloadFragment UI_LOG", "NOTIFY - ERROR: Erro na sincronização: " + e.getMessage());

                        Intent intent3 = StartupActivity_.intentBuilder(context).get();
                        intent3.setAction(Intent.ACTION_MAIN);
                        intent3.addCategory(Intent.CATEGORY_LAUNCHER);
                        PendingIntent pendingIntent3 =
                                PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationsManager.getInstance().updateNotificationStatus(
                                IonApplication.getInstance(),
                                IonApplication.getInstance().getString(R.string.problema_operacao),
                                e.getMessage(),
                                R.drawable.ic_stat_ion_vendas, R.color.red_500,
                                pendingIntent3, true, -1, 16);

                        // Saved in preferences so that onResume can show the error in a dialog
                        // when the user returns; onResume clears it before showing it.
                        com.pixplicity.easyprefs.library.Prefs.putString("error_initial_sync", e.getMessage());

                        break;
                }
            }
        });
    }

    /**
     * Starts the transition already on the view, then after durationMillis swaps in the next
     * drawable in a seven-step cycle. For example, step 0 installs trans_download_b_c and sets
     * step 1, and step 6 installs trans_download_a_b and sets step 0. The bar colors change at
     * once, not after the delay.
     */
    void playBackgroundTransition(int durationMillis)
    {
        TransitionDrawable trans =
                (TransitionDrawable) transitionView.getBackground();
        trans.startTransition(durationMillis);

        final TransitionDrawable transition;
        int backgroundColor;

        switch (transitionStep)
        {
            // Default covers step 0 as well as any value outside 1 to 6, so the cycle restarts at
            // the b_c drawable.
            default:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_b_c);
                transitionStep = 1;
                backgroundColor = R.color.color_trans_download_B;
                break;
            case 1:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_c_d);
                transitionStep = 2;
                backgroundColor = R.color.color_trans_download_C;
                break;
            case 2:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_d_e);
                transitionStep = 3;
                backgroundColor = R.color.color_trans_download_D;
                break;
            case 3:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_e_f);
                transitionStep = 4;
                backgroundColor = R.color.color_trans_download_E;
                break;
            case 4:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_f_g);
                transitionStep = 5;
                backgroundColor = R.color.color_trans_download_F;
                break;
            case 5:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_g_a);
                transitionStep = 6;
                backgroundColor = R.color.color_trans_download_G;
                break;
            case 6:
                transition = (TransitionDrawable)
                        getResources().getDrawable(R.drawable.trans_download_a_b);
                transitionStep = 0;
                backgroundColor = R.color.color_trans_download_A;
                break;
        }

        // The swap waits until the running transition has had its duration; with 0 it is still
        // queued behind the current message instead of running inline.
        transitionView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (transition != null)
                    ClipboardHelper.setBackground(transitionView, transition);
            }
        }, durationMillis);

        ThemeHelper.setStatusBarColor(getActivity(), backgroundColor);
        ThemeHelper.setNavigationBarColor(getActivity(), backgroundColor);
    }

    /**
     * Restores the saved message, percent and cancel state into the new view, applies the first
     * color, and starts the image loop.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Preparação inicial
        ThemeHelper.setStatusBarColor(getActivity(), R.color.color_trans_download_A);
        ThemeHelper.setNavigationBarColor(getActivity(), R.color.color_trans_download_A);

        // Atualiza mensagem e porcentagem
        if (progressMessage != null)
            messageView.setText(progressMessage);
        // Runs only when a saved percent exists, so a fresh screen keeps the bar's initial value.
        if (progressPercent != null)
            progressBar.setProgress(progressPercent);

        // Exibe o diálogo de processamento do cancelamento, se solicitado
        if (cancelRequested)
            progressDialog = ProgressDialogHelper.show(getContext(), false,
                    getString(R.string.aguarde),
                    getString(R.string.processing_cancel_request));

        // Finds a cancel dialog kept by the child manager across recreation and binds its result
        // to this instance.
        cancelDialog = (ErrorDialog) getChildFragmentManager().findFragmentByTag("DIALOGFRG_CANCEL");
        if (cancelDialog != null)
            cancelDialog.setResultReceiver(new ResultReceiverIon(this));

        YoYo.with(Techniques.ZoomIn)
                .playOn(imageView);
        imageView.setImageResource(R.drawable.img_download_one);
        // The first call is also subject to the 6-second delay, so the local first image stays up
        // for at least that long.
        loadNextImage();
    }

    /**
     * Every call runs in the background after 6 seconds and in the loadNextImage serial queue, so
     * one iteration runs at a time. Each Glide callback calls this again, which keeps the loop
     * going with about one image per 6 seconds plus the download time.
     */
    @Background(id = "loadNextImage", delay = 6000, serial = "loadNextImage")
    void loadNextImage()
    {
        // The loop ends here once the timer flag is set or the fragment is gone; nothing else
        // stops it.
        if (imageTimerCancelled || !isFragmentAlive()) return;

        /*
         * Carrega a próxima imagem
         */
        Logger.verbose("SALES_APP", "changeImage called");
        // Wraps after 10: 10 becomes 11 and then 1, so indices run 1 to 10. %05d pads to five
        // digits, so 7 gives 00007.
        imageIndex++;
        if (imageIndex > 10) imageIndex = 1;

        final DrawableTypeRequest<String> rgb = Glide
                .with(getContext())
                .load(String.format(
                        Locale.getDefault(),
                        "http://assets.example/resources/install/%05d.png", imageIndex)
                );

        // Both callbacks schedule the next iteration, so a failed download just moves on to the
        // next index.
        rgb.listener(new RequestListener<String, GlideDrawable>()
        {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
            {
                loadNextImage();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
                if (isFragmentAlive())
                {
                    YoYo.with(Techniques.FadeIn)
                            .playOn(imageView);
                    imageView.setImageDrawable(resource);
                    // A duration of 0 makes each new image switch the background immediately and
                    // advance the color cycle one step.
                    playBackgroundTransition(0);
                }
                loadNextImage();
                return false;
            }
        });
        // Bypasses Glide's memory cache, so each cycle decodes the image again instead of reusing
        // an in-memory copy.
        rgb.skipMemoryCache(true);
        // Glide requires into() on the main thread, and this method runs in the background, so the
        // request is posted through the main-thread handler.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The target ignores the result; showing the image is done in the listener's
                // onResourceReady, which returns false so this target still gets it.
                rgb.into(new SimpleTarget<GlideDrawable>()
                {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
                    {

                    }
                });
            }
        });
    }

    /**
     * A one-way flag: once set it is never reset, so this instance's image loop stays stopped.
     */
    private boolean imageTimerCancelled = false;

    private synchronized void cancelImageTimer()
    {
        Logger.verbose("SALES_APP", "cancelWizardImageTimer called");
        imageTimerCancelled = true;
    }

    /*
     * Enquanto a sincronização está em andamento, o primeiro toque em voltar
     * exibe um aviso; um segundo toque em até 2 segundos solicita o cancelamento
     */
    @Override
    public boolean canNavigateBack()
    {
        // Returns false when there is no sync state or the sync is done; otherwise it returns true
        // after showing the warning or after triggering the cancel.
        SynchronizationState state = SynchronizationService.getState();
        if (state == null)
        {
            return false;
        }

        if (state.getSyncProgress().isDone())
        {
            return false;
        }

        // A press at 0 s opens the window and a press at 1.5 s reaches the trigger; a press at 2.5
        // s finds it null again and only warns.
        if (lastCancelPressTime == null)
        {
            lastCancelPressTime = System.currentTimeMillis();
            Toast.makeText(IonApplication.getInstance().getApplicationContext(),
                    R.string.confirm_cancel_companyadmission_download, Toast.LENGTH_LONG).show();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    lastCancelPressTime = null;
                }
            }, 2000);
        }
        else
        {
            // cancela tarefa em execução!
            Logger.verbose("SALES_APP", "FileSync process cancel requested");
            // Only a second press inside the two-second window reaches this call.
            state.getSyncProgress().trigger("SyncService");
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inicialização
        handler = new Handler();
        // setRetainInstance(true) runs before the sync is started and before anything is shown.
        setRetainInstance(true);
        // Registering here rather than waiting for onResume lets the earliest sync events reach
        // the fragment; onResume then skips registering because the receiver is already
        // registered.
        uiReceiver.register(IonApplication.getInstance());

        // Finalmente, inicia a operação propriamente dita
        SynchronizationService.startSynchronization(IonApplication.getInstance(), companyId, SynchronizationService.Priority.HIGH);
    }

    /**
     * Swaps back from notification mode: it drops the notification receiver, shows any error saved
     * while away, registers the UI receiver and removes notification 16.
     */
    @Override
    public void onResume()
    {
        // Mostra erro associado a sincronização, se houver
        if (notificationReceiver != null
                && notificationReceiver.isRegistered())
        {
            // Desregistra o receiver de notificação
            notificationReceiver.unregister(IonApplication.getInstance());
            // The empty default means no error; the key is cleared before the dialog is shown, so
            // each error appears once.
            String error = com.pixplicity.easyprefs.library.Prefs.getString("error_initial_sync", "");
            if (!TextUtils.isEmpty(error))
            {
                com.pixplicity.easyprefs.library.Prefs.putString("error_initial_sync", "");
                AdmissionErrorDialog.newForError(error)
                        .show(getChildFragmentManager(), "DIALOGFRG_ERROR");
            }
        }

        // Skipped when the receiver is still registered from onCreate, so it is never registered
        // twice.
        if (uiReceiver != null
                && !uiReceiver.isRegistered())
        {
            LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onResume: Receiver de UI registrado");
            uiReceiver.register(IonApplication.getInstance());
        }

        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onResume: Receiver de NOTIFICAÇÃO desregistrado");
        // The screen shows the progress itself while resumed, so the notification from onPause is
        // removed.
        NotificationsManager.getInstance().cancelProgress(IonApplication.getInstance().getApplicationContext(), 16);
        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onResume: Notificação de sincronização cancelada!");
        super.onResume();
    }

    /**
     * Hands events over to the notification receiver and shows notification 16 with the last saved
     * message and percent; a null percent shows as 0.
     */
    @Override
    public void onPause()
    {
        if (uiReceiver != null
                && uiReceiver.isRegistered())
        {
            // Desregistra o receiver local
            uiReceiver.unregister(IonApplication.getInstance());
        }

        // Registered only when not registered already, since onPause can run many times while the
        // sync lasts.
        if (notificationReceiver != null
                && !notificationReceiver.isRegistered())
        {
            // Registra o receiver de notificação
            notificationReceiver.register(IonApplication.getInstance());
            LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onPause: Receiver de UI desregistrada");
        }
        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onPause: Receiver de NOTIFICAÇÃO registrada");

        // Atualiza a notificação com o último status conhecido
        NotificationsManager.getInstance().showProgressNotification(
                getContext(), getString(R.string.sincronizando), progressMessage, 100,
                progressPercent == null ? 0 : progressPercent,
                R.drawable.ic_stat_file_cloud_download, R.color.default_color_app, null, 16);
        LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onPause: Notificação de sincronização exibida!");
        super.onPause();
    }

    /**
     * Unregisters whichever receivers are still registered, and cancels notification 16 unless the
     * ready notification must stay.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (notificationReceiver != null
                && notificationReceiver.isRegistered())
        {
            notificationReceiver.unregister(IonApplication.getInstance());
            LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onDestroy: Receiver de NOTIFICAÇÃO desregistrado");
        }

        if (uiReceiver != null && uiReceiver.isRegistered())
        {
            uiReceiver.unregister(IonApplication.getInstance());
            LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onPause: Receiver de UI desregistrada");
        }

        // False only after the notification receiver's POST_EXECUTE, so a success notification
        // survives, while a progress notification is removed when the screen goes away.
        if (notificationPending)
        {
            NotificationsManager.getInstance()
                    .cancelProgress(IonApplication.getInstance().getApplicationContext(), 16);
            LogManager.debug("CompanyAdmissionDownloadFragment UI_LOG", "onResume: Notificação de sincronização cancelada!");
        }
    }

    /**
     * Called when the cancel dialog's button is pressed; the result code, data and canceled flag
     * are ignored. It pops the activity's back stack when that stack has entries, and otherwise
     * calls the activity's onBackPressed.
     */
    @Override
    public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle data, boolean canceled)
    {
        FragmentActivity activity = getActivity();

        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0)
            activity.getSupportFragmentManager().popBackStack();
        else
            activity.onBackPressed();
    }

    /**
     * Assigned in the constructor and registered and unregistered only through the lifecycle
     * methods above.
     */
    private app.events.broadcast.EventReceiver uiReceiver;
    private app.events.broadcast.EventReceiver notificationReceiver;
}
