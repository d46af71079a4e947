/*
 * Loads ClienteTitulo records with the filters stored by its setters and shows them in a
 * pinned-section list grouped by client. loadData runs the search through ClienteTituloBll, passes
 * the result to agruparPorCliente, which flattens it into section headers each followed by that
 * client's titles, and records the raw title count and the overall total for getCountTitulos and
 * getTotal. createRowView picks a section or item row from each entry's tipo, and the two view
 * types line up with TIPO_ITEM and TIPO_SECAO. Setters only store filter values, which take effect
 * on the next load.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.ClienteTituloBll;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.view.row.ItemTituloRowView;
import br.com.fentanix.ionvendas.view.row.ItemTituloRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.SectionTituloRowView;
import br.com.fentanix.ionvendas.view.row.SectionTituloRowView_;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TituloAdapter extends LoaderListAdapter<TituloAdapter.TituloEntry>
        implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Filter values handed to searchClienteTitulos on each load; the dates default to the moment
     * the adapter is created, periodo to 4 and busca to null.
     */
    private boolean apenasVencidos;
    private boolean somenteAbertos = false;
    private String busca;
    private int diasAtraso = 0;

    private Date dataInicio = new Date();
    private Date dataFim = new Date();
    private long periodo = 4;
    /**
     * Filled by loadData: total is the sum of valor over all titles and count the number of
     * ClienteTitulo records, not of list entries, so section headers are not counted.
     */
    private double total;
    private int count;

    public TituloAdapter(BaseActivityRoot activity, LoaderManager loaderManager,
            int loadmoreResId) {
        super(activity, loaderManager, loadmoreResId, new ArrayList<TituloEntry>());
    }

    /**
     * Groups only consecutive titles with the same codcli, so the input must already be ordered by
     * client; a client split across the list gets one section per run. Each section holds the sums
     * of valor, of juros and of valor for titles flagged vencido, and the returned total adds only
     * valor. Example: A(100, vencido), A(50, juros 5), B(30) gives header A with valor 150, juros
     * 5, vencido 100 and header B with 30, entries [A, a1, a2, B, b1] and total 180. Empty input
     * returns an empty list and 0.
     */
    public static Pair<List<TituloEntry>, Double> agruparPorCliente(
            List<ClienteTitulo> titulos) {
        List<TituloEntry> entries = new ArrayList<>();
        double total = 0;
        int i = 0;
        int p = 0;
        while (i < titulos.size()) {
            ClienteTitulo e = titulos.get(i);
            int inicio = i;
            TituloSecaoEntry secao = new TituloSecaoEntry(e.getCodcli(), e.getRazaoSocial());
            secao.setGrupo(i);
            secao.setPosicao(p++);
            entries.add(secao);
            double subTotal = 0;
            double juros = 0;
            double valorVencido = 0;
            // The inner loop starts at the section's first title, which always matches itself, so
            // every section gets at least one item; it stops at the first different client and
            // leaves i on that title for the next section.
            while (i < titulos.size()) {
                ClienteTitulo f = titulos.get(i);
                if (e.getCodcli() == f.getCodcli()) {
                    TituloItemEntry itemEntry = new TituloItemEntry(f);
                    itemEntry.setGrupo(inicio);
                    itemEntry.setPosicao(p++);
                    entries.add(itemEntry);
                    juros += f.getJuros();
                    valorVencido += f.getVencido() ? f.getValor() : 0;
                    subTotal += f.getValor();
                } else {
                    Logger.debug("ConsultaTitulosAdapter", "Cliente diferente!");
                    break;
                }
                i++;
            }
            secao.setValor(subTotal);
            secao.setJuros(juros);
            secao.setValorVencido(valorVencido);
            total += subTotal;
            p--;
        }

        return new Pair<>(entries, total);
    }

    public int getCountTitulos() {
        return count;
    }

    public double getTotal() {
        return total;
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            TituloEntry item) {
        RowView rowView = null;
        // Section and item rows use different view classes; the recycled contentView is cast to
        // the class chosen by this entry's tipo, which relies on the list recycling only views of
        // the same type reported by getItemViewType.
        if (item.tipo == TituloEntry.TIPO_SECAO) {
            SectionTituloRowView titleRowView = null;
            if (contentView == null) {
                titleRowView = SectionTituloRowView_.create(getContext());
                rowView = titleRowView;
            } else {
                titleRowView = (SectionTituloRowView) RowView.cast(contentView);
                rowView = titleRowView;
            }

            titleRowView.bindTitulo(item.asSecao(), position);

        } else {
            ItemTituloRowView titleRowView = null;
            if (contentView == null) {
                titleRowView = ItemTituloRowView_.build(getContext());
                rowView = titleRowView;
            } else {
                titleRowView = (ItemTituloRowView) RowView.cast(contentView);
                rowView = titleRowView;
            }

            titleRowView.bind(item.asTitulo(), position);
        }

        return rowView;
    }

    public void setApenasVencidos(boolean apenasVencidos) {
        this.apenasVencidos = apenasVencidos;
    }

    public void setSomenteAbertos(boolean somenteAbertos) {
        this.somenteAbertos = somenteAbertos;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setPeriodo(long periodo) {
        this.periodo = periodo;
    }

    public void setBusca(String busca) {
        this.busca = busca;
    }

    public void setDiasAtraso(int diasAtraso) {
        this.diasAtraso = diasAtraso;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns tipo directly, 0 for items and 1 for sections, which fits the two view types
        // declared by getViewTypeCount.
        return getItem(position).getTipo();
    }

    @Override
    protected List<TituloEntry> loadData() {
        List<ClienteTitulo> clienteTitulos = new ArrayList<>();
        // A failed query is logged and leaves an empty list, so count and total both become zero.
        ClienteTituloBll bll = new ClienteTituloBll();
        try {
            clienteTitulos =
                    bll.searchClienteTitulos(apenasVencidos, busca, somenteAbertos, diasAtraso,
                            dataInicio, dataFim, periodo);
        } catch (Exception e) {
            Logger.error("ConsultaTitulosAdapter", "Erro ao buscar titulos", e);
        } finally {
            bll.dispose();
        }
        // count and total are set as a side effect here, before the new entries are handed back to
        // the base class.
        Pair<List<TituloEntry>, Double> secoes = agruparPorCliente(clienteTitulos);
        count = clienteTitulos.size();
        total = secoes.second;
        return secoes.first;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns true only for an argument of 1, the value of TIPO_SECAO, so section headers are
        // pinned when the list passes a view type here.
        return position == 1;
    }

    /**
     * Header entry for one client, holding the client code, name and the three sums written by
     * agruparPorCliente.
     */
    public static class TituloSecaoEntry extends TituloEntry {

        private int codCliente;
        private String razaoSocial;
        private double valor;
        private double juros;
        private double valorVencido;

        public TituloSecaoEntry(int codCliente, String razaoSocial) {
            this.codCliente = codCliente;
            this.razaoSocial = razaoSocial;
            tipo = TIPO_SECAO;
        }

        public double getValor() {
            return valor;
        }

        public int getCodCliente() {
            return codCliente;
        }

        public double getJuros() {
            return juros;
        }

        public String getRazaoSocial() {
            return razaoSocial;
        }

        public double getValorVencido() {
            return valorVencido;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public void setJuros(double juros) {
            this.juros = juros;
        }

        public void setValorVencido(double valorVencido) {
            this.valorVencido = valorVencido;
        }
    }

    /**
     * Base entry; tipo is -1 until a subclass constructor sets it. asTitulo and asSecao are plain
     * casts that throw ClassCastException on the wrong subclass, so check getTipo first.
     */
    public static class TituloEntry {
        public static final int TIPO_SECAO = 1;
        public static final int TIPO_ITEM = 0;
        protected int tipo = -1;

        public int getTipo() {
            return tipo;
        }

        public TituloItemEntry asTitulo() {
            return (TituloItemEntry) this;
        }

        public TituloSecaoEntry asSecao() {
            return (TituloSecaoEntry) this;
        }

        public void setPosicao(int posicao) {
        }

        public void setGrupo(int grupo) {
        }
    }

    /**
     * Item entry wrapping one ClienteTitulo; TituloAlertAdapter also uses it to bind its rows.
     */
    public static class TituloItemEntry extends TituloEntry {

        public ClienteTitulo titulo;

        public TituloItemEntry(ClienteTitulo titulo) {
            this.tipo = TIPO_ITEM;
            this.titulo = titulo;
        }

        public ClienteTitulo getTitulo() {
            return titulo;
        }
    }

}
