/*
 * Keeps the order's observation texts, pickup person, vehicle data and embarkation place in step
 * with the screen. onThemeApplied fills the fields from the order, then attaches watchers that
 * write every text change straight into the order's observation objects. Losing focus or picking a
 * state calls refreshPresentation, which saves the order only when the manager is in its loaded
 * state. applyConfiguration runs on onResume and when the menu becomes visible, and hides the
 * fields whose observation codes are not configured. A subclass binds and clears the view fields,
 * so all of this needs those fields set first.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.cardview.widget.CardView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.util.MaskUtil;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recebe as observações do pedido
 */
public class PedidoObservacoesFragment extends PedidoBaseFragment {

    // Entrega
    IonMaterialEditText editTextPedidoEntrega;
    // Num Pedido Cliente
    IonMaterialEditText editTextNumPedidoCliente;
    // Cadastro
    IonMaterialEditText editTextPedidoCadastro;
    // Card com Dados do Parametro IRR
    CardView cardDadosRespRetirada;
    // Informacoes do parametro IRR
    IonMaterialEditText editTextNomeRespRetirada;
    /**
     * The four pickup fields are blanked together by applyConfiguration whenever the pickup card
     * is hidden; once the watchers from onThemeApplied are attached, that blanking also empties
     * the matching values on the order.
     */
    IonMaterialEditText editTextCpfRespRetirada;
    IonMaterialEditText editTextPlacaVeiculo;
    IonMaterialEditText editTextModeloVeiculo;
    // Card com Dados do Parametro LE
    CardView cardDadosEmbarque;
    // Informacoes do parametro LE
    IonSpinner spinnerEstado;
    /**
     * Free-text place that goes with the state picked in spinnerEstado; both are stored in the
     * order's embarkation object.
     */
    IonMaterialEditText editTextLocalEmbarque;

    /**
     * Created in onThemeApplied around spinnerEstado; position 0 holds the localized opcao_nenhum
     * text, and the rest come from the estados_brasileiros array.
     */
    private SpinnerWrapper<String> ufSpinnerHelper;

    // Aplica a configuração sobre o que o usuário pode editar
    private void applyConfiguration() {
        // Does nothing without a live fragment and an order; with a null configuration list
        // nothing is hidden, and the layout's own visibility stays.
        if (isFragmentAlive() && getPedido() != null) {
            List<String> tiposObservacaoItens = ConfigAttributesBase.getConfigurationList(getPedido().getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS);
            if (tiposObservacaoItens != null) {
                // Each missing code hides its field. For example, a list holding only OE and NPC
                // hides the cadastro field, keeps entrega and the client order number, and hides
                // both cards because IRR and LE are absent.
                if (!tiposObservacaoItens.contains("OE"))
                    editTextPedidoEntrega.setVisibility(View.GONE);
                if (!tiposObservacaoItens.contains("OP"))
                    editTextPedidoCadastro.setVisibility(View.GONE);
                if (!tiposObservacaoItens.contains("NPC"))
                    editTextNumPedidoCliente.setVisibility(View.GONE);
                // The pickup card shows only when IRR is enabled and the processing mode is "R";
                // otherwise it is hidden and the name, CPF, plate and model are cleared, so stale values are not
                // kept on the order.
                if (tiposObservacaoItens.contains("IRR") && getPedido().getModoProcessamentoPedido().equals("R")) {
                    cardDadosRespRetirada.setVisibility(View.VISIBLE);
                } else {
                    cardDadosRespRetirada.setVisibility(View.GONE);
                    editTextNomeRespRetirada.setText("");
                    editTextCpfRespRetirada.setText("");
                    editTextPlacaVeiculo.setText("");
                    editTextModeloVeiculo.setText("");
                }
                // The embarkation card is kept only when LE is configured and the client's
                // delivery UF is EX; this method hides it in every other case and never makes it
                // visible.
                if (!tiposObservacaoItens.contains("LE") || !getCliente().getUFEnderecoEntrega().equals("EX")) {
                    cardDadosEmbarque.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onThemeApplied() {
        super.onThemeApplied();
        // Same guard as applyConfiguration: without a live fragment and an order, nothing is
        // filled and no listener is attached.
        if (isFragmentAlive() && getPedido() != null) {

            // The none option goes first, so the listener below can map a choice of it back to an
            // empty UF.
            List<String> estadosPais = new ArrayList<>();
            estadosPais.add(getString(R.string.opcao_nenhum));
            estadosPais.addAll(Arrays.asList(getResources().getStringArray(R.array.estados_brasileiros)));
            SimpleDropDownAdapter<String> ufAdapter = new SimpleDropDownAdapter<>(getContext(), estadosPais);
            ufSpinnerHelper = new SpinnerWrapper<>(spinnerEstado);
            ufSpinnerHelper.setAdapter(ufAdapter);

            // The configured limit is capped at 500; for example, a setting of 800 gives 500, and
            // a setting of 200 stays 200.
            editTextPedidoCadastro.setMaxCharacters(Math.min(getPedido().getConfiguracoes().IONV_PED_NUM_CARACTERES_OBS.getValue(), 500));
            editTextPedidoEntrega.setMaxCharacters(Math.min(getPedido().getConfiguracoes().IONV_PED_NUM_CARACTERES_OBS_ENTR.getValue(), 500));

            // The stored values are written before any watcher is attached, so filling the fields
            // does not echo back into the order or set off a save.
            editTextPedidoCadastro.setText(getPedido().getObservacoes().getCadastro());
            editTextPedidoEntrega.setText(getPedido().getObservacoes().getEntrega());
            editTextNumPedidoCliente.setText(getPedido().getObservacoes().getNumPedCliente());
            editTextNomeRespRetirada.setText(getPedido().getObservacoes().getResponsavelRetirada().getNome());
            editTextCpfRespRetirada.setText(getPedido().getObservacoes().getResponsavelRetirada().getCpf());
            editTextPlacaVeiculo.setText(getPedido().getObservacoes().getResponsavelRetirada().getPlacaVeiculo());
            editTextModeloVeiculo.setText(getPedido().getObservacoes().getResponsavelRetirada().getModeloVeiculo());
            editTextLocalEmbarque.setText(getPedido().getObservacoes().getLocalEmbarque().getLocal());
            ufSpinnerHelper.selectItem(getPedido().getObservacoes().getLocalEmbarque().getUf());
            MaskUtil.attachDocumentMask(editTextCpfRespRetirada);

            editTextPedidoCadastro.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke updates the order at once, while saving waits for focus loss,
                    // so typing does not save once per character.
                    if (getPedido() != null) {
                        getPedido().getObservacoes().setCadastro(s.toString());
                        Logger.error(logTag, "Nova observação de cadastro do pedido:  " + getPedido().getObservacoes().getCadastro());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Refreshes only when the field loses focus, so one save follows a finished edit.
            editTextPedidoCadastro.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            editTextPedidoEntrega.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null)
                        getPedido().getObservacoes().setEntrega(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextPedidoEntrega.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            editTextNumPedidoCliente.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null)
                        getPedido().getObservacoes().setNumPedCliente(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextNumPedidoCliente.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            editTextNomeRespRetirada.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null)
                        getPedido().getObservacoes().getResponsavelRetirada().setNome(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextNomeRespRetirada.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            // The CPF is stored as typed, whether valid or not; it is checked only when the field
            // loses focus.
            editTextCpfRespRetirada.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null) {
                        String cpf = s.toString();
                        getPedido().getObservacoes().getResponsavelRetirada().setCpf(cpf);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextCpfRespRetirada.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    String cpf = editTextCpfRespRetirada.getText().toString();
                    // An empty CPF is accepted; a non-empty invalid one only gets an error shown,
                    // and the refresh below still runs with that value stored on the order.
                    if (!cpf.isEmpty() && !CpfCnpjValidator.isValidCpf(cpf))
                        editTextCpfRespRetirada.setError(getString(R.string.cpf_invalido));
                    refreshPresentation();
                }
            });

            editTextPlacaVeiculo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null)
                        getPedido().getObservacoes().getResponsavelRetirada().setPlacaVeiculo(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextPlacaVeiculo.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            editTextModeloVeiculo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null)
                        getPedido().getObservacoes().getResponsavelRetirada().setModeloVeiculo(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextModeloVeiculo.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            editTextLocalEmbarque.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getPedido() != null)
                        getPedido().getObservacoes().getLocalEmbarque().setLocal(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextLocalEmbarque.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    refreshPresentation();
                }
            });

            // Picking a state writes it to the order and saves at once, with no focus step in
            // between.
            ufSpinnerHelper.setListener(new SpinnerWrapper.ItemSelectionListener<String>() {
                @Override
                public void onItemSelected(int posicao, String item) {
                    if (getPedido() != null) {
                        // Compared with the localized none text, so picking the first entry stores
                        // an empty UF instead of the label.
                        if (item.equals(getString(R.string.opcao_nenhum)))
                            getPedido().getObservacoes().getLocalEmbarque().setUf("");
                        else
                            getPedido().getObservacoes().getLocalEmbarque().setUf(item);
                        refreshPresentation(); // Atualiza UI
                    }
                }
            });
        }
    }

    /**
     * Atualiza UI
     */
    void refreshPresentation() {
        try {
            // Skipped with no host activity or when isDetached() is true, and it only runs while the
            // manager is in its presentation state.
            if (getContext() != null && !isDetached()) {
                // Edits made while the manager is in any other state still change the order object
                // but are not saved from here.
                if (getPedidoManager().getStatus().equals(getPedidoManager().loadedState))
                    getPedidoManager().saveOrder(null, null);
            }
        } catch (Exception ex) {
            // Any Exception from the status check or the save is logged and swallowed, so a failed
            // save leaves the typed values only on the order object.
            logError(ex, "Erro ao processar apresentacao do pedido");
        }
    }

    @Override
    public void setMenuVisibility(boolean semFoco) {
        super.setMenuVisibility(semFoco);
        // The configuration is reapplied only when the flag is true, so the hidden fields match
        // the current order each time this runs with true.
        if (semFoco) {
            applyConfiguration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the visibility rules are applied again on every resume as
        // well.
        applyConfiguration();
    }

    @Override
    protected String getEventTag() {
        return "observacoes_page";
    }
}
