package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.dao.ProntaEntregaDao;
import br.com.fentanix.ionvendas.entity.EstoqueProntaEntrega;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProntaEntregaAbastecimento;
import br.com.fentanix.ionvendas.entity.ProntaEntregaDevolucaoParcial;
import br.com.fentanix.ionvendas.entity.ProntaEntregaManifesto;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao;
import br.com.fentanix.ionvendas.entity.ProntaEntregaNota;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.JsonUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.Invoice;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceItem;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceReturnModel;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.paging.DataIndexItem;
import app.query.FilterSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Gerenciamento de Pronta Entrega
 */
public class ProntaEntregaService extends AbstractDisposable {

    public interface InvoiceCallback {
        void onInvoice(ProntaEntregaManifesto manifesto, Invoice invoice);
    }
    public interface ReturnCallback {
        void onReturn(ProntaEntregaManifesto manifesto, InvoiceReturnModel invoiceReturn);
    }

    private ProntaEntregaDao repository;

    @Override
    public void dispose() {
        // Releases the repository; the service should not be used after this.
        repository.dispose();
    }

    public ProntaEntregaService() {
        super();
        this.repository = new ProntaEntregaDao();
    }

    // *******************************************************************
    // Movimentação de estoque
    // *******************************************************************

    /**
     * Insere um novo registro de movimentação e atualiza o estoque.
     */
    public void insertMovimentacao(ProntaEntregaMovimentacao movimentacao) {
        // Verifica se o banco possui transação
        repository.checkTransaction();
        // Persiste o registro de movimentação
        repository.saveMovimentacao(movimentacao);
        // Inicializa as quantidades calculadas do estoque caso não exista
        repository.initializeEstoque(movimentacao);
        // Atualiza as quantidades calculadas no estoque
        repository.updateEstoque(movimentacao);
    }

    // *******************************************************************
    // Gerenciamento de tabelas
    // *******************************************************************

    /**
     * Verifica se existe movimentação pendente de sincronização
     */
    public boolean isManifestoAberto() {
        // Any unsent movement counts as an open manifest.
        return repository.hasUnsentOrder();
    }

    /**
     * Verifica se existe nota do vendedor para importação
     */
    public boolean checkVendedor() {
        // Uses the seller code of the user in the current session.
        long codVendedor = SessionManager.getInstance().getVendedor().getCodvendedor();
        return repository.hasNotaAbastecimento(codVendedor);
    }

    /**
     * Atualiza o manifesto de pronta entrega com a importação da Nota
     *
     * @param callback callback para concluir o recebimento da nota
     * @param invoice  nota de pronta entrega
     */
    public void importInvoice(Invoice invoice, InvoiceCallback callback) throws Exception {
        // Verifica se a nota já esta presente na tabela local
        boolean hasInvoiceHeader = repository.hasInvoiceHeader(invoice.getNumTrans());
        // A header already stored locally means this invoice was imported before; the cloud status
        // only picks the message, and every branch throws before any transaction is opened.
        if (hasInvoiceHeader) {
            if(invoice.getStatus().equals("EX"))
                throw new Exception("Essa nota já vinculada e disponivel no aparelho.");
            else if(invoice.getStatus().equals("FN"))
                throw new Exception("Essa nota já teve sua devolução realizada.");
            else {
                // Statuses other than EX and FN are logged with the invoice identifiers so the
                // case can be traced, while the user receives only a generic message.
                String errorMessage = String.format(
                    "A nota já possuia o Header na base do vendedor, e não estava processada (EX) na nuvem. " +
                        "getNumTrans:%d, " +
                        "getUserId: %d, " +
                        "getNumNota: %d, " +
                        "getChaveNFe: %s",
                    invoice.getNumTrans(),
                    invoice.getUserId(),
                    invoice.getNumNota(),
                    invoice.getChaveNFe()
                );
                ErrorLogger.logException(new Exception(errorMessage));
                throw new Exception("Essa nota possui um status desconhecido. Favor entrar em contato com o administrador do sistema.");
            }
        }

        ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Iniciou a transação do NumTrans: " + invoice.getNumTrans());
        // Everything from here on runs in one local transaction: creating the manifest, saving the
        // invoice, the entry movements and the callback either all commit or all roll back.
        repository.getDatabase().beginTransaction();
        try {
            // Recupera o manifesto aberto em banco local ou na nuvem caso exista
            ProntaEntregaManifesto manifesto = fetchOpenManifesto();
            // Se não existir manifesto cria um novo
            if (manifesto == null) {
                ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Criou um novo manifesto");
                manifesto = repository.createManifesto();
            }
            if(invoice.getStatus().equals("EX")){
                ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Nota não possui na base e está na nuvem com status EX");
            }

            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Iniciando inserção header e itens");
            repository.saveInvoice(manifesto, invoice);
            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Finalizou Iniciando inserção header e itens");

            // Each invoice item produces one ENTRADA movement tied to the invoice's NumTrans,
            // which is the same key checked above to detect a repeated import.
            for (InvoiceItem item : invoice.getItens()) {
                // Gera a movimentação de entrada
                insertMovimentacao(new ProntaEntregaMovimentacao(
                        manifesto.getManifestoId(),
                        ProntaEntregaMovimentacao.Operacao.ENTRADA.getId(),
                        invoice.getCodFilial(),
                        item.getCodProd(),
                        item.getQtde(),
                        invoice.getNumTrans(),
                        null
                ));
            }

            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Finalizou Processo de geração de carga de entrada");

            // Processa o callback para concluir o recebimento da nota
            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Iniciando inserção na nuvem da nota -> getNumTrans: " + invoice.getNumTrans());
            // The callback runs inside the open transaction, so an exception thrown from it rolls
            // back the header, the items and every stock entry saved above, and is then rethrown
            // to the caller.
            callback.onInvoice(manifesto, invoice);
            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Fim inserção na nuvem da nota -> getNumTrans: " + invoice.getNumTrans());

            // The supply update runs in its own try so a failure there is only logged and does not
            // undo the invoice, its stock entries or the callback work already done in this
            // transaction.
            try {
                // Marca a nota de abastecimento como finalizada
                ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Iniciando abastecimento");
                supplyFromInvoice(invoice);
                ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Fim abastecimento");
            } catch (Exception abastecimentoError) {
                // Quando não é possível atualizar o abastecimento o erro deve ser logado.
                ErrorLogger.logException(abastecimentoError);
            }
            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Finalizou a transação do NumTrans: " + invoice.getNumTrans());
            // Computa a transação concluindo as alterações com sucesso
            repository.getDatabase().commitTransaction();
        } catch (Exception e) {
            // Desfaz todas as alterações em caso de falha
            ErrorLogger.logMessage("DSUP-1165-Nota_invalida: Rollback da transação do NumTrans: " + invoice.getNumTrans());
            repository.getDatabase().endTransaction();
            // Loga o erro para coletar mais informações
            ErrorLogger.logException(e);
            // Propaga a exceção para o caller tomar as providências necessárias
            throw e;
        }
    }

    /**
     * Processa a devolução do estoque com o resumo para impressão e exportração.
     *
     * @param callback callback para processar a devolução de estoque local
     */
    public void processReturn(ReturnCallback callback) {
        // Inicia transação
        repository.getDatabase().beginTransaction();
        // Returning stock, creating the return note and the callback share one transaction; any
        // exception rolls them all back and is rethrown.
        try {
            // Recupera o manifesto aberto
            ProntaEntregaManifesto manifesto = repository.loadCurrentManifesto();
            // Verifica se existe o manifesto na base correta
            requireManifesto(manifesto);
            // Gera a nota de devolução com base nos estoques atuais
            InvoiceReturnModel invoiceReturn = repository.createInvoiceReturn(manifesto);
            // Gera movimentações baseadas em estoque
            for (InvoiceItem returnItem : invoiceReturn.getReturnedItems()) {
                // Each returned item becomes a SAIDA_DEVOLUCAO movement with no invoice and no
                // order number, and the stock is updated for each.
                saveMovimentacao(new ProntaEntregaMovimentacao(
                        manifesto.getManifestoId(),
                        ProntaEntregaMovimentacao.Operacao.SAIDA_DEVOLUCAO.getId(),
                        returnItem.getCodFilial(),
                        returnItem.getCodProd(),
                        returnItem.getQtde(),
                        null,
                        null
                ));
            }
            // Processa o callback para finalizar a devolução
            callback.onReturn(manifesto, invoiceReturn);
            // Computa as alterações no banco local
            repository.getDatabase().commitTransaction();
        } catch (Exception e) {
            // Desfaz todas as alterações em caso de falha
            repository.getDatabase().endTransaction();
            throw e;
        }
    }

    public void processPartialReturn(ReturnCallback callback, List<InvoiceItem> devolucoesParciais, AlertsHandler alert) {

        // Progrida a execução quando existirem itens a serem devolvidos
        if (devolucoesParciais.size() == 0) {
            // An empty list shows an alert and returns before any transaction is opened, so
            // nothing is written.
            alert.showCustomDialog(9075,
                IonApplication.getInstance().getString(R.string.pronta_entrega_nenhuma_devolucao_efetuada));
            return;
        }

        // Inicia transação
        repository.getDatabase().beginTransaction();
        try {
            // Recupera o manifesto aberto
            ProntaEntregaManifesto manifesto = repository.loadCurrentManifesto();
            // Verifica se existe o manifesto na base correta
            requireManifesto(manifesto);
            // Gera a devolução baseada em devoluções parciais
            InvoiceReturnModel invoiceReturn = repository.buildInvoiceReturn(manifesto, devolucoesParciais);
            // Gera movimentações baseadas em estoque
            for (InvoiceItem returnItem : invoiceReturn.getReturnedItems()) {
                // Partial returns use their own operation, SAIDA_DEVOLUCAO_PARCIAL, and their
                // quantities come from the list the caller built, not from the current stock.
                saveMovimentacao(new ProntaEntregaMovimentacao(
                            manifesto.getManifestoId(),
                            ProntaEntregaMovimentacao.Operacao.SAIDA_DEVOLUCAO_PARCIAL.getId(),
                            returnItem.getCodFilial(),
                            returnItem.getCodProd(),
                            returnItem.getQtde(),
                            null,
                            null
                        )
                );
            }
            // Processa o callback para finalizar a devolução
            callback.onReturn(manifesto, invoiceReturn);
            // Computa as alterações no banco local
            repository.getDatabase().commitTransaction();
        } catch (Exception e) {
            // Desfaz todas as alterações em caso de falha
            repository.getDatabase().endTransaction();
            // The log keeps only the message of the original error, while the original exception
            // itself is rethrown to the caller.
            ErrorLogger.logException(new Exception("Erro ao realizar devolução parcial do pronta-entrega: " + e.getMessage()));
            throw e;
        }
    }

    /**
     * Finaliza a nota de abastecimento
     *
     * @param invoice nota em pronta entrega para abastecer o estoque
     */
    private void supplyFromInvoice(Invoice invoice) {
        // Marca a nota de abastecimento como finalizada
        repository.updateNotaAbastecimento(new ProntaEntregaAbastecimento(
                invoice.getNumNota(),
                invoice.getSerie(),
                ProntaEntregaAbastecimento.StatusNota.FINALIZADA
        ));
    }

    /**
     * Recupera o manifesto atual em banco local ou na nuvem
     */
    private ProntaEntregaManifesto fetchOpenManifesto() {
        // Any failure, local or remote, is logged and turns into null, so the caller creates a new
        // manifest instead of aborting the import.
        try {
            // Verifica se existe o manifesto na base local
            ProntaEntregaManifesto manifesto = repository.loadCurrentManifesto();
            // Retorna o manifesto local quando existir
            if (manifesto != null) {
                return manifesto;
            }
            // Realiza o processo de obter o manifesto na nuvem
            ErrorLogger.logMessage("DSUP-1405 - Verifica se existe manifesto aberto na nuvem");
            // Obtém o objeto de conexão de API
            final RetrofitClient.ApiClientBuilder networkBuilder = new RetrofitClient.ApiClientBuilder();
            networkBuilder.token(TokenManager.getInstance().loadCurrentToken());
            networkBuilder.company(TokenManager.getInstance().getCurrentCompany());
            br.com.fentanix.ionvendas.api.prontaentrega.ProntaEntregaService service = networkBuilder.build().create(
                    br.com.fentanix.ionvendas.api.prontaentrega.ProntaEntregaService.class);
            // Executa a chamada
            ProntaEntregaManifesto manifestoAtual = RetrofitClient.execute(service.getManifest(), 3);
            // Verifica se existe um manifesto atual
            if (manifestoAtual != null) {
                // Realiza a atualização local do manifesto recebido da nuvem
                repository.updateManifesto(manifestoAtual);
                return manifestoAtual;
            }
            return null;
        } catch (Exception e) {
            Logger.error("ProntaEntrega", e.getMessage(), e.getCause());
            ErrorLogger.logException(e);
            return null;
        }
    }

    public String buildConferenciaPrint(Filial filial) {
        boolean imprimirSeparador = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_IMPRIMIR_COM_SEPARADOR);
        StringBuilder tela = new StringBuilder();
        appendHeader(tela, filial);
        // A null branch passes a null code to the filter; items without stock are included, so the
        // print lists every product.
        List<EstoqueProntaEntrega> estoqueLista = listEstoqueByFilial(filial == null ? null : filial.getCodFilial());
        for (EstoqueProntaEntrega EstoqueProntaEntrega : estoqueLista) {
            appendEstoqueLine(tela, imprimirSeparador, EstoqueProntaEntrega);
        }
        tela.append("--------------- FIM DA IMPRESSAO DE CONFERENCIA ---------------\n");
        tela.append("\n\n");
        return tela.toString();
    }

    private void appendEstoqueLine(StringBuilder tela, boolean imprimirSeparador, EstoqueProntaEntrega EstoqueProntaEntrega) {
        appendSeparator(tela, imprimirSeparador);
        // Codes are right-aligned in 12 columns so they line up with the header columns; stock is
        // printed with two decimals, for example 3.5 as "3.50".
        tela.append(String.format("%12d | %s\n", EstoqueProntaEntrega.getProduto().getCodprod(), EstoqueProntaEntrega.getProduto().getDescricao()));
        tela.append(String.format("%12s | %.2f\n", EstoqueProntaEntrega.getProduto().getEmbalagem(), EstoqueProntaEntrega.getEstoqueDisponivel()));
    }

    private void appendSeparator(StringBuilder tela, boolean imprimirSeparador) {
        if (imprimirSeparador) {
            tela.append("---------------------------------------------------------------\n");
        }
    }

    private void appendHeader(StringBuilder tela, Filial filial) {
        appendSeparator(tela, true);
        tela.append("CONFERENCIA ESTOQUE\n");
        appendSeparator(tela, true);
        // The branch line is left out when no branch is given.
        if(filial != null) tela.append(String.format("(%s) %s\n", filial.getCodFilial(), filial.getRazaosocial().toUpperCase()));
        tela.append(String.format("DATA DA CONFERENCIA: %s\n", org.joda.time.LocalDateTime.now().toString(org.joda.time.format.DateTimeFormat.forPattern("dd/MM/yyyy HH:mm"))));
        tela.append("VENDEDOR: " + SessionManager.getInstance().getVendedor().getNome().toUpperCase() + "\n");
        appendSeparator(tela, true);
        tela.append("     CODPROD | DESCRICAO\n");
        tela.append("   EMBALAGEM | ESTOQUE\n");
    }

    /**
     * Throws RuntimeException so the transactional methods that call it roll back through their
     * catch blocks.
     */
    private void requireManifesto(ProntaEntregaManifesto manifesto) {
        if (manifesto == null) {
            throw new RuntimeException("Manifesto atual não encontrado. Não é possivel realizar as movimentações");
        }
    }

    /**
     * Aplica a movimentação de entrada em estoque
     */
    public void applyPedido(Pedido pedido) {
        // Recupera o manifesto atual
        ProntaEntregaManifesto manifesto = repository.loadCurrentManifesto();
        // Throws if no manifest is open; no movement is touched in that case.
        requireManifesto(manifesto);
        // Armazena o manifesto
        pedido.setManifesto(manifesto);

        // Recupera a lista de movimentações
        pedido.setMovimentacoesProntaEntrega(repository.listMovimentacoes(manifesto, pedido.getNumero()));

        // Salva as movimentações do pedido
        for (ProntaEntregaMovimentacao itemMovimentacao : repository.listMovimentacoes(manifesto, pedido.getNumero())) {
            saveMovimentacao(itemMovimentacao);
        }

        // When an order is being edited, temporary items flagged for removal are reversed in stock
        // and their movement rows deleted, through the ENTRADA_EXCLUSAO path of applyMovimentacao.
        if(pedido.isEdicao()) {
            // Recupera a lista de itens temporários que estão sendo modificados
            Iterable<ProntaEntregaMovimentacao> itensTemp = repository.listItensTempParaExcluir(manifesto, pedido.getNumero());
            for (ProntaEntregaMovimentacao item : itensTemp) {
                applyMovimentacao(item, ProntaEntregaMovimentacao.Operacao.ENTRADA_EXCLUSAO);
            }
        }
    }

    /**
     * Processa a movimentação com base na operação. A operação de exclusão remove a movimentação.
     */
    private void applyMovimentacao(ProntaEntregaMovimentacao movimentacao, ProntaEntregaMovimentacao.Operacao operacao) {
        // Atualiza o estoque com base na operação
        repository.updateEstoque(movimentacao);
        // Exclui ou salva com base na operação
        if(operacao == ProntaEntregaMovimentacao.Operacao.ENTRADA_EXCLUSAO) {
            repository.deleteMovimentacao(movimentacao);
        } else {
            repository.saveMovimentacao(movimentacao);
        }
    }

    /**
     * Atualiza a operação de cancelamento. Se já existir cancelamento para o pedido não entra nesta operação.
     */
    public void cancelEntrada(final long numPedido, final String json) {
        // The existing ENTRADA_CANCELAMENTO status makes this idempotent: cancelling the same
        // order again changes nothing.
        if (!repository.hasPedidoStatus(numPedido, ProntaEntregaMovimentacao.Operacao.ENTRADA_CANCELAMENTO.getId())) {
            // Em caso de erro todas as alterações são desfeitas com rollback instantâneo
            repository.getDatabase().beginTransaction();
            try {
                // Remove baseado na tabela de movimentação
                processOperacao(numPedido, ProntaEntregaMovimentacao.Operacao.ENTRADA_CANCELAMENTO, json);
                // Cancela a bonificação para o pedido
                if (!JsonUtils.isEmptyJsonValue(json)) {
                    // The bonus cancellation runs inside the same transaction as the entry
                    // cancellation, so a failure in either undoes both.
                    cancelBonificacao(numPedido, json);
                }
                // Em caso de sucesso as alterações são concluídas
                repository.getDatabase().commitTransaction();
            } catch (RuntimeException e) {
                repository.getDatabase().endTransaction();
                throw e;
            }
        }
    }

    public void processCorte(long numPedido, String json) {
        boolean hasNotaSaida = repository.hasPedidoStatus(
                numPedido,
                ProntaEntregaMovimentacao.Operacao.SAIDA.getId()
        );

        boolean hasNotaCorte = repository.hasPedidoStatus(
                numPedido,
                ProntaEntregaMovimentacao.Operacao.ENTRADA_FALTA.getId()
        );

        // A shortage is recorded only for an order that already has an outgoing movement and no
        // shortage entry yet, which keeps the cut from being applied twice.
        if (hasNotaSaida && !hasNotaCorte) {
            repository.getDatabase().beginTransaction();
            try {
                // Each array element must carry manifestoId, codfilial, codprod, qtde and
                // numpedido; a missing field throws inside the try and the whole cut is rolled
                // back.
                JsonObject jsonElement = new JsonParser().parse(json).getAsJsonObject();

                // Verifica se possui o estoque que vai ser devolvido
                if(jsonElement.has("movimentacoesProntaEntregaCorte")){
                    JsonArray jsonArrayCorte = jsonElement.getAsJsonArray("movimentacoesProntaEntregaCorte");
                    for (int i = 0; i < jsonArrayCorte.size(); i++) {
                        saveMovimentacao(new ProntaEntregaMovimentacao(
                                jsonArrayCorte.get(i).getAsJsonObject().get("manifestoId").getAsString(),
                                ProntaEntregaMovimentacao.Operacao.ENTRADA_FALTA.getId(),
                                jsonArrayCorte.get(i).getAsJsonObject().get("codfilial").getAsString(),
                                jsonArrayCorte.get(i).getAsJsonObject().get("codprod").getAsInt(),
                                jsonArrayCorte.get(i).getAsJsonObject().get("qtde").getAsDouble(),
                                null,
                                jsonArrayCorte.get(i).getAsJsonObject().get("numpedido").getAsLong()
                        ));
                    }
                }

                // Em caso de sucesso as alterações são concluídas
                repository.getDatabase().commitTransaction();
            } catch (RuntimeException e) {
                repository.getDatabase().endTransaction();
                throw e;
            }
        }
    }

    public void processBonificacao(long numPedido, String json) {
        //Trata tudo relacionado a bonificação
        boolean hasNotaBonificacao = repository.hasPedidoStatus(
            numPedido,
            ProntaEntregaMovimentacao.Operacao.SAIDA_BONIFICADA.getId()
        );

        boolean hasNotaBonificacaoCanc = repository.hasPedidoStatus(
            numPedido,
            ProntaEntregaMovimentacao.Operacao.ENTRADA_CANCELAMENTO_BONIFICADA.getId()
        );

        // Verifica se já existe ou não a movimentação de bonificação
        if (!hasNotaBonificacao && !hasNotaBonificacaoCanc) {
            // Em caso de erro todas as alterações são desfeitas com rollback instantâneo
            repository.getDatabase().beginTransaction();
            try {
                JsonObject jsonElement = new JsonParser().parse(json).getAsJsonObject();

                // Verifica se possui o estoque que vai ser devolvido
                if(jsonElement.has("movimentacoesProntaEntrega")) {
                    JsonArray jsonArrayBonificacao = jsonElement.getAsJsonArray("movimentacoesProntaEntrega");
                    for (int i = 0; i < jsonArrayBonificacao.size(); i++) {
                        saveMovimentacao(new ProntaEntregaMovimentacao(
                                jsonArrayBonificacao.get(i).getAsJsonObject().get("manifestoId").getAsString(),
                                ProntaEntregaMovimentacao.Operacao.SAIDA_BONIFICADA.getId(),
                                jsonArrayBonificacao.get(i).getAsJsonObject().get("codfilial").getAsString(),
                                jsonArrayBonificacao.get(i).getAsJsonObject().get("codprod").getAsInt(),
                                jsonArrayBonificacao.get(i).getAsJsonObject().get("qtde").getAsDouble(),
                                null,
                                jsonArrayBonificacao.get(i).getAsJsonObject().get("numpedido").getAsLong()
                        ));
                    }
                }

                // Em caso de sucesso as alterações são concluídas
                repository.getDatabase().commitTransaction();
            } catch (RuntimeException e) {
                repository.getDatabase().endTransaction();
                throw e;
            }
        }
    }

    /**
     * Cancela a bonificação do pedido. Só entra nesta operação se existir saída bonificada ainda não cancelada.
     */
    public void cancelBonificacao(final long numPedido, final String json) {
        boolean hasNotaSaidaBonificada = repository.hasPedidoStatus(
                numPedido,
                ProntaEntregaMovimentacao.Operacao.SAIDA_BONIFICADA.getId()
        );

        boolean hasNotaEntradaCancBonificada = repository.hasPedidoStatus(
            numPedido,
            ProntaEntregaMovimentacao.Operacao.ENTRADA_CANCELAMENTO_BONIFICADA.getId()
        );

        // This method opens no transaction of its own; saveMovimentacao checks for one, so callers
        // wrap it, as cancelEntrada and processAjuste do.
        if (hasNotaSaidaBonificada && !hasNotaEntradaCancBonificada) {
            JsonObject jsonElement = new JsonParser().parse(json).getAsJsonObject();

            // Verifica se possui o estoque que vai ser devolvido
            if(jsonElement.has("movimentacoesProntaEntrega")){
                JsonArray jsonArrayBonificacao = jsonElement.getAsJsonArray("movimentacoesProntaEntrega");
                for (int i = 0; i < jsonArrayBonificacao.size(); i++) {
                    saveMovimentacao(new ProntaEntregaMovimentacao(
                        jsonArrayBonificacao.get(i).getAsJsonObject().get("manifestoId").getAsString(),
                        ProntaEntregaMovimentacao.Operacao.ENTRADA_CANCELAMENTO_BONIFICADA.getId(),
                        jsonArrayBonificacao.get(i).getAsJsonObject().get("codfilial").getAsString(),
                        jsonArrayBonificacao.get(i).getAsJsonObject().get("codprod").getAsInt(),
                        jsonArrayBonificacao.get(i).getAsJsonObject().get("qtde").getAsDouble(),
                        null,
                        jsonArrayBonificacao.get(i).getAsJsonObject().get("numpedido").getAsLong()
                    ));
                }
            }
        }
    }

    /**
     * Atualiza a operação de ajuste do pedido.
     */
    public void processAjuste(long numPedido, String json) {
        JsonObject jsonElement = new JsonParser().parse(json).getAsJsonObject();
        // When devolverBonificacoes is present, the bonus branch depends only on whether its value
        // is "Y"; the new bonus movements are considered only when that key is absent.
        if(jsonElement.has("devolverBonificacoes")){
            if(jsonElement.get("devolverBonificacoes").getAsString().equals("Y")){
                // Em caso de erro todas as alterações são desfeitas com rollback instantâneo
                try {
                    // beginTransaction is inside the try, so a failure while opening it also
                    // reaches the rollback call.
                    repository.getDatabase().beginTransaction();
                    cancelBonificacao(numPedido, json);
                    repository.getDatabase().commitTransaction();
                } catch (RuntimeException e) {
                    repository.getDatabase().endTransaction();
                    throw e;
                }
            }
        }
        else if(jsonElement.has("movimentacoesProntaEntrega"))
            processBonificacao(numPedido, json);
        // The cut is checked independently of the bonus branch above, so one adjustment can both
        // handle bonuses and record a shortage.
        if(jsonElement.has("movimentacoesProntaEntregaCorte"))
            processCorte(numPedido, json);
    }

    /**
     * Aplica as movimentações do pedido para a operação informada.
     */
    public void handleOperacao(long numPedido, ProntaEntregaMovimentacao.Operacao operacao) {
        processOperacao(numPedido, operacao, null);
    }

    /**
     * Aplica as movimentações do pedido para a operação informada, desconsiderando os itens de corte.
     */
    public void processOperacao(long numPedido, ProntaEntregaMovimentacao.Operacao operacao, final String json) {
        // Só processa dentro de uma transação
        if (repository.getDatabase().isInTransaction()) {
            // Recupera o manifesto atual
            ProntaEntregaManifesto manifesto = repository.loadCurrentManifesto();
            // Verifica se existe o manifesto
            requireManifesto(manifesto);
            // Recupera a lista de itens a movimentar

            List<ProntaEntregaMovimentacao> listaItens = repository.listItensParaMovimentar(manifesto, numPedido, operacao);

            // When the JSON lists cut items and a shortage entry already exists for this order,
            // movements whose product appears in the cut list are left out, so those quantities
            // are not moved a second time.
            if(json != null){
                JsonObject jsonElement = new JsonParser().parse(json).getAsJsonObject();
                if(jsonElement.has("movimentacoesProntaEntregaCorte")){
                    boolean hasNotaCortePE = repository.hasPedidoStatus(
                            numPedido,
                            ProntaEntregaMovimentacao.Operacao.ENTRADA_FALTA.getId()
                    );
                    if (hasNotaCortePE){
                        JsonArray jsonArrayCorte = jsonElement.getAsJsonArray("movimentacoesProntaEntregaCorte");
                        List<ProntaEntregaMovimentacao> aRemover = new ArrayList<>();
                        for (ProntaEntregaMovimentacao item: listaItens)
                            for (int j = 0; j < jsonArrayCorte.size(); j++) {
                                // Products are matched by code only, so every movement of a listed
                                // product is dropped, and a product listed twice in the cut array
                                // is queued twice for removal.
                                if(item.getCodprod() == jsonArrayCorte.get(j).getAsJsonObject().get("codprod").getAsInt())
                                    aRemover.add(item);
                            }
                        // Removal happens after the scan because removing from listaItens while
                        // the for-each loop walks it would throw ConcurrentModificationException.
                        for (ProntaEntregaMovimentacao remover : aRemover)
                            listaItens.remove(remover);
                    }
                }
            }

            // Remove baseado na tabela de movimentação
            for (ProntaEntregaMovimentacao itemMovimentacao : listaItens) {
                applyMovimentacao(itemMovimentacao, operacao);
            }
        }
    }

    /**
     * Salva uma nova movimentação (registros únicos) e atualiza o estoque.
     */
    public void saveMovimentacao(ProntaEntregaMovimentacao movimentacao) {
        // Verifica se o banco possui transação
        repository.checkTransaction();
        // Persiste o registro de movimentação
        if(movimentacao.isEdicao()) {
            // Movements marked as edits update their existing row instead of inserting a new one,
            // and the stock is recalculated in both cases.
            repository.updateMovimentacao(movimentacao);
        } else {
            repository.saveMovimentacao(movimentacao);
        }
        // Atualiza as quantidades calculadas no estoque
        repository.updateEstoque(movimentacao);
    }

    /**
     * Recupera a lista de numNotas no intervalo de transações
     */
    public List<ProntaEntregaNota> listNotas(String codFilial, Date dataInicial, Date dataFinal) {
        return repository.listNotasEntrada(codFilial, dataInicial, dataFinal);
    }

    /**
     * Recupera a lista de estoques
     */
    public List<EstoqueProntaEntrega> listEstoque(FilterSet filterSet) {
        return repository.listEstoqueProntaEntrega(filterSet);
    }

    /**
     * Recupera a lista de estoques
     */
    public List<EstoqueProntaEntrega> listEstoqueByFilial(String codFilial) {
        FilterSet filtros = new FilterSet();
        filtros.addFilter(FilialFilter.CODFILIAL(codFilial));
        filtros.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(true));
        return repository.listEstoqueProntaEntrega(filtros);
    }

    /**
     * Carrega o índice de estoque
     */
    public int queryEstoque(FilterSet filterSet, Holder<List<DataIndexItem>> holder) {
        return repository.loadEstoqueIndex(filterSet, holder);
    }

    /**
     * Recupera as movimentações no período
     */
    public List<ProntaEntregaMovimentacao> listMovimentacoes(String codFilial, Date dataInicial, Date dataFinal) {
        return repository.listMovimentacoesPeriodo(codFilial, dataInicial, dataFinal);
    }

    public void updatePartialReturnItem(HashMap<String, InvoiceItem> lista, ProntaEntregaDevolucaoParcial updatedEstoque, AlertsHandler alert) {

        // A quantity above the available stock is refused with an alert and the list is left as it
        // was.
        if (updatedEstoque.getQtdAcerto() > updatedEstoque.getEstoqueProntaEntrega().getEstoqueDisponivel()) {
            String msg = IonApplication.getInstance()
                .getString(R.string.pronta_entrega_devolucao_parcial_quantidade_superior_disponivel);

            alert.showCustomDialog(9074, msg);
            return;
        }

        InvoiceItem item = new InvoiceItem();
        item.setCodProd(updatedEstoque.getEstoqueProntaEntrega().getProduto().getCodprod());
        item.setCodFilial(updatedEstoque.getEstoqueProntaEntrega().getProduto().getCodFilial());
        item.setQtde(updatedEstoque.getQtdAcerto());
        // A quantity of zero removes the product from the pending returns; any other value adds or
        // replaces the entry under the same protocol code, so each product appears at most once.
        if(updatedEstoque.getQtdAcerto() == 0){
            lista.remove(updatedEstoque.getEstoqueProntaEntrega().getProtocolCode());
        }
        else
            lista.put(updatedEstoque.getEstoqueProntaEntrega().getProtocolCode(), item);
    }
}
