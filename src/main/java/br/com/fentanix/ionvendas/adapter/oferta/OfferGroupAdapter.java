/*
 * Backs a list of offer groups in which one group at a time can be expanded to show its product
 * items directly below its row. Group rows and item rows share one flat list, and expandedGroupId
 * records which group currently has items in it. Expanding a group runs its product query on a
 * single background thread, then posts the row insertion, the cleared loading flags and the
 * expansion callback to the main thread; while that load is pending, the loading flag makes
 * toggleGroup ignore further toggles. reloadGroups rebuilds the whole list from the query and
 * re-expands the previously expanded group, or the only group when just one is returned.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.callback.MenuItemListener;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupo;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoMenuHelper;
import br.com.fentanix.ionvendas.view.FrameLayoutContentGridIon;
import br.com.fentanix.ionvendas.view.GridLayoutIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.NotificationView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * There are two view types, group and item; group rows are pinned as section headers, and item
 * rows are drawn by a grid built from the layout configuration.
 */
public class OfferGroupAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, MenuItemListener<Integer> {

    /**
     * Holds each group row in query order, with the expanded group's item rows placed directly
     * after it; no other group has item rows in the list.
     */
    private final List<OfferRow> rows = new ArrayList<>();
    /**
     * A single worker runs queued group loads one at a time, so their temporary GRUPO_ID filters
     * on the shared query never overlap each other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LayoutConfiguration layoutConfiguration;
    private final Context context;
    /**
     * loadGroupProducts and reloadGroups add a GRUPO_ID filter to this shared object and remove it
     * in a finally block, so between loads it holds only the caller's filters.
     */
    private final FilterSet query;
    private final Pedido order;
    private final Oferta offer;
    /**
     * Null when no group is expanded; otherwise it is the id of the group whose item rows are in
     * the list.
     */
    private String expandedGroupId = null;
    private OnGroupItemListener listener;
    private ProdutoActionListener menuCallback;
    /**
     * Set by toggleGroup before a background load starts and cleared on the main thread once items
     * are inserted, the group has vanished or the load fails; while it is true, toggleGroup
     * returns at once.
     */
    private boolean loading = false;
    /**
     * Shared by every item row, so one item click blocks clicks on all items until the delayed
     * reset runs.
     */
    private boolean clickLocked = false;

    /**
     * The menu resource passed to both the item grids and the menu-visibility helper.
     */
    private int layoutId = R.menu.row_produto_tabela;

    public OfferGroupAdapter(Context context,
                             FilterSet query,
                             LayoutConfiguration layoutConfiguration,
                             Pedido order,
                             Oferta offer) {
        this.context = context;
        this.query = query;
        this.layoutConfiguration = layoutConfiguration;
        this.order = order;
        this.offer = offer;
    }

    /**
     * Runs on the executor thread and does no UI work directly: addGroupItems and setGroupLoading
     * post their changes to the main thread.
     */
    private void loadGroupProducts(OfertaGrupo grupo, boolean buy) {
        try (OfertaBll bll = new OfertaBll()) {
            // The group filter is added to the shared query object only for this load.
            query.addFilter(OfertaFilter.GRUPO_ID(grupo.getId()));
            List<OfertaGrupoItem> produtos = bll.getGrupoItensPorFiltro(query);
            addGroupItems(grupo.getId(), produtos, buy);
        } catch (Exception e) {
            // Loading is cleared on the group row and on the adapter, and the failure is logged.
            setGroupLoading(grupo.getId(), false);
            runOnMainThread(() -> loading = false);
            Log.e("OfferGroupAdapter", "Erro ao carregar produtos do grupo: " + e.getMessage(), e);
        } finally {
            // This runs after the catch as well, so a failed load never leaves the shared query
            // restricted to one group.
            query.removeFilter("GRUPO_ID");
        }
    }

    /**
     * Works synchronously on the calling thread, unlike addGroupItems. It drops every item row and
     * resets the loading and expanded flags on all group rows, not only the expanded one; with
     * nothing expanded it returns without notifying.
     */
    private void collapseGroup() {
        if (expandedGroupId == null) return;

        List<OfferRow> keep = new ArrayList<>();
        for (OfferRow r : rows) {
            if (r.kind == OfferRow.TIPO_ITEM) continue;
            if (r.kind == OfferRow.TIPO_GRUPO) {
                r.loading = false;
                r.expanded = false;
            }
            keep.add(r);
        }

        rows.clear();
        rows.addAll(keep);
        expandedGroupId = null;

        notifyDataSetChanged();
    }

    /**
     * The group row is looked up again by id because the list may have been rebuilt while the load
     * ran. Example: for rows [G1, G2, G3], expanding G2 with two items gives pos 1 and inserts
     * them at 2 and 3, giving [G1, G2, i1, i2, G3].
     */
    private void addGroupItems(String groupId, List<OfertaGrupoItem> items, boolean buy) {
        runOnMainThread(() -> {
            // This call is itself queued on the main looper, so the group's loading flag clears in
            // a later pass, followed by a second refresh.
            setGroupLoading(groupId, false);

            int pos = -1;
            for (int i = 0; i < rows.size(); i++) {
                OfferRow row = rows.get(i);
                if (row.kind == OfferRow.TIPO_GRUPO && groupId.equals(row.group.getId())) {
                    pos = i;
                    row.expanded = true;
                    break;
                }
            }
            // If the group is no longer listed, its items are dropped, but loading is still
            // cleared so later toggles are not blocked.
            if (pos < 0) {
                loading = false;
                return;
            }

            // Items are inserted right below their group row
            for (int i = 0; i < items.size(); i++) {
                rows.add(pos + 1 + i, new OfferRow(items.get(i)));
            }

            expandedGroupId = groupId;
            loading = false;
            notifyDataSetChanged();

            // The listener receives the group row, its index in the list and the buy flag that was
            // passed to toggleGroup.
            if (listener != null) {
                listener.onGroupExpanded(rows.get(pos), pos, buy);
            }
        });
    }

    /**
     * Only the first group row with a matching id is changed; the refresh makes buildGroupView
     * draw that row at half opacity while the flag is set.
     */
    private void setGroupLoading(String groupId, boolean flag) {
        runOnMainThread(() -> {
            for (OfferRow row : rows) {
                if (row.kind == OfferRow.TIPO_GRUPO && groupId.equals(row.group.getId())) {
                    row.loading = flag;
                    break;
                }
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * call returns.
     */
    private void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * getItemViewType keeps the two kinds apart, so a recycled convertView here is always a group
     * layout. The view is filled with the group's description in upper case, a status icon and a
     * help notice, and its separator, opacity and click handler are reset on every bind.
     */
    protected View buildGroupView(OfferRow row, View convertView,
                                  ViewGroup parent, int position) {

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_pedido_oferta_grupo_gp,
                    parent, false);
        }

        OfertaGrupo group = row.getGroup();
        LinearLayoutIon root = (LinearLayoutIon) view.findViewById(R.id.linhaGrupo);

        root.setBackgroundColor(ContextCompat.getColor(context, ThemeHelper.getBackgroundColorRes()));

        TextViewIon desc = (TextViewIon) view.findViewById(R.id.textViewDescricao);
        ImageButton imgStatus = (ImageButton) view.findViewById(R.id.imgStatus);
        NotificationView textHelp = (NotificationView) view.findViewById(R.id.tipInformacao);
        View separator = view.findViewById(R.id.separador);

        if (desc != null && group.getDescricao() != null) {
            desc.setText(group.getDescricao().toUpperCase());
        }

        if (group.isPositivado()) {

            // Either a single check (history quantity only, nothing ordered yet) or a double check
            // (something in the order) is shown.
            if (group.getQtdHistorico() > 0 && group.getQtdPedido() == 0) {

                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.drawable.ic_check_add_one);
                imgStatus.setBackgroundResource(R.drawable.bkg_mark_check2);

            } else if (group.getQtdPedido() > 0) {

                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageResource(R.drawable.ic_check_add_double);
                imgStatus.setBackgroundResource(R.drawable.bkg_mark_check);
            }
        } else {
            imgStatus.setVisibility(View.GONE);
        }

        if (textHelp != null) {

            // The notice starts hidden on each bind and is shown only by the branches below.
            textHelp.setVisibility(View.GONE);

            double qtdHist = group.getQtdHistorico(), qtdPed = group.getQtdPedido();

            if (!group.isPositivado()) {

                // Quantity still missing to activate the group
                double falta = group.getQtdMin() - group.getQtdTotal();

                // The plural form is chosen from (int) falta, which truncates (for example, 2.5
                // selects the form for 2), while the displayed number is formatted from the double
                // itself. Example: a minimum of 10 with a total of 7 gives falta = 3.
                textHelp.setNotificationType(NotificationView.NotificationType.WARN);

                // Checked in this order: history and order both present, history only, order only,
                // and otherwise a generic notice that appears only when the offer has more than
                // one group.
                if (qtdHist > 0 && qtdPed > 0) {

                    String msg = context.getResources().getQuantityString(
                            R.plurals.ofertas_grupo_falta_misto, (int) falta,
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, falta),
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdHist),
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdPed));

                    textHelp.setTextNotification(msg);
                    textHelp.setVisibility(View.VISIBLE);

                } else if (qtdHist > 0) {

                    String msg = context.getResources().getQuantityString(
                            R.plurals.ofertas_grupo_falta_historico, (int) falta,
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, falta),
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdHist));

                    textHelp.setTextNotification(msg);
                    textHelp.setVisibility(View.VISIBLE);

                } else if (qtdPed > 0) {

                    String msg = context.getResources().getQuantityString(
                            R.plurals.ofertas_grupo_falta_pedido, (int) falta,
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, falta),
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdPed));

                    textHelp.setTextNotification(msg);
                    textHelp.setVisibility(View.VISIBLE);

                } else if (this.offer.getQtdeGrupos() > 1) {

                    String msg = context.getResources().getQuantityString(
                            R.plurals.ofertas_grupo_falta, (int) falta,
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, falta));

                    textHelp.setTextNotification(msg);
                    textHelp.setVisibility(View.VISIBLE);

                } else {
                    textHelp.setVisibility(View.GONE);
                }

            } else {

                // An activated group with an order quantity but no history keeps the notice
                // hidden.
                if (qtdHist > 0 && qtdPed > 0) {

                    textHelp.setNotificationType(NotificationView.NotificationType.SUCESS);

                    String msg = context.getResources().getQuantityString(
                            R.plurals.ofertas_grupo_ativado_misto, (int) qtdHist,
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdHist),
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdPed));

                    textHelp.setTextNotification(msg);
                    textHelp.setVisibility(View.VISIBLE);

                } else if (qtdHist > 0) {

                    textHelp.setNotificationType(NotificationView.NotificationType.INFO);

                    String msg = context.getResources().getQuantityString(
                            R.plurals.ofertas_grupo_ativado_historico, (int) qtdHist,
                            TextFormatter.format(context, TextFormatter.FormatType.Integer, qtdHist));

                    textHelp.setTextNotification(msg);
                    textHelp.setVisibility(View.VISIBLE);
                }
            }
        }

        // The separator is hidden under an expanded group, so its item rows follow it directly.
        separator.setVisibility(row.isExpanded() ? View.GONE : View.VISIBLE);
        view.setAlpha(row.isLoading() ? 0.5f : 1f);
        // Clicking a group row toggles it with buy set to false.
        view.setOnClickListener((v) -> onGroupClicked(group));

        return view;
    }

    protected View buildItemView(OfferRow row, View convertView,
                                 ViewGroup parent, int position) {

        View view = convertView;
        OfertaGrupoItem item = row.item;

        // Ignores repeated clicks for 500 ms
        View.OnClickListener listener = (v) -> {
            if (clickLocked) return;
            clickLocked = true;
            if (this.listener != null) {
                this.listener.onItemClicked(row.item);
            }
            new Handler().postDelayed(() -> clickLocked = false, 500);
        };

        // Computed on every bind, because the menu options depend on the item and its position.
        HashMap visibilityMenu = ProdutoMenuHelper
                .buildMenuVisibility(order, layoutId, item, position);

        FrameLayoutContentGridIon container;

        // A new container builds its grid from the layout configuration; a recycled one keeps its
        // grid and is only rebound to the new item and position.
        if (view == null) {

            container = new FrameLayoutContentGridIon(context);
            GridLayoutIon grid = new GridLayoutIon(
                    context, layoutConfiguration.getLayoutContainer(), position, layoutId);

            grid.setLayoutFieldList(layoutConfiguration.getLayoutsFieldsList());
            grid.createProtocolViews(item, listener, this, visibilityMenu);

            container.setGridLayoutIon(grid, true);
            view = container;

        } else {

            container = ((FrameLayoutContentGridIon) view);

            GridLayoutIon grid = container.getGridLayoutIon();

            if (grid != null) {
                grid.setPosition(position);
                grid.bindProtocol(item, listener, this, visibilityMenu);
            }
        }

        // Loading state, click handler, tag and position are reset on every bind, because a
        // recycled container may still carry another item's values.
        if (container != null) {
            container.setLoading(false);
            container.setOnClickListener(listener);
            container.setTag(item.getProtocolCode());
            container.setPosition(position);
        }
        return view;
    }

    public String getExpandedGroupId() { return expandedGroupId; }

    /**
     * Ids are plain positions, so they shift whenever a group is expanded or collapsed.
     */
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public OfferRow getItem(int position) { return rows.get(position); }

    @Override
    public int getCount() { return rows.size(); }

    /**
     * Must match the two OfferRow kinds, since getItemViewType returns the kind (0 or 1) directly.
     */
    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getKind();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferRow row = getItem(position);
        if (row.getKind() == OfferRow.TIPO_GRUPO) {
            return buildGroupView(row, convertView, parent, position);
        }
        return buildItemView(row, convertView, parent, position);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == OfferRow.TIPO_GRUPO;
    }

    /**
     * Queries run on the calling thread, and only the list swap is posted to the main thread. A
     * previously expanded id that is not among the new groups has its items fetched but discarded,
     * and expandedGroupId becomes null. Any failure is rethrown as a RuntimeException.
     */
    public void reloadGroups() {

        try {

            try (OfertaBll bll = new OfertaBll()) {
                List<OfertaGrupo> grupos = bll.getGrupos(query);

                String targetId = expandedGroupId;

                // A single group is expanded automatically
                if (targetId == null && grupos != null && grupos.size() == 1) {
                    targetId = grupos.get(0).getId();
                }

                List<OfertaGrupoItem> produtos = null;
                if (targetId != null) {
                    query.addFilter(OfertaFilter.GRUPO_ID(targetId));
                    try {
                        produtos = bll.getGrupoItensPorFiltro(query);
                    } finally {
                        query.removeFilter("GRUPO_ID");
                    }
                }

                final List<OfferRow> newRows = new ArrayList<>();
                // Single-element arrays carry these results into the posted lambda, which can
                // capture only effectively final variables.
                final boolean[] expanded = {false};
                final int[] pos = {-1};
                final String expandId = targetId;

                if (grupos != null) {

                    for (OfertaGrupo g : grupos) {

                        OfferRow rowGrupo = new OfferRow(g);

                        if (expandId != null && expandId.equals(g.getId())) {

                            rowGrupo.expanded = true;
                            newRows.add(rowGrupo);

                            // The index of the group row within newRows, which becomes its
                            // position in rows after the swap.
                            pos[0] = newRows.size() - 1;

                            if (produtos != null) {
                                for (OfertaGrupoItem it : produtos) {
                                    newRows.add(new OfferRow(it));
                                }
                            }
                            expanded[0] = true;

                        } else {
                            newRows.add(rowGrupo);
                        }
                    }
                }

                runOnMainThread(() -> {

                    rows.clear();
                    rows.addAll(newRows);

                    expandedGroupId = expanded[0] ? expandId : null;
                    loading = false;

                    notifyDataSetChanged();

                    if (expanded[0] && listener != null) {
                        // After a reload, the expansion callback always reports buy as true.
                        listener.onGroupExpanded(rows.get(pos[0]), pos[0], true);
                    }
                });
            }

        } catch (Exception e) {
            throw new RuntimeException("Erro ao carregar grupos: " + e.getMessage(), e);
        }
    }

    public void onGroupClicked(OfertaGrupo group) {
        toggleGroup(group, false);
    }

    /**
     * Clicking the expanded group collapses it; clicking any other group collapses the current one
     * and queues a load for the clicked group. Because the loading check comes first, even a
     * collapse is ignored while a load is pending.
     */
    public void toggleGroup(OfertaGrupo group, boolean buy) {

        if (loading) return;

        if (group.getId().equals(expandedGroupId)) {
            collapseGroup();
        } else {
            loading = true;
            if (expandedGroupId != null) {
                collapseGroup();
            }
            setGroupLoading(group.getId(), true);
            executor.execute(() -> loadGroupProducts(group, buy));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, Integer position) {

        if (menuCallback == null) {
            return false;
        }

        OfferRow row = getItem(position);
        if (row == null || row.item == null) {
            return false;
        }

        return ProdutoMenuHelper.dispatchMenuAction(item, row.item, position, menuCallback);
    }

    /**
     * Changes no rows; the next reloadGroups uses this id as the group to expand.
     */
    public void setExpandedGroupId(String expandedGroupId) {
        this.expandedGroupId = expandedGroupId;
    }
    public void setListener(OnGroupItemListener listener) {
        this.listener = listener;
    }
    public void setMenuCallback(ProdutoActionListener menuCallback) {
        this.menuCallback = menuCallback;
    }


    /**
     * A row holds either a group or an item, depending on which constructor built it; the other
     * reference stays null, and kind never changes.
     */
    public static class OfferRow {
        public static final int TIPO_GRUPO = 0;
        public static final int TIPO_ITEM = 1;

        private final int kind;
        private OfertaGrupo group;
        private OfertaGrupoItem item;
        private boolean loading;
        private boolean expanded;

        public OfferRow(OfertaGrupo group) {
            this.kind = TIPO_GRUPO;
            this.group = group;
        }
        public OfferRow(OfertaGrupoItem item) {
            this.kind = TIPO_ITEM;
            this.item = item;
        }

        public OfertaGrupo getGroup() { return group; }

        public int getKind() { return kind; }

        public boolean isLoading() { return loading; }

        public boolean isExpanded() { return expanded; }
    }

    /**
     * onItemClicked is called from the debounced item click; onGroupExpanded is called after items
     * are inserted or after a reload expands a group.
     */
    public interface OnGroupItemListener {
        void onItemClicked(OfertaGrupoItem item);
        void onGroupExpanded(OfferRow row, int position, boolean buy);
    }
}
