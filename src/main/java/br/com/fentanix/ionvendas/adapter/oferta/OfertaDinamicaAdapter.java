/*
 * Turns a map of orders, each holding suppliers with available, started and attended offers, into
 * one flat list of supplier header rows followed by their offer rows. The list is shown in a
 * pinned-section list with two row types. filtrarPorFlags and filtrarPorTexto narrow the shown
 * items and share three fields: listaOriginal is the unfiltered snapshot, listaFlags is the flag
 * result and textoFiltro is the current text. Because of this, either filter can be applied or
 * cleared in any order and still keep the other's choice. Both filters also drop supplier headers
 * left with no offer under them.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaFornecedor;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaFornecedorRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaFornecedorRowView_;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Items are OfertaListRow objects, and their tipo field drives view choice, filtering and pinning.
 * In montarItens each FornecedorRow is followed by the offer rows of that supplier.
 */
public class OfertaDinamicaAdapter extends FilterableListAdapter<OfertaDinamicaAdapter.OfertaListRow> implements PinnedSectionListView.PinnedSectionListAdapter {

    // ======== INICIO DEFINIÇÃO DE CLASSES ===============================================================

    public static class OfertaListRow implements EntityProtocol<Integer>, EntityDescription,Serializable {

        // ======== INICIO ATRIBUTOS =====================================================================

        protected int tipo = -1;
        /**
         * posicao counts rows within one order, starting at 0 with the first supplier header.
         * secaoPosicao holds the posicao of the header a row belongs to, so a header's two values
         * are equal. The tipo field above stays -1 until a subclass constructor sets it to 0 for
         * offers or 1 for suppliers.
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
            // Only offer rows have a code here. The offer's codigo is cast to int, and headers
            // report -1.
            return tipo == 0 ? (int) asOferta().getOferta().getCodigoOferta() : -1;
        }

        @Override
        public String getDescription() {
            // Headers describe themselves with an empty string, so only offers contribute text
            // through EntityDescription.
            return tipo == 0 ? asOferta().getOferta().getDescricao() : "";
        }

        public int getSecaoPosicao() {
            return secaoPosicao;
        }

        public int getTipo() {
            return tipo;
        }

        // ======== FIM GETTERS & SETTERS ==============================================================

        @Override
        public EntityProperty getProperty(String property) {
            // No named properties are exposed; every lookup returns null.
            return null;
        }

        // ======== INICIO MÉTODOS ==============================================================

        // Métodos que retornam a linha com cast
        public OfertaRow asOferta() {
            // These are plain casts. Calling asOferta on a FornecedorRow, or asFornecedor on an
            // OfertaRow, throws ClassCastException, so callers check tipo first, as the filters
            // and createItemView do.
            return (OfertaRow)this;
        }
        public FornecedorRow asFornecedor() {
            return (FornecedorRow)this;
        }

        // Métodos setters
        public void setPosicao(int posicao) {
            this.posicao = posicao;
        }
        public void setSecaoPosicao(int secao) {
            this.secaoPosicao = secao;
        }

        // ======== FIM MÉTODOS ==============================================================
    }

    /**
     * Header row for one supplier, with tipo 1. It keeps the supplier object, whose name
     * createItemView shows.
     */
    public static class FornecedorRow extends OfertaListRow {

        // ======== INICIO ATRIBUTOS =====================================================================
        private final OfertaDinamicaFornecedor fornecedor;
        // ======== FIM ATRIBUTOS ========================================================================

        // ======== INICIO GETTERS & SETTERS ==============================================================
        public OfertaDinamicaFornecedor getFornecedor() {
            return fornecedor;
        }
        // ======== FIM GETTERS & SETTERS ==============================================================

        public FornecedorRow(String chavePedido, OfertaDinamicaFornecedor fornecedor) {
            super();

            // tipo is set after super() because the base class initialises it to -1.
            this.tipo = 1;

            this.fornecedor = fornecedor;
        }

        // ======== INICIO MÉTODOS =====================================================================
        public void setQtdDisponiveis(int qtd){

        }

        public void setQtdIniciadas(int qtd){

        }

        public void setQtdAtendidas(int qtd){

        }
        // ======== FIM MÉTODOS =====================================================================
    }

    /**
     * Row for one offer, with tipo 0. montarItens sets one of disponivel, iniciada or atendida,
     * depending on which supplier list the offer came from, and filtrarPorFlags tests those flags.
     */
    public static class OfertaRow extends OfertaListRow {

        // ======== INICIO ATRIBUTOS =====================================================================
        private String chavePedido;
        private final OfertaDinamica oferta;
        /**
         * Supplier code copied from the owning OfertaDinamicaFornecedor. chavePedido is the key of
         * the order map entry the row came from.
         */
        private Integer codFornecedor;
        private boolean disponivel;
        private boolean iniciada;
        private boolean atendida;
        // ======== FIM ATRIBUTOS ========================================================================

        // ======== INICIO GETTERS & SETTERS ==============================================================
        public Integer getCodFornecedor() {
            return codFornecedor;
        }
        public OfertaDinamica getOferta() {
            return oferta;
        }
        public String getChavePedido() {
            return chavePedido;
        }
        public boolean isAtendida() {
            return atendida;
        }
        public boolean isDisponivel() {
            return disponivel;
        }
        public boolean isIniciada() {
            return iniciada;
        }

        public void setAtendida(boolean atendida) {
            this.atendida = atendida;
        }
        public void setDisponivel(boolean disponivel) {
            this.disponivel = disponivel;
        }
        public void setIniciada(boolean iniciada) {
            this.iniciada = iniciada;
        }
        // ======== FIM GETTERS & SETTERS ==============================================================

        public OfertaRow(String chavePedido, Integer codFornecedor, OfertaDinamica oferta) {
            super();

            this.chavePedido = chavePedido;
            this.codFornecedor = codFornecedor;
            // tipo 0 marks this as an offer row for getItemViewType, the filters and the as*
            // casts.
            this.tipo = 0;
            this.oferta = oferta;
        }
    }

    // ======== FIM DEFINIÇÃO DE CLASSES ===============================================================

    // ======== INICIO ATRIBUTOS =====================================================================
    private List<OfertaListRow> listaOriginal = null;
    // The rows the flags keep (null when they keep all) and the text typed, so that each filter
    // keeps the other one's choice.
    private List<OfertaListRow> listaFlags = null;
    private String textoFiltro = null;
    // ======== FIM ATRIBUTOS ========================================================================

    public OfertaDinamicaAdapter(Context context) {
        // The adapter starts empty. Each filter snapshots whatever getItems holds at its first
        // call.
        super(context, new ArrayList<OfertaListRow>());
    }

    /**
     * Builds rows per order entry, in the map's iteration order: for each supplier a header, then
     * its available offers, then its started offers, then its attended offers. Positions restart
     * at 0 for every order and run on across suppliers. For example, supplier A with 2 available
     * and 1 started offer takes 0 for its header and 1 to 3 for its offers, and the next
     * supplier's header takes 4 as both posicao and secaoPosicao. A null map gives an empty list.
     */
    public static ArrayList<OfertaListRow> montarItens(Map<String,OfertaDinamicaPedido> map) {
        ArrayList<OfertaListRow> retorno = new ArrayList<>();

        int posicao;
        int posicaoSecao;

        if(map != null)
            
            for (Map.Entry<String, OfertaDinamicaPedido> listaPedidos : map.entrySet()) {

                posicaoSecao = 0;

                // Each order's supplier list is iterated directly, so getListaOfertasPedido has to
                // return a non-null list.
                for (OfertaDinamicaFornecedor fornecedor : listaPedidos.getValue().getListaOfertasPedido()) {

                    posicao = posicaoSecao;

                    FornecedorRow row = new FornecedorRow(listaPedidos.getKey(), fornecedor);
                    // The post-increment leaves the header at the section's start and moves
                    // posicao to the first offer slot.
                    row.setPosicao(posicao++);
                    row.setSecaoPosicao(row.getPosicao());
                    retorno.add(row);

                    // A null offer list is skipped, so a supplier can end up with a header and no
                    // offers. This list keeps such headers; the filters prune them.
                    if (fornecedor.getListaOfertasDisponiveis() != null) {
                        row.setQtdDisponiveis(fornecedor.getListaOfertasDisponiveis().size());
                        // posicao advances in the loop header alongside i, so positions keep
                        // counting across the three lists of the same supplier.
                        for (int i=0; i<fornecedor.getListaOfertasDisponiveis().size(); i++,posicao++) {
                            OfertaDinamica oferta = fornecedor.getListaOfertasDisponiveis().get(i);
                            OfertaRow rowOferta = new OfertaRow(listaPedidos.getKey(), fornecedor.getCodFornecedor(), oferta);
                            // Offers point back to their supplier header through secaoPosicao.
                            rowOferta.setSecaoPosicao(row.getSecaoPosicao());
                            rowOferta.setPosicao(posicao);
                            rowOferta.setDisponivel(true);
                            retorno.add(rowOferta);
                        }
                    }

                    if (fornecedor.getListaOfertasIniciadas() != null) {
                        row.setQtdIniciadas(fornecedor.getListaOfertasIniciadas().size());
                        for (int i=0; i<fornecedor.getListaOfertasIniciadas().size(); i++, posicao++) {
                            OfertaDinamica oferta = fornecedor.getListaOfertasIniciadas().get(i);
                            OfertaRow rowOferta = new OfertaRow(listaPedidos.getKey(), fornecedor.getCodFornecedor(), oferta);
                            rowOferta.setSecaoPosicao(row.getSecaoPosicao());
                            rowOferta.setIniciada(true);
                            rowOferta.setPosicao(posicao);
                            retorno.add(rowOferta);
                        }
                    }

                    if (fornecedor.getListaOfertasAtendidas() != null) {
                        row.setQtdAtendidas(fornecedor.getListaOfertasAtendidas().size());
                        for (int i=0; i<fornecedor.getListaOfertasAtendidas().size(); i++, posicao++) {
                            OfertaDinamica oferta = fornecedor.getListaOfertasAtendidas().get(i);
                            OfertaRow rowOferta = new OfertaRow(listaPedidos.getKey(), fornecedor.getCodFornecedor(), oferta);
                            rowOferta.setSecaoPosicao(row.getSecaoPosicao());
                            rowOferta.setAtendida(true);
                            rowOferta.setPosicao(posicao);
                            retorno.add(rowOferta);
                        }
                    }

                    // The next supplier of the same order continues numbering from the slot after
                    // this supplier's last offer.
                    posicaoSecao = posicao;
                }
            }

        return retorno;
    }

    /**
     * Flags combine with OR. All three true or all three false restore the full list, or the
     * typed text's rows of it. listaOriginal snapshots the unfiltered items on first use and is
     * dropped only when neither filter is left. Later filters therefore run on listaOriginal, not
     * on the list already filtered.
     */
    public void filtrarPorFlags(boolean disponiveis, boolean iniciadas, boolean atendidas) {

        // The snapshot is taken only when none exists, so a second filter call does not capture an
        // already filtered list.
        if (listaOriginal == null)
            listaOriginal = new ArrayList<>(getItems());

        // Restoring with no text typed clears the snapshot, so the next filter takes a new snapshot
        // from the restored list.
        if ((!disponiveis && !iniciadas && !atendidas) || (disponiveis && iniciadas && atendidas)) {
            listaFlags = null;
            // While text is still typed the snapshot has to survive. Control passes to
            // filtrarPorTexto, which now reads listaOriginal because listaFlags is null, and the
            // method returns before the snapshot is cleared.
            if (textoFiltro != null) {
                filtrarPorTexto(textoFiltro);
                return;
            }
            replaceItems(new ArrayList<>(listaOriginal));
            listaOriginal = null;
        }
        else {
            // First pass: keep every supplier header and each offer whose flag matches a selected
            // one. For example, with only iniciadas selected, an offer built from the started list
            // passes and one built from the available list does not.
            List<OfertaListRow> listaFiltrada = new ArrayList<>();

            for (OfertaListRow row : listaOriginal) {
                if (row.getTipo() == 1)
                    listaFiltrada.add(row); // Acha todos os fornecedores
                else {
                    OfertaRow rowOferta = row.asOferta();
                    if (disponiveis && rowOferta.isDisponivel())
                        listaFiltrada.add(row);
                    else
                        if (iniciadas && rowOferta.isIniciada())
                            listaFiltrada.add(row);
                        else
                            if (atendidas && rowOferta.isAtendida())
                                listaFiltrada.add(row);
                }
            }
            // Second pass prunes headers: a header survives only when the very next kept row is an
            // offer. For [F1, F2, O], F1 is dropped because F2 follows it and F2 is kept; a header
            // at the end of the list is dropped too.
            List<OfertaListRow> listaFinal = new ArrayList<>();
            for (int i=0; i<listaFiltrada.size(); i++) {
                OfertaListRow item = listaFiltrada.get(i);
                boolean isFornecedor = item.getTipo() == 1;
                boolean isOferta = item.getTipo() == 0;
                int proximo;

                if (isFornecedor && (proximo = i + 1) < listaFiltrada.size() && listaFiltrada.get(proximo).getTipo() == 0)
                    // achou um fornecedor com ofertas depois dele, então adiciona o fornecedor
                    listaFinal.add(item);
                else {
                    // achou uma oferta, então adiciona a oferta
                    if (isOferta)
                        listaFinal.add(item);
                }
            }
            // The flag result is stored before anything is shown, so that a text filter, now or
            // later, narrows this result instead of the full snapshot.
            listaFlags = listaFinal;
            if (textoFiltro != null)
                filtrarPorTexto(textoFiltro);
            else
                replaceItems(new ArrayList<>(listaFinal));
        }
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, OfertaListRow item) {
        View view;

        if (item.tipo == 1)  {
            // A recycled view built for the other row type is discarded so that a new view of the
            // right class is built. A null or matching view goes through RowView.cast and is then
            // cast to the expected row view.
            if (convertView instanceof OfertaDinamicaRowView)
                convertView = null;

            if (convertView == null)
                view = OfertaDinamicaFornecedorRowView_.build(getContext());
            else
                view = RowView.cast(convertView);

            OfertaDinamicaFornecedorRowView row = (OfertaDinamicaFornecedorRowView) view;
            // Header rows only receive the supplier name and the position.
            row.bind(item.asFornecedor().getFornecedor().getNomeFornecedor(), position);
        }
        else {
            if (convertView instanceof OfertaDinamicaFornecedorRowView)
                convertView = null;

            if (convertView == null)
                view = OfertaDinamicaRowView_.build(getContext());
            else
                view = RowView.cast(convertView);

            OfertaDinamicaRowView row = (OfertaDinamicaRowView) view;
            row.bindOferta(item.asOferta(), position);
        }
        return view;
    }

    /**
     * Case-insensitive substring match on offer name or description, among the rows the flags
     * keep. Null or empty text restores those rows. Supplier headers pass the first step and are
     * pruned afterwards if they end up with no matching offer.
     */
    public void filtrarPorTexto(String textoPesquisa) {
        // Follows the same snapshot rule as filtrarPorFlags: the snapshot is captured on the first
        // use of either filter.
        if (listaOriginal == null)
            listaOriginal = new ArrayList<>(getItems());

        if (textoPesquisa == null || textoPesquisa.isEmpty()) {
            // Clearing the text keeps the snapshot while a flag filter is active, because
            // filtrarPorFlags still needs the unfiltered list. The snapshot is dropped only when
            // no flag result exists.
            textoFiltro = null;
            replaceItems(new ArrayList<>(listaFlags != null ? listaFlags : listaOriginal));
            if (listaFlags == null)
                listaOriginal = null;
        }
        else {
            // textoFiltro is remembered so that a later flag change reapplies this text.
            textoFiltro = textoPesquisa;
            String textoMin = textoPesquisa.toLowerCase();
            List<OfertaListRow> listaFiltrada = new ArrayList<>();

            for (OfertaListRow row : listaFlags != null ? listaFlags : listaOriginal) {
                if (row.getTipo() == 1)
                    listaFiltrada.add(row); // Acha todos os fornecedores
                else {
                    OfertaRow rowOferta = row.asOferta();
                    // An offer passes when its lowered name or lowered description contains the
                    // lowered text. For example, typing Leite matches an offer named leite
                    // integral.
                    if (rowOferta.getOferta().getNome().toLowerCase().contains(textoMin) || rowOferta.getOferta().getDescricao().toLowerCase().contains(textoMin))
                        listaFiltrada.add(row);
                }
            }
            List<OfertaListRow> listaFinal = new ArrayList<>();

            // Same pruning as in filtrarPorFlags: a header stays only when an offer follows it
            // directly.
            for (int i=0; i<listaFiltrada.size(); i++) {
                OfertaListRow item = listaFiltrada.get(i);
                boolean isFornecedor = item.getTipo() == 1;
                boolean isOferta = item.getTipo() == 0;
                int proximo;

                if (isFornecedor && (proximo = i + 1) < listaFiltrada.size() && listaFiltrada.get(proximo).getTipo() == 0)
                    // achou um fornecedor com ofertas depois dele, então adiciona o fornecedor
                    listaFinal.add(item);
                else {
                    // achou uma oferta, então adiciona a oferta
                    if (isOferta)
                        listaFinal.add(item);
                }
            }
            // No copy is made here because listaFinal is built fresh on each call.
            replaceItems(listaFinal);
        }
    }

    // ======== INICIO MÉTODOS MANY TYPES =============================================================================

    @Override
    public int getItemViewType(int position) {
        // Returns tipo, which is 0 for offers and 1 for supplier headers. The value has to stay
        // below getViewTypeCount for the list view's recycling to work.
        return getItem(position).getTipo();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // True only for 1, the tipo that FornecedorRow sets.
        return position == 1;
    }

    // ======== FIM  MÉTODOS MANY TYPES =============================================================================

    // ======== INICIO MÉTODOS FILTRO POR SUG =============================================================================
    @Override
    public boolean isFiltroPorSugestao() {
        return false;
    }
    // ======== FIM  MÉTODOS FILTRO POR SUG =============================================================================
}
