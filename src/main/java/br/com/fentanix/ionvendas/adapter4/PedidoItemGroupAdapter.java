/*
 * Turns an order's items into one flat list for a pinned-section list view. groupItems buckets the
 * items by department, supplier or section code. It then emits, per group, one section row
 * followed by that group's item rows, and puts the group's price sums on the section row. The
 * adapter reads each row's view type to choose a section view or an item view. Section rows (type
 * 1) stay pinned while scrolling. Callers build the list with groupItems and pass it to the
 * constructor.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.bll.ProdutoDepartamentoBll;
import br.com.fentanix.ionvendas.bll.ProdutoSecaoService;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.view.row.PedidoItemResumoRowView;
import br.com.fentanix.ionvendas.view.row.PedidoItemResumoRowView_;
import br.com.fentanix.ionvendas.view.row.ResumoSectionPedidoItemRowView;
import br.com.fentanix.ionvendas.view.row.ResumoSectionPedidoItemRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PedidoItemGroupAdapter extends ClickableListAdapter<PedidoItemGroupAdapter.Row> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Grouping key for groupItems. NENHUM has no case in the bucketing switch, so it yields an
     * empty row list.
     */
    public static enum GroupBy {
        NENHUM,
        FORNECEDOR,
        DEPTO,
        SECAO
    }

    /**
     * viewType is 0 for ItemRow and 1 for SectionRow, and getItemViewType, isItemViewTypePinned
     * and createRowView all dispatch on it.
     */
    public static class Row {
        protected int viewType = -1;

        public int getViewType() {
            return viewType;
        }

        /**
         * Both views are unchecked downcasts. Call asItem only when viewType is 0 and asSection
         * only when it is 1, or a ClassCastException is thrown.
         */
        public PedidoItemGroupAdapter.ItemRow asItem() {
            return (ItemRow) this;
        }

        public SectionRow asSection() {
            return (SectionRow) this;
        }

        public void setSectionPosition(int position) {
        }

        public void setPosition(int position) {
        }
    }

    public static class ItemRow extends Row {
        public PedidoItem item;

        public ItemRow(PedidoItem item) {
            this.viewType = 0;
            this.item = item;
        }

        public PedidoItem getPedidoItem() {
            return this.item;
        }
    }

    /**
     * Header of one group. sumPrice and total are filled in by groupItems once the group's items
     * have been walked.
     */
    public static class SectionRow extends Row {
        /**
         * Plain sum of unit sale prices in the group, ignoring quantity.
         */
        private double sumPrice;
        /**
         * Sum of unit sale price times quantity over the group.
         */
        private double total;
        private String title;

        public SectionRow(int groupId, String groupName) {
            this.title = groupName;
            this.viewType = 1;
        }

        public double getTotal() {
            return this.total;
        }

        public double getSumPrice() {
            return this.sumPrice;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public void setSumPrice(double sumPrice) {
            this.sumPrice = sumPrice;
        }
    }

    public PedidoItemGroupAdapter(Context context, List<Row> values) {
        super(context, values);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns one of the two types declared by getViewTypeCount. The list therefore recycles
        // section views only into section rows and item views only into item rows.
        return getItem(position).getViewType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Row item) {
        RowView v;
        // Because convertView comes from a row of the same view type, the casts of recycled views
        // below match the branch taken.
        if (item.viewType == 1) {
            ResumoSectionPedidoItemRowView sectionRowView;
            if (convertView == null) {
                sectionRowView = ResumoSectionPedidoItemRowView_.create(getContext());
                v = sectionRowView;
            } else {
                sectionRowView = (ResumoSectionPedidoItemRowView) RowView.cast(convertView);
                v = sectionRowView;
            }
            sectionRowView.bindItem(item.asSection(), position);
        } else {
            PedidoItemResumoRowView itemRowView;
            if (convertView == null) {
                itemRowView = PedidoItemResumoRowView_.create(getContext());
                v = itemRowView;
            } else {
                itemRowView = (PedidoItemResumoRowView) RowView.cast(convertView);
                v = itemRowView;
            }
            itemRowView.bind(item.asItem().getPedidoItem(), position);
        }
        return v;
    }

    /**
     * Reads getProduto() for every item and getApresentacao() for every grouped item. Exceptions
     * from the department, supplier or section lookups reach the caller.
     */
    public static List<Row> groupItems(List<PedidoItem> items, GroupBy groupBy) throws Exception {
        Integer gid;
        // Items without a code for the chosen grouping are collected under the key -1
        Map<Integer, List<PedidoItem>> map = new HashMap();
        // The three cases repeat one pattern on a different product code: create the bucket the
        // first time a code appears, then append. Items keep their input order within a group.
        for (PedidoItem item : items) {
            switch (groupBy) {
                case DEPTO:
                    if (item.getProduto().getCodepto() == null) {
                        if (!map.containsKey(-1)) {
                            map.put(-1, new ArrayList());
                        }
                        map.get(-1).add(item);
                        break;
                    }
                    if (!map.containsKey(item.getProduto().getCodepto())) {
                        map.put(item.getProduto().getCodepto(), new ArrayList());
                    }
                    map.get(item.getProduto().getCodepto()).add(item);
                    break;
                case FORNECEDOR:
                    if (item.getProduto().getCodfornec() == null) {
                        if (!map.containsKey(-1)) {
                            map.put(-1, new ArrayList());
                        }
                        map.get(-1).add(item);
                        break;
                    }
                    if (!map.containsKey(item.getProduto().getCodfornec())) {
                        map.put(item.getProduto().getCodfornec(), new ArrayList());
                    }
                    map.get(item.getProduto().getCodfornec()).add(item);
                    break;
                case SECAO:
                    if (item.getProduto().getCodsec() == null) {
                        if (!map.containsKey(-1)) {
                            map.put(-1, new ArrayList());
                        }
                        map.get(-1).add(item);
                        break;
                    }
                    if (!map.containsKey(item.getProduto().getCodsec())) {
                        map.put(item.getProduto().getCodsec(), new ArrayList());
                    }
                    map.get(item.getProduto().getCodsec()).add(item);
                    break;
            }
        }
        // The lookup services are created once for all groups and disposed after the loop.
        FornecedorService fornecedorService = new FornecedorService();
        ProdutoDepartamentoBll propertyBean = new ProdutoDepartamentoBll();
        ProdutoSecaoService produtoSecaoService = new ProdutoSecaoService();
        int sectionPosition = 0;
        List<Row> rows = new ArrayList();
        int rowPosition = 0;
        // Groups come out in HashMap iteration order, which is neither the input order nor sorted
        // by code.
        for (Map.Entry<Integer, List<PedidoItem>> entry : map.entrySet()) {
            gid = entry.getKey();
            // Kept when a department or supplier code has no matching record. An unknown section
            // gets DESCONHECIDA instead, and the -1 bucket is titled NENHUM.
            String title = "DESCONHECIDO";
            if (gid == -1) {
                title = "NENHUM";
            } else {
                // groupBy here can only be DEPTO, FORNECEDOR or SECAO, since NENHUM leaves the map
                // empty. SECAO is handled by the default branch.
                switch (groupBy) {
                    case DEPTO:
                        ProdutoDepartamento departamento = propertyBean.getDepartamento(gid);
                        if (departamento != null) {
                            title = departamento.getDescription();
                            break;
                        }
                        break;
                    case FORNECEDOR:
                        // The supplier is found through a filter whose CODFORNEC equals the group
                        // code.
                        FornecedorFilter entityFilter = new FornecedorFilter();
                        entityFilter.where().eq(FornecedorFilter.CODFORNEC(gid));
                        Fornecedor fornecedor = fornecedorService.findFornecedor(entityFilter);
                        if (fornecedor != null) {
                            title = fornecedor.getDescription();
                            break;
                        }
                        break;
                    default:
                        ProdutoSecao produtoSecao = produtoSecaoService.findSecao(gid);
                        if (produtoSecao == null) {
                            title = "DESCONHECIDA";
                        } else {
                            title = produtoSecao.getDescription();
                            break;
                        }
                        break;
                }
            }
            SectionRow sectionRow = new SectionRow(gid, title);
            Row row = sectionRow;
            int nextSectionPosition = sectionPosition + 1;
            row.setSectionPosition(sectionPosition);
            int nextRowPosition = rowPosition + 1;
            row.setPosition(rowPosition);
            // The header is added before its items so it sits directly above them in the list.
            rows.add(row);
            List<PedidoItem> contents = entry.getValue();
            double total = 0.0d;
            double sumPrice = 0.0d;
            for (int index = 0; index < contents.size(); index++) {
                PedidoItem pedidoItem = contents.get(index);
                row = new ItemRow(pedidoItem);
                row.setSectionPosition(nextSectionPosition);
                row.setPosition(nextRowPosition);
                rows.add(row);
                // For example, items priced 10.0 with quantity 2 and 5.0 with quantity 3 give
                // sumPrice 15.0 and total 35.0.
                sumPrice += pedidoItem.getApresentacao().getPrecoVenda();
                total += pedidoItem.getApresentacao().getPrecoVenda() * pedidoItem.getApresentacao().getQuantidade();
                nextRowPosition++;
            }
            // The header is already in rows, so its totals are set afterwards on that same object.
            sectionRow.setSumPrice(sumPrice);
            sectionRow.setTotal(total);
            rowPosition = nextRowPosition;
            sectionPosition = nextSectionPosition;
        }
        fornecedorService.dispose();
        propertyBean.dispose();
        produtoSecaoService.dispose();
        return rows;
    }
}
