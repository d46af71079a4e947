/*
 * Imports an AI order request into local storage in the background and fetches crop URLs for
 * request items. processSolicitacao skips a request that is already stored. Otherwise it fetches
 * the request from the API and, through PedidoIaBll, either saves its items or finalizes the empty
 * request. It posts StateException events when done and AuthException on failure.
 */
package br.com.fentanix.ionvendas.pedidoia.service;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.bll.PedidoIaBll;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.json.adapter.DateWithZoneAdapter;
import br.com.fentanix.ionvendas.exception3.AuthException;
import br.com.fentanix.ionvendas.exception3.StateException;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.BackgroundExecutor;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoItemUrlRecorteModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;

import com.google.gson.GsonBuilder;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PedidoIaService {

    /**
     * Null in a test environment, where the constructor builds no client.
     */
    br.com.fentanix.ionvendas.api.pedidoia.PedidoIaService apiService;

    /**
     * Builds a Retrofit client with the current token and company, API version V3, and a Gson that
     * parses Date with DateWithZoneAdapter.
     */
    public PedidoIaService() {
        if (!IonApplication.getInstance().isTestEnvironment()) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateWithZoneAdapter());

            RetrofitClient.ApiClientBuilder apiClientBuilder = new RetrofitClient.ApiClientBuilder();
            apiClientBuilder.token(TokenManager.getInstance().loadCurrentToken());
            apiClientBuilder.company(TokenManager.getInstance().getCurrentCompany());
            apiClientBuilder.apiVersion(RetrofitClient.ApiVersion.V3);
            apiClientBuilder.gson(gsonBuilder.create());

            this.apiService =
                    apiClientBuilder
                            .build()
                            .create(br.com.fentanix.ionvendas.api.pedidoia.PedidoIaService.class);
        }

    }

    private void processSolicitacao(SolicitacaoPedidoHeader header, Date date) {
        PedidoIaBll bllService = new PedidoIaBll();
        try {
            // A request already stored locally is not fetched again, and the same event as a
            // completed import is posted.
            boolean solicitacaoJaExiste = bllService.existsSolicitacao(header);
            if (solicitacaoJaExiste){
                EventBus.getDefault().post(new StateException(null));
                return;
            }
            SolicitacaoPedidoModel model =
                    RetrofitClient.execute(apiService.getRequest(header.getSolicitacaoId()), 3);
            // beginImport runs only after the fetch succeeds. endImport is called only on the
            // non-empty branch, while an empty request goes to finalizeSolicitacao.
            bllService.beginImport();

            if (!model.getItems().isEmpty()) {
                bllService.saveSolicitacao(header, model.getItems(), date);
                bllService.endImport();
                EventBus.getDefault().post(new StateException(null));
            }
            else {
                bllService.finalizeSolicitacao(date, header);
                EventBus.getDefault().post(new StateException(null));
            }

        } catch (Exception e) {
            // Any failure, including one from the fetch, flushes the Bll cache and posts
            // AuthException with the cause. dispose runs in every case.
            bllService.flushCache();
            EventBus.getDefault().post(new AuthException(null, e));
        } finally {
            bllService.dispose();
        }
    }

    public void processInBackground(SolicitacaoPedidoHeader header) {
        BackgroundExecutor.execute(
            () -> {
                // The date is taken when the background job runs, not when it is queued.
                this.processSolicitacao(header, new Date());
            }
        );
    }

    public SolicitacaoPedidoItemUrlRecorteModel getItemUrlRecorte(SolicitacaoPedidoCabecalhoItemModel item) {
        // A failure is logged, and the same exception is rethrown to the caller.
        try {
            return RetrofitClient.execute(apiService.getItemUrl(item.getSolicitacaoId(), item.getSequencia()), 3);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw e;
        }
    }

}
