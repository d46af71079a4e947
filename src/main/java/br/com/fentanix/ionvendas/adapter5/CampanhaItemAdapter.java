/*
 * Shows campaign items as a flat list of section headers, each followed by its items, for a
 * PinnedSectionListView. buildSectionList turns an ordered item list into header and item entries
 * carrying flat positions. Each entry's viewType selects its row view: 1 for header rows, which
 * are pinned, and 0 for item rows. When a header row is drawn, its quantity is recomputed from the
 * item rows that follow it, up to the next header.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaCabecalho;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.view.row.CampanhaItemCabecalhoRowView;
import br.com.fentanix.ionvendas.view.row.CampanhaItemCabecalhoRowView_;
import br.com.fentanix.ionvendas.view.row.ItemCampanhaRowView;
import br.com.fentanix.ionvendas.view.row.ItemCampanhaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampanhaItemAdapter extends FilterableListAdapter<CampanhaItemAdapter.SectionItem2> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Handed to each item row on every bind.
     */
    private final ItemCampanhaRowView.ItemCampanhaListener itemListener;
    /**
     * Passed to each header row's bindItem; item rows do not use it.
     */
    private final boolean showValues;

    /**
     * Cria uma adapter para controlar uma lista de itens de campanha agrupados por cabeçalhos
     */
    public CampanhaItemAdapter(Context context, boolean showValues,  ItemCampanhaRowView.ItemCampanhaListener listener) {
        super(context, new ArrayList<SectionItem2>());

        this.showValues = showValues;
        this.itemListener = listener;
    }

    /**
     * Header entry: viewType is fixed at 1, which getItemViewType and isItemViewTypePinned treat
     * as a pinned section.
     */
    public static class CampanhaHeaderEntry extends SectionItem2 {
        private final ItemCampanhaCabecalho header;

        public CampanhaHeaderEntry(ItemCampanhaCabecalho header) {
            super();
            viewType = 1;
            this.header = header;
        }

        public ItemCampanhaCabecalho getCabecalho() {
            return header;
        }
    }

    /**
     * Item entry: viewType 0, so getProtocolCode and getDescription read the wrapped ItemCampanha.
     */
    public static class CampanhaItemEntry extends SectionItem2 {
        private final ItemCampanha item;

        public CampanhaItemEntry(ItemCampanha item) {
            super();
            viewType = 0;
            this.item = item;
        }

        public ItemCampanha getItemCampanha() {
            return item;
        }
    }

    /**
     * Base entry shared by headers and items; viewType stays -1 unless a subclass sets it, and
     * buildSectionList fills position and sectionPosition.
     */
    public static class SectionItem2 implements EntityProtocol<Integer>, EntityDescription, Serializable {

        protected int viewType = -1;
        private int position;
        private int sectionPosition;

        public int getPosition() {
            return position;
        }

        @Override
        public Integer getProtocolCode() {
            // Items report their product code; headers and any other non-0 type report -1.
            return getType() == 0 ? asItem().getItemCampanha().getCodprod() : -1;
        }

        public int getSectionPosition() {
            return sectionPosition;
        }

        public int getType() {
            return viewType;
        }

        public CampanhaItemEntry asItem() {
            // Unchecked downcast: call it only after getType() returned 0, otherwise a
            // ClassCastException is thrown.
            return (CampanhaItemEntry) this;
        }

        /**
         * Same rule for headers: call it only when getType() is 1.
         */
        public CampanhaHeaderEntry asSection() {
            return (CampanhaHeaderEntry) this;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public EntityProperty getProperty(String name) {
            return null;
        }

        @Override
        public String getDescription() {
            if (getType() == 0) {
                return asItem().getItemCampanha().getDescricao();
            }

            // Headers and other non-item entries have an empty description.
            return "";
        }

        public void setSectionPosition(int sectionPosition) {
            this.sectionPosition = sectionPosition;
        }
    }

    /**
     * Com base em uma lista de itens de campanha e o cabeçalho correspondente gera uma lista de CampanhaItemAdapter.SectionItem2.
     * @param items : lista de itens de campanha com cabeçalho
     * @return retorna uma lista de CampanhaItemAdapter.SectionItem2 que possa ser passada no construtor de CampanhaItemAdapter
     */
    public static ArrayList<SectionItem2> buildSectionList(List<ItemCampanha> items, boolean groupAtivacao) {
        ArrayList<SectionItem2> sections = new ArrayList<>();
        SectionItem2 novaSessao = null;
        // Starts from a new, blank entity of the grouping type, so the first item adds a header
        // unless its key equals that blank entity.
        EntityBase lastEntity = groupAtivacao ? new CampanhaGrupoAtivacao() : new ItemCampanhaCabecalho();

        int index = 0;
        for (ItemCampanha item : items) {
            ItemCampanhaCabecalho cabecalho = item.getCabecalho();

            // With groupAtivacao the key is the header's activation group, so consecutive items
            // under different headers in the same group share one header entry, built from the
            // first item's header.
            EntityBase itemNumero = cabecalho;
            if (groupAtivacao) {
                itemNumero = cabecalho.getGrupoAtivacao();
            }

            // Não adicionar o cabeçalho caso ele já tenha sido adicionado
            if (!lastEntity.equals(itemNumero)) {
                // Only consecutive repeats are merged: a key that reappears after a different key
                // gets a second header.
                lastEntity = itemNumero;

                // Baseado no item adicionar um cabeçalho
                CampanhaHeaderEntry header = new CampanhaHeaderEntry(item.getCabecalho());
                // A header's sectionPosition is its own flat index. Example: A1 and A2 under A,
                // then B1 under B, give A@0, A1@1, A2@2, B@3, B1@4, with sectionPosition 0, 0, 0,
                // 3, 3.
                header.setPosition(index);
                header.setSectionPosition(header.getPosition());
                sections.add(header);
                novaSessao = header;

                index++;
            }

            // Adicionar um novo item manualmente
            CampanhaItemEntry novoItem = new CampanhaItemEntry(item);
            // Items take their header's sectionPosition; -1 is kept only for items seen before any
            // header was added.
            novoItem.setSectionPosition(novaSessao != null ? novaSessao.getSectionPosition() : -1);
            novoItem.setPosition(index);
            sections.add(novoItem);
            index ++;
        }

        return sections;
    }

    /**
     * Sums getQuantidade over the rows after index, stopping at the next header or the end. With
     * the example above, index 0 sums A1 and A2, and index 3 sums B1.
     */
    public double getSectionQuantity(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IllegalArgumentException("Invalid section position. It must be bigger than zero and smaller than the adapter lenght.");
        }

        // + 1 para não considerar a sessao atual
        double amount = 0;
        for(int i = index + 1; i < getCount(); i++) {
            SectionItem2 item = getItem(i);
            if (item.getType() == 1) {
                break;
            }

            amount += item.asItem().getItemCampanha().getQuantidade();
        }

        return amount;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, SectionItem2 item) {
        RowView view;

        if (item.viewType == 1) {
            // Tipo cabeçalho
            if (convertView instanceof ItemCampanhaRowView) {
                // Assegurar que o convertView seja null para criar uma nova view.
                convertView = null;
            }

            CampanhaItemCabecalhoRowView row = null;
            if (convertView == null) {
                row = CampanhaItemCabecalhoRowView_.create(getContext());
                view = row;
            } else {
                row = RowView.cast(convertView);
                view = row;
            }

            // For a header, sectionPosition equals its own index, so this recounts this header's
            // items. It passes false so that no data-set change is signalled from inside view
            // creation.
            updateSectionQuantity(item.getSectionPosition(), false);

            row.bindItem(item.asSection().getCabecalho(), position, showValues);
        } else {
            // Tipo item
            if (convertView instanceof CampanhaItemCabecalhoRowView) {
                // Assegurar que o convertView seja null para criar uma nova view.
                convertView = null;
            }

            ItemCampanhaRowView row = null;
            if (convertView == null) {
                row = ItemCampanhaRowView_.build(getContext());
                view = row;
            } else {
                row = RowView.cast(convertView);
                view = row;
            }

            // Listener and item are bound on every call, because the row may be a recycled one
            // that showed another item.
            row.setOnItemCampanhaListener(itemListener);
            row.bindItemCampanha(item.asItem().getItemCampanha(), position);
        }

        return view;
    }

    /**
     * Same recount as during binding, but it also calls notifyDataSetChanged so the list redraws;
     * position must be a header's index.
     */
    public void refreshSection(int position) {
        updateSectionQuantity(position, true);
    }

    /**
     * The entry at position must be a header, because asSection casts without checking. Positions
     * at or beyond getCount are ignored.
     */
    public void updateSectionQuantity(int position, boolean update) {
        if (position < getCount()) {
            SectionItem2 item = getEntity(position);
            ItemCampanhaCabecalho cabecalho = item.asSection().getCabecalho();
            cabecalho.setQtde(getSectionQuantity(position));
            if (update) notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        SectionItem2 item = getItem(position);
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two viewType values, 0 and 1, so recycled views are offered per type.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned while the list scrolls.
        return viewType == 1;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
