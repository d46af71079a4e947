/*
 * Lists a customer's report requests and handles the row actions: open, edit, resubmit and delete.
 * setupAdapter binds a CustomerReportRequestAdapter, scoped to customerResource's ID, to listView
 * and starts its loader. Later changes restart that loader to refresh the list: a resubmitted
 * request, a deletion, or a CustomerReportEvent or ReportParams arriving over EventBus.
 * Resubmission runs requestReport and then onReportRequestFinished, which saves the server's new
 * request ID and posts a CustomerReportEvent, so this fragment and any other subscriber reload.
 */
package br.com.fentanix.ionvendas.reports;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.activity.consulta.relatorios.RelatorioFiltroActivity_;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.report.CustomerReportRequestAdapter;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.core.events.payload.report.CustomerReportEvent;
import br.com.fentanix.ionvendas.core.events.payload.report.ReportParams;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.CustomerReportRequestRowView.ReportRequestItemListener;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseReportRequestListFragment extends IonFragment
        implements LoaderListAdapter.LoadListener, ReportRequestItemListener {
    /**
     * Both views are read directly by setupAdapter, so they must be assigned before it runs.
     */
    ListView listView;
    EmptyView emptyView;

    /**
     * Resource whose requests are listed. Its getResourceID() scopes the adapter, and it is passed
     * on to the filter screen when a request is edited.
     */
    CustomerResource customerResource;

    private CustomerReportRequestAdapter adapter;

    /**
     * Static, so it holds the state of whichever instance was last resumed or paused, not of any
     * one fragment. onResume sets it and onPause clears it.
     */
    private static boolean resumed;

    public static boolean isListResumed()
    {
        return resumed;
    }

    /**
     * Dereferences listView, emptyView and customerResource, so all three must be set first. Row
     * clicks go to onOpenRequest, and load start and finish toggle the loading indicator through
     * this fragment's LoadListener methods. initLoader is called last, so both listeners are
     * attached before the first load.
     */
    void setupAdapter() {
        listView.setEmptyView(emptyView);
        adapter = new CustomerReportRequestAdapter(getBaseActivityRoot(),
                getLoaderManager(), 1, customerResource.getResourceID(), this);
        listView.setAdapter(adapter);
        adapter.setListener(new ClickableListAdapter.ItemClickListener<CustomerReportRequest>() {
            @Override
            public void onItemClick(View view, CustomerReportRequest item, int position) {
                onOpenRequest(item);
            }
        });
        adapter.setLoadListener(this);
        adapter.initLoader();
    }

    /**
     * Reports the outcome through onReportRequestFinished in both cases: with the result on
     * success, or with a null result and the exception on failure. The service is disposed in
     * finally, so it is released even when submitReport throws.
     */
    void requestReport(final CustomerReportRequest customerReportRequest)
    {
        ReportService reportService = new ReportService();
        try{
            ReportRequestResult result = reportService.submitReport(customerReportRequest);
            onReportRequestFinished(customerReportRequest, result, null);
        }
        catch (Exception e)
        {
            onReportRequestFinished(customerReportRequest, null, e);
        }
        finally
        {
            reportService.dispose();
        }
    }

    /**
     * Asks for confirmation before resubmitting. Only the positive button shows progress and calls
     * requestReport; the negative button just dismisses the dialog.
     */
    @Override
    public void onUpdateRequest(final CustomerReportRequest customerReportRequest)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Atualizar esse relatório?");
        alert.setMessage("O relatório anterior será descartado e um novo será solicitado com esses mesmos filtros." +
                " Você será notificado assim que ele estiver disponível.");
        alert.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress();
                requestReport(customerReportRequest);
            }
        });
        alert.setNegativeButton(R.string.cancelar, null);
        alert.show();
    }

    /**
     * Returns early once the fragment is no longer alive, so no dialog or toast is shown on it. On
     * success the old request ID is read before setRequestId overwrites it with the server's ID.
     * saveReportRequest then receives both the updated request and that previous ID. Posting the
     * CustomerReportEvent triggers onCustomerReportRequestSaved here, which reloads the list.
     */
    void onReportRequestFinished(final CustomerReportRequest customerReportRequest,
                                 final ReportRequestResult result, final Exception exception)
    {
        if (!isFragmentAlive()) return;

        hideProgressDialog();

        if (exception != null) {
            ErrorDialog.showException(getBaseActivityRoot(), exception);
        }
        else {
            String oldRequestId = customerReportRequest.getRequestId();
            customerReportRequest.setRequestId(result.getRequestID());
            ReportService clientServiceAux = new ReportService();
            clientServiceAux.saveReportRequest(customerReportRequest, oldRequestId);

            clientServiceAux.dispose();
            EventBus.getDefault().post(new CustomerReportEvent(customerReportRequest));
            Toast.makeText(getActivity(), R.string.customer_request_saved, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A request with status "PD" (pending, per the message) only gets a warning dialog. Any other
     * status opens the filter screen with this resource and the request. getStatusId() must not
     * return null, because equals is called on it.
     */
    @Override
    public void onEditRequest(final CustomerReportRequest customerReportRequest) {
        if (customerReportRequest.getStatusId().equals("PD")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.atencao);
            alert.setMessage("Não é possível editar essa solicitação de relatório, pois ela ainda está pendente. Aguarde para que ela seja processada.");
            alert.setPositiveButton("OK", null);
            alert.show();
        } else {
            RelatorioFiltroActivity_.intentForFragment(this)
                    .withCustomer(customerResource)
                    .withReportRequest(customerReportRequest)
                    .start();
        }
    }

    /**
     * Returns early if the fragment is not alive, before any getActivity() use. "PD" (pending) and
     * "ER" (processing error, per the messages) each show an explanatory dialog; every other
     * status opens the report in the web view screen.
     */
    @Override
    public void onOpenRequest(final CustomerReportRequest customerReportRequest) {
        if (!isFragmentAlive()) return;
        if (customerReportRequest.getStatusId().equals("PD")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.atencao);
            alert.setMessage("Não é possível visualizar o relatório dessa solicitação, pois ela ainda está pendente. Aguarde até que ela seja processada.");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
        else if (customerReportRequest.getStatusId().equals("ER")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.atencao);
            alert.setMessage("Não é possível visualizar o relatório dessa solicitação, pois houve um erro durante seu processamento. Edite os filtros e tente novamente.");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
        else {
            CustomerResourceWebViewActivity_.intentBuilder(getActivity())
                    .withReportRequest(customerReportRequest)
                    .start();
        }
    }

    /**
     * Registering here and unregistering in onDestroy keeps the EventBus subscriptions for the
     * whole span from onCreate to onDestroy, not only while the fragment is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    /**
     * Pending ("PD") requests cannot be deleted. Otherwise, after confirmation, the request is
     * deleted by ID and the loader restarts to drop it from the list. On failure an error dialog
     * is shown and the error is logged with the request ID. The service is disposed in every case.
     */
    @Override
    public void onDeleteRequest(final CustomerReportRequest customerReportRequest) {
        if (customerReportRequest.getStatusId().equals("PD"))
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.atencao);
            alert.setMessage("Não é possível excluir essa solicitação, pois ela ainda está pendente. Aguarde para que ela seja processada.");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
        else {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Excluir essa solicitação de relatório?");
            alert.setMessage("Embora você consiga realizar outra solicitação para esse relatório, os mesmos filtros podem não estar mais disponíveis.");
            alert.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final ReportService reportService = new ReportService();
                    try {
                        reportService.deleteReportRequest(customerReportRequest.getRequestId());
                        adapter.startLoader();
                    } catch (Exception e) {
                        ErrorDialog.showException(getBaseActivityRoot(), e);
                        logError(e, "Erro ao tentar excluir solicitação de relatório: " + customerReportRequest.getRequestId());
                    } finally {
                        reportService.dispose();
                    }
                }
            });
            alert.setNegativeButton(R.string.cancelar, null);
            alert.show();
        }
    }

    /**
     * Delivered on the main thread, so the adapter is touched on the UI thread. The payload is
     * ignored: any saved request reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerReportRequestSaved(CustomerReportEvent customerReportRequest)
    {
        adapter.startLoader();
    }

    /**
     * Performs the same full reload for every ReportParams event, regardless of its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportRequestProcessedEvent(ReportParams reportParams)
    {
        adapter.startLoader();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
}
