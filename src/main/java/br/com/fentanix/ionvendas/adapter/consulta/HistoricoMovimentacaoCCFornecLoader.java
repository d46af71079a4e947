/*
 * Loads a supplier's current-account movements for one account and date range from
 * FornecedorService and shows them with a balance row at each end. loadData duplicates the first
 * and last records, which adds two positions to the list. createRowView turns position 0 and the
 * last position into balance rows, and every other position shows a movement. saldoAtualPrimeiro
 * is shared by both steps: it is passed to the query and also decides which balance label goes at
 * the top and which at the bottom.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.HistoricoMovimentacaoCCRowView;
import br.com.fentanix.ionvendas.view.row.HistoricoMovimentacaoCCRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Same layout as the seller account history, but for one supplier. codigoConta is the seller's
 * account (as in the seller history) and must be set before a load.
 */
public class HistoricoMovimentacaoCCFornecLoader extends LoaderListAdapter<HistoricoMovimentacaoCC> {

    private int codigoFornecedor;
    private Integer codigoConta;
    private Date dataInicial;
    private Date dataFinal;

    /**
     * Defaults to true, so the service is asked to include the opening balance unless a caller
     * turns it off.
     */
    private boolean incluirSaldoInicial = true;
    /**
     * When true, the top row shows the current balance and the bottom row the previous one; when
     * false, the order is reversed.
     */
    private boolean saldoAtualPrimeiro;

    public HistoricoMovimentacaoCCFornecLoader(Context context, LoaderManager loaderManager, int loaderId) {
        super(context, loaderManager, loaderId, new ArrayList<HistoricoMovimentacaoCC>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, final HistoricoMovimentacaoCC item) {
        HistoricoMovimentacaoCCRowView view;
        if (convertView == null) {            
            view = HistoricoMovimentacaoCCRowView_.build(getContext());
        }
        else {
            view = (HistoricoMovimentacaoCCRowView) convertView;
        }

        // Position 0 holds the copy of the first record added in loadData, so its balance field is
        // shown instead of its movement.
        if (position == 0){
            if (saldoAtualPrimeiro)
                view.setInfo(R.string.saldo_atual_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAtual()));
            else
                view.setInfo(R.string.saldo_anterior_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAnterior()));
        }
        else if (position == (getCount() - 1)) {
            // The last position holds the copy of the last record, and its label is the opposite
            // of position 0, so each balance appears exactly once.
            if (saldoAtualPrimeiro)
                view.setInfo(R.string.saldo_anterior_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAnterior()));
            else
                view.setInfo(R.string.saldo_atual_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAtual()));
        }
        else
            view.bindMovimentacao(item, position);

        return view;
    }

    public void setCodigoConta(Integer codigoConta) {
        this.codigoConta = codigoConta;
    }

    public void setCodigoFornecedor(int codigoFornecedor) {
        this.codigoFornecedor = codigoFornecedor;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setSaldoAtualPrimeiro(boolean saldoAtualPrimeiro) {
        this.saldoAtualPrimeiro = saldoAtualPrimeiro;
    }

    public void setIncluirSaldoInicial(boolean incluirSaldoInicial) {
        this.incluirSaldoInicial = incluirSaldoInicial;
    }

    @Override
    protected List<HistoricoMovimentacaoCC> loadData() {
        List<HistoricoMovimentacaoCC> lista = new ArrayList<>();
        FornecedorService fs = new FornecedorService();
        try {
            lista = fs.getHistoricoMovimentacaoCC(codigoConta, dataInicial, dataFinal,
                                                  codigoFornecedor, incluirSaldoInicial, saldoAtualPrimeiro);

            // Existe este codigo para a agregacao do saldo anterior no inicio da lista e do saldo atual no final da lista
            if (!lista.isEmpty()){
                // Example: [A, B, C] becomes [A, A, B, C] here and [A, A, B, C, C] after the next
                // line, so positions 0 and 4 are balance rows and positions 1 to 3 show A, B and C
                // as movements. A single record [A] becomes [A, A, A].
                lista.add(0, lista.get(0));
                // Inserts before the current last element, which still ends the list after the
                // insert above, so the last record ends up twice at the end.
                lista.add((lista.size() - 1), lista.get(lista.size() -1));
            }
        }
        catch (Exception ex) {
            // If the query itself threw, lista is still the empty list from above, so no rows and
            // no balance lines appear.
            Logger.error("HistoricoMovimentacaoCCFornecAsyncTaskLoader", ex.getMessage(), ex.getCause());
        }
        finally {
            fs.dispose();
        }
        return lista;
    }
    
    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
