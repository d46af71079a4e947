package br.com.fentanix.ionvendas.pedido.resumo;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.adapter4.PedidoPagerAdapter;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

/**
 * Fragment que gerencia a exibição de um pedido individual, composto por uma ViewPager que gerencia
 * a exibição de dados detalhada do pedido, como seus totalizadores e itens.
 */
public class PedidoResumoViewPagerFragment extends PedidoResumoBaseFragment {
    /**
     * Tabs de navegação das views dos detalhes do pedido
     */

    PagerSlidingTabStrip tabStrip;

    /**
     * ViewPager que controla a exibição das telas com os itens do pedido
     */

    ViewPagerIon viewPager;

    /**
     * View que indica que o pedido está vazio/não carregado corretamente
     */

    View emptyView;

    /**
     * Botão de edição do pedido
     */

    FloatingActionButton editButton;

    /**
     * ID do pedido a ser exibido
     */

    String pedidoId;

    /**
     * Gerencia as páginas da IonViewPager
     */

    private PedidoPagerAdapter pagerAdapter;

    /**
     * Layout onde é exibida a snackbar
     */

    CoordinatorLayout coordinatorLayout;

    /**
     * Sets up UI's state when in empty mode or not (non-empty mode)
     *
     * @param show whether the empty view will be shown and the ViewPager hidden
     */

    private void toggleEmptyState(boolean show) {
        // Touching views after the fragment is gone is avoided by returning here.
        if (!isFragmentAlive()) return;

        if (show) {
            logUiEvent("Modo empty configurado");

            // Empty mode also clears the pedido and its ID, so reloadPedido has nothing to reload
            // afterwards.
            setPedido(null);
            pedidoId = null;

            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            // The tabs become INVISIBLE rather than GONE, so they keep their space in the layout.
            tabStrip.setTabsVisibility(View.INVISIBLE);
        } else {
            logUiEvent("Views configuradas para exibição do pedido");

            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabStrip.setTabsVisibility(View.VISIBLE);
        }
    }

    void setupViews() {
        logTag = "PedidoResumoViewPagerFragment";
        logUiMessage(
            String.format(
                "afterViewsPedidoResumoViewPagerFragment(). Is state valid? %b",
                isFragmentAlive()
            )
        );

        // Cancels the notification with id 1 when the screen is set up.
        NotificationsManager.cancelNotification(getActivity(), 1);
        editButton.setVisibility(View.GONE);
        // The button disables itself on the first tap and is enabled again 500 ms later, which
        // absorbs repeated taps.
        editButton.setOnClickListener(view -> {
            if (!isFragmentAlive() || !editButton.isEnabled()) return;
            editButton.setEnabled(false);

            trackClick(AnswerEvent.Category.PEDIDOS, "mFloatingActionButtonEdit_Click");
            logUiEvent("mFloatingActionButtonEdit_Click");

            if (getActivity() instanceof PedidoResumoActivity) {
                ((PedidoResumoActivity) getActivity()).editarPedido();
            } else if (getActivity() instanceof PedidosActivity) {
                ((PedidosActivity) getActivity()).onEdit(getPedido());
            }

            editButton.postDelayed(() -> {
                // The view can be destroyed during the delay, leaving the field null, hence the
                // check below.
                ImageButton buttonEdit = editButton;

                if (buttonEdit != null) {
                    buttonEdit.setEnabled(true);
                }
            }, 500);
        });

        // Trabalha no carregamento ou recarregamento do pedido, com base no Pedido ou no ID obtido
        if (getPedido() != null) {
            showPedido(getPedido(), null);
        } else if (pedidoId != null) {
            logUiEvent("Carregar PedidoID: " + pedidoId);

            loadPedido(pedidoId);
        } else {
            logUiEvent("Modo empty! Nenhum pedidoID informado.");

            showEmptyMode();
        }
    }

    /**
     * Carrega o pedido pelo seu ID
     *
     * @param pedidoId ID do pedido a ser carregado
     */
    public void loadPedido(String pedidoId) {
        if (!isFragmentAlive()) return;

        // The ID is stored before loading so reloadPedido and onSaveInstanceState can use it.
        this.pedidoId = pedidoId;
        loadPedidoData(pedidoId, "view_pager");
    }

    // Executado em segundo plano pela subclasse gerada
    void loadPedidoData(String pedidoId, String source) {
        showLoading(source);

        PedidoBLL pedidoBLL = new PedidoBLL();
        ClienteBLL clienteBLL = new ClienteBLL();

        try {
            // The pedido is loaded and passed to cancelPedido before the null check, so
            // cancelPedido has to accept a null pedido.
            setPedido(pedidoBLL.carregarPedidoParaExclusao(pedidoId));
            pedidoBLL.cancelPedido(getPedido());

            // A null result becomes an exception, which is caught below and ends up in
            // showLoadError.
            if (getPedido() == null) {
                throw new IonRuntimeException(getString(R.string.erro_carregar_pedido));
            }

            // The cliente is then reloaded by its CODCLI and replaces the one already attached to
            // the pedido.
            app.query.FilterSet filterSet = new app.query.FilterSet();
            filterSet.addFilter(ClienteFilter.CODCLI(getPedido().getCliente().getCodcli()));

            getPedido().setCliente(
                clienteBLL.carregarCliente(
                    filterSet,
                    40961
                )
            );

            showPedido(getPedido(), source);
        } catch (Exception e) {
            // Any failure during loading is sent to showLoadError, which closes the activity.
            showLoadError(e, source);
        } finally {
            // Both BLL objects are disposed on success and on failure alike.
            pedidoBLL.dispose();
            clienteBLL.dispose();
        }
    }

    /**
     * Configura a view de modo vazio
     */

    public void showEmptyMode() {
        toggleEmptyState(true);
    }

    // Executado na thread principal pela subclasse gerada
    void showPedido(Pedido pedido, String source) {
        // A dead fragment or a null pedido is ignored.
        if (!isFragmentAlive() || pedido == null) return;

        logUiEvent("Exibindo dados do pedido carregado.");

        toggleEmptyState(false);

        refreshOptionsMenu();

        if (OrderUtils.canEditOrder(pedido)) {
            editButton.setVisibility(View.VISIBLE);
            // The button is made visible before show() is called, and only for pedidos that
            // canEditOrder accepts.
            editButton.show();
        }

        // The pager is built once; later loads only refresh its pages and keep the layout chosen
        // first.
        if (pagerAdapter == null) {
            pagerAdapter = new PedidoPagerAdapter(
                getActivity(),
                getChildFragmentManager(),
                viewPager,
                pedido.getPedidoFlexivel() == null ? 2 : 0
            );

            viewPager.setAdapter(pagerAdapter);
            // The 4 dp page margin is converted to pixels, so on a screen density of 2.0 it is 8
            // px.
            int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                getResources().getDisplayMetrics()
            );

            viewPager.setPageMargin(pageMargin);
            // Keeping every page alive lets all pages stay loaded while the user moves between
            // tabs.
            viewPager.setKeepAllPages(true);

            tabStrip.setTypeface(
                TypefaceHelper.getSecondaryTypeface(getActivity()),
                Typeface.NORMAL
            );

            tabStrip.setViewPager(viewPager);
        } else {
            pagerAdapter.refreshPages();
        }

        if (getActivity() != null && getActivity() instanceof PedidoResumoActivity) {
            ((PedidoResumoActivity) getActivity()).onPedidoExibido();
        }

        setLoading(false);
    }

    // Executado na thread principal pela subclasse gerada
    void showLoading(String source) {
        setLoading(true);
        logUiEvent("Carregando o pedido...");
        refreshOptionsMenu();
    }

    // Executado na thread principal pela subclasse gerada
    void showLoadError(Exception e, String source) {
        if (!isFragmentAlive()) return;

        logError(e, "Erro ao tentar carregar o pedido " + pedidoId);

        setLoading(false);

        if (getActivity() != null) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            // After a load error the message is shown in a toast and the host activity is
            // finished.
            getActivity().finish();
        }
    }

    /**
     * Reloads the displayed pedido, if a pedido ID is set
     */

    public void reloadPedido() {
        // Does nothing without a pedido ID, for example after empty mode has cleared it.
        if (!isFragmentAlive() || pedidoId == null) return;
        loadPedido(pedidoId);
    }

    /**
     * Exibe a snackbar que informa que o pedido não pode ser editado
     */

    public void showNotEditableMessage() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.esse_pedido_nao_pode_ser_editado), Snackbar.LENGTH_LONG);

        snackbar.setAction(
            getString(R.string.por_que_question),
            v -> DialogUtils.showOk(
                getActivity(),
                ThemeHelper.isDarkTheme(),
                getString(R.string.por_que_question),
                getString(getPedido().isPaidByCreditCard() ? R.string.pedidos_pagos_cartao_nao_podem_editar : R.string.pedido_nao_pode_ser_editado_motivo)
            )
        );

        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "PedidoResumoViewPagerFragment";
        logUiMessage("onCreate()");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItensCountEvent(ItensCountEvent event) {
        super.onItensCountEvent(event);
        // The count is ignored while no pedido is shown.
        if (getPedido() == null) return;

        // noinspection ConstantConditions
        ((TextView) tabStrip.getTabView(pagerAdapter.indexOfPage(4)))
            .setText(getString(R.string.itens)
                .toUpperCase() + " (" + event.count + ")"
            );
    }
}
