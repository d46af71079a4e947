/*
 * Builds a list of gift rules split into optional section headers and rule rows, for a
 * PinnedSectionListView. montarItens() reads the rules of the current order gift from the
 * PrimaryServiceProvider singleton and groups consecutive rules. atualizar() swaps that list into
 * the adapter and notifies the view. Each Item subclass carries a type code, ITEM or SECAO, which
 * drives getItemViewType(), the choice of row class in createItemView() and the pinning rule.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.ItemRegraBrinde;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheRegraRowView;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheRegraRowView_;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheRegraSecaoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheRegraSecaoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class PedidoBrindeRegraAdapter extends FilterableListAdapter<PedidoBrindeRegraAdapter.Item> implements PinnedSectionListView.PinnedSectionListAdapter {

    private PedidoBrindeDetalheRegraRowView.BrindeRegraCallbacks callback;

    public PedidoBrindeRegraAdapter(Context context){
        super(context, new ArrayList<>());
    }

    /**
     * Rules are grouped only while they are consecutive. A group starts at rule i and takes each
     * following rule that matches rule i (not the previous rule) by group code or by tipo,
     * stopping at the first rule that does not match. Rule i always matches itself, so every rule
     * is added exactly once. Example with codes 5, 5, 7 and tipos A, A, B: i=0 takes rules 0 and 1
     * and stops at rule 2, which then starts its own group.
     */
    public static List<Item> montarItens(){
        List<ItemRegraBrinde> itensRegraBrinde = PrimaryServiceProvider.getInstance().getPedidoBrinde().getBrinde().getItensBrindeRegra();
        List<Item> itensPasso = new ArrayList<>();

        // Counts every header and rule entry added, in list order.
        int posicao = 0;

        for(int i = 0; i < itensRegraBrinde.size(); i++){
            ItemRegraBrinde regraBrinde = itensRegraBrinde.get(i);
            SecaoItem secao = null;

            // A header is added only when the first rule of the group asks for it. Its nivel is
            // that rule's index, and the rules under it copy that nivel; rules of a group without
            // a header keep nivel 0.
            if (regraBrinde.isExibirCabecalhoGrupo()){
                secao = new SecaoItem(regraBrinde);
                secao.setNivel(i);
                secao.setPosicao(posicao);
                itensPasso.add(secao);
                posicao++;
            }

            for(int j = i; j < itensRegraBrinde.size(); j++){
                ItemRegraBrinde regraBrinde1 = itensRegraBrinde.get(j);

                // A null group code is matched by code only through the first check, which needs
                // both codes to be null or zero.
                if ((NumberUtils2.isNullOrZero(regraBrinde.getCodGrupo()) && NumberUtils2.isNullOrZero(regraBrinde1.getCodGrupo())) || (regraBrinde.getCodGrupo() != null && regraBrinde.getCodGrupo().equals(regraBrinde1.getCodGrupo())) || regraBrinde.getTipo().equals(regraBrinde1.getTipo())){
                    RegraItem regraItem = new RegraItem(regraBrinde1);

                    if (secao != null){
                        regraItem.setNivel(secao.getNivel());
                    }

                    regraItem.setPosicao(posicao);
                    itensPasso.add(regraItem);
                    posicao++;

                    // o laço externo continua após o último item agrupado
                    i = j;
                } else {
                    j = itensRegraBrinde.size();
                }
            }
        }

        return itensPasso;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Item item) {

        RowView rowView;

        // The row class follows the item type. A recycled view is reused only when it is already
        // of the matching class; otherwise a new row is built.
        if (item.getTipo() == Item.SECAO) {
            if (convertView instanceof PedidoBrindeDetalheRegraSecaoRowView) {
                rowView = (PedidoBrindeDetalheRegraSecaoRowView) convertView;
            } else {
                rowView = PedidoBrindeDetalheRegraSecaoRowView_.build(getContext());
            }

            PedidoBrindeDetalheRegraSecaoRowView secaoRowView = (PedidoBrindeDetalheRegraSecaoRowView) rowView;
            secaoRowView.bindItem(item.asSecao(), position);
        }
        else {
            if (convertView instanceof PedidoBrindeDetalheRegraRowView) {
                rowView = (PedidoBrindeDetalheRegraRowView) convertView;
            } else {
                rowView = PedidoBrindeDetalheRegraRowView_.build(getContext());
            }

            PedidoBrindeDetalheRegraRowView regraRowView = (PedidoBrindeDetalheRegraRowView) rowView;
            // Only rule rows get the callbacks; header rows just show the section data.
            regraRowView.setOnBrindeRegraCallbacks(callback);

            if (item.asRegra() != null) {
                regraRowView.bindItem(item.asRegra().getRegra(), position);
            }
        }

        return rowView;

    }

    public void atualizar(){
        // Rebuilds from the service provider state, so changes to the order's gift rules appear
        // only after this call.
        replaceItems(montarItens());

        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getTipo();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == Item.SECAO;
    }

    public static class Item implements EntityProtocol, EntityDescription {

        public static final int ITEM = 0;
        public static final int SECAO = 1;

        /**
         * Each subclass constructor sets this to ITEM or SECAO. The -1 value stays only on a bare
         * Item, which montarItens() never creates.
         */
        protected int tipo = -1;

        private int nivel;

        public int getNivel() {
            return nivel;
        }

        public int getTipo() {
            return tipo;
        }

        /**
         * Unchecked casts, so callers test getTipo() first, as createItemView() does.
         */
        public RegraItem asRegra(){
            return (RegraItem) this;
        }

        public SecaoItem asSecao(){
            return (SecaoItem) this;
        }

        public void setNivel(int nivel) {
            this.nivel = nivel;
        }

        public void setPosicao(int posicao) {
        }

        @Override
        public EntityProperty getProperty(String propertyName){
            return null;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public Object getProtocolCode() {
            return null;
        }
    }

    public static class RegraItem extends Item {

        public ItemRegraBrinde regra;

        public RegraItem(ItemRegraBrinde regra){
            this.tipo = ITEM;
            this.regra = regra;
        }

        public ItemRegraBrinde getRegra() {
            return regra;
        }
    }

    public static class SecaoItem extends Item {
        private final Integer codGrupo;
        private final Double qtdMinSku;
        private final Double qtdMin;

        /**
         * Keeps the group code and minimum quantities of the first rule of the group, as read when
         * the header is built.
         */
        public SecaoItem(ItemRegraBrinde regraBrinde){
            this.codGrupo = regraBrinde.getCodGrupo();
            this.qtdMinSku = regraBrinde.getQtdMinSku();
            this.qtdMin = regraBrinde.getQtdMin();
            this.tipo = SECAO;
        }

        public Integer getCodGrupo() {
            return codGrupo;
        }

        public Double getQtdMin() {
            return qtdMin;
        }

        public Double getQtdMinSku() {
            return qtdMinSku;
        }
    }
}
