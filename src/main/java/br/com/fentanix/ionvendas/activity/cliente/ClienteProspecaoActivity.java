/*
 * Drives a screen for recording a customer prospecting visit: the user fills in company fields,
 * optionally prefilled from a CNPJ lookup, picks a result from a spinner, then saves or discards.
 * A ProspectHandler holds the prospect record. createProspect asks it for the current location and
 * finalizeProspect asks it to finish. It reports back through bus events, which the subscriber
 * methods at the end filter by tag and route to onProspecCreateError or onProspecFinishResult.
 * onPostCreate sets up the handler and the spinner wrapper before loading results or creating a
 * prospect, because both paths use them; the view fields are assigned by the subclass.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.bll.ClienteProspeccaoBll;
import br.com.fentanix.ionvendas.bll.support.ProspectHandler;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.ClienteProspeccaoResult;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.model.ClienteData;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class ClienteProspecaoActivity extends BaseActivity {

    /**
     * These input fields and the spinner are package-visible and stay null here; the subclass
     * assigns them in onViewChanged once the layout is set.
     */
    IonMaterialEditText cnpjField;

    IonMaterialEditText razaoSocialField;

    IonMaterialEditText fantasiaField;

    IonMaterialEditText emailField;

    IonMaterialEditText telefoneField;

    IonMaterialEditText obsField;

    IonSpinner resultSpinner;

    /**
     * Wraps resultSpinner; it is created in onPostCreate, so showResults and the save check must
     * not run before then.
     */
    private SpinnerWrapper<ClienteProspeccaoResult> resultAdapter;

    /**
     * Holds the prospect being edited; when restored from saved state it is kept, so onPostCreate
     * only creates a new one on a fresh start.
     */
    ProspectHandler prospecaoHandler;

    /**
     * Spinner choices as read by loadResults, with a placeholder entry of id -1 at index 0; null
     * until loaded or restored.
     */
    ArrayList<ClienteProspeccaoResult> results;

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Clientes;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Clientes;
    }

    @Override
    public String getScreenName() {
        return "ClienteProspecaoActivity";
    }

    /**
     * Starts a prospect by requesting the device location; the outcome arrives later as a created
     * or creation-failed event, not as a return value.
     */
    void createProspect() {
        prospecaoHandler.fetchCurrentLocation();
    }

    /**
     * Blocking dialog for a creation failure: retry shows the loading message and requests the
     * location again, cancel closes the screen, and since it is not cancelable the user must pick
     * one.
     */
    void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Tentar novamente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage("Criando prospecção...");
                createProspect();
            }
        });

        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Shared by the created and creation-failed events; a null exception, as in the created case,
     * only hides the progress. With save true the exception goes to the generic error dialog,
     * otherwise it is shown as a location failure offering retry.
     */
    void onProspecCreateError(Exception ex, boolean save) {
        dismissProgressDialog();
        if (ex != null) {
            if (save) {
                ErrorDialog.showException(this, ex);
            } else {
                showErrorDialog("Localização indisponível", ex.getMessage());
            }
        }
    }

    /**
     * Ends the finishing step: an exception keeps the screen open with an error dialog, while
     * success closes it, with a confirmation toast only when the prospect was saved rather than
     * discarded.
     */
    void onProspecFinishResult(Exception ex, boolean saved) {
        dismissProgressDialog();
        if (ex != null) {
            ErrorDialog.showException(this, ex);
        } else {
            if (saved) {
                Toast.makeText(this, "Prospecção salva", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * Asks the handler to finish the prospect; save true keeps the entered data, false discards
     * it, and the outcome comes back as a finalized or failed event.
     */
    void finalizeProspect(boolean save) {
        prospecaoHandler.finishProspect(save);
    }

    /**
     * Looks up company data for the typed CNPJ on a worker thread and fills the name, trade name
     * and email fields; an empty field or no connectivity returns early without showing progress.
     */
    void searchCnpj() {
        final String cnpj = cnpjField.getText().toString();
        if (TextUtils.isEmpty(cnpj)) {
            return;
        }

        if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
            Toast.makeText(this, "Sem conexão com a internet", Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden and progress shown before the thread starts; every branch of the
        // worker posts dismissProgressDialog back, so the progress never stays up.
        ViewUtil.hideKeyboardFromView(cnpjField);
        showLoadingMessage("Buscando...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field text was read on the UI thread before starting, so the lookup uses
                    // the CNPJ that was checked.
                    final ClienteData clienteData = ClienteUtil.fetchCnpjData(cnpj);
                    // Views may only be touched on the UI thread, so the lookup result is posted
                    // back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();

                            if (clienteData == null) {
                                Toast.makeText(ClienteProspecaoActivity.this, "Nenhuma informação foi encontrada", Toast.LENGTH_SHORT).show();
                            } else {
                                razaoSocialField.setText(clienteData.getNome());
                                fantasiaField.setText(clienteData.getFantasia());
                                emailField.setText(clienteData.getEmail());
                                // A non-empty reason is treated as a problem with this CNPJ: the
                                // situation, reason and date are shown in an HTML-formatted alert
                                // after the fields are filled.
                                if (!TextUtils.isEmpty(clienteData.getMotivoSituacao())) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ClienteProspecaoActivity.this);
                                    builder.setTitle("Problemas com esse CNPJ");
                                    builder.setMessage(Html.fromHtml("<small>Situação</small><br></br>" + clienteData.getSituacao() + "<br></br><br></br><small>Motivo</small><br></br>" + clienteData.getMotivoSituacao() + "<br></br><br></br><small>Data</small><br></br>" + clienteData.getDataSituacao()));
                                    builder.setPositiveButton("OK", null);
                                    builder.show();
                                }
                            }

                        }
                    });
                } catch (final ClienteUtil.InvalidCnpjException e) {
                    // An invalid CNPJ shows the exception's own message; any other failure below
                    // is logged and reported as nothing found.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            Toast.makeText(ClienteProspecaoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            Toast.makeText(ClienteProspecaoActivity.this, "Nenhuma informação foi encontrada", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the results from the business layer and inserts the placeholder first, e.g. stored [A,
     * B] become [Nenhum(-1), A, B]. On failure results stays null when called from onPostCreate,
     * so showResults then closes the screen; the business object is disposed in every case.
     */
    void loadResults() {
        ClienteProspeccaoBll prospeccaoBll = new ClienteProspeccaoBll();
        try {
            results = prospeccaoBll.getProspeccoes();
            ClienteProspeccaoResult nenhum = new ClienteProspeccaoResult();
            nenhum.setId(-1); //Id -1 quando não for resultado válido
            nenhum.setDecription("Nenhum");
            results.add(0, nenhum);
            showResults();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            showResults();
        } finally {
            prospeccaoBll.dispose();
        }
    }

    /**
     * Binds the list to the spinner only when it has at least one entry; with a null or empty list
     * it toasts and closes the screen. Selecting an item copies its id, -1 for the placeholder,
     * into the prospect.
     */
    void showResults() {
        if (results != null && !results.isEmpty()) {
            SimpleDropDownAdapter adapter = new SimpleDropDownAdapter<ClienteProspeccaoResult>(this, results);
            resultAdapter.setAdapter(adapter);
            resultAdapter.setListener(new SpinnerWrapper.ItemSelectionListener<ClienteProspeccaoResult>() {
                @Override
                public void onItemSelected(int i, ClienteProspeccaoResult clienteProspeccaoResult) {
                    prospecaoHandler.getProspect().setProspectResult(clienteProspeccaoResult.getId());
                }
            });

            // When a restored prospect already has a result id, an object carrying only that id is
            // handed to selectItem to reselect it.
            if (prospecaoHandler.getProspect() != null && prospecaoHandler.getProspect().getProspectResult() != null) {
                ClienteProspeccaoResult clienteProspeccaoResult = new ClienteProspeccaoResult();
                clienteProspeccaoResult.setId(prospecaoHandler.getProspect().getProspectResult());
                resultAdapter.selectItem(clienteProspeccaoResult);
            }
        } else {
            Toast.makeText(this, "Sem resultados de prospecção cadastrados", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Both back and the home button ask before discarding; confirming finalizes with save false,
     * so the finalized event later closes the screen without the saved toast.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Descartar prospecção?");
        builder.setMessage("Todas as informações inseridas serão perdidas.");
        builder.setPositiveButton("Descartar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingMessage("Finalizando prospecção...");
                finalizeProspect(false);
            }
        });
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_cliente_prospeccao, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register done in onPostCreate.
        prospecaoHandler.unregister(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_salvar) {
            // Saving needs a company name and a chosen result; a missing name shows an inline
            // error on the field, a missing result shows a toast.
            if (razaoSocialField.getText().toString().isEmpty()) {
                razaoSocialField.setError(getString(R.string.campo_obrigatorio));
            } else if (resultAdapter.getSelectedItem() == null || (resultAdapter.getSelectedItem().getId() == -1 && resultSpinner.validateSelection(true))) {
                Toast.makeText(this, "Selecione o resultado da prospecção", Toast.LENGTH_SHORT).show();
            } else {

                showLoadingRes(R.string.salvando);

                // Field values are copied into the prospect only after validation passes, right
                // before finishing with save true.
                prospecaoHandler.getProspect().setRazaoSocial(razaoSocialField.getText().toString());
                prospecaoHandler.getProspect().setFantasia(fantasiaField.getText().toString());
                prospecaoHandler.getProspect().setCnpj(cnpjField.getText().toString());
                prospecaoHandler.getProspect().setEmail(emailField.getText().toString());
                prospecaoHandler.getProspect().setTelefone(telefoneField.getText().toString());
                prospecaoHandler.getProspect().setObs(obsField.getText().toString());
                finalizeProspect(true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The event handlers below ignore any event whose code does not match this tag.
        tag = ClienteProspecaoActivity.class.getSimpleName();
        // A handler restored from saved state is reused, so the prospect in progress survives
        // recreation.
        if (prospecaoHandler == null) {
            prospecaoHandler = new ProspectHandler();
        }
        // Registered before loadResults and createProspect so the events those calls cause can
        // reach this instance.
        prospecaoHandler.register(this);
        resultAdapter = new SpinnerWrapper<>(resultSpinner);

        // Restored results skip the reload and are bound directly.
        if (results == null) {
            loadResults();
        } else {
            showResults();
        }

        // No prospect means a fresh start, so one is created; otherwise the fields are refilled
        // from the saved prospect.
        if (prospecaoHandler.getProspect() == null) {
            createProspect();
        } else {
            cnpjField.setText(prospecaoHandler.getProspect().getCnpj());
            razaoSocialField.setText(prospecaoHandler.getProspect().getRazaoSocial());
            fantasiaField.setText(prospecaoHandler.getProspect().getFantasia());
            emailField.setText(prospecaoHandler.getProspect().getEmail());
            telefoneField.setText(prospecaoHandler.getProspect().getTelefone());
            obsField.setText(prospecaoHandler.getProspect().getObs());
        }
    }

    /**
     * The created event passes a null exception, which only hides the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProspecCreatedEvent(ProspectHandler.ProspectCreatedEvent event) {
        if (!event.matchesCode(tag)) return;
        onProspecCreateError(null, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProspecCreatingEvent(ProspectHandler.ProspectCreatingEvent event) {
        if (!event.matchesCode(tag)) return;
        showLoadingMessage("Criando prospecção...");
    }

    /**
     * Carries the exception and the save flag that picks which dialog onProspecCreateError shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProspecCreatingExceptionEvent(ProspectHandler.ProspectCreationFailedEvent event) {
        if (!event.matchesCode(tag)) return;
        onProspecCreateError(event.exception, event.save);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProspecFinalizedEvent(ProspectHandler.ProspectFinalizedEvent event) {
        if (!event.matchesCode(tag)) return;
        onProspecFinishResult(null, event.saved);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProspecFinalizingEvent(ProspectHandler.ProspectSaveStartedEvent event) {
        if (!event.matchesCode(tag)) return;
        showLoadingMessage("Finalizando prospecção...");
    }

    /**
     * A failed finish keeps the screen open through onProspecFinishResult's error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProspecFinalizingExceptionEvent(ProspectHandler.ProspectFailedEvent event) {
        if (!event.matchesCode(tag)) return;
        onProspecFinishResult(event.exception, event.save);
    }
}
