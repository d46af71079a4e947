/*
 * Keeps one amount per codProd and sequencia pair, each tagged with a codFornecedor, and rolls
 * them up into one total per codFornecedor. addInvestimento and removeInvestimento edit
 * investimentosItems. consolidaInvestimento then rebuilds consolidacao from it and looks up
 * missing names through FornecedorService. When permiteMultiplosFornecedores is false,
 * addInvestimento refuses an item whose codFornecedor differs from those already held. The Gson
 * adapter above reads and writes the three fields through the getters and setters.
 */
package br.com.fentanix.ionvendas.entity;

import android.util.Log;

import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.libraries.ionexception.IonException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PedidoGestaoInvestimentos extends EntityBase {

    private static final String TAG = "PedidoGestaoInvestEnt";

    /**
     * Keyed by codFornecedor and replaced whole only by consolidaInvestimento or the setter; add
     * and remove leave it untouched, so consolidaInvestimento must run again to reflect them.
     */
    private Map<Integer, PedidoGestaoInvestimentosConsolidacao> consolidacao = new HashMap<>();
    private Map<String, PedidoGestaoInvestimentosItem> investimentosItems = new HashMap<>(); // chave deve ser CODPROD|SEQ
    /**
     * Boxed and null until set; addInvestimento unboxes it, so it must be set before that call.
     */
    private Boolean permiteMultiplosFornecedores;

    public void addInvestimento(int codProd, int sequencia, int codFornecedor, double valorInvestimento) throws IonException {
        // Compares against whichever item the iterator yields first, which matches the rest as
        // long as every item came in here with the flag false; an empty map accepts any
        // codFornecedor.
        if (!permiteMultiplosFornecedores && !investimentosItems.isEmpty()) {
            int currentCodFornecedor = investimentosItems.values().iterator().next().getCodFornecedor();
            if (currentCodFornecedor != codFornecedor) {

                // The lookup only builds a readable name for the message; if it throws, a
                // placeholder Fornecedor carrying the code is used, and dispose runs in finally
                // either way.
                FornecedorService fornService = new FornecedorService();
                Fornecedor currentFornecedor;
                try {
                    FornecedorFilter filter = new FornecedorFilter();
                    filter.where()
                            .eq(FornecedorFilter.CODFORNEC(currentCodFornecedor));

                    currentFornecedor = fornService.findFornecedor(filter);
                } catch (Exception e) {
                    currentFornecedor = new Fornecedor();
                    currentFornecedor.setCodfornec(currentCodFornecedor);
                    currentFornecedor.setFornecedor("Fornecedor código " + currentCodFornecedor);
                } finally {
                    fornService.dispose();
                }

                // Thrown whether or not the lookup worked, so nothing is added; a null lookup
                // result falls back to the text with the code alone.
                throw new IonException("Não é possivel registrar essa operação na Gestão de Investimentos. O sistema está configurado para permitir gestão de investimentos para um único fornecedor por pedido. Atualmente, somente operações para o fornecedor " + (currentFornecedor != null ? currentFornecedor.toString() : "código " + currentCodFornecedor) + " são permitidas.");
            }
        }

        // Example: codProd 12, sequencia 1 give key "12|1". An existing item keeps its original
        // codFornecedor, since the passed one is used only when a new item is created.
        PedidoGestaoInvestimentosItem gestaoInvestimento = investimentosItems.get(PedidoGestaoInvestimentosItem.calculateKey(codProd, sequencia));
        if (gestaoInvestimento == null) {
            gestaoInvestimento = new PedidoGestaoInvestimentosItem(codProd, sequencia, codFornecedor);
        }

        gestaoInvestimento.setValorInvestimento(valorInvestimento);
        // put replaces rather than adds, so a second call for the same pair overwrites the amount.
        investimentosItems.put(gestaoInvestimento.getKey(), gestaoInvestimento);
    }

    public void consolidaInvestimento() {

        // Totals are built in a fresh map and swapped in at the end; from the old entry for the
        // same code only fornecedor and codTipoInvestimento carry over, and codes with no items
        // drop out.
        Map<Integer, PedidoGestaoInvestimentosConsolidacao> consol = new HashMap<>();

        for (PedidoGestaoInvestimentosItem currentInvest : investimentosItems.values()) {
            PedidoGestaoInvestimentosConsolidacao currentConsolidacao = consol.get(currentInvest.getCodFornecedor());
            PedidoGestaoInvestimentosConsolidacao currentConsolidacaoExist = consolidacao.get(currentInvest.getCodFornecedor());

            if (currentConsolidacao == null) {
                currentConsolidacao = new PedidoGestaoInvestimentosConsolidacao();
                currentConsolidacao.setCodFornecedor(currentInvest.getCodFornecedor());
                if (currentConsolidacaoExist != null) {
                    currentConsolidacao.setFornecedor(currentConsolidacaoExist.getFornecedor());
                    currentConsolidacao.setCodTipoInvestimento(currentConsolidacaoExist.getCodTipoInvestimento());
                }
                consol.put(currentConsolidacao.getCodFornecedor(), currentConsolidacao);
            }

            // Example: items worth 10.0 and 5.5 with codFornecedor 7 give one entry for 7 with
            // valorInvestimento 15.5.
            currentConsolidacao.setValorInvestimento(currentConsolidacao.getValorInvestimento() + currentInvest.getValorInvestimento());
        }

        FornecedorService fornecService = new FornecedorService();
        try {
            for (PedidoGestaoInvestimentosConsolidacao currentConsolidacao : consol.values()) {
                // Only entries with a null or empty name are looked up; a failed lookup is logged
                // and, like a null result, leaves "Fornecedor Desconhecido".
                if (StringUtils.isEmpty(currentConsolidacao.getFornecedor())) {
                    FornecedorFilter filter = new FornecedorFilter();
                    filter.where()
                            .eq(FornecedorFilter.CODFORNEC(currentConsolidacao.getCodFornecedor()));

                    Fornecedor currentFornecedor = null;
                    try {
                        currentFornecedor = fornecService.findFornecedor(filter);
                    } catch (Exception e) {
                        Log.w(TAG, "Não foi possivel carregar fornecedor " + currentConsolidacao.getCodFornecedor());
                    }

                    if (currentFornecedor == null) {
                        currentConsolidacao.setFornecedor("Fornecedor Desconhecido");
                    } else {
                        currentConsolidacao.setFornecedor(currentFornecedor.getDescription());
                    }
                }
            }
        } finally {
            fornecService.dispose();
        }

        // Assigned only after every lookup, so anything escaping the loop leaves the previous
        // consolidacao in place.
        consolidacao = consol;
    }

    public Map<Integer, PedidoGestaoInvestimentosConsolidacao> getConsolidacao() {
        return consolidacao;
    }

    public Map<String, PedidoGestaoInvestimentosItem> getInvestimentosItems() {
        return investimentosItems;
    }

    public Boolean getPermiteMultiplosFornecedores() {
        return permiteMultiplosFornecedores;
    }

    public void removeInvestimento(int codProd, int sequencia) {
        investimentosItems.remove(PedidoGestaoInvestimentosItem.calculateKey(codProd, sequencia));
    }

    public void setConsolidacao(Map<Integer, PedidoGestaoInvestimentosConsolidacao> consolidacao) {
        this.consolidacao = consolidacao;
    }

    public void setInvestimentosItems(Map<String, PedidoGestaoInvestimentosItem> investimentosItems) {
        this.investimentosItems = investimentosItems;
    }

    public void setPermiteMultiplosFornecedores(Boolean permiteMultiplosFornecedores) {
        this.permiteMultiplosFornecedores = permiteMultiplosFornecedores;
    }
}
