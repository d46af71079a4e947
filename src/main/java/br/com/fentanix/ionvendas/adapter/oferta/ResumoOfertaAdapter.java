/*
 * Builds and shows a summary list with three row types: supplier headers, section titles and
 * summary items, covering gifts per supplier and restricted items. montarResumoPedido merges every
 * order in a map into one supplier list and one restricted list. montarResumo turns those lists
 * into rows, filling descriptions through OfertaDinamicaBll before each section's rows are made.
 * filtrarPorTexto narrows the shown rows by description against a snapshot kept in listaOriginal
 * and prunes headers left without items. Each row's tipo picks its view in createItemView and also
 * decides its view type and pinning.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.bll.OfertaDinamicaBll;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaFornecedor;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaResumo;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaFornecedorRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaFornecedorRowView_;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaResumoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaResumoRowView_;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaResumoTituloRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaResumoTituloRowView_;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRowView;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResumoOfertaAdapter extends FilterableListAdapter<ResumoOfertaAdapter.ResumoListRow> implements PinnedSectionListView.PinnedSectionListAdapter {

    // ======== INICIO DEFINIÇÃO DE CLASSES ===============================================================

    public static class ResumoListRow implements EntityProtocol<Integer>, EntityDescription, Serializable {

        // ======== INICIO ATRIBUTOS =====================================================================

        protected int tipo = -1;
        /**
         * tipo is -1 until a subclass sets it to 0 for summary items, 1 for supplier headers or 2
         * for section titles. posicao runs over the whole list built by montarResumo, and
         * secaoPosicao holds the posicao of the header a row falls under.
         */
        private int posicao;
        private int secaoPosicao;

        // ======== FIM ATRIBUTOS ========================================================================

        // ======== INICIO GETTERS & SETTERS ==============================================================

        public int getPosicao() {
            return posicao;
        }

        @Override
        public Integer getProtocolCode() {
            // No row here has a protocol code; every row returns -1.
            return -1;
        }

        @Override
        public String getDescription() {
            // Summary items use ResumoRow.getDescricao, which never returns null or empty. Headers
            // and titles return an empty string.
            return tipo == 0 ? asResumo().getDescricao() : "";
        }

        public int getSecaoPosicao() {
            return secaoPosicao;
        }

        public int getTipo() {
            return tipo;
        }

        // ======== FIM GETTERS & SETTERS ==============================================================

        // ======== INICIO MÉTODOS ==============================================================

        // Métodos que retornam a linha com cast
        public FornecedorTituloRow asFornecedor() {
            // These are plain casts that throw ClassCastException on the wrong subclass, so
            // callers check tipo first.
            return (FornecedorTituloRow)this;
        }
        public ResumoRow asResumo() {
            return (ResumoRow)this;
        }

        public TituloRow asTitulo() {
            return (TituloRow)this;
        }

        // Métodos setters
        public void setPosicao(int posicao) {
            this.posicao = posicao;
        }
        public void setSecaoPosicao(int secao) {
            this.secaoPosicao = secao;
        }

        // ======== FIM MÉTODOS ==============================================================

        @Override
        public EntityProperty getProperty(String property) {
            return null;
        }
    }

    /**
     * Supplier header with tipo 1, holding only the name to display.
     */
    public static class FornecedorTituloRow extends ResumoListRow {

        // ======== INICIO ATRIBUTOS =====================================================================
        private final String nomeFornecedor;
        // ======== FIM ATRIBUTOS ========================================================================

        // ======== INICIO GETTERS & SETTERS ==============================================================
        public String getNomeFornecedor() {
            return nomeFornecedor;
        }
        // ======== FIM GETTERS & SETTERS ==============================================================

        public FornecedorTituloRow(String nomeFornecedor) {
            super();
            this.tipo = 1;

            this.nomeFornecedor = nomeFornecedor;
        }
    }

    /**
     * Section title row with tipo 2. montarResumo creates a Brindes title under each supplier that
     * has gifts and one Itens restritos title at the end.
     */
    public static class TituloRow extends ResumoListRow {

        // ======== INICIO ATRIBUTOS =====================================================================
        private final String titulo;
        // ======== FIM ATRIBUTOS ========================================================================

        // ======== INICIO GETTERS & SETTERS ==============================================================
        public String getTitulo() {
            return titulo;
        }
        // ======== FIM GETTERS & SETTERS ==============================================================

        public TituloRow(String tituloSecao) {
            super();
            this.tipo = 2;

            this.titulo = tituloSecao;
        }
    }

    /**
     * Summary item with tipo 0. Its ean, description and quantity are read from the
     * OfertaDinamicaResumo once, in the constructor, so reassigning that object's fields later
     * does not change the row.
     */
    public static class ResumoRow extends ResumoListRow {

        // ======== INICIO ATRIBUTOS =====================================================================
        private final String ean;
        private final String descricao;
        private final Double quantidade;
        /**
         * Section tag set by montarResumo: rows from a gift list get B and rows from the
         * restricted list get R.
         */
        private final String tipoResumo;
        // ======== FIM ATRIBUTOS ========================================================================

        // ======== INICIO GETTERS & SETTERS ==============================================================
        public String getEan() {
            return ean;
        }
        public String getDescricao() {
            // A null or empty description is replaced by the uppercased desconhecido string
            // resource. This lets filtrarPorTexto call toLowerCase on it without a null check.
            return TextUtils.isEmpty(this.descricao) ? IonApplication.getInstance().getString(R.string.desconhecido).toUpperCase() : descricao;
        }
        public Double getQuantidade() {
            return quantidade;
        }

        public String getTipoResumo() {
            return tipoResumo;
        }
        // ======== FIM GETTERS & SETTERS ==============================================================

        public ResumoRow(OfertaDinamicaResumo itemResumo, String tipoResumo) {
            super();
            this.tipo = 0;

            this.ean = itemResumo.getEan();
            this.descricao = itemResumo.getDescricao();
            this.quantidade = itemResumo.getQuantidade();
            this.tipoResumo = tipoResumo;
        }
    }

    // ======== FIM DEFINIÇÃO DE CLASSES ===============================================================

    // ======== INICIO ATRIBUTOS =====================================================================
    private List<ResumoListRow> listaOriginal = null;
    // ======== FIM ATRIBUTOS ========================================================================

    public ResumoOfertaAdapter(Context context) {
        // The adapter starts empty. The filter snapshots whatever getItems holds at its first
        // call.
        super(context, new ArrayList<ResumoListRow>());
    }

    /**
     * Positions run over the whole result, not per supplier. For example, a first supplier with 2
     * gifts gives header 0, title 1 and items 2 and 3 with secaoPosicao 1; restricted items then
     * get title 4 and items from 5 with secaoPosicao 4. listaOfertas is iterated directly and has
     * to be non-null. listaRestritos may be null or empty, in which case its section is left out.
     */
    public static ArrayList<ResumoListRow> montarResumo(List<OfertaDinamicaFornecedor> listaOfertas, List<OfertaDinamicaResumo> listaRestritos) {
        ArrayList<ResumoListRow> retorno = new ArrayList<>();
        int posicao = 0;

        for (OfertaDinamicaFornecedor fornecedor : listaOfertas) {
            // Suppliers with a null or empty gift list get no header at all.
            if (fornecedor.getListaOfertasBrindes() != null && fornecedor.getListaOfertasBrindes().size() > 0) {
                FornecedorTituloRow rowFornecedor = new FornecedorTituloRow(fornecedor.getNomeFornecedor());
                rowFornecedor.setPosicao(posicao++);
                rowFornecedor.setSecaoPosicao(rowFornecedor.getPosicao());
                retorno.add(rowFornecedor);

                TituloRow rowTitulo = new TituloRow("Brindes");
                rowTitulo.setPosicao(posicao++);
                rowTitulo.setSecaoPosicao(rowTitulo.getPosicao());
                retorno.add(rowTitulo);

                // A new OfertaDinamicaBll is opened for each supplier and closed by
                // try-with-resources after its rows are built. preencherDescricoes runs before the
                // rows are created because each ResumoRow reads descricao in its constructor.
                try(OfertaDinamicaBll ofertaDinamicaBll = new OfertaDinamicaBll()) {
                    List<OfertaDinamicaResumo> listaBrindes = fornecedor.getListaOfertasBrindes();
                    ofertaDinamicaBll.preencherDescricoes(listaBrindes);

                    for (OfertaDinamicaResumo resumo : listaBrindes) {
                        ResumoRow rowResumo = new ResumoRow(resumo, "B");
                        // Gift items point to the Brindes title, not to the supplier header, as
                        // their section.
                        rowResumo.setSecaoPosicao(rowTitulo.getSecaoPosicao());
                        rowResumo.setPosicao(posicao++);
                        retorno.add(rowResumo);
                    }
                }
            }
        }
        // The restricted section appears once, after all suppliers, with no supplier header above
        // it.
        if (listaRestritos != null && listaRestritos.size() > 0) {
            TituloRow rowTitulo = new TituloRow("Itens restritos");
            rowTitulo.setPosicao(posicao++);
            rowTitulo.setSecaoPosicao(rowTitulo.getPosicao());
            retorno.add(rowTitulo);

            try(OfertaDinamicaBll ofertaDinamicaBll = new OfertaDinamicaBll()) {
                ofertaDinamicaBll.preencherDescricoes(listaRestritos);

                for (OfertaDinamicaResumo resumo : listaRestritos) {
                    ResumoRow rowResumo = new ResumoRow(resumo, "R");
                    rowResumo.setSecaoPosicao(rowTitulo.getSecaoPosicao());
                    rowResumo.setPosicao(posicao++);
                    retorno.add(rowResumo);
                }
            }
        }
        return retorno;
    }

    /**
     * A null map yields an empty list. Otherwise the suppliers and restricted items of all orders
     * are merged in the map's iteration order and built into a single summary.
     * getListaOfertasPedido and getItensRestritos have to return non-null lists, because addAll
     * rejects null.
     */
    public static ArrayList<ResumoListRow> montarResumoPedido(Map<String,OfertaDinamicaPedido> map) {
        ArrayList<ResumoListRow> retorno = new ArrayList<>();

        List<OfertaDinamicaFornecedor> listaOfertasFornecedor = new ArrayList<>();
        List<OfertaDinamicaResumo> listaRestritos = new ArrayList<>();

        if(map != null) {
            for (Map.Entry<String, OfertaDinamicaPedido> listaPedidos : map.entrySet()) {

                listaOfertasFornecedor.addAll(listaPedidos.getValue().getListaOfertasPedido());
                listaRestritos.addAll(listaPedidos.getValue().getItensRestritos());

            }

            retorno = montarResumo(listaOfertasFornecedor, listaRestritos);
        }
        return retorno;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, ResumoListRow item) {
        View view;

        // Picks the view class by tipo: 1 gives a supplier header, 2 a section title, and anything
        // else a summary item.
        if (item.tipo == 1)  {
            // A recycled view of the listed class is set to null so that a new view is built. Any
            // other recycled view goes through RowView.cast and is then cast to the expected row
            // view.
            if (convertView instanceof OfertaDinamicaRowView)
                convertView = null;

            if (convertView == null)
                view = OfertaDinamicaFornecedorRowView_.build(getContext());
            else
                view = RowView.cast(convertView);

            OfertaDinamicaFornecedorRowView row = (OfertaDinamicaFornecedorRowView) view;
            row.bind(item.asFornecedor().getNomeFornecedor(), position);
        }
        else if (item.tipo == 2) {
            if (convertView instanceof OfertaDinamicaResumoRowView)
                convertView = null;

            if (convertView == null)
                view = OfertaDinamicaResumoTituloRowView_.build(getContext());
            else
                view = RowView.cast(convertView);

            OfertaDinamicaResumoTituloRowView row = (OfertaDinamicaResumoTituloRowView) view;
            row.bind(item.asTitulo().getTitulo(), position);
        }
        else {
            if (convertView instanceof OfertaDinamicaFornecedorRowView)
                convertView = null;

            if (convertView == null)
                view = OfertaDinamicaResumoRowView_.build(getContext());
            else
                view = RowView.cast(convertView);

            OfertaDinamicaResumoRowView row = (OfertaDinamicaResumoRowView) view;
            row.bind(item.asResumo(), position);
        }
        return view;
    }

    @Override
    public void onRowSelected(View view, ResumoListRow content, int position) {
        super.onRowSelected(view, content, position);
    }

    public void filtrarPorTexto(String textoPesquisa) {
        // The snapshot is taken on first use and kept while text is typed, so each new text
        // filters the full list rather than the previous result.
        if (listaOriginal == null)
            listaOriginal = new ArrayList<>(getItems());

        if (textoPesquisa == null || textoPesquisa.isEmpty()) {
            // Empty or null text restores the snapshot and drops it, so the next filter snapshots
            // the list as it is at that point.
            replaceItems(new ArrayList<>(listaOriginal));
            listaOriginal = null;
        }
        else {
            String textoMin = textoPesquisa.toLowerCase();
            List<ResumoListRow> listaFiltrada = new ArrayList<>();

            for (ResumoListRow row : listaOriginal) {
                // Supplier headers and section titles are kept for now. Summary items pass when
                // their lowered description contains the lowered text.
                if (row.getTipo() == 1 || row.getTipo() == 2)
                    listaFiltrada.add(row);
                else {
                    if (row.asResumo().getDescricao().toLowerCase().contains(textoMin))
                        listaFiltrada.add(row);
                }
            }
            List<ResumoListRow> listaFinal = new ArrayList<>();

            for (int i=0; i<listaFiltrada.size(); i++) {
                ResumoListRow item = listaFiltrada.get(i);
                boolean isTitulo = item.getTipo() == 1 || item.getTipo() == 2;
                boolean isResumo = item.getTipo() == 0;
                int proximo;

                // A header or title stays only when a summary item follows it directly. For
                // example, [title Itens restritos, matching item] keeps both, while a title whose
                // items all failed is followed by another header or by nothing, and is dropped.
                if (isTitulo && (proximo = i + 1) < listaFiltrada.size() && listaFiltrada.get(proximo).getTipo() == 0)
                    // achou um fornecedor/titulo com ofertas depois dele, então adiciona o fornecedor/titulo
                    listaFinal.add(item);
                else {
                    // achou uma oferta, então adiciona a oferta
                    if (isResumo)
                        listaFinal.add(item);
                }
            }
            replaceItems(listaFinal);
        }
    }

    // ======== INICIO MÉTODOS MANY TYPES =============================================================================

    @Override
    public int getItemViewType(int position) {
        // Returns tipo directly, a value from 0 to 2, which fits the three view types below.
        return getItem(position).getTipo();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // True for 1 and 2, the tipo values of supplier headers and section titles.
        return position == 1 || position == 2;
    }

    // ======== FIM  MÉTODOS MANY TYPES =============================================================================

    // ======== INICIO MÉTODOS FILTRO POR SUG =============================================================================
    @Override
    public boolean isFiltroPorSugestao() {
        return false;
    }
    // ======== FIM  MÉTODOS FILTRO POR SUG =============================================================================
}
