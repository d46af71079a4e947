/*
 * Shows the order items interpreted from a capture together with their candidate products, and
 * lets the user filter them, play a capture, search by its words, and remove or replace a product.
 * applyLayoutConfiguration finds the filter views, builds a PedidoIaAdapter, wires the row,
 * capture, product and no-product callbacks, sets up the filters and starts the first load. Loads
 * and remove or replace requests all run on one single-thread executor, so they run one at a time
 * in the order submitted; it is shut down in onDestroy. onPause records the scroll position, and a
 * header expanded with reload set returns to that position.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter.oferta.PedidoIaAdapter;
import br.com.fentanix.ionvendas.dialog.AlertBuilder;
import br.com.fentanix.ionvendas.dialog.DialogActionListener;
import br.com.fentanix.ionvendas.audio.AudioPlayer;
import br.com.fentanix.ionvendas.audio.WordUtils2;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.events.TipoValidator;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoItemProduto;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoListBaseFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.libraries.ionexception.IonException;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>Aba Tabela</h1>
 *
 * Exibe os itens do pedido interpretados por IA e os produtos associados a cada item.
 *
 * <h2>Filtros</h2>
 * <ul>
 *   <li>Situação do item (Identificado / Requer Validação / Não Identificado)</li>
 *   <li>Busca livre pelo texto pesquisado</li>
 * </ul>
 */
public class PedidoIaTabelaFragment
        extends PedidoListBaseFragment<Produto>
        implements PedidoIaAdapter.RecorteListener, PedidoIaAdapter.ProductActionListener
{

    //==================================================================================================================
    // VARIABLES
    //==================================================================================================================

    private PedidoIaAdapter pedidoIaAdapter;
    /**
     * Taken from listContainer in applyLayoutConfiguration, and null until then.
     */
    private ListView listView;
    View viewContent;
    private AudioPlayer presenter;
    /**
     * -1 means no scroll position has been saved yet. onPause fills this and savedOffset on pause.
     */
    private int selectedPosition = -1;
    /**
     * Pixel top of the first visible child at pause time, used as the offset for
     * setSelectionFromTop.
     */
    private int savedOffset = 0;

    private CheckBox checkIdentificado;
    private CheckBox checkNaoIdentificado;
    private CheckBox checkRequerValidacao;

    private TextView textCountIdentificado;
    private TextView textCountNaoIdentificado;
    private TextView textCountRequerValidacao;
    private LinearLayout filtroContainer;

    /**
     * A single thread, so reloads and session calls never overlap and finish in the order they
     * were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    //==================================================================================================================
    // METHODS
    //==================================================================================================================

    private String joinTermos(FlexboxLayout container)
    {
        // Reads each chip's textViewTermo in child order and joins them with single spaces, so
        // chips "arroz" and "5kg" give "arroz 5kg" and an empty container gives "".
        java.util.List<String> partes = new java.util.ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++)
        {
            View child = container.getChildAt(i);
            android.widget.TextView tvTermo = child.findViewById(R.id.textViewTermo);
            partes.add(tvTermo.getText().toString());
        }
        return android.text.TextUtils.join(" ", partes);
    }

    private void setupFilters()
    {
        // Nothing is wired when the container or context is missing, and filter changes then have
        // no listeners.
        if (filtroContainer == null || getContext() == null)
            return;

        // In the dark theme the panel takes the order theme color at 0.15 alpha.
        if (ThemeHelper.isDarkTheme())
            filtroContainer.setBackgroundColor(ColorUtil.withAlpha(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_theme_pedidos), 0.15f));

        checkIdentificado.setOnCheckedChangeListener((b, c) -> onFilterChanged());
        checkNaoIdentificado.setOnCheckedChangeListener((b, c) -> onFilterChanged());
        checkRequerValidacao.setOnCheckedChangeListener((b, c) -> onFilterChanged());

        // A contagem é calculada no adapter; aqui apenas exibida
        pedidoIaAdapter.setCountsListener((identificados, requerValidacao, naoIdentificados) -> {
            // Counts that arrive after the views are gone are dropped.
            if (textCountIdentificado == null)
                return;
            textCountIdentificado.setText(String.valueOf(identificados));
            textCountRequerValidacao.setText(String.valueOf(requerValidacao));
            textCountNaoIdentificado.setText(String.valueOf(naoIdentificados));
        });

        // Pushes the starting checkbox states without reloading; the first load comes from the
        // refreshAsync call after setupFilters.
        pedidoIaAdapter.setFilters(checkIdentificado.isChecked(), checkNaoIdentificado.isChecked(), checkRequerValidacao.isChecked());
    }

    /**
     * Adiciona uma chip de termo individual ao container.
     */
    private void addTermoChip(FlexboxLayout container, String termo, AlertDialog dialog)
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View chipView = inflater.inflate(R.layout.view_pedido_ia_termo_captura, container, false);

        TextView tvTermo = chipView.findViewById(R.id.textViewTermo);
        tvTermo.setText(termo);

        View btnRemover = chipView.findViewById(R.id.buttonRemoveTermo);
        btnRemover.setContentDescription(getString(R.string.remover) + " " + termo);
        // Removing a chip re-checks the Buscar button, so removing the last chip disables it.
        btnRemover.setOnClickListener(v -> {
            container.removeView(chipView);
            updateSearchButton(container, dialog);
        });

        container.addView(chipView);
    }

    /**
     * Recarrega a lista do adapter após mudança de filtro.
     */
    private void onFilterChanged()
    {
        // Any checkbox toggle sends all three states together and then reloads on the executor.
        pedidoIaAdapter.setFilters(checkIdentificado.isChecked(), checkNaoIdentificado.isChecked(), checkRequerValidacao.isChecked());
        refreshAsync();
    }

    private void updateSearchButton(FlexboxLayout container, AlertDialog dialog)
    {
        // getButton returns null until the dialog has been shown, hence the check.
        android.widget.Button btnBuscar = dialog.getButton(android.app.Dialog.BUTTON_POSITIVE);
        if (btnBuscar != null)
        {
            btnBuscar.setEnabled(container.getChildCount() > 0);
        }
    }

    /**
     * Navega para a aba da posição 8 e aplica a busca pelos termos do recorte.
     */
    private void searchByTermos(String termos)
    {
        if (!(getActivity() instanceof PedidoActivity))
        {
            return;
        }
        ((PedidoActivity) getActivity()).setPageIndex(8);
        // The query is saved under the TABELA key, set as the search text, and then a
        // TipoValidator event is posted.
        filterViewModel.saveQuery(termos, ListKey.TABELA);
        filterViewModel.setSearchText(termos);
        EventBus.getDefault().post(new TipoValidator());
    }

    /**
     * Exibe modal para revisar/editar termos do recorte antes de buscar na listagem Tabela.
     */
    private void showBuscarTabelaDialog(SolicitacaoPedidoCabecalhoItemModel item)
    {
        if (getActivity() == null)
        {
            return;
        }

        // Inflated with no parent because the dialog supplies the container.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pedido_ia_buscar_tabela, null);
        FlexboxLayout container = dialogView.findViewById(R.id.viewContainerTermos);

        AlertBuilder builder = new AlertBuilder(getActivity());
        builder.setTitle(R.string.nenhum_produto_disponivel);
        builder.setMessage(R.string.pedido_ia_buscar_captura_tabela_msg);
        builder.setCustomView(dialogView);
        builder.setPositiveText(R.string.buscar);
        builder.setNegativeText(R.string.cancelar);
        builder.setListener(new DialogActionListener()
        {
            @Override
            public void onPositive()
            {
                searchByTermos(joinTermos(container));
            }

            @Override
            public void onNegative()
            {
                // Cancelado — nenhuma ação
            }
        });

        // The dialog is created before the chips so each remove button can reach its positive
        // button.
        AlertDialog dialog = builder.create();

        // Each word of the capture description becomes one removable chip.
        List<String> wordTokens = WordUtils2.splitWords(item.getDescricaoCaptura());
        for (String wordToken : wordTokens)
        {
            addTermoChip(container, wordToken, dialog);
        }
        dialog.show();
        // Run after show() so the button exists; with no words Buscar starts disabled.
        updateSearchButton(container, dialog);
    }

    /**
     * Solicita recarga dos itens no adaptador de pedidos (IA) em um thread dedicado
     * ({@code executor}), para não bloquear a UI thread.
     */
    private void refreshAsync()
    {
        // The reload queues behind any pending remove or replace work on the same thread.
        executor.submit(() -> {
            pedidoIaAdapter.reload();
        });
    }

    @Override
    public void onItemDeleted(PedidoItem pedidoItem)
    {
        super.onItemDeleted(pedidoItem);
        // Redraws the rows after the base class has handled the deletion, without reloading.
        pedidoIaAdapter.notifyDataSetChanged();
    }

    /**
     * Hook chamado após a configuração inicial do layout da view.
     *
     * <p>Localiza as views dos filtros (checks e contadores), configura o adaptador
     * de listagem e o player de áudio e dispara a carga inicial via {@link #refreshAsync()}.
     *
     * @param layout configuração de layout
     */
    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration layout)
    {
        checkIdentificado = (CheckBox) findViewById(R.id.checkIdentificado);
        checkNaoIdentificado = (CheckBox) findViewById(R.id.checkNaoIdentificado);
        checkRequerValidacao = (CheckBox) findViewById(R.id.checkRequerValidacao);

        textCountIdentificado = (TextView) findViewById(R.id.textCountIdentificado);
        textCountNaoIdentificado = (TextView) findViewById(R.id.textCountNaoIdentificado);
        textCountRequerValidacao = (TextView) findViewById(R.id.textCountRequerValidacao);
        filtroContainer = (LinearLayout) findViewById(R.id.viewFiltro);

        // Mantém referência à lista para controlar reciclagem e scroll
        listView = (ListView) listContainer.findViewById(R.id.listView);

        // Each call builds a new adapter for the current order.
        pedidoIaAdapter = new PedidoIaAdapter(getBaseActivity(), getPedido());
        pedidoIaAdapter.setItemListener(new PedidoIaAdapter.RowListener()
        {
            @Override
            public void onHeaderExpanded(PedidoIaAdapter.PedidoIaRow row, int position, boolean reload)
            {
                if (listView != null)
                {
                    // The scroll is posted 50 ms later instead of done at once. With reload set
                    // and a saved position, it returns to the index and offset saved in onPause;
                    // otherwise the expanded header is placed at the top.
                    listView.postDelayed(() -> {
                        if (reload && selectedPosition != -1)
                            listView.setSelectionFromTop(selectedPosition, savedOffset);
                        else
                            listView.setSelectionFromTop(position, 0);
                    }, 50);
                }
                pedidoIaAdapter.setSelectedItem(row);
            }

            @Override
            public void onProductSelected(SolicitacaoPedidoItemProduto produto)
            {
                onProtocolSelected(produto);
            }
        });
        pedidoIaAdapter.setRecorteListener(this);
        pedidoIaAdapter.setProductListener(this);
        // Rows without a product open the dialog that turns their capture words into a search.
        pedidoIaAdapter.setNoProductListener(this::showBuscarTabelaDialog);

        presenter = new AudioPlayer(this);

        listView.setAdapter(pedidoIaAdapter);
        if (emptyView != null)
            listView.setEmptyView(emptyView);

        setupFilters();
        refreshAsync();
    }

    @Override
    public void onChildDetached(PedidoBaseFragment fragment)
    {
        super.onChildDetached(fragment);
        // Reloads only when the adapter reports that the search text differs, avoiding a redundant
        // load.
        if (pedidoIaAdapter != null && pedidoIaAdapter.isSearchTextChanged(this.getSearchText()))
        {
            reloadList(this.getSearchText());
        }
    }

    @Override
    public void reloadList(String query)
    {
        super.reloadList(query);
        if (pedidoIaAdapter != null)
        {
            // The adapter gets the query first, so the async reload uses it.
            pedidoIaAdapter.setSearchText(query);
            refreshAsync();
        }
    }

    @Override
    public void onRemoveProduct(SolicitacaoPedidoItemProduto item)
    {
        // Progress is shown on the calling thread; the removal runs on the executor and a
        // failure's message is wrapped in IonException for showError from that thread.
        showProgress();
        executor.submit(() -> {
            try
            {
                SessionServiceProvider.getInstance().excluirItemPedidoIa(item);
            }
            catch (Exception e)
            {
                showError(new IonException(e.getMessage()));
            }
        });
    }

    @Override
    protected View createListLayout()
    {
        return LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view, null);
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 before the adapter exists.
        return pedidoIaAdapter == null ? 0 : pedidoIaAdapter.getCount();
    }

    @Override
    protected Produto getSelectedItem()
    {
        return null;
    }

    @Override
    protected void onScrollPositionSet(int count)
    {

    }

    @Override
    protected ListView getListView()
    {
        return listView;
    }

    @Override
    protected int getCurrentPosition()
    {
        // Returns 0 when there is no list, otherwise the index of the first visible row.
        return listView == null ? 0 : listView.getFirstVisiblePosition();
    }

    @Override
    public void onRecorteRequested(SolicitacaoPedidoCabecalhoItemModel item)
    {
        // Playback is possible only once applyLayoutConfiguration has created the player.
        if (presenter != null)
        {
            presenter.playItem(item);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Releases the player before the base class tears down the view.
        if (presenter != null)
            presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Queued tasks may still finish, but later submits are rejected.
        executor.shutdown();
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoIaItemExcluido(StockFailure event)
    {
        // Closes the progress dialog only for events carrying this exact code; other codes are
        // ignored.
        if ("pedido_manager_base_pedido_ia_excluir".equals(event.getCode()))
        {
            hideProgressDialog();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoIaItemSalvo(SessionFailure event)
    {
        // Same rule as above: only events with this code close the progress dialog.
        if ("pedido_manager_base_pedido_ia_excluir".equals(event.getCode()))
        {
            hideProgressDialog();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (listView != null)
        {
            // Saves the first visible index and its child's top, e.g. index 12 with top -40 comes
            // back as setSelectionFromTop(12, -40).
            selectedPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            savedOffset = (v == null) ? 0 : v.getTop();
        }
    }

    @Override
    public void refreshListView()
    {
        // Redraws with the current data; no reload is queued.
        if (pedidoIaAdapter != null)
            pedidoIaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReplaceProduct(SolicitacaoPedidoCabecalhoItemModel item, SolicitacaoPedidoItemProduto product)
    {
        // Same path as removal: progress now, the substitution on the executor, and failures
        // passed to showError.
        showProgress();
        executor.submit(() -> {
            try
            {
                SessionServiceProvider.getInstance().substituirItemPedidoIa(item, product);
            }
            catch (Exception e)
            {
                showError(new IonException(e.getMessage()));
            }
        });
    }

    @Override
    public ListKey getListType()
    {
        // The same key that searchByTermos saves its query under.
        return ListKey.TABELA;
    }
}
