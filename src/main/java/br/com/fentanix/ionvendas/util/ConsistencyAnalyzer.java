/*
 * Runs one consistency check on a client, product, campaign, grid or gift, and returns the order
 * alerts along with the messages from that check. analyzeFromRequest loads the entities named in a
 * request, falling back to null for any that fail to load, and then hands them to runAnalysis.
 * runAnalysis picks a checker by analysis type and runs it only if it validates. For analysis
 * types that open an order, it prepares an order for the client before running and closes it
 * afterwards. The executionType field is shared by every method; the ANALYZE_UI_ORDER mode turns
 * the inherited order and alert handling into no-ops, so it must be set before any other call.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.FilialBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.ProdutoEmbalagemBll;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.developer.analysis.CampaignFlexAnalyzer;
import br.com.fentanix.ionvendas.developer.analysis.CampanhaConsistencia;
import br.com.fentanix.ionvendas.developer.analysis.ClientConsistencyCheck;
import br.com.fentanix.ionvendas.developer.analysis.ConsistencyCheck;
import br.com.fentanix.ionvendas.developer.analysis.GiftValidator;
import br.com.fentanix.ionvendas.developer.analysis.GridConsistencyCheck;
import br.com.fentanix.ionvendas.developer.analysis.ProductRulesValidator;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Inherits order creation, finishing and alert tracking from PedidoManagerBase and overrides those
 * steps so that they depend on the execution mode.
 */
public class ConsistencyAnalyzer extends PedidoManagerBase {
    /**
     * The single shared instance, created on the first call to getInstance.
     */
    private static ConsistencyAnalyzer instance;
    /**
     * Null until setExecutionType is called. The overrides below read it, and only
     * unregisterAlerts checks for null.
     */
    private AnalyzeConsistency.TypeExecution executionType;

    /**
     *
     * @return ConsistencyAnalyzer
     */
    public static ConsistencyAnalyzer getInstance() {
        if (instance == null)
            synchronized (ConsistencyAnalyzer.class) {
                instance = new ConsistencyAnalyzer();
            }

        return instance;
    }

    /**
     * Método para validar junto ao alerta do ConsistencyAnalyzer
     */
    @Override
    public void processAlertsDefault(String pCodfilial) {
        // Alerts are cleared in every mode. The inherited default processing runs only outside the
        // UI-order mode.
        this.clearAlerts();
        if (!this.executionType.equals(AnalyzeConsistency.TypeExecution.ANALYZE_UI_ORDER)) {
            super.processAlertsDefault(pCodfilial);
        }
    }

    /**
     * Método para validar junto ao alerta do ConsistencyAnalyzer
     */
    @Override
    public void unregisterAlerts() {
        // Unlike the other overrides, this one tolerates a null mode and then does nothing.
        if (this.executionType != null && !this.executionType.equals(AnalyzeConsistency.TypeExecution.ANALYZE_UI_ORDER)) {
            super.unregisterAlerts();
        }
    }

    /**
     * Executa as regras de acordo com o tipo de análise e tipo de execução requisitada pelo serviço
     * @param pTypeAnalyze - Tipo de análise de consistência.
     * @param pTypeSubAnalyze - Sub tipo análise de consistência.
     * @param pCliente - Cliente.
     * @param pFilial - Filial.
     * @param pProduto - Produto.
     * @param pCampanhaDesconto - Campanha de descontos.
     * @param pBrinde - Brinde.
     * @return List<TreeMap<Integer, Message>>
     */
    public List<TreeMap<Integer, Message>> runAnalysis(AnalyzeConsistency.TypeAnalyze pTypeAnalyze, AnalyzeConsistency.TypeSubAnalyze pTypeSubAnalyze, Cliente pCliente, Filial pFilial, Produto pProduto, CampanhaDesconto pCampanhaDesconto, Brinde pBrinde) {
        // Stays null for any analysis type with no case below. The method then skips the run and
        // returns two maps, the second of them empty.
        ConsistencyCheck lConsistencyCheck = null;
        switch (pTypeAnalyze) {
            case ANALYZE_CLIENT:
                lConsistencyCheck = new ClientConsistencyCheck(pCliente, this.executionType);
                break;
            case ANALYZE_PRODUCT:
                lConsistencyCheck = new ProductRulesValidator(pCliente, pProduto, pFilial, this.executionType);
                break;
            case ANALYZE_CAMPAIGN:
                lConsistencyCheck = new CampanhaConsistencia(pCliente, pFilial, pCampanhaDesconto, this.executionType);
                break;
            case ANALYZE_CAMPAIGN_FLEX:
                lConsistencyCheck = new CampaignFlexAnalyzer(pCliente, pFilial, pCampanhaDesconto, pTypeSubAnalyze, this.executionType);
                break;
            case ANALYZE_ITEM_GRADE:
                lConsistencyCheck = new GridConsistencyCheck(pCliente, this.executionType);
                break;
            case ANALYZE_BRINDE:
                lConsistencyCheck = new GiftValidator(pCliente, pFilial, pBrinde, this.executionType);
                break;
        }

        // A checker that fails validate() is never run. Its existing messages are still copied
        // into the result below.
        if (lConsistencyCheck != null && lConsistencyCheck.validate()) {
            // For types that open an order in background mode, the default alerts are processed
            // first, which needs a non-null filial. An order is then created for the client, so
            // the checker runs against a live order.
            if (pTypeAnalyze.isOpenPedido()) {
                if (this.executionType == AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND) {
                    this.processAlertsDefault(pFilial.getCodFilial());
                }
                this.applyClienteAnalysis(pCliente);
            }
            lConsistencyCheck.run();
            // Background runs close the order and drop the alerts they set up. In UI-order mode
            // the calling screen's order is left open.
            if (pTypeAnalyze.isOpenPedido() && this.executionType == AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND) {
                this.finishPedido();
                this.unregisterAlerts();
            }
        }

        // Fixed shape: index 0 holds the order alerts gathered by the base class, and index 1
        // holds the checker's own messages. Each map is keyed by integer, so its entries come out
        // in ascending key order.
        List<TreeMap<Integer, Message>> lResult = new ArrayList<>();
        lResult.add(new TreeMap<>());
        lResult.add(new TreeMap<>());

        if (this.getAllAlerts() != null) {
            lResult.get(0).putAll(this.getAllAlerts());
        }

        if (lConsistencyCheck != null && lConsistencyCheck.getMessages() != null) {
            lResult.get(1).putAll(lConsistencyCheck.getMessages());
        }
        return lResult;
    }

    /**
     * Método para processar a requisição da análise de consistência.
     * @param pAnalyzeConsistencyRequest - Requisição da análise de consistência.
     * @throws Exception - Em caso de falha ao processar a requisição.
     */
    public List<TreeMap<Integer, Message>> analyzeFromRequest(AnalyzeConsistency pAnalyzeConsistencyRequest) throws Exception {
        // Requests always run in background mode, so the full order setup and teardown in
        // runAnalysis applies.
        this.setExecutionType(AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND);

        // Unlike the lookups below, this one has no catch; any exception it throws goes to the
        // caller.
        AnalyzeConsistency.TypeAnalyze lTypeAnalyze =
                AnalyzeConsistency.TypeAnalyze.getTypeForId(pAnalyzeConsistencyRequest.getParametrosRequisicao().getType());
        AnalyzeConsistency.TypeSubAnalyze lTypeSubAnalyze = null;

        //noinspection EmptyCatchBlock
        try {
            // An empty subtype, or one that fails to resolve, leaves the subtype null.
            lTypeSubAnalyze = !pAnalyzeConsistencyRequest.getParametrosRequisicao().getSubtype().isEmpty() ?
                    AnalyzeConsistency.TypeSubAnalyze.getTypeForId(pAnalyzeConsistencyRequest.getParametrosRequisicao().getSubtype()) : null;
        } catch (Exception pException) { }


        Cliente lCliente = null;
        try (ClienteBLL lClienteBLL = new ClienteBLL()) {
            // A non-numeric client code makes parseInt throw, and the catch turns that into a null
            // client.
            lCliente = !pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodcli().isEmpty() ?
                    lClienteBLL.buscarPorCodigo (Integer.parseInt (pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodcli())) : null;
        } catch (Exception pException) {
            lCliente = null;
        }

        Filial lFilial = null;
        try (FilialBll lFilialBLL = new FilialBll()) {
           // With an empty filial code the filial stays null. If loading fails, including when its
           // settings fail to load, the catch also sets it to null.
           if (!pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodfilial().isEmpty()) {
               lFilial = lFilialBLL.findFilial(pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodfilial());
               // -- carrega as configurações da filial
               lFilial.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationFilial(lFilial.getCodFilial()));
           }
        } catch (Exception pException) {
            lFilial = null;
        }

        Produto lProduto = null;
        try (ProdutoBll lProdutoBLL = new ProdutoBll()) {
            // A product code of 0 means no product was requested.
            lProduto = pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodprod() != 0 ?
                    lProdutoBLL.getProduto(pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodprod()) : null;
        } catch (Exception pException) {
            lProduto = null;
        }

        // The product's own packaging code is saved so it can be restored if the lookup below
        // fails partway.
        String lCodembalagemOriginal = lProduto != null ? lProduto.getCodembalagem() : null;
        try (ProdutoEmbalagemBll lProdutoEmbalagemBLL = new ProdutoEmbalagemBll()) {
            if (lProduto != null && !pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodembalagem().isEmpty()) {
                // The requested packaging code is set before findEmbalagem so that the lookup uses
                // it. The values found then replace the product's packaging code and packaging.
                lProduto.setCodembalagem(pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodembalagem());
                ProdutoEmbalagem lProdutoEmbalagem = lProdutoEmbalagemBLL.findEmbalagem(lProduto);
                lProduto.setCodembalagem(lProdutoEmbalagem.getCodembalagem());
                lProduto.setEmbalagem(lProdutoEmbalagem.getEmbalagem());
            }
        } catch (Exception pException) {
            // Puts the saved code back, so a failed lookup leaves the product as it was loaded
            // rather than holding the requested code.
            if (lProduto != null) {
                lProduto.setCodembalagem(lCodembalagemOriginal);
            }
        }

        CampanhaDesconto lCampanhaDesconto = null;
        try (CampanhaDescontoBll lCampanhaDescontoBLL = new CampanhaDescontoBll()) {
            // A campaign code of 0 means no campaign.
            lCampanhaDesconto = pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodcampanha() != 0 ?
                    lCampanhaDescontoBLL.buscarCampanhaPorCodigo(pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodcampanha()) : null;
        } catch (Exception pException) {
            lCampanhaDesconto = null;
        }

        Brinde lBrinde = null;
        try (BrindeRules lBrindeBLL = new BrindeRules()) {
            // The gift field holds a name, and the gift is looked up by that name.
            lBrinde = !pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodbrinde().isEmpty() ?
                    lBrindeBLL.buscarBrindePorNome(pAnalyzeConsistencyRequest.getParametrosRequisicao().getCodbrinde()) : null;
        } catch (Exception pException) {
            lBrinde = null;
        }

        // Entities that could not be loaded reach the checker as null. Whether the check can
        // handle them is left to the checker's validate().
        return this.runAnalysis(
                lTypeAnalyze,
                lTypeSubAnalyze,
                lCliente,
                lFilial,
                lProduto,
                lCampanhaDesconto,
                lBrinde
        );
    }

    /**
     * Método para criar o pedido a partir do cliente recebido, finalizando antes o pedido aberto de outro cliente
     *
     */
    public void applyClienteAnalysis(Cliente pCliente) {
        // Marks the order being created as one made by the consistency analysis.
        HashMap<String, Object> lHashMap = new HashMap<>();
        lHashMap.put("ANALISE_CONSISTENCIA", true);

        // In UI-order mode nothing happens, and the order already open on screen is used as it is.
        if (!this.executionType.equals(AnalyzeConsistency.TypeExecution.ANALYZE_UI_ORDER)) {
            if (PrintServiceProvider.getInstance().getPedido() != null){
                // An open order for a different client is closed before the new order is created.
                // For example, an open order for client 10 is finished when analysing client 20,
                // but not when analysing client 10 again.
                if (PrintServiceProvider.getInstance().getPedido().getCliente().getCodcli() != pCliente.getCodcli()){
                    this.finishPedido();
                }
            }
            super.createPedidoForCliente(pCliente, lHashMap);
        }
    }

    /**
     *
     * @param pExecutionType - Tipo de execução (ANALYZE_UI_ORDER e ANALYZE_BACKGROUND).
     */
    public void setExecutionType(AnalyzeConsistency.TypeExecution pExecutionType) {
        this.executionType = pExecutionType;
    }

    /**
     * Método para finalizar o pedido
     */
    @Override
    public void finishPedido() {
        // Outside UI-order mode this calls the inherited finish; in UI-order mode it does nothing.
        if (!this.executionType.equals(AnalyzeConsistency.TypeExecution.ANALYZE_UI_ORDER)) {
            super.finishPedido();
        }
    }

}
