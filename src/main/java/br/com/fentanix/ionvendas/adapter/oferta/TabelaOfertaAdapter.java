/*
 * Loads offer group items page by page through OfertaBll for a filter set and shows them in a
 * sectioned grid with a per-row product menu. Each item becomes its own section entry, and
 * bindFrame draws a group header above the first item of each run of consecutive items that share
 * a group id. It does this by moving the row's grid view between the header's container and the
 * row frame. The order and offer are fixed at construction and feed menu visibility and header
 * layout. The selection and menu listeners are set afterwards through setters.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter2.SectionGridAdapter;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoMenuHelper;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.base.SectionItem;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupo;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.query.FilterSet;
import app.paging.DataIndexItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabelaOfertaAdapter extends SectionGridAdapter<OfertaGrupoItem, Integer> implements PinnedSectionListView.PinnedSectionListAdapter {
    private final Pedido pedido;
    private final Oferta oferta;
    private EntityListAdapter.SelectionListener<OfertaGrupoItem> selector;
    private ProdutoActionListener menuListener;

    public TabelaOfertaAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, LayoutConfiguration layoutConfiguration, FilterSet.FilterSetHolder filterSetHolder, Pedido pedido, Oferta oferta) {
        // The row_produto_tabela menu supplies the row actions: getVisibilityMap decides which of
        // them show and onMenuItemSelected handles them.
        super(context, 2175777, loaderManager, layoutConfiguration, filterSetHolder, R.menu.row_produto_tabela, false);
        this.pedido = pedido;
        this.oferta = oferta;
    }

    @Override
    protected List<SectionItem<OfertaGrupoItem, Integer>> fetchItems(FilterSet filterSet) {
        try {
            // Try-with-resources closes OfertaBll before the list is returned. A failure while
            // closing is caught and rethrown just like a query failure.
            try (OfertaBll ofertaBll = new OfertaBll()) {
                List<OfertaGrupoItem> grupos = ofertaBll.getGrupoItens(filterSet);
                List<SectionItem<OfertaGrupoItem, Integer>> items = new ArrayList<>();

                for (OfertaGrupoItem ofertaGrupoItem : grupos) {
                    // No separate header entries are added. Group headers are drawn inside item
                    // rows by bindFrame.
                    items.add(new SectionItem<>(ofertaGrupoItem));
                }

                return items;
            }
        } catch (Exception e) {
            // Any checked or unchecked failure reaches the caller as an unchecked RuntimeException
            // carrying only the message text.
            throw new RuntimeException("Erro ao carregar: " + e.getMessage());
        }
    }

    @Override
    protected int countItems(FilterSet filterSet, Holder<List<DataIndexItem>> lookaheadHolder) {
        try {
            try (OfertaBll ofertaBll = new OfertaBll()) {
                // The lookahead holder is handed straight to the count query. This adapter does
                // not read it.
                return ofertaBll.contarOfertas(filterSet, lookaheadHolder);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, Integer position) {
        // Returns false, leaving the event unhandled, when no listener is set or no item is loaded
        // at that position.
        if (menuListener == null) return false;

        SectionItem<OfertaGrupoItem, Integer> section = (SectionItem<OfertaGrupoItem, Integer>) getItem(position);

        if (section == null) return false;

        return ProdutoMenuHelper.dispatchMenuAction(item, section.getEntity(), position, menuListener);
    }

    /** Retorna a mapa com a visibilidade de cada item do menu  */
    @Override
    protected HashMap<Integer, Boolean> getVisibilityMap(int row, OfertaGrupoItem entity, int orientation) {
        // Visibility depends on the order given at construction, on the row and item, and on the
        // screen orientation.
        return ProdutoMenuHelper.buildMenuVisibility(pedido, row, entity, orientation);
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public EntityListAdapter.SelectionListener<OfertaGrupoItem> getSectionListener() {
        return selector;
    }

    /** Retorna se o item é fixo  */
    @Override
    public boolean isItemViewTypePinned(int position) {
        // No row is pinned, so the pinned-section list never keeps a row fixed at the top.
        return false;
    }

    @Override
    protected void bindFrame(View linha, final OfertaGrupoItem entity, int position) {
        ViewGroup frameLayout = (ViewGroup) linha;
        // The row must be a FrameLayoutContentGridIon, otherwise this cast throws.
        View grid = ((FrameLayoutContentGridIon) linha).getGridLayoutIon();

        if (grid == null) return;

        // encontro o grupo através do item anterior
        boolean atualizarHeader = true;

        // The first row always gets a header.
        if (position != 0) { // não é o primeiro

            SectionItem<OfertaGrupoItem, Integer> anterior = (SectionItem<OfertaGrupoItem, Integer>) getItem(position - 1);

            // When the previous row is not loaded, its group cannot be compared, so the header is
            // hidden.
            if (anterior == null || anterior.getEntity() == null) {
                atualizarHeader = false;

            } else {

                OfertaGrupoItem oItem = entity;
                OfertaGrupoItem oGrupo = anterior.getEntity();

                // mesmo grupo do anterior?
                String idItemAtual = oItem.getGrupo() != null ? oItem.getGrupo().getId() : "", idItemAnterior =
                        oGrupo.getGrupo() != null ? oGrupo.getGrupo().getId() : "";

                if (idItemAtual.equals(idItemAnterior)) atualizarHeader = false;
            }

        }

        // verifico se o header do grid está no row do item
        View header = frameLayout.findViewById(R.id.linha);
        // Rows are recycled, so a header inflated during an earlier bind can already be in this
        // frame.
        View rowGrupo = header != null ? (View) header.getParent() : null;

        // exibo o header
        if (atualizarHeader) {

            // cria o header
            if (rowGrupo == null) {
                LayoutInflater inflater = LayoutInflater.from(frameLayout.getContext());
                rowGrupo = inflater.inflate(R.layout.row_pedido_oferta_grupo, frameLayout, false);
                // The header is added at index 0 so it comes before the grid among the frame's
                // children.
                frameLayout.addView(rowGrupo, 0);
            }

            rowGrupo.setVisibility(View.VISIBLE);

            // anexo dentro do container do item
            LinearLayout containerItem = (LinearLayout) rowGrupo.findViewById(R.id.containerItem);

            if (grid.getParent() != containerItem) {
                // A view can only have one parent, so the grid is detached first. Adding it while
                // still attached would throw IllegalStateException.
                if (grid.getParent() != null) ((ViewGroup) grid.getParent()).removeView(grid);
                containerItem.addView(grid);
            }

            OfertaGrupo grupo = entity.getGrupo();

            // With no group, the header stays visible with the grid inside it, but its fields keep
            // the values from the row's previous bind.
            if (grupo == null) return;

            TextViewIon descricao = (TextViewIon) rowGrupo.findViewById(R.id.textViewDescricao);
            TextViewIon total = (TextViewIon) rowGrupo.findViewById(R.id.textViewTotal);
            TextViewIon historico = (TextViewIon) rowGrupo.findViewById(R.id.textViewHistorico);
            TextViewIon pedido = (TextViewIon) rowGrupo.findViewById(R.id.textViewPedido);
            TextViewIon qtdMin = (TextViewIon) rowGrupo.findViewById(R.id.textViewQtdMin);
            TextView labelQtdMin = (TextViewIon) rowGrupo.findViewById(R.id.textViewLabelQtdMin);
            View containerQtdMin = rowGrupo.findViewById(R.id.containerQtdMin);

            // formato do número
            TextFormatter.FormatType formato = TextFormatter.FormatType.Integer;

            // Every amount in the header (minimum, total, history, order) uses this format:
            // currency for VALOR groups, integer otherwise.
            if (grupo.getTipoOferta() == Oferta.TipoOferta.VALOR) formato = TextFormatter.FormatType.CurrencyCustom;

            // descrição
            if (oferta.getTipoOferta().equals(Oferta.TipoOferta.SKU) || oferta.getTipoOferta().equals(Oferta.TipoOferta.QUANTIDADE)) {
                if (descricao != null) descricao.setVisibility(View.GONE);
            } else {
                if (descricao != null) {
                    descricao.setValue(grupo.getDescricao());
                    descricao.setVisibility(View.VISIBLE);
                }
            }

            // VALOR groups show the value caption. Other groups get back the label's original
            // text from the layout.
            if (labelQtdMin != null) {
                // The layout text is cached on the first bind only, so a recycled header that was
                // switched to the value caption can still restore it.
                if (labelQtdMin.getTag(R.id.textViewLabelQtdMin) == null)
                    labelQtdMin.setTag(R.id.textViewLabelQtdMin, labelQtdMin.getText());
                if (grupo.getTipoOferta() == Oferta.TipoOferta.VALOR)
                    labelQtdMin.setText(R.string.val_min);
                else
                    labelQtdMin.setText((CharSequence) labelQtdMin.getTag(R.id.textViewLabelQtdMin));
            }

            if (oferta.getTipoOferta().equals(Oferta.TipoOferta.SKU) || oferta.getTipoOferta().equals(Oferta.TipoOferta.QUANTIDADE)) {
                // INVISIBLE hides the minimum block but keeps its space in the layout. The
                // container has no null check, so the layout must contain it.
                containerQtdMin.setVisibility(View.INVISIBLE);
            } else {
                containerQtdMin.setVisibility(View.VISIBLE);
            }

            if (qtdMin != null) {
                qtdMin.setValue(grupo.getQtdMin());
                qtdMin.setFormat(formato);
            }

            if (total != null) {
                total.setValue(grupo.getQtdTotal());
                total.setFormat(formato);
            }

            if (historico != null) {
                historico.setValue(grupo.getQtdHistorico());
                historico.setFormat(formato);
            }

            if (pedido != null) {
                pedido.setValue(grupo.getQtdPedido());
                pedido.setFormat(formato);
            }

            // ico ok / pendente
            boolean completa = grupo.getStatus().equals(OfertaGrupo.StatusGrupo.COMPLETA);

            View imgOk = rowGrupo.findViewById(R.id.imgOk), imgPendente = rowGrupo.findViewById(R.id.imgPendente);

            // Exactly one of the two icons is visible: ok when the group is complete, pending
            // otherwise.
            if (imgOk != null) imgOk.setVisibility(completa ? View.VISIBLE : View.GONE);
            if (imgPendente != null) imgPendente.setVisibility(!completa ? View.VISIBLE : View.GONE);

        } else {

            // oculto o header
            if (rowGrupo != null) rowGrupo.setVisibility(View.GONE);

            // anexo o grid dentro do frame
            if (grid.getParent() != frameLayout) {
                if (grid.getParent() != null) ((ViewGroup) grid.getParent()).removeView(grid);
                // The grid goes back directly under the frame so the item shows without a header.
                frameLayout.addView(grid);
            }
        }
    }

    @Override
    protected String getCacheKey() {
        // Every instance of this adapter uses the same constant loader cache key.
        return "TabelaOfertaEndlessLoader";
    }

    public void setSelector(EntityListAdapter.SelectionListener<OfertaGrupoItem> selector) {
        // Returned by getSectionListener; null until set.
        this.selector = selector;
    }

    public void setMenuListener(ProdutoActionListener menuListener) {
        // Required before any menu action is dispatched: onMenuItemSelected returns false while
        // this is null.
        this.menuListener = menuListener;
    }
}
