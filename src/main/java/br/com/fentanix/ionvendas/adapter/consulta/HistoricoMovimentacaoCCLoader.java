/*
 * Loads a seller's current-account movements for a date range from VendedorBll and shows them with
 * a balance row at the top and bottom. loadData copies the first and last records so the list
 * gains two extra positions. createRowView renders those end positions as balance rows and every
 * position between them as a movement. saldoAtualPrimeiro goes to the query and also chooses which
 * balance label each end gets. Setters must run before a load, because loadData reads the fields
 * directly.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.HistoricoMovimentacaoCCRowView;
import br.com.fentanix.ionvendas.view.row.HistoricoMovimentacaoCCRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoricoMovimentacaoCCLoader extends LoaderListAdapter<HistoricoMovimentacaoCC> {

    /**
     * An int, so if setCodigoConta is never called, 0 is passed to listMovimentacoesCC.
     */
    private int codigoConta;
    private Date dataInicial;
    private Date dataFinal;

    /**
     * Defaults to true, so the opening balance is requested unless a caller turns it off.
     */
    private boolean incluirSaldoInicial = true;
    private boolean saldoAtualPrimeiro;


    public HistoricoMovimentacaoCCLoader(Context context,
                                         LoaderManager loaderManager,
                                         int loaderId) {
        super(context, loaderManager, loaderId, new ArrayList<HistoricoMovimentacaoCC>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, HistoricoMovimentacaoCC item) {
        HistoricoMovimentacaoCCRowView view;
        if (convertView == null) {
            view = HistoricoMovimentacaoCCRowView_.build(getContext());
        }
        else {
            view = (HistoricoMovimentacaoCCRowView) convertView;
        }
        
        // Position 0 is the duplicate of the first record, so it shows a balance: current if
        // saldoAtualPrimeiro is set, previous otherwise.
        if (position == 0){            
            if (saldoAtualPrimeiro)
                view.setInfo(R.string.saldo_atual_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAtual()));                
            else
                view.setInfo(R.string.saldo_anterior_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAnterior()));
        }
        else if (position == (getCount() - 1)) {
            // The last position is the duplicate of the last record and gets the other balance
            // label, so the two ends never show the same one.
            if (saldoAtualPrimeiro)
                view.setInfo(R.string.saldo_anterior_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAnterior()));
            else
                view.setInfo(R.string.saldo_atual_mov, TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, item.getSaldoAtual()));
        }
        else
            view.bindMovimentacao(item, position);

        return view;
    }
    
    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    public void setCodigoConta(int codigoConta) {
        this.codigoConta = codigoConta;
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
        VendedorBll vendedorBll = new VendedorBll();
        try {
            lista = vendedorBll.listMovimentacoesCC(codigoConta, dataInicial, dataFinal,
                                                    incluirSaldoInicial, saldoAtualPrimeiro);

            // Existe este codigo para a agregacao do saldo anterior no inicio da lista e do saldo atual no final da lista
            if (!lista.isEmpty()){
                // Example: [A, B] becomes [A, A, B] here and [A, A, B, B] after the next line, so
                // A and B are shown as movements at positions 1 and 2 and balances at positions 0
                // and 3.
                lista.add(0, lista.get(0));
                // The index size - 1 places the copy just before the final element, which is the
                // same record, so the end of the list reads ..., B, B.
                lista.add((lista.size() - 1), lista.get(lista.size() - 1));
            }
        }
        catch (Exception ex) {
            // A failed query leaves lista as the empty list created above, so the list shows no
            // rows at all.
            Logger.error("HistoricoMovimentacaoCCAsyncTaskLoader", ex.getMessage(), ex.getCause());
        }
        finally {
            vendedorBll.dispose();
        }
        return lista;
    }

}
