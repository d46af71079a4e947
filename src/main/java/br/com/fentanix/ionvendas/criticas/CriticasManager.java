/*
 * Fetches one critica by id from the REST service, stores it locally and then applies the result
 * it carries to the client or order named in its parent data. getInstance hands out a single
 * lazily built instance whose Gson, configured once with date and critica adapters, decodes every
 * REST response. processCritica is synchronized, so on this instance one critica is processed at a
 * time. The flow is strictly ordered: resolve token and company, build the client, download, save,
 * parse parentData, then branch on the critica's parent type to update client position or order
 * status. Every failure except the local save is logged as an error and rethrown to the caller.
 */
package br.com.fentanix.ionvendas.criticas;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.HistPedBll;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.HistPed;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.json.adapter.CriticaResultAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.CriticaTipoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.DateTimeAdapter;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiClientBuilder;
import br.com.fentanix.ionvendas.api.criticas.CriticaService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.JsonUtils;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CriticasManager {

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile CriticasManager instance;
    /**
     * Built once in the constructor and handed to every Retrofit client created in processCritica,
     * so the date and critica adapters registered here decide how response bodies are decoded.
     */
    private Gson gson;

    private CriticasManager() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateTimeAdapter()).create();
        builder.registerTypeAdapterFactory(new CriticaTipoAdapterFactory());
        builder.registerTypeAdapterFactory(new CriticaResultAdapterFactory());
        gson = builder.create();
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static CriticasManager getInstance() {
        if (instance == null) {
            synchronized (CriticasManager.class) {
                if (instance == null) {
                    instance = new CriticasManager();
                }
            }
        }

        return instance;
    }

    /**
     * Processa uma critica atualizando seus atributos e realizando as atualizacoes
     * necessarias.
     */
    public synchronized void processCritica(int customerId, int sellerId, int companyId, String criticaId, String parentId, String parentType) throws IonException {
        // customerId, companyId and sellerId only select the database and company entry; parentId
        // and parentType are just logged, and the branching below uses the parent id and type from
        // the downloaded critica body instead.
        LogManager.info("CriticasManager - ProcessCritica", "Iniciando processCritica");
        LogManager.info("CriticasManager - ProcessCritica",
                "Iniciando processamento da CriticaID: %s, ParentID: %s ParentType: %s",
                criticaId, parentId, parentType);

        try {
            // Obtendo token e dados da empresa corrente
            TokenManager tokenManager = TokenManager.getInstance();
            IonToken token = tokenManager.loadCurrentToken();
            String databasename = tokenManager.buildDatabaseName(customerId, companyId, sellerId);
            // The company entry is keyed by the database name built from the three ids, so the ids
            // must match one of the token's companies.
            IonCompanyEntry company = token.getCompanies().get(databasename);

            // Obtendo configuracao do Servico Web para realizar a
            // chamada do servico de criticas
            GsonBuilder gsonBuilder = GsonHelper.getInstance().getBuilder();
            gsonBuilder.registerTypeAdapterFactory(new CriticaTipoAdapterFactory());
            gsonBuilder.registerTypeAdapterFactory(new CriticaResultAdapterFactory());

            // Criando o cliente REST
            LogManager.info("CriticasManager - ProcessCritica", "Criando CriticasClient");

            // The client gets the instance-wide gson, not the builder prepared just above, so
            // decoding relies on the adapters registered in the constructor.
            ApiClientBuilder builder = new ApiClientBuilder();
            builder.token(token);
            builder.company(company);
            builder.gson(gson);
            Retrofit retrofit = builder.build();

            CriticaService criticaService = retrofit.create(CriticaService.class);

            LogManager.info("CriticasManager - ProcessCritica", "CriticasClient (REST) iniciado com sucesso");

            // Consultando dados para a critica
            LogManager.info("CriticasManager - ProcessCritica", "Preparando requisição para download da critica %s", criticaId);
            Call<Critica> criticaCall = criticaService.getCritica(criticaId);

            // Realizando a chamada REST para consulta dos dados da critica
            LogManager.info("CriticasManager - ProcessCritica", "Obtendo corpo da critica %s", criticaId);
            // Returns the decoded body directly; if this throws, the outer catch logs and rethrows
            // it before anything is saved or updated locally.
            Critica critica = RetrofitClient.execute(criticaCall, 3);
            LogManager.info("CriticasManager - ProcessCritica", "Corpo da critica %s obtido com sucesso", criticaId);

            br.com.fentanix.ionvendas.bll.CriticaService criticaServiceSD = new br.com.fentanix.ionvendas.bll.CriticaService();
            // A failed local save is only logged as a warning; processing of the client or order
            // status still goes on with the downloaded critica, and dispose runs in every case.
            try {
                // Salvando a critica no banco de dados local
                LogManager.info("CriticasManager - ProcessCritica", "Salvando critica %s no banco de dados", criticaId);
                criticaServiceSD.saveCritica(critica);
                LogManager.info("CriticasManager - ProcessCritica", "Critica %s salva com sucesso no banco de dados", criticaId);
            } catch (Exception ex) {
                LogManager.warn("CriticasManager - ProcessCritica", "Problemas durante o salvamento da critica %s. %s", criticaId, ex);
            } finally {
                criticaServiceSD.dispose();
            }

            // Realizando o parser do fragmento Json para extracao dos atributos necessarios
            // conforme o tipo de critica
            LogManager.info("CriticasManager - ProcessCritica", "Realizando Parsing da critica %s", criticaId);
            JsonParser parser = new JsonParser();
            // parentData is a JSON string that must hold an object; anything else makes
            // getAsJsonObject throw, which ends in the outer catch.
            JsonObject jsonParentData = parser.parse(critica.getParentData()).getAsJsonObject();
            LogManager.info("CriticasManager - ProcessCritica", "Parsing concluido para a critica %s", criticaId);

            // Realizando o processamento conforme o tipo do objeto
            switch (critica.getParentType()) {
                // A parent type with no matching case falls out of the switch, so such a critica
                // is only saved. For a client, a missing clientERPPosition key makes get return
                // null and the call chain fail.
                case CLIENTE:
                    String clientERPPosition = jsonParentData.get("clientERPPosition").getAsString();
                    LogManager.info("CriticasManager - ProcessCritica",
                            "CriticaID: %s ParentType: %s ClientErpPosition: %s",
                            critica.getCriticaID(), critica.getParentType(), clientERPPosition);

                    Cliente.StatusCliente statusCliente = Cliente.StatusCliente.getStatusCliente(clientERPPosition);

                    // Atualizando o status do cliente
                    ClienteBLL clienteBll = new ClienteBLL();
                    try {
                        LogManager.info("CriticasManager - ProcessCritica", "Alterando posicao cliente %s", critica.getParentID());
                        clienteBll.alterarPosicao(critica.getParentID(), statusCliente);
                        LogManager.info("CriticasManager - ProcessCritica", "Posicao cliente %s alterada com sucesso", critica.getParentID());
                    } catch (Exception ex) {
                        LogManager.warn(ex, "CriticasManager - ProcessCritica", "Problemas durante a alteradao da posicao do cliente %s. O status da critica não sera processado.", critica.getParentID());
                        // Rethrown so the outer handler logs it as an error and the caller learns
                        // the client was not updated.
                        throw ex;
                    } finally {
                        clienteBll.dispose();
                    }

                    break;

                case PEDIDO:
                    // Placeholders for the compiler; both are always assigned in the try below or
                    // the method leaves through the wrapped exception.
                    long orderNumber = 0;
                    String orderERPPosition = null;

                    try {
                        orderERPPosition = jsonParentData.get("orderERPPosition").getAsString();
                        // getAsLong accepts both a JSON number and a numeric string, e.g. 12345 or
                        // "12345" both give 12345L.
                        orderNumber = jsonParentData.get("orderERPNumber").getAsLong();
                    } catch (Exception ex) {
                        throw new RuntimeException("Não foi possivel obter atributos orderERPPosition e orderERPNumber da critica " + criticaId, ex);
                    }

                    LogManager.info("CriticasManager - ProcessCritica",
                            "CriticaID: %s ParentType: %s OrderNumber: %d OrderErpPosition: %s",
                            critica.getCriticaID(), critica.getParentType(), orderNumber, orderERPPosition);

                    // Atualizando os dados relacionados com o novo status do pedido
                    Pedido.StatusPedido statusPedido = Pedido.StatusPedido.getStatusPedido(orderERPPosition);

                    LogManager.info("CriticasManager - ProcessCritica", "Carregando pedido %s para atualização de dados", critica.getParentID());
                    PedidoBLL pedidoBll = new PedidoBLL();
                    try {
                        //Recuperando o pedido relacionado
                        Pedido pedido = pedidoBll.carregarPedidoParaExclusao(critica.getParentID());
                        // A missing local order aborts this critica with an IonException instead
                        // of applying the status to nothing.
                        if (pedido == null) {
                            throw new IonException("Não foi possivel carregar o pedido " + critica.getParentID() + " para atualizacao do status obtido da critica " + critica.getCriticaID());
                        }

                        //Atualizando o status do pedido
                        LogManager.info("CriticasManager - ProcessCritica", "Pedido %s carregado com sucesso", critica.getParentID());
                        // Status and ERP number are set only on the in-memory order; they reach
                        // storage through updateStatusTimestamp below.
                        pedido.setStatus(statusPedido);
                        pedido.setNumeroERP(orderNumber);

                        LogManager.info("CriticasManager - ProcessCritica", "Status do pedido %s sendo atualizado...", critica.getParentID());
                        // The critica's timestamp decides whether this applies; a false result is
                        // the branch logged as an update skipped for being older than the stored
                        // one.
                        boolean statusAtualizado = pedidoBll.updateStatusTimestamp(critica.getTStamp(), pedido);
                        if (statusAtualizado) {
                            LogManager.info("CriticasManager - ProcessCritica", "Status do pedido %s atualizado com sucesso", critica.getParentID());
                        } else {
                            LogManager.info("CriticasManager - ProcessCritica", "Atualizaca de status do pedido %s do pedido ignorada por ser mais antiga que a atual", critica.getParentID());
                        }

                        // Processando criticas de pronta entrega
                        if (pedido.getTipoVenda().isProntaEntrega()) {
                            // Runs whether or not the status update applied. With an ERROR result,
                            // only a refused or cancelled status cancels the entry; other error
                            // statuses do nothing. Any other result sends an adjustment only when
                            // the order's extra critica data is not an empty JSON value. The
                            // service is closed by try-with-resources.
                            try (ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {
                                // Identificando se a critica informa erro
                                if (critica.getCriticaResult() == Critica.CriticaResult.ERROR) {
                                    // Avaliando se o pedido foi recusado ou cancelado
                                    if (statusPedido == Pedido.StatusPedido.RECUSADO || statusPedido == Pedido.StatusPedido.CANCELADO) {
                                        // Cancelando a entrada
                                        prontaEntregaService.cancelEntrada(pedido.getNumero(), pedido.getDadosExtraCritica());
                                    }
                                } else {
                                    // Enviando ajuste
                                    if (!JsonUtils.isEmptyJsonValue(pedido.getDadosExtraCritica())) {
                                        prontaEntregaService.processAjuste(pedido.getNumero(), pedido.getDadosExtraCritica());
                                    }
                                }
                            }
                        }

                        // Solicitando a atualizacao do status do pedido
                        if (statusAtualizado) {
                            // An order sync is requested only when the stored status actually
                            // changed, with the database name passed as CompanyID.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
                            bundle.putString("CompanyID", databasename);
                            ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, bundle);
                        }
                    } catch (Exception ex) {
                        // Rethrown after logging so the outer handler reports it; the innerOrders
                        // step below is then skipped.
                        LogManager.warn(ex, "CriticasManager - ProcessCritica", "Problemas durante o carregamento dos dados do pedido %s. O status da critica não sera processado.", critica.getParentID());
                        throw ex;
                    } finally {
                        pedidoBll.dispose();
                    }

                    // Se o pedido contem o numero gerado no ERP as vezes
                    // o ERP pode ter divido ele em varios The pedido
                    // sendo necessario criar The pedido espelhando os dados
                    if (jsonParentData.has("innerOrders")) {
                        // Runs only after the order block succeeded. innerOrders is read with
                        // getAsString, so the array arrives as a JSON-encoded string that is
                        // parsed a second time with GsonHelper's instance, not the field gson;
                        // each entry then gets the same orderNumber, e.g. 12345 for all parts.
                        HistPedBll hBll = new HistPedBll();

                        try {
                            String innerOrdersJson = jsonParentData.get("innerOrders").getAsString();

                            // Convertendo dados do Json para objetos
                            List<HistPed> innerOrders = Arrays.asList(GsonHelper.getInstance().fromJson(innerOrdersJson, HistPed[].class));

                            // Processando ordens the pedido ERP de forma independente
                            hBll.assignNumPedido(orderNumber, innerOrders);
                        } catch (Exception ex) {
                            // Any parse or assignment failure is wrapped with the critica id so
                            // the outer log names it.
                            throw new RuntimeException("Não foi possivel obter o atributo innerOrders da critica " + criticaId, ex);
                        } finally {
                            hBll.dispose();
                        }
                    }

                    break;
            }
        } catch (Exception ex) {
            // Logs with the critica id and rethrows the same exception unchanged, so callers see
            // the original type.
            LogManager.error(ex, "CriticasManager - ProcessCritica", "Problemas ao processar a critica %s. %s", criticaId, ex.getMessage());
            throw ex;
        }
    }

}
