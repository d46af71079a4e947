/*
 * Shows the variant grid of one product inside an order and lets the user set quantity, price and
 * discount for each row or for many rows at once, then save the chosen rows into the order. Work
 * is handed to a shared manager, reached through getGerenciador() as the AuthServiceProvider
 * singleton, which replies with bus events that the @Subscribe methods handle on the main thread.
 * Those handlers switch the loading state, refresh the adapter or close the screen. Fields such as
 * itemSelecionado, itemEmEdicao, actionMode and the price toggle state are shared between row
 * callbacks, dialogs and the multi-select action mode. onCreate registers with the manager only
 * when an order is open, and onDestroy unregisters.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirGradeActivity;
import br.com.fentanix.ionvendas.adapter5.ProdutoGradeAdapter;
import br.com.fentanix.ionvendas.service.AuthServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryAccessError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryAuthError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryConfigError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryEmptyError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryIoError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryLookupError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryPlainError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryQueryError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryRemoteError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryStateError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryTaggedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryTimeoutError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedFailure;
import br.com.fentanix.ionvendas.pedido.PedidoGradeManagerBase;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.ProdutoGradeRowView;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.android.material.button.MaterialButtonToggleGroup;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that also serves as the ActionMode callback for the grid's multi-selection, so the
 * contextual bar's menu and teardown are handled in this class.
 */
@SuppressLint("NonConstantResourceId")
public class PedidoProdutoGradeFragment extends IonFragment implements ActionMode.Callback {

    ListView gradeList;

    EmptyView emptyView;

    EditTextCalculator quantidadeInput;

    EditTextCalculator descontoInput;

    EditTextCalculator valorInput;

    MaterialButtonToggleGroup precoToggleGroup;

    View layoutDesconto;

    View layoutPreco;

    View dicaView;

    View layoutBotoes;

    ButtonIon btnConfirmar;

    /**
     * Product, packaging and sequence of the grid being edited, set by carregarGrade; codProduto
     * is compared with the manager's main product to decide whether the grid must be requested
     * again.
     */
    Integer codProduto;
    String embalagem;
    Integer sequencia;
    Boolean selecionadoPadrao = false;
    /**
     * True once a price or discount was typed into itemSelecionado and that row has not yet been
     * marked as added; the row click listener reads it to ask before switching rows.
     */
    boolean itemEmEdicao = false;
    ItemGrade itemSelecionado;
    /**
     * Holds the selection copied in onSaveInstanceState and is passed to the adapter as its second
     * list when it is rebuilt; it starts empty, never null, after configurarTela.
     */
    ArrayList<ItemGrade> itensGrade;

    private GradeListener gradeListener;
    private ProdutoGradeAdapter gradeAdapter;
    /**
     * Branch setting read in onCreate: when true the price layout is hidden, bulk price and
     * discount apply without a confirmation dialog and also change rows already added.
     */
    private boolean filialUtilizaGradePrecos;
    /**
     * Whether the minimum / standard / maximum price toggle group is shown; also checked by the
     * toggle listener, so the group does nothing when it is off.
     */
    private boolean AtalhoPrecos;
    /**
     * Open contextual bar for multi-selection, or null; set in atualizarSelecao and cleared in
     * onDestroyActionMode.
     */
    private ActionMode actionMode;
    /**
     * Computed by atualizarTituloConcluir: true if any selected row is not added yet, which
     * decides both the done button title and what marcarTodos applies.
     */
    private boolean temNaoAdicionado = false;
    /**
     * Set only for the duration of restaurarBotaoPreco so that checking a button in code does not
     * reopen the confirmation dialog.
     */
    private boolean ignorarToggle = false;
    /**
     * Last price mode the user confirmed; it changes only after a dialog's positive button (or at
     * once for the standard button), so a cancel can check it again.
     */
    private int botaoPrecoSelecionado = R.id.btnPadrao;

    @Override
    public boolean onCreateActionMode(ActionMode controller, Menu menu) {
        // Returning true lets the contextual bar open with the inflated menu of add/remove and
        // cancel.
        controller.getMenuInflater().inflate(R.menu.fragment_grade_selecao_multipla, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode controller, MenuItem item) {
        int id = item.getItemId();
        // The done item marks all selected rows with one value: with 3 selected of which 2 are
        // added, temNaoAdicionado is true and all 3 become added; with all 3 added, all 3 are
        // removed.
        if (id == R.id.action_done) {
            marcarTodos(temNaoAdicionado);
            actionMode.finish();
            return true;
        }
        if (id == R.id.action_cancelar) {
            actionMode.finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode controller, Menu menu) {
        // False tells the framework the menu was not changed; the done title is instead set
        // directly through atualizarTituloConcluir.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode controller) {
        // Clearing the adapter's selection here means any way of closing the bar (done, cancel or
        // back) leaves no rows selected.
        if (gradeAdapter.isSelectionMode()) {
            gradeAdapter.clearSelection();
        }

        // Restores the bottom controls that atualizarSelecao hid while selecting; the toggle group
        // comes back only if the price shortcut is enabled.
        layoutBotoes.setVisibility(View.VISIBLE);
        btnConfirmar.setVisibility(View.VISIBLE);
        precoToggleGroup.setVisibility(AtalhoPrecos ? View.VISIBLE : View.GONE);
        actionMode = null;
    }

    /**
     * Resets the editing flag because the bulk change replaces whatever was typed for the current
     * row, then refreshes the list and clears loading through atualizarTela.
     */
    private void marcarTodos(boolean adicionar) {
        itemEmEdicao = false;
        List<ItemGrade> selecionados = gradeAdapter.getSelectedItems();
        for (int i = 0; i < selecionados.size(); i++) {
            selecionados.get(i).setAdicionado(adicionar);
        }
        atualizarTela();
    }

    private void atualizarTituloConcluir() {
        // Nothing to update when the bar is not open; this also keeps temNaoAdicionado at its last
        // value.
        if (actionMode == null) {
            return;
        }
        temNaoAdicionado = false;
        List<ItemGrade> selecionados = gradeAdapter.getSelectedItems();
        // Stops at the first selected row that is not added, since one such row is enough to make
        // the action "add".
        for (ItemGrade item : selecionados) {
            if (!item.isAdicionado()) {
                temNaoAdicionado = true;
                break;
            }
        }
        int titulo = temNaoAdicionado ? R.string.adicionar : R.string.remover;
        actionMode.getMenu().findItem(R.id.action_done).setTitle(titulo);
    }

    // Selected items while in selection mode, otherwise every item of the grade
    private List<ItemGrade> getItensAlvo() {
        return gradeAdapter.isSelectionMode() ? gradeAdapter.getSelectedItems() : gradeAdapter.getItems();
    }

    /**
     * Shows a non-cancelable confirmation for a price mode change. On the positive button loading
     * is shown and the action runs; each bulk method the actions call ends with atualizarTela,
     * which clears loading again. On the negative button the toggle group is returned to the
     * previous mode, because the group has already switched to the new button before this dialog
     * opens. Because the dialog cannot be dismissed, one of these two paths always runs.
     */
    private void confirmarAlteracaoGeral(String mensagem, Runnable acao) {
        Dialog dialog = DialogFactory.create(getContext(), mensagem,
                getString(R.string.alterar_minimo_maximo_valor_geral_grade),
                getString(R.string.alterar),
                getString(R.string.cancelar),
                new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        setLoading(true);
                        acao.run();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        restaurarBotaoPreco();
                        return false;
                    }
                }
        );
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void configurarTela() {
        // The adapter constructor needs a list here, so a first launch with no saved selection
        // gets an empty one.
        if (itensGrade == null) {
            itensGrade = new ArrayList<>();
        }
        // The grid is requested again when the manager has none, its item list is empty, no
        // product is set, or it belongs to a different main product; in that case the adapter is
        // built later by the load-finished handler. Otherwise the manager's current items are
        // reused and the adapter is built at once.
        if (getGerenciador().getPedidoGrade() == null || getGerenciador().getPedidoGrade().getItensGrade().isEmpty()
                || codProduto == null
                || !codProduto.equals(getGerenciador().getPedidoGrade().getCodProdPrincipal())) {
            carregarGradeProduto();
        } else {
            montarAdapter();

        }

        // The tip is tinted with 10% of the accent colour until ocultarDica stores the flag, after
        // which it stays hidden on every later visit.
        if (!Prefs.getBoolean("dica_produto_grade", false)) {
            this.dicaView.setBackgroundColor(ColorUtil.withAlpha(ThemeHelper.getAccentColor(this.getActivity()), 0.1f));
        } else {
            this.dicaView.setVisibility(View.GONE);
        }
        // On the loading path gradeAdapter may still be null or the previous one here;
        // montarAdapter sets the new adapter on the list again when it runs.
        gradeList.setEmptyView(emptyView);
        gradeList.setAdapter(gradeAdapter);

        // Both branches show the discount layout; only the price layout depends on the branch
        // setting.
        if (filialUtilizaGradePrecos) {
            layoutPreco.setVisibility(View.GONE);
            layoutDesconto.setVisibility(View.VISIBLE);
        } else {
            layoutPreco.setVisibility(View.VISIBLE);
            layoutDesconto.setVisibility(View.VISIBLE);
        }

        if (AtalhoPrecos) {
            precoToggleGroup.setVisibility(View.VISIBLE);
        } else {
            precoToggleGroup.setVisibility(View.GONE);
        }

        // The calculator inputs open their keypad dialogs through the child fragment manager, so
        // they are tied to this fragment's lifecycle.
        quantidadeInput.setFragmentManager(getChildFragmentManager());
        valorInput.setFragmentManager(getChildFragmentManager());
        descontoInput.setFragmentManager(getChildFragmentManager());
        // Default quantity typed for bulk changes starts at 1.
        quantidadeInput.setValue(1.0);
        if (filialUtilizaGradePrecos) {
            // With per-branch grid prices the bulk discount and price are applied as soon as the
            // calculator's equals is pressed, and no quantity listener is set on this branch.
            descontoInput.setOnPerformEqualsListener((expr, expressao, valorNumerico, valorResultado) -> {
                setLoading(true);
                aplicarDescontoTodos(valorResultado);
            });
            valorInput.setOnPerformEqualsListener((expr, expressao, valorNumerico, valorResultado) -> {
                setLoading(true);
                aplicarPrecoTodos(valorResultado);
            });
        } else {
            // Without branch grid prices each bulk change asks first; the message says whether it
            // affects only the selected rows or the whole grid, matching what getItensAlvo will
            // return.
            descontoInput.setOnPerformEqualsListener((expr, expressao, valorNumerico, valorResultado) -> {
                Dialog dialog = DialogFactory.create(getContext(),
                        getString(R.string.alterar_desconto_question),
                        getString(gradeAdapter.isSelectionMode() ? R.string.alterar_desconto_geral_grade_selecionados : R.string.alterar_desconto_geral_grade),
                        getString(R.string.alterar),
                        getString(R.string.cancelar),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                aplicarDescontoTodos(valorResultado);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                );
                dialog.show();
            });

            quantidadeInput.setOnPerformEqualsListener((expr, expressao, valorNumerico, valorResultado) -> {
                Dialog dialog = DialogFactory.create(getContext(),
                        getString(R.string.alterar_quantidade),
                        getString(gradeAdapter.isSelectionMode() ? R.string.alterar_quantidade_itens_selecionados : R.string.alterar_quantidade_geral_grade),
                        getString(R.string.alterar),
                        getString(R.string.cancelar),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                aplicarQuantidadeTodos(valorResultado);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                );
                dialog.show();
            });
            valorInput.setOnPerformEqualsListener((expr, expressao, valorNumerico, valorResultado) -> {
                Dialog dialog = DialogFactory.create(getContext(),
                        getString(R.string.alterar_valor_question),
                        getString(gradeAdapter.isSelectionMode() ? R.string.alterar_valor_geral_grade_selecionados : R.string.alterar_valor_geral_grade),
                        getString(R.string.alterar),
                        getString(R.string.cancelar), new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                aplicarPrecoTodos(valorResultado);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                );
                dialog.show();

            });
        }
        // Reacts only to a button becoming checked, which skips the uncheck event of the previous
        // button and the events fired by restaurarBotaoPreco.
        precoToggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (AtalhoPrecos && !ignorarToggle && isChecked) {
                if (checkedId == R.id.btnMinimo) {
                    // Minimum price mode clears the maximum flag first, then sets the minimum
                    // flag, so a row never keeps both; the maximum branch does the same in
                    // reverse.
                    confirmarAlteracaoGeral(getString(R.string.informar_valor_minimo_question), () -> {
                        limparPrecoMaximo();
                        ativarPrecoMinimo();
                        botaoPrecoSelecionado = R.id.btnMinimo;
                    });
                } else if (checkedId == R.id.btnMaximo) {
                    confirmarAlteracaoGeral(getString(R.string.informar_valor_maximo_question), () -> {
                        limparPrecoMinimo();
                        ativarPrecoMaximo();
                        botaoPrecoSelecionado = R.id.btnMaximo;
                    });
                } else if (checkedId == R.id.btnPadrao) {
                    // The standard button needs no confirmation: it resets price, discount and
                    // both flags for rows not yet added.
                    setLoading(true);
                    limparPrecosPadrao();
                    botaoPrecoSelecionado = R.id.btnPadrao;
                }
            }
        });
    }

    /**
     * Builds the adapter from the manager's grid items plus the saved selection, wiring row
     * callbacks that either send changes to the manager or toggle the added flag. It must run
     * after the manager holds a grid, since it reads getPedidoGrade() without a null check.
     */
    private void montarAdapter() {
        // The second argument from the adapter's selection callback is passed on as the selection
        // count.
        ProdutoGradeAdapter.GradeSelectionListener selectionListener = (view, position) -> atualizarSelecao(position);
        gradeAdapter = new ProdutoGradeAdapter(this.getBaseActivityRoot(),
                getGerenciador().getPedidoGrade().getItensGrade(),
                itensGrade,
                new ProdutoGradeRowView.OnProdutoGradeItemListener() {
                    @Override
                    public FragmentManager getFragmentManager() {
                        return getChildFragmentManager();
                    }

                    @Override
                    public void onPrecoChanged(ItemGrade item, double valorNumerico) {
                        // A typed price marks this row as the one being edited, so switching to
                        // another row while it is not added asks for confirmation.
                        itemEmEdicao = true;
                        itemSelecionado = item;
                        alterarPrecoItem(itemSelecionado, valorNumerico);
                    }

                    @Override
                    public void onQuantidadeChanged(ItemGrade item, double valorNumerico) {
                        // A quantity change is sent to the manager and the row is marked as added
                        // at once, which also clears the editing state.
                        alterarQuantidadeItem(item, valorNumerico);
                        onAdicionarItem(item);
                    }

                    @Override
                    public void onAdicionarItem(ItemGrade item) {
                        // Adding or removing only flips the row's flag locally and forgets the
                        // edited row; nothing is sent to the manager until the grid is saved.
                        item.setAdicionado(true);
                        gradeAdapter.notifyDataSetChanged();
                        itemSelecionado = null;
                        itemEmEdicao = false;
                    }

                    @Override
                    public void onDescontoChanged(ItemGrade item, double valorNumerico) {
                        itemSelecionado = item;
                        itemEmEdicao = true;
                        alterarDescontoItem(itemSelecionado, valorNumerico);
                    }

                    @Override
                    public void onRemoverItem(ItemGrade item) {
                        item.setAdicionado(false);
                        gradeAdapter.notifyDataSetChanged();
                        itemSelecionado = null;
                        itemEmEdicao = false;
                    }
                },
                selectionListener
        );
        gradeList.setAdapter(gradeAdapter);
        gradeAdapter.setListener((view, item, position) -> {
            ProdutoGradeRowView rowView = (ProdutoGradeRowView) view;
            // Rows that report themselves active are ignored; for the others, clicks are dropped
            // while that row is loading or while the manager's status is its loading state, so
            // only one item load runs at a time.
            if (!item.isItemAtivo()) {
                if (rowView.isLoading()
                        || AuthServiceProvider.getInstance().getStatus().equals(AuthServiceProvider.getInstance().loadingState)) {
                    return;
                }
                // Ask before leaving an edited item that was not marked as added
                if (itemSelecionado != null && !itemSelecionado.isAdicionado() && itemEmEdicao) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    builder.setTitle(R.string.confirmacao);
                    builder.setMessage(
                            Html.fromHtml("Você fez alterações no produto "
                                    + "<b>"
                                    + TextFormatter.format(this.getActivity(), TextFormatter.FormatType.Integer, itemSelecionado.getCodprod())
                                    + "</b>"
                                    + ", mas não o marcou como adicionado."));
                    // Marks the edited row as added before loading the clicked row, then makes the
                    // clicked row the current one with the editing flag cleared.
                    builder.setPositiveButton("Adicionar e continuar", (dialog, which) -> {
                        itemSelecionado.setAdicionado(true);
                        gradeAdapter.notifyDataSetChanged();
                        itemSelecionado = null;
                        itemEmEdicao = false;
                        rowView.setLoading(true);
                        carregarItemGrade(item);
                        itemSelecionado = item;
                    });
                    builder.setNegativeButton("Descartar e continuar", (dialog, which) -> {
                        // Discarding puts the edited row back to quantity 1, no discount and its
                        // table price, the same defaults the quantity input starts from.
                        itemSelecionado.setQuantidade(1.0);
                        itemSelecionado.setDesconto(0.0);
                        itemSelecionado.setPreco(itemSelecionado.getPrecoTabela());
                        gradeAdapter.notifyDataSetChanged();
                        itemSelecionado = null;
                        itemEmEdicao = false;
                        rowView.setLoading(true);
                        carregarItemGrade(item);
                        itemSelecionado = item;
                    });
                    // Cancelling leaves both rows and the editing state unchanged.
                    builder.setNeutralButton(R.string.cancelar, null);
                    builder.show();
                } else {
                    rowView.setLoading(true);
                    carregarItemGrade(item);
                    itemSelecionado = item;
                    itemEmEdicao = false;
                }
            }
        });
        // When the adapter comes back with a restored selection, the contextual bar is reopened
        // with that count.
        if (gradeAdapter.isSelectionMode()) {
            atualizarSelecao(gradeAdapter.getSelectedItems().size());
        }
    }

    private void atualizarSelecao(int count) {
        // A count of zero with the bar open closes it, and onDestroyActionMode then restores the
        // bottom controls.
        if (actionMode != null && count <= 0) {
            actionMode.finish();
        } else {
            layoutBotoes.setVisibility(View.GONE);
            btnConfirmar.setVisibility(View.GONE);
            precoToggleGroup.setVisibility(View.GONE);
            if (actionMode == null) {
                // startSupportActionMode may return null, which is why the title is only set when
                // the bar actually opened.
                actionMode = getBaseActivity().startSupportActionMode(this);
            }
            if (actionMode != null) {
                // Example: a count of 1 shows "1 item selecionado", a count of 3 shows "3 itens
                // selecionados".
                actionMode.setTitle(count == 1 ? "1 item selecionado" : count + " itens selecionados");
            }
            atualizarTituloConcluir();
        }
    }

    // Re-checks the previous price button without triggering the toggle listener
    private void restaurarBotaoPreco() {
        ignorarToggle = true;
        precoToggleGroup.check(botaoPrecoSelecionado);
        ignorarToggle = false;
    }

    void aplicarQuantidadeTodos(double quantidade) {
        // Rows already added keep their quantity; only the target rows not yet added get the new
        // value.
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            if (!alvo.get(i).isAdicionado()) {
                alvo.get(i).setQuantidade(quantidade);
            }
        }
        atualizarTela();
    }

    void aplicarDescontoTodos(double desconto) {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            // With branch grid prices added rows are changed too. The input is a percentage: 10
            // becomes 0.10, and a table price of 50 becomes 50 × 0.90 = 45.
            if (!alvo.get(i).isAdicionado() || filialUtilizaGradePrecos) {
                alvo.get(i).setDesconto(desconto / 100);
                double preco = alvo.get(i).getPrecoTabela() * (1 - alvo.get(i).getDesconto());
                alvo.get(i).setPreco(preco);
                alvo.get(i).setUtilizarDesconto(true);
            }
        }
        atualizarTela();
    }

    void aplicarPrecoTodos(double valorNumerico) {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            if (!alvo.get(i).isAdicionado() || filialUtilizaGradePrecos) {
                alvo.get(i).setPreco(valorNumerico);
                // The discount is derived from the typed price as a fraction: typing 40 with a
                // table price of 50 stores 1 − 40/50 = 0.20. The discount flag is turned off so
                // the typed price is kept.
                double desconto = 1 - (valorNumerico / alvo.get(i).getPrecoTabela());
                alvo.get(i).setDesconto(desconto);
                alvo.get(i).setUtilizarDesconto(false);
            }
        }
        atualizarTela();
    }

    /**
     * Only clears the minimum flag on rows not yet added; the toggle listener calls it before
     * switching to maximum.
     */
    void limparPrecoMinimo() {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            if (!alvo.get(i).isAdicionado()) {
                alvo.get(i).setUtilizarPrecoMinimo(false);
            }
        }
        atualizarTela();
    }

    void limparPrecoMaximo() {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            if (!alvo.get(i).isAdicionado()) {
                alvo.get(i).setUtilizarPrecoMaximo(false);
            }
        }
        atualizarTela();
    }

    /**
     * Puts every target row not yet added back to its table price with no discount and no minimum
     * or maximum flag.
     */
    void limparPrecosPadrao() {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            ItemGrade alvoItensGrade = alvo.get(i);
            if (!alvoItensGrade.isAdicionado()) {
                alvoItensGrade.setUtilizarPrecoMinimo(false);
                alvoItensGrade.setUtilizarPrecoMaximo(false);
                alvoItensGrade.setUtilizarDesconto(false);
                alvoItensGrade.setDesconto(0.00);
                alvoItensGrade.setPreco(alvoItensGrade.getPrecoTabela());
            }
        }
        atualizarTela();
    }

    /**
     * Switching to minimum or maximum price also turns the discount flag off on the same rows, so
     * a discount typed earlier is not kept alongside the new mode.
     */
    void ativarPrecoMinimo() {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            if (!alvo.get(i).isAdicionado()) {
                alvo.get(i).setUtilizarPrecoMinimo(true);
                alvo.get(i).setUtilizarDesconto(false);
            }
        }
        atualizarTela();
    }

    void ativarPrecoMaximo() {
        List<ItemGrade> alvo = getItensAlvo();
        for (int i = 0; i < alvo.size(); i++) {
            if (!alvo.get(i).isAdicionado()) {
                alvo.get(i).setUtilizarPrecoMaximo(true);
                alvo.get(i).setUtilizarDesconto(false);
            }
        }
        atualizarTela();
    }

    /**
     * Every bulk method ends here, and this is what clears the loading state that the dialogs and
     * equals listeners turned on.
     */
    void atualizarTela() {
        gradeAdapter.notifyDataSetChanged();
        setLoading(false);
    }

    /**
     * The manager is the same singleton that carregarItemGrade calls directly.
     */
    public PedidoGradeManagerBase getGerenciador() {
        return AuthServiceProvider.getInstance();
    }

    public GradeListener getGradeListener() {
        return gradeListener;
    }

    void exibirErro(Exception e) {
        // When the fragment is no longer alive a dialog cannot be shown, so the message goes to a
        // short toast through the application context; loading is cleared in both cases.
        if (isFragmentAlive()) {
            ErrorDialog.showException(getBaseActivityRoot(), e);
        } else {
            Toast.makeText(IonApplication.getInstance(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        setLoading(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an open order the fragment does not register with the manager and keeps the
        // default branch settings.
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            return;
        }
        getGerenciador().register(this);

        if (savedInstanceState != null) {
            // State is restored from the bundle only when the singleton manager no longer holds a
            // grid, so an existing grid is not overwritten after recreation.
            if (getGerenciador().getPedidoGrade() == null) {
                getGerenciador().restoreState(savedInstanceState);
            }
        }
        filialUtilizaGradePrecos = PrintServiceProvider.getInstance().getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue();
        AtalhoPrecos = UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_ATALHO_PRECOS);
    }

    public void recarregarGrade() {
        try {
            // Only exceptions thrown by the call itself are shown here; any later result reaches
            // the fragment through the subscribed handlers.
            getGerenciador().cancelGrid(null);
        } catch (Exception e) {
            exibirErro(e);
        }
    }

    void finalizarInsercao() {
        try {
            getGerenciador().saveItems(PrintServiceProvider.getInstance().getPedido(), null);
        } catch (Exception e) {
            exibirErro(e);
        }
    }

    void carregarGradeProduto() {
        try {
            getGerenciador().loadDiscountGrid(PrintServiceProvider.getInstance().getPedido(), codProduto, null);
        } catch (Exception e) {
            exibirErro(e);
        }
    }

    /**
     * Failures of the per-row price, discount, quantity and item load requests are only logged,
     * with no dialog and no change to the loading state.
     */
    void alterarPrecoItem(ItemGrade item, double valorNumerico) {
        try {
            getGerenciador().changePrice(PrintServiceProvider.getInstance().getPedido(), item, valorNumerico, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    void alterarDescontoItem(ItemGrade item, double valorNumerico) {
        try {
            getGerenciador().changeDiscount(PrintServiceProvider.getInstance().getPedido(), item, valorNumerico, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    void alterarQuantidadeItem(ItemGrade item, double valorNumerico) {
        try {
            getGerenciador().changeQuantity(PrintServiceProvider.getInstance().getPedido(), item, valorNumerico, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    void carregarItemGrade(ItemGrade item) {
        try {
            AuthServiceProvider.getInstance().loadGridItem(PrintServiceProvider.getInstance().getPedido(), item, null);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Hides any progress dialog before telling the listener, if one is set, that the grid was
     * confirmed.
     */
    public void fecharGrade() {
        hideProgressDialog();
        if (getGradeListener() != null) {
            getGradeListener().onConfirmar();
        }
    }

    public void carregarGrade(Integer codProduto, String embalagem, Integer sequencia) {
        logUiEvent("Carregar grade para o item: " + codProduto + " Emb.: " + embalagem + "  Sequencia: " + sequencia);
        // The fields must be set before carregarGradeProduto, which reads codProduto to request
        // the grid.
        this.codProduto = codProduto;
        this.embalagem = embalagem;
        this.sequencia = sequencia;
        carregarGradeProduto();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The manager writes its grid into the bundle so onCreate can restore it if the singleton
        // lost it.
        getGerenciador().saveState(outState);

        if (gradeAdapter != null && gradeAdapter.getSelectedItems() != null) {
            // The selection is copied so the adapter built later receives the rows that were
            // selected when the state was saved.
            itensGrade = new ArrayList<>(gradeAdapter.getSelectedItems());
        }
    }

    /**
     * This unregisters from the manager that onCreate registered with, so events stop once the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        getGerenciador().unregister(this);
        super.onDestroy();
    }

    void ocultarDica() {
        // Storing the flag makes configurarTela hide the tip on every later visit, not only now.
        Prefs.putBoolean("dica_produto_grade", true);
        dicaView.setVisibility(View.GONE);
    }

    void confirmarFinalizacao() {
        // Skipped while the manager's status is its saving state or before the adapter exists. The
        // scan stops at the first added row and chooses the message: the normal finish question if
        // any row is added, otherwise the one warning that no grid item was chosen.
        if (!AuthServiceProvider.getInstance().getStatus().equals(AuthServiceProvider.getInstance().savingState)
                && gradeAdapter != null) {
            ProdutoGradeAdapter adapter = gradeAdapter;
            boolean temAdicionado = false;
            for (int i = 0; i < adapter.getCount() && !temAdicionado; i++) {
                if (adapter.getItem(i).isAdicionado()) {
                    temAdicionado = true;
                }
            }
            DialogFactory.createYesNo(this.getContext(),
                    getString(R.string.confirmacao),
                    getString(temAdicionado
                            ? R.string.finalizar_insercao_confirmacao
                            : R.string.confirmacao_nenhum_item_grade),
                    new ActionDialog.AlertDialogCallback() {
                        @Override
                        public boolean onPositiveClick() {
                            finalizarInsercao();
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            return false;
                        }
                    }
            ).show();
        }
    }

    /**
     * This event is received but causes no change on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemLoadingEvent(TertiaryIoError event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeLoadingEvent(TertiaryAuthError event) {
        // This handler and the one for the next event type only switch the loading state on; the
        // error, cancel and finish handlers below switch it off.
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeHandlingCanceledEvent(TertiaryTaggedError event) {
        setLoading(false);
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeCancelingEvent(TertiaryPlainError event) {
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeSavingEvent(TertiaryQueryError event) {
        // Shows a blocking progress dialog instead of the inline loading state; the saved and
        // error handlers are where it is closed.
        showProgressById(R.string.processando_itens);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeHandlerExceptionEvent(TertiaryEmptyError event) {
        setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemHandlerExceptionEvent(TertiaryWrappedFailure event) {
        setLoading(false);
        hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeHandlingBackupEvent(TertiaryMessageFailure event) {
        // Replaces the adapter's rows with the manager's current list so the screen matches the
        // manager's copy.
        gradeAdapter.replaceItems(getGerenciador().getPedidoGrade().getItensGrade());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemLoadFinishedEvent(TertiaryLookupError event) {
        setLoading(false);
        hideProgressDialog();
        gradeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeLoadFinishedEvent(TertiaryRemoteError event) {
        // The adapter is built only here on the loading path, after the manager holds the
        // requested grid.
        montarAdapter();
        setLoading(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemLoadExceptionEvent(TertiaryCheckedError event) {
        // Three error event types below share tratarErroCarregamento, which resets the loading UI
        // before reporting the cause.
        tratarErroCarregamento(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeCancelExceptionEvent(TertiaryWrappedError event) {
        tratarErroCarregamento(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeLoadExceptionEvent(TertiaryWrappedCheckedError event) {
        tratarErroCarregamento(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeCanceledEvent(TertiaryMessageError event) {
        // The listener is told first; the activity is finished only when it is the dedicated grid
        // insertion screen, so a fragment embedded elsewhere leaves its host open.
        setLoading(false);
        if (getGradeListener() != null) {
            getGradeListener().onCancelar();
        }
        if (getActivity() instanceof PedidoProdutoInserirGradeActivity) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemPrecoChangedEvent(TertiaryStateError event) {
        // The per-row price, quantity and discount handlers each end the loading state, close any
        // progress dialog and redraw the rows with the values the manager set.
        setLoading(false);
        hideProgressDialog();
        gradeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemQuantidadeChangedEvent(TertiaryConfigError event) {
        setLoading(false);
        hideProgressDialog();
        gradeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeSavedEvent(TertiaryAccessError event) {
        // Finishes only the dedicated insertion screen; in any other host the fragment stays open.
        if (getActivity() instanceof PedidoProdutoInserirGradeActivity) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeItemDescontoChangedEvent(TertiaryInputError event) {
        setLoading(false);
        hideProgressDialog();
        gradeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeSaveExceptionEvent(TertiaryTimeoutError event) {
        // Errors of this event type are handled the same way as the three load and cancel errors
        // above.
        tratarErroCarregamento(event.getCause());
    }

    private void tratarErroCarregamento(Exception e) {
        setLoading(false);
        hideProgressDialog();
        gradeAdapter.notifyDataSetChanged();
        // An aborted-alert exception is dropped silently after the UI reset, so it produces no
        // error dialog; every other cause is shown.
        if (e instanceof IonAlertsAbortedException) {
            return;
        }
        ErrorDialog.showException(getBaseActivityRoot(), e);
    }


    /**
     * Callbacks for the host: onConfirmar is called from fecharGrade and onCancelar from the
     * cancel event handler, each only when a listener has been set.
     */
    public interface GradeListener {
        void onConfirmar();

        void onCancelar();
    }


}
