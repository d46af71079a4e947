/*
 * Lets the user fill in the filters for one report and submit a generation request, either new or
 * edited from an earlier request. onPostCreate sets the subtitle and loading state. loadParams
 * then fetches the parameter definitions, fills list options, copies in values from
 * existingRequest when editing, and splits built-in parameters away from those shown through
 * ReportParamAdapter. Picking a list value goes through onParameterSelected and the launcher
 * registered in onCreate, whose result is written back into params by position. The menu action
 * asks for confirmation; sendReport then validates each shown view and adds built-in values from
 * the session, and submitRequest and handleSubmitResult send the request, save it and close the
 * screen.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.core.events.payload.report.CustomerReportEvent;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.report.BaseReportParam;
import br.com.fentanix.ionvendas.entity.report.BuiltinReportParam;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.entity.report.RequestParameter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.adapter.report.ReportParamAdapter;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.view.RelatorioFiltroView;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.greenrobot.eventbus.EventBus;

@SuppressLint("Registered")
public class RelatorioFiltroActivity extends ConsultaBaseActivity implements SelecionarParameterActivity.OnParameterSelectedListener {
    /**
     * Created on the first setupAdapter call and reused afterwards; it holds the params list it
     * was given at creation.
     */
    private ReportParamAdapter paramAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; its callback writes the selected value
     * back into params.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * The report being filtered; sendReport, loadParams and onPostCreate read it, so it must be
     * non-null by the time onPostCreate runs.
     */
    CustomerResource resource;

    ViewGroupDynamic paramsContainer;

    MaterialEditText descriptionField;

    /**
     * Non-null when editing: its description fills the field, its saved values prefill params, and
     * its request id is passed along when the new request is saved.
     */
    CustomerReportRequest existingRequest;

    /**
     * After loadParams it holds only the parameters that get a view, in adapter order; positions
     * returned by the selection screen index into it.
     */
    ArrayList<BaseReportParam> params;

    /**
     * Parameters never shown to the user; each value is an ION# token that sendReport replaces
     * with session data.
     */
    ArrayList<BuiltinReportParam> builtinParams;

    /**
     * Builds the request with status "PD" and the current time, and uses the typed description or,
     * when the field is empty, the resource name.
     */
    private void sendReport() {
        final CustomerReportRequest reportRequest = new CustomerReportRequest();
        reportRequest.setReportId(resource.getResourceID());
        reportRequest.setStatusId("PD");

        reportRequest.setDate(org.joda.time.DateTime.now().toDate());
        reportRequest.setDescription(!TextUtils.isEmpty(descriptionField.getText().toString()) ? descriptionField.getText().toString() : resource.getResourceName());
        reportRequest.setParameters(new ArrayList<>());

        boolean hasErrors = false;
        for (int i = 0; i < paramAdapter.getItems().size(); i++) {
            // Relies on the container's children following the adapter's item order, so child i is
            // the view for item i.
            final RelatorioFiltroView paramView = (RelatorioFiltroView) paramsContainer.getChildAt(i);

            // The loop goes on after a failure so that every view gets validated, but the return
            // after the loop stops the send if any failed.
            if (!paramView.validate()) {
                hasErrors = true;
            } else {
                final BaseReportParam baseReportParam = paramAdapter.getItems().get(i);

                // A blank parameter takes its default, and the default is also stored back into
                // the parameter object itself.
                if (baseReportParam.getValue() == null && baseReportParam.getDefaultValue() != null) {
                    baseReportParam.setValue(baseReportParam.getDefaultValue());
                }

                final RequestParameter requestParameter = new RequestParameter();
                requestParameter.setParameterName(baseReportParam.getName());
                requestParameter.setParameterType(baseReportParam.getTipo().name());

                // List values are always sent as a list. A multi-selection collection is copied, a
                // single-selection ArrayList is used as is, a lone ListOption is wrapped in a
                // one-element list, and no value gives an empty list.
                if (baseReportParam.getTipo() == BaseReportParam.Tipo.LIST) {
                    ListReportParam listReportParam = (ListReportParam) baseReportParam;
                    List values = new ArrayList();
                    if (listReportParam.getValue() != null) {
                        if (listReportParam.isMultiSelection()) {
                            values = new ArrayList((Collection) listReportParam.getValue());
                        } else if (listReportParam.getValue() instanceof ArrayList) {
                            values = (List) listReportParam.getValue();
                        } else if (listReportParam.getValue() instanceof ListReportParam.ListOption) {
                            values.add((ListReportParam.ListOption) listReportParam.getValue());
                        }
                    }
                    requestParameter.setParameterValue(values);
                } else if (baseReportParam.getTipo() == BaseReportParam.Tipo.DATE) {
                    // loadParams parses saved dates with this same pattern when editing, so the
                    // two must stay in step; a time of 9:05 in the evening is written as 21:05:00
                    // after the date.
                    requestParameter.setParameterValue(DateFormatUtils.format((Date) baseReportParam.getValue(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    requestParameter.setParameterValue(baseReportParam.getValue());
                }

                reportRequest.getParameters().add(requestParameter);
            }
        }

        if (hasErrors) return;

        if (builtinParams != null && !builtinParams.isEmpty()) {
            final IonToken ionToken = TokenManager.getInstance().loadCurrentToken();
            final IonCompanyEntry ionCompanyEntry = TokenManager.getInstance().getCurrentCompany();

            // Built-in parameters are filled from the current session
            for (BuiltinReportParam builtinParam : builtinParams) {
                final RequestParameter requestParameter = new RequestParameter();
                requestParameter.setParameterName(builtinParam.getName());
                requestParameter.setParameterType(builtinParam.getTipo().name());
                // A token not listed here sets nothing; only parameters with a non-null value
                // after the switch are added, so such a built-in is left out of the request.
                switch ((String) builtinParam.getValue()) {
                    case "ION#COMPANYID":
                        requestParameter.setParameterValue(ionCompanyEntry.getCompanyID());
                        break;
                    case "ION#USERID":
                        requestParameter.setParameterValue(ionToken.getUserID());
                        break;
                    case "ION#CODVENDEDOR":
                        requestParameter.setParameterValue(SessionManager.getInstance().getVendedor().getCodvendedor());
                        break;
                    case "ION#CODSUPERVISOR":
                        requestParameter.setParameterValue(SessionManager.getInstance().getVendedor().getCodsupervisor());
                        break;
                    case "ION#CUSTOMERID":
                        requestParameter.setParameterValue(ionToken.getCustomerID());
                        break;
                    case "ION#DEVICEID":
                        requestParameter.setParameterValue(DeviceIdProvider.getDeviceId());
                        break;
                    case "ION#PRODUCTID":
                        requestParameter.setParameterValue(1);
                        break;
                }
                if (requestParameter.getParameterValue() != null) {
                    reportRequest.getParameters().add(requestParameter);
                }
            }
        }

        // The progress indicator is shown before the send; handleSubmitResult dismisses it on both
        // success and failure.
        showLoading();
        submitRequest(reportRequest);
    }

    /**
     * Later calls reuse the adapter and only signal a data change, which reaches the screen only
     * while params is still the same list object the adapter was given. The loading state is
     * cleared on every path.
     */
    void setupAdapter() {
        if (paramAdapter == null) {
            paramAdapter = new ReportParamAdapter(this, params, getSupportFragmentManager(), this);
            paramsContainer.setAdapter(paramAdapter);
        } else {
            paramAdapter.notifyDataSetChanged();
        }
        setLoading(false);
    }

    /**
     * Any exception, including the one rethrown from option loading, ends in the catch below,
     * which clears loading and shows the error on the UI thread; the service is disposed either
     * way. A null result from getReportParams skips setupAdapter entirely.
     */
    void loadParams() {
        final ReportService reportService = new ReportService();
        try {
            params = reportService.getReportParams(resource.getResourceID());
            if (params != null) {
                if (!params.isEmpty()) {
                    try {
                        final ArrayList<BaseReportParam> filteredParams = new ArrayList<>();
                        for (BaseReportParam param : params) {
                            if (param.getTipo() == BaseReportParam.Tipo.LIST) {
                                final ListReportParam listReportParam = (ListReportParam) param;
                                // Lists of type "query" get their options from the service; other
                                // lists keep the options they already carry.
                                if (listReportParam.getListType().equals("query")) {
                                    listReportParam.setOptions(reportService.getListOptions(listReportParam));
                                }
                                // Lists without options are dropped. For example, three
                                // definitions where one list gets zero options leave two
                                // parameters. A list with exactly one option is preselected with a
                                // one-element list holding that option.
                                if (listReportParam.getOptions() != null && !listReportParam.getOptions().isEmpty()) {
                                    filteredParams.add(listReportParam);

                                    if (listReportParam.getOptions().size() == 1) {
                                        listReportParam.setValue(new ArrayList<>(listReportParam.getOptions()));
                                    }
                                }
                            } else {
                                filteredParams.add(param);
                            }
                        }
                        params = filteredParams;
                    } catch (Exception e) {
                        logError(e, "Não foi possível listar as opções");
                        throw e;
                    }

                    // Saved values are matched to definitions by name; each matched saved
                    // parameter is removed from the working copy and the inner loop stops, so it
                    // fills at most one definition.
                    if (existingRequest != null) {
                        final List<RequestParameter> requestParameters = new ArrayList<>(existingRequest.getParameters());
                        for (BaseReportParam param : params) {
                            if (param.getTipo() == BaseReportParam.Tipo.BUILTIN) continue;

                            for (int i = 0; i < requestParameters.size(); i++) {
                                final RequestParameter requestParameter = requestParameters.get(i);
                                if (param.getName().equals(requestParameter.getParameterName())) {
                                    param.setValue(requestParameter.getParameterValue());

                                    // The raw saved value is set first and then replaced for DATE
                                    // and LIST, whose saved forms are a formatted string and a
                                    // list of maps.
                                    switch (param.getTipo()) {
                                        case DATE:
                                            param.setValue(DateUtils.parseDateStrictly((String) requestParameter.getParameterValue(), "yyyy-MM-dd HH:mm:ss"));
                                            break;
                                        case LIST:
                                            final ListReportParam listReportParam = (ListReportParam) param;
                                            final List<ListReportParam.ListOption> listOptions = new ArrayList<>();
                                            // The first entry of each saved option map is taken as
                                            // the id and the second as the text, which depends on
                                            // the map's insertion order; a map with fewer than two
                                            // entries throws NoSuchElementException.
                                            for (final LinkedHashMap<String, String> listOption : (ArrayList<LinkedHashMap<String, String>>) requestParameter.getParameterValue()) {
                                                final Iterator<Map.Entry<String, String>> iterator = listOption.entrySet().iterator();

                                                Map.Entry<String, String> id = iterator.next();
                                                Map.Entry<String, String> value = iterator.next();

                                                listOptions.add(new ListReportParam.ListOption(id.getValue(), value.getValue()));
                                            }
                                            listReportParam.setValue(listOptions);
                                            break;
                                    }
                                    requestParameters.remove(requestParameter);
                                    break;
                                }
                            }
                        }
                    }

                    // Built-ins are split off only after the saved values were copied; they never
                    // get a view, but sendReport still uses them.
                    final List<BaseReportParam> finalParams = new ArrayList<>();
                    builtinParams = new ArrayList<>();

                    for (BaseReportParam baseReportParam : params) {
                        if (baseReportParam.getTipo() == BaseReportParam.Tipo.BUILTIN) {
                            builtinParams.add((BuiltinReportParam) baseReportParam);
                        } else
                            finalParams.add(baseReportParam);
                    }

                    params = new ArrayList<>(finalParams);
                    setupAdapter();
                } else {
                    setupAdapter();
                }
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    ErrorDialog.showException(RelatorioFiltroActivity.this, e);
                }
            });
        } finally {
            reportService.dispose();
        }
    }

    void submitRequest(final CustomerReportRequest customerRequest) {
        final ReportService reportService = new ReportService();
        try {
            handleSubmitResult(customerRequest, reportService.submitReport(customerRequest), null);
        } catch (Exception e) {
            handleSubmitResult(customerRequest, null, e);
        } finally {
            reportService.dispose();
        }
    }

    void handleSubmitResult(CustomerReportRequest customerRequest, ReportRequestResult reportRequestResult, Exception ex) {
        dismissProgressDialog();
        if (ex != null) {
            ErrorDialog.showException(this, ex);
        } else {
            customerRequest.setRequestId(reportRequestResult.getRequestID());

            final ReportService reportService = new ReportService();
            reportService.saveReportRequest(customerRequest, existingRequest != null ? existingRequest.getRequestId() : null);
            reportService.dispose();

            EventBus.getDefault().post(new CustomerReportEvent(customerRequest));
            Toast.makeText(this,
                    R.string.customer_request_saved, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onParameterSelected(ListReportParam listReportParam, int position) {
        // position is the parameter's index in params; the selection screen returns it as
        // RESULT_PARAMETER_ID so the launcher callback knows which entry to update.
        resultLauncher.launch(SelecionarParameterActivity_.intent(this)
                .listReportParam(listReportParam).id(position).get());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here because activity result launchers must be registered before the activity
        // reaches the started state.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // Only RESULT_OK with data is applied; a cancel leaves the parameter as it was.
                final int position = result.getData().getExtras().getInt("RESULT_PARAMETER_ID");
                final Serializable selectedValues = result.getData().getExtras().getSerializable("RESULT_PARAMETER_DATA");

                final BaseReportParam param = params.get(position);
                param.setValue(selectedValues);
                params.set(position, param);
                setupAdapter();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_relatorio_filtro, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultLauncher.unregister();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Asks for confirmation first; only the positive button calls sendReport, and the negative
        // button just closes the dialog.
        if (item.getItemId() == R.id.action_solicitar) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Gerar o relatório?");
            builder.setMessage("Os filtros inseridos aqui serão enviados para que um relatório seja gerado. Você será notificado quando ele estiver pronto.");
            builder.setPositiveButton(R.string.gerar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendReport();
                }
            });
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            // The snackbar text and the description prefill depend on editing versus a new
            // request, but both happen only when an action bar exists.
            if (existingRequest != null) {
                showSuccessSnackbar("Editar Relatório");
                descriptionField.setText(existingRequest.getDescription());
            }
            else showSuccessSnackbar("Novo Relatório");
            getSupportActionBar().setSubtitle(resource.getResourceName());
        }

        setLoading(true);

        // If params is already set, only the adapter is built or refreshed; otherwise the
        // definitions are fetched, and loading stays on until setupAdapter or the error path
        // clears it.
        if (params == null) {
            loadParams();
        } else setupAdapter();
    }

    @Override
    public String getScreenName() {
        return "RelatorioFiltroActivity";
    }
}
