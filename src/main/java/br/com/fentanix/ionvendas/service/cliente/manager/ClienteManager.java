/*
 * Drives client create, update, delete and silent-reload flows for a screen. It calls the
 * singleton in the clients package, which also serves as the event bus here, and reacts to the
 * events that singleton posts. Each start method records the intended CrudOperation in
 * currentAction, then a background task calls load, create or refresh. Handlers run on the main
 * thread and toggle progress, open the registration activity, chain a delete or save, or show
 * errors. The close, saved, cancelled and failure events reset currentAction to null, and
 * registerBus must be called before a flow starts so this instance receives those events.
 */
package br.com.fentanix.ionvendas.service.cliente.manager;

import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity_;
import br.com.fentanix.ionvendas.constants.CrudOperation;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.cliente.event.ClienteStickyErrorEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCloseEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteLoadStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCreateReadyEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteReloadStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteStickyFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteCancelledEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSyncStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteLoadFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveRequestedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteDeleteStartedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteUpdateStartedEvent;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ClienteManager {

    /**
     * Used for dialogs, toasts, starting activities and finish; when the manager is built from a
     * fragment, this is the fragment's activity cast to BaseActivity.
     */
    private BaseActivity activity;
    /**
     * Kept by startUpdate so that the Update branch of the update-started handler can pass the
     * name on to the edit screen.
     */
    private String clienteNome;

    /**
     * The flow in progress: Create, Update or Delete; None for a silent reload; null when idle.
     * The event handlers branch on this value.
     */
    private CrudOperation currentAction = null;
    /**
     * Set only by the fragment constructor; when it is non-null, progress is shown and hidden on
     * the fragment instead of the activity.
     */
    private IonFragment clienteView;

    public ClienteManager(BaseActivity activity) {
        this.activity = activity;
    }

    public ClienteManager(IonFragment view) {
        this((BaseActivity) view.getActivity());

        this.clienteView = view;
    }


    /**
     * Checks registration first, so a second call finds nothing registered and does nothing.
     */
    public void unregisterBus() {
        if (br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().isRegistered(this)) {
            br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().unregister(this);
        }
    }


    /**
     * Checks first, so a second call does not register the same instance again.
     */
    public void registerBus() {
        if (!br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().isRegistered(this)) {
            br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().register(this);
        }
    }


    /**
     * Asks the singleton to create a client off the main thread, passing recover through
     * unchanged; startCreate passes true only from the dialog's negative callback. Errors are
     * logged and shown in a dialog posted back to the UI thread.
     */
    private void syncCliente(boolean recover) {
        runInBackground(() -> {
            try {
                br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().create(null, recover);

            } catch (Exception ex) {
                activity.runOnUiThread(() -> DialogUtils.showOk(activity, ThemeHelper.isDarkTheme(), activity.getString(R.string.erro), ex.getMessage()));
                Logger.error("ClienteManagerUtil", ex.getMessage(), ex.getCause());
            }
        });
    }

    /**
     * Runs the task on the AndroidAnnotations BackgroundExecutor with an empty id, zero delay and
     * an empty serial. Any Throwable that escapes the runnable is handed to the default
     * uncaught-exception handler.
     */
    private void runInBackground(Runnable runnable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    runnable.run();

                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Opens a dialog, so it must run on the UI thread. Clearing currentAction ends the flow, so
     * the saved, create-ready and update-started handlers then take no action.
     */
    private void showError(Exception ex) {
        DialogUtils.showOk(activity, ThemeHelper.isDarkTheme(), activity.getString(R.string.erro), ex.getMessage());

        currentAction = null;
    }

    /**
     * Sets None so that showLoading and hideLoading do nothing during the load; if an
     * update-started event follows, its None branch saves the loaded client.
     */
    public void reloadCliente(int clienteCodigo, String sessao) {
        currentAction = CrudOperation.None;

        fetchCliente(clienteCodigo, sessao);
    }


    /**
     * Loads the client on a background thread.
     */
    public void fetchCliente(Integer clienteCodigo, String sessao) {
        runInBackground(new Runnable() {
            public void run() {
                try {
                    // A code of 0 is passed on as no code
                    br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().load(null, clienteCodigo == null || clienteCodigo == 0 ? null : clienteCodigo, sessao);
                } catch (Exception ex) {
                    // hideLoading must run before showError. showError sets currentAction to null,
                    // so in a None reload a later hideLoading would dismiss progress it never
                    // showed.
                    activity.runOnUiThread(() -> {
                        hideLoading();
                        showError(ex);
                    });
                    Logger.error("ClienteManagerUtil", ex.getMessage(), ex.getCause());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteLoadStartedEvent event) {
        showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteCloseEvent event) {
        hideLoading();

        // Closes the host activity; for a manager built from a fragment, that is the fragment's
        // activity.
        activity.finish();

        currentAction = null;
    }


    /**
     * Sticky subscription: on registration, EventBus also delivers the last such event if it was
     * posted sticky, so the error still reaches a screen that registered late.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteStickyErrorEvent event) {
        hideLoading();

        showError(event.getCause());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSaveRequestedEvent event) {
        showLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSavedEvent event) {
        hideLoading();

        // Only a real CRUD flow gets the toast and the finish. For example, after reloadCliente
        // (None) or when idle (null), the save just ends quietly.
        if (currentAction != null && currentAction != CrudOperation.None) {
            Toast.makeText(activity, R.string.cliente_salvo_com_sucesso, Toast.LENGTH_SHORT).show();

            activity.finish();
        }

        currentAction = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSaveFailedEvent event) {
        hideLoading();

        showError(event.getCause());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteDeleteStartedEvent event) {
        showLoading();
    }


    /**
     * Continues a flow once the client is loaded. Update opens the edit screen with clienteNome,
     * Delete chains a background delete, and None chains a save. Null and Create match no branch.
     * The Delete and None branches leave currentAction set, so the following save, close or
     * failure event still sees it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteUpdateStartedEvent event) {
        hideLoading();

        if (currentAction == CrudOperation.Update) {
            ClienteCadastroActivity_.createIntentBuilder(activity).setEditMode(true).setModoAtt(clienteNome).start();

            currentAction = null;

        } else if (currentAction == CrudOperation.Delete) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().delete(null);


                    } catch (Exception ex) {
                        Logger.error("ClienteManagerUtil", ex.getMessage(), ex.getCause());
                    }
                }
            });

        } else if (currentAction == CrudOperation.None) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {

                        ClienteSaveOptions clienteSaveOptions = null;

                        // A client whose status is PENDENTE_ENVIO is saved with reterCliente set
                        // to true; any other status passes null options to save.
                        if (br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().getCliente().getStatus() == Cliente.StatusCliente.PENDENTE_ENVIO) {
                            clienteSaveOptions = new ClienteSaveOptions();
                            clienteSaveOptions.setReterCliente(true);
                        }

                        br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().save(null, clienteSaveOptions);

                    } catch (Exception ex) {
                        Logger.error("ClienteManagerUtil", ex.getMessage(), ex.getCause());
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteLoadFailedEvent event) {
        hideLoading();

        showError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteCreateReadyEvent event) {
        hideLoading();

        // Opens a blank registration only for a Create flow; for any other state the event just
        // clears the action.
        if (currentAction == CrudOperation.Create) {
            ClienteCadastroActivity_.createIntentBuilder(activity).setEditMode(false).start();
        }

        currentAction = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteFailedEvent event) {
        hideLoading();

        showError(event.getCause());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSyncStartedEvent event) {
        showLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteCancelledEvent event) {
        hideLoading();

        currentAction = null;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteStickyFailedEvent event) {
        hideLoading();

        showError(event.getCause());
    }


    /**
     * currentAction is set first so that a later create-ready event opens the screen. With no
     * pending client, a create starts at once. Otherwise the user chooses: the positive callback
     * discards the pending client through refresh, and the negative one recovers it through create
     * with recover set to true.
     */
    public void startCreate() {
        currentAction = CrudOperation.Create;

        if (br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().hasNoPendingCliente()) {
            syncCliente(false);

        } else {
            DialogFactory.createFromResources(activity, R.string.cadastro_em_andamento, R.string.manter_informacoes_ultimo_cliente, R.string.recuperar_cliente, R.string.novo_cliente, new ActionDialog.AlertDialogCallback() {
                @Override
                public boolean onPositiveClick() {
                    discardCliente();

                    return false;
                }

                @Override
                public boolean onNegativeClick() {
                    syncCliente(true);

                    return false;
                }
            }).show();
        }
    }


    /**
     * Does nothing during a None reload, so a silent refresh never touches progress; null still
     * hides. When a fragment was given, progress is hidden on the fragment, otherwise on the
     * activity.
     */
    public void hideLoading() {
        if (currentAction == CrudOperation.None) {
            return;
        }

        if (clienteView != null) {
            clienteView.hideProgressDialog();

        } else {
            activity.dismissProgressDialog();
        }
    }


    /**
     * If the singleton already holds a client with this code, the edit screen opens directly with
     * no load and the action is cleared. Otherwise the action is set to Update and the client is
     * loaded, and the update-started handler opens the screen. clienteNome is stored first so that
     * both paths can use it.
     */
    public void startUpdate(Integer clienteCodigo, String sessao, String clienteNome) {
        this.clienteNome = clienteNome;

        if (clienteCodigo != null && br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().getCliente() != null && br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().getCliente().getCodcli() == clienteCodigo) {
            currentAction = null;

            ClienteCadastroActivity_.createIntentBuilder(activity).setEditMode(true).setModoAtt(clienteNome).start();

        } else {
            currentAction = CrudOperation.Update;

            fetchCliente(clienteCodigo, sessao);
        }
    }


    /**
     * Sets Delete before loading, so the update-started handler chains the delete once the client
     * is loaded.
     */
    public void startDelete(int clienteCodigo, String sessao) {
        currentAction = CrudOperation.Delete;

        fetchCliente(clienteCodigo, sessao);
    }


    /**
     * Calls refresh on a background thread; errors are logged and shown in a dialog posted to the
     * UI thread, and currentAction is left unchanged.
     */
    public void discardCliente() {
        runInBackground(() -> {
            try {
                br.com.fentanix.ionvendas.clients.ClienteManager.getInstance().refresh(null);

            } catch (Exception ex) {
                activity.runOnUiThread(() -> DialogUtils.showOk(activity, ThemeHelper.isDarkTheme(), activity.getString(R.string.erro), ex.getMessage()));
                Logger.error("ClienteManagerUtil", ex.getMessage(), ex.getCause());
            }
        });
    }


    /**
     * Mirrors hideLoading: skipped for None, and otherwise shown on the fragment if one was given,
     * else on the activity.
     */
    public void showLoading() {
        if (currentAction == CrudOperation.None) {
            return;
        }

        if (clienteView != null) {
            clienteView.showProgress();

        } else {
            activity.showLoading();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteReloadStartedEvent event) {
        // An idle manager (null) ignores reloads; a None value passes this check but is filtered
        // again inside showLoading.
        if (currentAction != null) {
            showLoading();
        }
    }
}
