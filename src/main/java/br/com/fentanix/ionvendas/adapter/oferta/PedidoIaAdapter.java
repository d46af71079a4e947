/*
 * Backs a pinned-section list of PedidoIa request headers, each of which can be expanded in place
 * to show its candidate products. reload() queries the headers for the current search text and
 * reports status counts. It applies the status filters, preloads the products of the header to
 * keep expanded (or of the only header left), and posts the rebuilt row list to the main looper.
 * Tapping a header goes through toggleHeader, which loads that header's products on a single
 * worker thread; expandHeader then splices them in below the header on the main looper. The row
 * list, expandedKey and the loading lock are the state these paths share, and at most one header
 * is expanded at a time.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.bll.PedidoIaBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoIaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.ToastUtils;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PedidoIaAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private final Context context;
    private final Pedido pedido;

    /**
     * Flat row list that the ListView shows: header rows in order, with the expanded header's
     * product rows right after it. reload and expandHeader change it only inside runnables posted
     * to the main looper.
     */
    private final List<PedidoIaRow> items = new ArrayList<>();

    // Chave do cabeçalho expandido (derivada da sequencia)
    private String expandedKey = null;
    /**
     * Set when a header starts loading and cleared once the expansion is committed or the load fails. While it is
     * true, toggleHeader ignores further taps, so two loads never race to insert product rows.
     */
    private boolean loading = false;

    /**
     * Trimmed search text, or null when there is none. It affects only the next reload or product
     * load.
     */
    private String searchText = null;

    /**
     * Status filters read by filterHeaders: when all three or none are set, every header is shown;
     * otherwise a header is shown if it matches any flag that is set.
     */
    private boolean filterIdentified = false;
    private boolean filterUnidentified = false;
    private boolean filterRequiresValidation = false;

    /**
     * One worker thread, so header product loads run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Listeners
    private RowListener itemListener;
    private NoProductListener noProductListener;
    private ProductActionListener productListener;
    private RecorteListener recorteListener;
    private CountsListener countsListener;
    /**
     * Header row whose header is passed to the replace callback. It must be set through
     * setSelectedItem, otherwise replace taps do nothing.
     */
    PedidoIaRow selectedItem;
    /**
     * Debounce flag shared by all product rows: after a tap, further product taps are ignored for
     * 400 ms.
     */
    private boolean clickLocked = false;

    /**
     * Receives the per-status header counts from reload, always on the main thread, computed
     * before the status filters are applied.
     */
    public interface CountsListener {
        void onCountsChanged(int identified, int requiresValidation, int notIdentified);
    }

    /**
     * Whitespace-only input becomes null, so "  " and no search are treated alike; reload must be
     * called for the new text to take effect.
     */
    public void setSearchText(String q) {
        this.searchText = trimToNull(q);
    }

    public PedidoIaAdapter(Context context, Pedido pedido) {
        this.context = context;
        this.pedido = pedido;
    }

    /* ==========================
       Imagem do Produto
       ========================== */

    private void loadProductImage(ImageView imageView, final SolicitacaoPedidoItemProduto produto) {
        // Decodes the thumbnail as a bitmap in RGB_565, which uses half the memory of ARGB_8888 at
        // the cost of alpha and colour depth, with a placeholder shown until it loads.
        Glide
                .with(imageView.getContext())
                .load(produto.getImagemPrincipalThumb())
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.produto_place_holder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        if (imageView != null) {
                            // Takes the top-left pixel and paints a colour derived from it with
                            // ColorUtil.opaqueOrWhite as the view background, filling the space
                            // CENTER_INSIDE leaves around the picture.
                            int pixel = resource.getPixel(0, 0);
                            int newPixel = ColorUtil.opaqueOrWhite(pixel);
                            imageView.setBackgroundColor(newPixel);
                        }
                    }
                });
    }

    /**
     * Posted rather than run directly, so it can be called from the worker thread; only the first
     * header whose key matches is changed, and the list is refreshed even if none matches.
     */
    private void setHeaderLoading(String headerKey, boolean value) {
        runOnUiThread(() -> {
            for (PedidoIaRow row : items) {
                if (row.type == PedidoIaRow.HEADER && headerKey.equals(headerKey(row.header))) {
                    row.loading = value;
                    break;
                }
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Always posts through a new main-looper Handler, even when already on the main thread, so the
     * runnable runs in a later loop pass and never synchronously.
     */
    private void runOnUiThread(Runnable runable) {
        new Handler(Looper.getMainLooper()).post(runable);
    }

    private void bindProductImage(ImageView imageView,
                                  SolicitacaoPedidoItemProduto produto) {

        // Row layout comes from global configuration; an id that maps to no known layout falls
        // back to PEDIDO_TABELA, which hides the image.
        Layout.TipoLayout layout = ObjectFallbacks.defaultIfNull(
                Layout.TipoLayout.getTipoLayout(GlobalConfig
                                .getInstance()
                                .getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID)
                                .intValue()),
                Layout.TipoLayout.PEDIDO_TABELA
        );

        if (layout == Layout.TipoLayout.PEDIDO_TABELA_IMG) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Tapping the image opens the photo detail screen for this product.
            imageView.setOnClickListener(view ->
                    DetailPhotoActivity_.intentBuilder(view.getContext())
                            .withProductInfo(new ProductCandidate(produto))
                            .start()
            );
            loadProductImage(imageView, produto);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for null input and the same list instance when no filtering applies. Example:
     * with only filterUnidentified set, [identified, not identified, requires validation] becomes
     * [not identified].
     */
    private List<SolicitacaoPedidoCabecalhoItemModel> filterHeaders(List<SolicitacaoPedidoCabecalhoItemModel> headers) {
        if (headers == null) {
            return null;
        }

        if (filterIdentified && filterUnidentified && filterRequiresValidation
                || (!filterIdentified && !filterUnidentified && !filterRequiresValidation)) {

            return headers;
        }

        List<SolicitacaoPedidoCabecalhoItemModel> filteredHeaders = new ArrayList<>();

        for (SolicitacaoPedidoCabecalhoItemModel header : headers) {

            // A header with more than one status flag is kept once if any selected flag matches.
            if ((filterIdentified && header.isIdentificado())
                    || (filterUnidentified && header.isNaoIdentificado())
                    || (filterRequiresValidation && header.isRequerValidacao())) {

                filteredHeaders.add(header);
            }
        }

        return filteredHeaders;
    }

    /**
     * Builds a substring pattern: "abc" becomes "%abc%", and no search becomes "%", which matches
     * everything.
     */
    private String buildSearchPattern() {
        if (searchText == null || searchText.isEmpty()) {
            return "%";
        }
        return "%" + searchText + "%";
    }

    /* ==========================
       Carga total
       ========================== */

    private void loadProducts(SolicitacaoPedidoCabecalhoItemModel cabecalho, boolean openChoices) {
        // Runs on the executor thread. The query is scoped by request, solicitation and sequence,
        // plus the order and its user's company, customer and user ids.
        try {
            try (ProdutoBll produtoBll = new ProdutoBll()) {

                FilterSet filters = new FilterSet();
                filters.addFilter(PedidoIaFilter.REQUISICAO_ID(cabecalho.getRequisicaoId()));
                filters.addFilter(PedidoIaFilter.SOLICITACAO_ID(cabecalho.getSolicitacaoId()));
                filters.addFilter(PedidoIaFilter.SEQUENCIA(cabecalho.getSequencia()));
                filters.addFilter(PedidoIaFilter.SEARCH(buildSearchPattern()));
                filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
                filters.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
                filters.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
                filters.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
                filters.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
                List<SolicitacaoPedidoItemProduto> produtos = produtoBll.listProdutosParaPedidoIa(pedido, filters);

                // A null result is treated as no products, so the header still ends up marked
                // expanded, just with no rows under it.
                if (produtos == null) {
                    produtos = new ArrayList<>();
                }

                // The worker thread does not touch the row list; expandHeader posts the insertion
                // to the main looper.
                expandHeader(headerKey(cabecalho), produtos, openChoices);
            }
        } catch (Exception e) {
            // On failure the header's dimmed state is cleared and the lock is released on the main
            // thread, so the user can tap again; the error is only logged.
            setHeaderLoading(headerKey(cabecalho), false);
            runOnUiThread(() -> loading = false);
            Log.e("PedidoIaAdapter", "Erro ao carregar itens do cabeçalho: " + e.getMessage(), e);
        }
    }

    /**
     * Removes every product row and resets all headers' expanded and loading flags. It is a no-op
     * when nothing is expanded.
     */
    private void collapseExpanded() {
        if (expandedKey == null) {
            return;
        }
        List<PedidoIaRow> newItems = new ArrayList<>();
        for (PedidoIaRow row : items) {
            if (row.type == PedidoIaRow.ITEM) {
                continue;
            }
            if (row.type == PedidoIaRow.HEADER) {
                row.loading = false;
                row.expanded = false;
            }
            newItems.add(row);
        }
        items.clear();
        items.addAll(newItems);
        expandedKey = null;
        notifyDataSetChanged();
    }

    /**
     * Counts are exclusive, with identified taking precedence over requires validation and
     * requires validation over not identified; a header with none of these flags is not counted.
     * Example: [identified, requires validation, not identified, identified] gives [2, 1, 1].
     */
    static int[] countByStatus(List<SolicitacaoPedidoCabecalhoItemModel> headers) {

        int[] result = new int[3]; // 0 identificados, 1 requer validação, 2 nao identificado
        if (headers == null) {
            return result;
        }

        for (SolicitacaoPedidoCabecalhoItemModel h : headers) {
            if (h.isIdentificado()) {
                result[0]++;
            } else if (h.isRequerValidacao()) {
                result[1]++;
            } else if (h.isNaoIdentificado()) {
                result[2]++;
            }
        }
        return result;
    }

    /**
     * Matches by headerKey, so the first header with the given sequence is returned; returns null
     * when none matches.
     */
    private SolicitacaoPedidoCabecalhoItemModel findHeaderByKey(List<SolicitacaoPedidoCabecalhoItemModel> headers, String key) {
        if (headers == null) return null;
        for (SolicitacaoPedidoCabecalhoItemModel h : headers) {
            if (key.equals(headerKey(h))) {
                return h;
            }
        }
        return null;
    }

    /**
     * The whole splice runs on the main looper. The header is looked up again by key because
     * reload may have rebuilt the list while products were loading.
     */
    private void expandHeader(String headerKey, List<SolicitacaoPedidoItemProduto> produtos, final boolean openChoices) {
        runOnUiThread(() -> {
            // This posts a further runnable, so the header's loading flag is cleared in a later
            // pass, after the insertion below has already been shown.
            setHeaderLoading(headerKey, false);

            int headerIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                PedidoIaRow row = items.get(i);
                if (row.type == PedidoIaRow.HEADER && headerKey.equals(headerKey(row.header))) {
                    headerIndex = i;
                    row.expanded = true;
                    break;
                }
            }

            // The header disappeared in the meantime, for example after a reload with other
            // filters; the lock is released and the products are dropped.
            if (headerIndex < 0) {
                loading = false;
                return;
            }

            // Products go directly after their header, in query order: a header at index 3 with
            // two products puts them at indices 4 and 5.
            int pos = headerIndex + 1;
            for (SolicitacaoPedidoItemProduto p : produtos) {
                items.add(pos, new PedidoIaRow(p));
                pos++;
            }

            expandedKey = headerKey;
            loading = false;
            notifyDataSetChanged();

            // Notifica o listener de expansão APÓS popular os produtos
            if (itemListener != null) {
                // The listener is called only after notifyDataSetChanged, so the position it gets
                // already refers to the updated list.
                itemListener.onHeaderExpanded(items.get(headerIndex), headerIndex, openChoices);
            }
        });
    }

    /**
     * Headers are identified by their sequence only, as text; this key is what expandedKey stores.
     */
    private String headerKey(SolicitacaoPedidoCabecalhoItemModel cabecalho) {
        return String.valueOf(cabecalho.getSequencia());
    }

    /**
     * Example: " a " gives "a", and "   " gives null.
     */
    static String trimToNull(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    /**
     * Compares after trimming, so null, "" and "  " are all equal, and " x" equals "x".
     */
    static boolean isDifferent(String a, String b) {
        return !Objects.equals(trimToNull(a), trimToNull(b));
    }

    /* ==========================
       Reload (cabeçalhos + lazy)
       ========================== */

    public void reload() {
        // Runs both queries on the calling thread and posts only the final list swap to the main
        // looper. Any failure is rethrown as a RuntimeException to the caller, and the current
        // rows stay as they were.
        try {
            try (PedidoIaBll bll = new PedidoIaBll()) {
                List<SolicitacaoPedidoCabecalhoItemModel> headers = bll.searchItensPedido(pedido, searchText);

                // Counts are reported before filtering, so they reflect every header that matches
                // the search, not only the visible ones.
                updateCounts(headers);
                headers = filterHeaders(headers);

                // Se usuário não está explorando e tem apenas 1, auto-expande
                String keyToExpand = expandedKey;
                // An explicit expansion is kept across reloads; only when nothing is expanded and
                // exactly one header survives the filters is that header opened automatically.
                if (keyToExpand == null && headers != null && headers.size() == 1) {
                    keyToExpand = String.valueOf(headerKey(headers.get(0)));
                }

                // Carrega produtos do expandido (se houver) antes de remontar a lista
                List<SolicitacaoPedidoItemProduto> produtosExpanded = null;
                // The expanded header's products are loaded here, in the same pass, so the new
                // list shows them at once instead of collapsing and reloading.
                if (keyToExpand != null) {
                    SolicitacaoPedidoCabecalhoItemModel exp = findHeaderByKey(headers, keyToExpand);
                    // If the kept key is no longer among the filtered headers, no products are
                    // loaded and the commit below clears expandedKey.
                    if (exp != null) {
                        try (ProdutoBll produtoBll = new ProdutoBll()) {
                            FilterSet filters = new FilterSet();
                            filters.addFilter(PedidoIaFilter.REQUISICAO_ID(exp.getRequisicaoId()));
                            filters.addFilter(PedidoIaFilter.SOLICITACAO_ID(exp.getSolicitacaoId()));
                            filters.addFilter(PedidoIaFilter.SEQUENCIA(exp.getSequencia()));
                            filters.addFilter(PedidoIaFilter.SEARCH(buildSearchPattern()));
                            produtosExpanded = produtoBll.listProdutosParaPedidoIa(pedido, filters);
                        }
                    }
                }

                final List<SolicitacaoPedidoCabecalhoItemModel> finalHeaders = headers;
                final String finalKeyToExpand = keyToExpand;
                final List<SolicitacaoPedidoItemProduto> finalProdutos = produtosExpanded;

                // Monta a lista em background
                List<PedidoIaRow> newItems = new ArrayList<>();
                int newExpandedPos = -1;
                boolean expandedNow = false;

                // Null headers yield an empty list, which clears the adapter.
                if (finalHeaders != null) {
                    for (SolicitacaoPedidoCabecalhoItemModel h : finalHeaders) {
                        PedidoIaRow hr = new PedidoIaRow(h);
                        if (finalKeyToExpand != null && finalKeyToExpand.equals(headerKey(h))) {
                            hr.expanded = true;
                            newItems.add(hr);
                            newExpandedPos = newItems.size() - 1;
                            // A null product result still marks the header expanded, but with no
                            // product rows under it.
                            if (finalProdutos != null) {
                                for (SolicitacaoPedidoItemProduto p : finalProdutos) {
                                    newItems.add(new PedidoIaRow(p));
                                }
                            }
                            expandedNow = true;
                        } else {
                            newItems.add(hr);
                        }
                    }
                }

                final int finalNewExpandedPos = newExpandedPos;
                final boolean finalExpandedNow = expandedNow;

                // Commit final na UI thread
                runOnUiThread(() -> {
                    items.clear();
                    items.addAll(newItems);
                    // Also clears the loading lock, so a header tap that was in progress no longer
                    // blocks new taps.
                    expandedKey = finalExpandedNow ? finalKeyToExpand : null;
                    loading = false;
                    notifyDataSetChanged();

                    // Notifica o listener de expansão APÓS popular os produtos diretamente
                    if (finalExpandedNow && itemListener != null) {
                        // After a reload the listener always gets openChoices true, unlike taps
                        // through selectHeader.
                        itemListener.onHeaderExpanded(items.get(finalNewExpandedPos), finalNewExpandedPos, true);
                    }
                });
            }
        } catch (Exception e) {
            throw new RuntimeException("Erro ao carregar cabeçalhos: " + e.getMessage(), e);
        }
    }

    /**
     * Used by header-row clicks and passes openChoices false.
     */
    public void selectHeader(final SolicitacaoPedidoCabecalhoItemModel cabecalho) {
        toggleHeader(cabecalho, false);
    }

    /**
     * Headers with no available products never expand: the no-product listener is told, or a toast
     * is shown if none is set.
     */
    public void toggleHeader(final SolicitacaoPedidoCabecalhoItemModel cabecalho, boolean openChoices) {
        if (cabecalho.getQtdProdutosDisponiveis() == 0) {
            if (noProductListener != null) {
                noProductListener.onNoProductAvailable(cabecalho);
            } else {
                ToastUtils.showToast(R.string.nenhum_produto_disponivel, Toast.LENGTH_LONG);
            }
            return;
        }

        // The lock from an earlier tap is still held, so this tap is dropped rather than queued.
        if (loading) {
            return;
        }

        final String newKey = headerKey(cabecalho);
        // Tapping the expanded header collapses it synchronously, with no load.
        if (newKey.equals(expandedKey)) {
            collapseExpanded();
        } else {
            // The lock is set before the async load, so repeated taps are dropped until
            // expandHeader or a failed load clears it.
            loading = true;
            if (expandedKey != null) {
                collapseExpanded();
            }
            // Posted, so it runs after the collapse above has rebuilt the list, and it dims the
            // newly tapped header.
            setHeaderLoading(newKey, true);

            // openChoices is carried through loadProducts and expandHeader to the onHeaderExpanded
            // callback.
            executor.execute(() -> loadProducts(cabecalho, openChoices));
        }
    }

    /* ==========================
       Filtros
       ========================== */

    public void setFilters(boolean identificados, boolean naoIdentificados, boolean requerValidacao) {
        // Only stores the flags; reload must be called for them to change the rows.
        this.filterIdentified = identificados;
        this.filterUnidentified = naoIdentificados;
        this.filterRequiresValidation = requerValidacao;
    }

    /* ==========================
       Seleção de item
       ========================== */

    public void setSelectedItem(PedidoIaRow row) {
        this.selectedItem = row;
    }

    /* ==========================
       Listeners
       ========================== */

    public interface RowListener {
        /**
         * Called from a product row tap, at most once per 400 ms across all rows.
         */
        void onProductSelected(SolicitacaoPedidoItemProduto produto);

        /**
         * Called on the main thread after the header's product rows are in the list; position is
         * the header's index in it.
         */
        void onHeaderExpanded(PedidoIaRow row, int position, boolean openChoices);
    }

    public interface NoProductListener {
        void onNoProductAvailable(SolicitacaoPedidoCabecalhoItemModel cabecalho);
    }

    public interface ProductActionListener {
        /**
         * Offered only for products already added to the order.
         */
        void onRemoveProduct(SolicitacaoPedidoItemProduto produto);

        /**
         * The header passed in comes from selectedItem, not from the product's own row.
         */
        void onReplaceProduct(SolicitacaoPedidoCabecalhoItemModel cabecalho, SolicitacaoPedidoItemProduto produto);
    }

    public interface RecorteListener {
        /**
         * Triggered from the header row's overflow menu.
         */
        void onRecorteRequested(SolicitacaoPedidoCabecalhoItemModel cabecalho);
    }

    public void setItemListener(RowListener l) {
        this.itemListener = l;
    }

    public void setNoProductListener(NoProductListener l) {
        this.noProductListener = l;
    }

    public void setProductListener(ProductActionListener l) {
        this.productListener = l;
    }

    public void setRecorteListener(RecorteListener l) {
        this.recorteListener = l;
    }

    public void setCountsListener(CountsListener l) {
        this.countsListener = l;
    }

    /**
     * Does nothing without a listener, so the counts are not even computed; the listener is
     * checked again at delivery because it may be cleared meanwhile.
     */
    private void updateCounts(List<SolicitacaoPedidoCabecalhoItemModel> headers) {
        if (countsListener == null) return;
        final int[] counts = countByStatus(headers);
        runOnUiThread(() -> {
            if (countsListener != null) {
                countsListener.onCountsChanged(counts[0], counts[1], counts[2]);
            }
        });
    }

    /* ==========================
       BaseAdapter contract
       ========================== */

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the HEADER (0) and ITEM (1) row constants that getItemViewType
        // returns.
        return 2;
    }

    @Override
    public int getItemViewType(int pos) {
        // The value must stay below getViewTypeCount, which holds because a row's type is either
        // HEADER or ITEM.
        return getItem(pos).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Header rows stick to the top of the PinnedSectionListView while their products scroll
        // under them.
        return viewType == PedidoIaRow.HEADER;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever product rows are inserted or removed.
        return position;
    }

    @Override
    public PedidoIaRow getItem(int position) {
        return items.get(position);
    }

    /**
     * Lets a caller skip reload when the new text differs only in surrounding whitespace.
     */
    public boolean isSearchTextChanged(String s) {
        return isDifferent(searchText, s);
    }

    /**
     * Recycled views keep their previous state, so every visibility, text, listener and alpha
     * below is set on each bind.
     */
    protected View createHeaderView(PedidoIaRow row, View convertView, ViewGroup viewGroup, int position) {
        final View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.row_pedido_ia_section, viewGroup, false);
        } else {
            view = convertView;
        }

        final SolicitacaoPedidoCabecalhoItemModel cabecalho = row.getHeader();

        LinearLayoutIon containerGrupo = view.findViewById(R.id.linhaGrupo);
        containerGrupo.setBackgroundColor(ContextCompat.getColor(this.context, ThemeHelper.getBackgroundColorRes()));

        TextView tvDesc = view.findViewById(R.id.tvDescricaoCaptura);
        TextView tvCod = view.findViewById(R.id.tvCodProdSelecionado);
        TextView tvNome = view.findViewById(R.id.tvDescricaoProdutoSelecionado);
        TextView tvQtdSugestoes = view.findViewById(R.id.tvQtdSugestoes);
        TextViewIon tvQtde = view.findViewById(R.id.tvQtde);
        ImageView imgStatus = view.findViewById(R.id.icDescricaoCaptura);
        View btnBuscarProduto = view.findViewById(R.id.icBuscarProduto);
        ButtonNavigationMore buttonNavMore = view.findViewById(R.id.buttonNavMore);
        View sep = view.findViewById(R.id.separador);

        tvDesc.setText(cabecalho.getDescricaoCaptura());

        // Only the recorte item is handled; any other menu item returns false.
        buttonNavMore.setMenuItemVisible(R.id.action_recorte, true);
        buttonNavMore.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_recorte:
                    if (recorteListener != null) {
                        recorteListener.onRecorteRequested(cabecalho);
                    }
                    return true;
            }
            return false;
        });

        // Valores padrão
        tvCod.setVisibility(View.GONE);
        tvNome.setVisibility(View.VISIBLE);
        tvQtdSugestoes.setVisibility(View.GONE);
        // The search button is shown only when the header has no available products, the same case
        // in which taps show the no-product message.
        btnBuscarProduto.setVisibility(cabecalho.getQtdProdutosDisponiveis() == 0 ? View.VISIBLE : View.GONE);

        // Lógica baseada na quantidade de disponíveis/no pedido
        if (cabecalho.getQtdProdutosDisponiveis() == 0) {
            tvNome.setText(context.getString(R.string.nenhum_produto_disponivel).toUpperCase());
        } else if (cabecalho.getQtdProdutoPedido() == 0) {
            tvNome.setVisibility(View.GONE);
        } else {
            if (cabecalho.getDescricaoProduto() != null) {
                tvNome.setText(cabecalho.getDescricaoProduto());
            }
            if (cabecalho.getCodProd() > 0) {
                tvCod.setVisibility(View.VISIBLE);
                tvCod.setText(String.valueOf(cabecalho.getCodProd()));
            }

            // Suggestion count excludes one product: with 4 available, the text is the plural for
            // 3; with 1 available, extras is 0 and the text stays hidden.
            int extras = cabecalho.getQtdProdutosDisponiveis() - 1;
            if (extras > 0) {
                tvQtdSugestoes.setVisibility(View.VISIBLE);
                String txt = context.getResources().getQuantityString(R.plurals.pedido_ia_qtd_sugestoes, extras, extras);
                tvQtdSugestoes.setText(txt);
            }
        }

        tvQtde.setValue(cabecalho.getQuantidade());

        // Ícone fixo + cor conforme status
        imgStatus.setImageResource(R.drawable.ic_pedido_ia_badge);
        // Tint precedence is not identified (red), then requires validation (amber), otherwise
        // green.
        ImageViewCompat.setImageTintList(imgStatus, ColorStateList.valueOf(
                cabecalho.isNaoIdentificado() ? ThemeHelper.getThemeColor(this.context, R.attr.colorRed)
                        : cabecalho.isRequerValidacao()
                        ? ThemeHelper.getThemeColor(this.context, R.attr.colorAmber)
                        : ThemeHelper.getThemeColor(this.context, R.attr.colorGreen)
        ));

        // The separator is hidden while the header is expanded, so the header runs into its
        // product rows; a loading header is drawn at half opacity.
        sep.setVisibility(row.isExpanded() ? View.GONE : View.VISIBLE);
        view.setAlpha(row.isLoading() ? 0.5f : 1f);
        // Any tap on the header goes through selectHeader, so expand, collapse and the loading
        // lock all apply.
        view.setOnClickListener(v -> selectHeader(cabecalho));

        return view;
    }

    /**
     * Product rows use their own layout; the same recycling rule as for headers applies, so state
     * is reset on each bind.
     */
    protected View createProductView(PedidoIaRow row, View convertView, ViewGroup viewGroup, int position) {
        final View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.row_pedido_ia_subsection, viewGroup, false);
        } else {
            view = convertView;
        }

        final SolicitacaoPedidoItemProduto produto = row.getProduct();

        TextViewIon tvDescricao = view.findViewById(R.id.textViewDescricaoProduto);
        TextViewIon tvCodProd = view.findViewById(R.id.textViewCodProd);
        TextViewIon tvCod = view.findViewById(R.id.textViewCodEmablagem);
        TextViewIon tvDescEmbalgem = view.findViewById(R.id.textViewCodEmablagemData);
        TextViewIon tvEstoque = view.findViewById(R.id.textViewEstoque);
        TextViewIon tvPrecoVenda = view.findViewById(R.id.textViewPrecoVenda);
        TextViewIon tvPerc = view.findViewById(R.id.textViewPercSimilaridade);
        View containerPerc = view.findViewById(R.id.containerPercSimilaridade);
        TextViewIon tvDtUltVenda = view.findViewById(R.id.textViewDtUltVenda);
        // The similarity container is hidden on every bind, even though its value is still set
        // below.
        containerPerc.setVisibility(View.GONE);

        TextViewIon tvQtdePedido = view.findViewById(R.id.textViewQtdePedido);

        View containerData = view.findViewById(R.id.containerDtUltVenda);
        View containerQtdPedido = view.findViewById(R.id.containerQtdPedido);


        ImageButton btnRemover = view.findViewById(R.id.btnRemover);
        ImageButton btnSubstituir = view.findViewById(R.id.btnSubstituir);
        ImageButton btnAdicionado = view.findViewById(R.id.imgStatus);

        ImageView imagemProduto = view.findViewById(R.id.imagemProduto);

        View separadorDados = view.findViewById(R.id.linha);
        separadorDados.setBackgroundColor(ContextCompat.getColor(context, ThemeHelper.getTextSecondaryColorRes()));

        if (produto != null) {
            // Image visibility depends on the configured row layout and is decided again for each
            // row.
            bindProductImage(imagemProduto, produto);

            tvDescricao.setValue(produto.getDescricao());
            tvCodProd.setValue(produto.getCodprod());
            tvCod.setValue(produto.getCodembalagem());
            tvDescEmbalgem.setValue(produto.getEmbalagem());
            tvPerc.setValue(produto.getPercentualSimilaridade());
            tvEstoque.setValue(produto.getProdutoApresentacao().getEstoque());
            tvPrecoVenda.setValue(produto.getProdutoApresentacao().getPrecoVenda());
            tvQtdePedido.setValue(produto.getQuantidadePedido());

            if (produto.getDtUltVenda() != null) {
                containerData.setVisibility(View.VISIBLE);
                tvDtUltVenda.setValue(produto.getDtUltVenda());
            } else {
                containerData.setVisibility(View.GONE);
            }

            // Added products show the check badge, the remove button and the ordered quantity;
            // products not yet added hide those and may show replace instead.
            if (produto.isAdicionado()) {
                btnAdicionado.setVisibility(View.VISIBLE);
                btnAdicionado.setImageResource(R.drawable.ic_check_add_double);
                btnAdicionado.setBackgroundResource(R.drawable.bkg_mark_check);

                btnSubstituir.setVisibility(View.GONE);
                btnRemover.setVisibility(View.VISIBLE);

                containerQtdPedido.setVisibility(View.VISIBLE);
            } else {
                btnAdicionado.setVisibility(View.GONE);
                btnRemover.setVisibility(View.GONE);
                containerQtdPedido.setVisibility(View.GONE);

                // The replace button is hidden when the SKU count is 0 or above 2 and shown
                // otherwise.
                if (produto.getQuantidadeSku() == 0 || produto.getQuantidadeSku() > 2) {
                    btnSubstituir.setVisibility(View.GONE);
                } else {
                    btnSubstituir.setVisibility(View.VISIBLE);
                }
            }

            btnRemover.setOnClickListener(v -> {
                if (productListener != null) {
                    productListener.onRemoveProduct(produto);
                }
            });

            btnSubstituir.setOnClickListener(v -> {
                // Does nothing until setSelectedItem has been called.
                if (productListener != null && selectedItem != null) {
                    productListener.onReplaceProduct(selectedItem.getHeader(), produto);
                }
            });
        }

        view.setOnClickListener(v -> {
            // The lock is a shared field and is cleared 400 ms later on the Handler of the thread
            // handling the click.
            if (clickLocked) {
                return;
            }
            clickLocked = true;

            if (itemListener != null) {
                itemListener.onProductSelected(produto);
            }

            new Handler().postDelayed(() -> clickLocked = false, 400);

        });

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Chooses the builder by the row's type; getItemViewType reports the same type, so
        // recycled views match their layout.
        final PedidoIaRow item = getItem(position);
        final View view;
        if (item.getType() == PedidoIaRow.HEADER) {
            view = this.createHeaderView(item, convertView, viewGroup, position);
        } else {
            view = this.createProductView(item, convertView, viewGroup, position);
        }
        return view;
    }

    /**
     * One row of the flat list: either a header row (product null) or a product row (header null),
     * fixed by the constructor used.
     */
    public static class PedidoIaRow {

        public boolean isLoading() {
            return loading;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * These values double as the adapter's view types, so they must stay 0 and 1 to be below
         * getViewTypeCount.
         */
        static final int HEADER = 0;
        static final int ITEM = 1;

        /**
         * Only used on header rows; the adapter writes these fields directly from its list
         * operations.
         */
        private boolean loading;
        private boolean expanded;

        /**
         * Final, so a row never changes between header and product.
         */
        private final int type;
        private SolicitacaoPedidoCabecalhoItemModel header;
        private SolicitacaoPedidoItemProduto product;

        public PedidoIaRow(SolicitacaoPedidoCabecalhoItemModel c) {
            this.type = HEADER;
            this.header = c;
        }

        public PedidoIaRow(SolicitacaoPedidoItemProduto p) {
            this.type = ITEM;
            this.product = p;
        }

        public SolicitacaoPedidoCabecalhoItemModel getHeader() {
            return header;
        }

        public SolicitacaoPedidoItemProduto getProduct() {
            return product;
        }

        public int getType() {
            return type;
        }
    }
}
