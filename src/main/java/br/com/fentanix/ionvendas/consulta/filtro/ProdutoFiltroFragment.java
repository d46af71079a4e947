/*
 * Builds the product query filter screen and turns the user's choices into a ProdutoSearch handed
 * to the host activity. configurarFiltros wraps the spinners, shows or hides the region,
 * sales-table and segment containers by modoTabelaPreco, wires the listeners and calls
 * carregarFiltros. carregarFiltros queries branches, tables, segments and payment plans, and
 * exibirFiltros fills the spinners, restores saved preferences and plays the entry animation.
 * Supplier, department, section and category are chosen in separate picker activities whose
 * results come back through launchers registered in onCreate. aplicarFiltro saves every choice to
 * default preferences so the next opening restores it, then passes buildProdutoSearch() to the
 * activity.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarCategoriaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarDeptoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarFornecedorActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSecaoActivity_;
import br.com.fentanix.ionvendas.bll.ProdutoDepartamentoBll;
import br.com.fentanix.ionvendas.bll.FilialBll;
import br.com.fentanix.ionvendas.bll.ProdutoSecaoService;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.bll.RegiaoBll;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.bll.SegmentoBll;
import br.com.fentanix.ionvendas.bll.SalesTableSegmentBll;
import br.com.fentanix.ionvendas.bll.ProdutoCategoriaService;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.MaskFilterView;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import app.query.FilterSet;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener so the four picker buttons share onClick, which tells them apart
 * by view identity.
 */
public class ProdutoFiltroFragment extends IonFragment implements View.OnClickListener
{
    /**
     * Only when panelMain is non-null does configurarFiltros hide the animated views before
     * loading.
     */
    View panelMain;
    View fabSearch;
    /**
     * When non-null, exibirFiltros plays the slide-in animation on it, and the animation's end
     * reveals the FAB and the fade views.
     */
    View slidingView;
    View secondaryView;
    View fadeView;
    /**
     * If present, this view alone is hidden and later slid in; without it, secondaryView and
     * fadeView are hidden and faded in instead.
     */
    View mainFadeView;

    /**
     * Their visibility is set once from modoTabelaPreco and is later read as the switch for which
     * spinners refresh on a branch change and which are restored from preferences.
     */
    View regiaoContainer;
    View tabelaVendaContainer;
    View segmentoContainer;

    TextViewIon labelFornecedor;

    Button btnFornecedor;
    CheckBox checkMostrarSemEstoque;
    Button btnDepartamento;
    Button btnSecao;
    Button btnCategoria;
    Button btnExtra;
    MaskFilterView maskFilter;
    Fornecedor selectedFornecedor;
    ProdutoDepartamento selectedDepartamento;
    ProdutoSecao selectedSecao;
    ProdutoCategoria selectedCategoria;
    /**
     * Moment the query screen was opened, passed in the "timeStart" argument.
     */
    long timeInicio;

    /**
     * Created in configurarFiltros and null before it, so any method touching a spinner needs
     * configurarFiltros to have run; carregarRegioes checks regiaoSpinner for that reason.
     */
    private SpinnerWrapper<Plpag> planoPagamentoSpinner;
    private SpinnerWrapper<Filial> filialSpinner;
    private SpinnerWrapper<Regiao> regiaoSpinner;
    private SpinnerWrapper<TabelaVenda> tabelaVendaSpinner;
    private SpinnerWrapper<Segmento> segmentoSpinner;

    /**
     * Host activity, cast in configurarFiltros and called by aplicarFiltro.
     */
    private OnFilterChangedListener filterListener;

    /**
     * At -1 the elapsed-time log in configurarFiltros is skipped.
     */
    long tempoInicio = -1;

    /**
     * Read once when the fragment is constructed; it picks the visible containers, the lists
     * carregarFiltros loads and whether segment and table reach the payment plan query.
     */
    int modoTabelaPreco = ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue();
    /**
     * Drives both the visibility and the initial checked state of checkMostrarSemEstoque.
     */
    boolean mostrarSemEstoque = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MOSTRAR_ITENS_SEM_ESTOQUE_CONSULTA);

    /**
     * One launcher per picker activity, so each result callback knows which field it fills.
     */
    private ActivityResultLauncher<Intent> fornecedorLauncher;
    private ActivityResultLauncher<Intent> departamentoLauncher;
    private ActivityResultLauncher<Intent> secaoLauncher;
    private ActivityResultLauncher<Intent> categoriaLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Activity Result API requires launchers to be registered before the fragment is
        // started, which is why all four are created here and not in a click handler.
        super.onCreate(savedInstanceState);

        fornecedorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Fornecedor f = null;

                if (result.getData().getExtras() != null)
                    f = (Fornecedor) result.getData().getExtras().get("RESULT_CATEGORIA");

                selectedFornecedor = f;
                btnFornecedor.setText(f != null ? f.toString() : "Todos");
            }
        });

        // Same pattern for the department picker: an OK result without extras clears the
        // department.
        departamentoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                ProdutoDepartamento d = null;

                if (result.getData().getExtras() != null)
                    d = (ProdutoDepartamento) result.getData().getExtras().get("RESULT_DEPTO");

                selectedDepartamento = d;
                btnDepartamento.setText(d != null ? d.toString() : "Todos");
            }
        });

        // Same pattern for the section picker.
        secaoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                ProdutoSecao s = null;

                if (result.getData().getExtras() != null)
                    s = (ProdutoSecao) result.getData().getExtras().get("RESULT_SECAO");

                selectedSecao = s;
                btnSecao.setText(s != null ? s.toString() : "Todos");
            }
        });

        // Same pattern for the category picker.
        categoriaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                ProdutoCategoria c = null;

                if (result.getData().getExtras() != null)
                    c = (ProdutoCategoria) result.getData().getExtras().get("RESULT_CATEGORIA");

                selectedCategoria = c;
                btnCategoria.setText(c != null ? c.toString() : "Todos");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases each launcher so its callback, which touches the buttons, is no longer kept
        // registered after destruction.
        fornecedorLauncher.unregister();
        departamentoLauncher.unregister();
        secaoLauncher.unregister();
        categoriaLauncher.unregister();

        super.onDestroy();
    }

    /**
     * Reloads the spinners that depend on the selected branch, each step enabled by its flag.
     * Payment plans are reloaded last because their query reads the segment and sales table
     * selections that the earlier steps may have just replaced. An empty or null list leaves the
     * previous adapter in place instead of blanking the spinner.
     */
    private void atualizarSpinners(boolean atualizarRegioes, boolean atualizarSegmentos, boolean atualizarTabelas, boolean atualizarPlPag) {
        // Requires a branch to be selected; the result feeds every query below.
        String codFilial = filialSpinner.getSelectedItem().getCodFilial();

        // Stays null, so when no sales table is selected the plan query gets no table code.
        Integer codTabelaVenda = null;

        //Atualizar as regiões
        if (atualizarRegioes)
            carregarRegioesDaFilial(codFilial.equals("0") ? null : codFilial, null);

        // A branch code of "0" is sent to the region query as null; any other code is sent as is.
        if (atualizarSegmentos) {
            List<Segmento> segmentos = listarSegmentos(codFilial);

            if (segmentos != null && !segmentos.isEmpty())
                segmentoSpinner.setAdapter(new SimpleDropDownAdapter<Segmento>(getBaseActivityRoot(), segmentos));
        }

        if (atualizarTabelas) {
            List<TabelaVenda> tabelas = listarTabelasVenda(null, codFilial);

            if (tabelas != null && !tabelas.isEmpty())
                tabelaVendaSpinner.setAdapter(new SimpleDropDownAdapter<TabelaVenda>(getBaseActivityRoot(), tabelas));
        }

        if (atualizarPlPag) {
            // In modes other than 3 and 4, listarPlanosPagamento discards the segment and table
            // passed here.
            List<Plpag> planosPagamento = listarPlanosPagamento(filialSpinner.getSelectedItem() == null ? null : codFilial,
                    segmentoSpinner.getSelectedItem() == null ? null : segmentoSpinner.getSelectedItem().getCodSegmento(),
                    tabelaVendaSpinner.getSelectedItem() == null ? codTabelaVenda : tabelaVendaSpinner.getSelectedItem().getCodTabVenda());

            if (planosPagamento != null && !planosPagamento.isEmpty())
                planoPagamentoSpinner.setAdapter(new SimpleDropDownAdapter<Plpag>(getBaseActivityRoot(), planosPagamento));
        }
    }

    /**
     * Queries payment plans with interest for a branch. Segment and table codes are kept only when
     * modoTabelaPreco is 3 or 4; for mode 5 with table 12, for example, both become null and only
     * the branch filters. A failed query is logged and the empty list created above is returned.
     */
    public List<Plpag> listarPlanosPagamento(String codFilial, Integer segmento, Integer codTabVenda) {
        List<Plpag> plPag = new ArrayList<>();

        // Local copy of the field; the check below reads the configured mode, not a parameter.
        int modoTabelaPreco = this.modoTabelaPreco;
        Integer codSegmento = segmento;
        Integer codTabVendaAux = codTabVenda;

        if (modoTabelaPreco != 4 && modoTabelaPreco != 3)
            codTabVendaAux = codSegmento = null;

        try (PlpagBll plpagBll = new PlpagBll()) {
            plPag = plpagBll.getPlpagsComJuros(codFilial, codSegmento, codTabVendaAux);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return plPag;
    }

    /**
     * Returns the branch's segments, or null when the query throws.
     */
    public List<Segmento> listarSegmentos(String codFilial) {
        List<Segmento> segmentos = null;

        try (SegmentoBll segmentoBll = new SegmentoBll()) {
            segmentos = segmentoBll.getSegmentosFilial(codFilial);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return segmentos;
    }

    /**
     * Loads the sales tables for the branch, segment and current price table mode; returns null
     * when the query throws, which callers treat the same as an empty list.
     */
    public List<TabelaVenda> listarTabelasVenda(Integer codSegmento, String codFilial) {
        List<TabelaVenda> tabelasVenda = null;

        try (SalesTableSegmentBll salesTableSegmentBll = new SalesTableSegmentBll()) {
            tabelasVenda = salesTableSegmentBll.listSalesTablesByFilter(codSegmento, modoTabelaPreco, codFilial);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return tabelasVenda;
    }

    /**
     * One-time setup that must run once the views are bound and before any other method that uses
     * the spinners or filterListener. It ends by showing the loading state and calling
     * carregarFiltros, whose exibirFiltros turns loading off.
     */
    void configurarFiltros() {
        //Esconder elementos para a animação depois
        if (panelMain != null)
        {
            fabSearch.setVisibility(View.GONE);

            if (fadeView != null)
                fadeView.setVisibility(View.GONE);

            ((BaseActivity) getActivity()).setToolbarElevation(0.0f);

            if (mainFadeView != null)
                mainFadeView.setVisibility(View.GONE);
            else
                secondaryView.setVisibility(View.GONE);
        }

        getActionBar().setSubtitle("");

        // Logs the milliseconds since tempoInicio under the "CONSULTA" tag.
        if (tempoInicio != -1)
            Logger.error("CONSULTA", (System.currentTimeMillis() - tempoInicio) + "");

        try
        {
            // A host that does not implement OnFilterChangedListener makes setup fail here with
            // IonRuntimeException, not later when the filter is applied.
            filterListener = (OnFilterChangedListener) getActivity();
        }
        catch (ClassCastException e)
        {
            throw new IonRuntimeException("A Activity desse fragment deve implementar OnFilterChangedListener");
        }

        // The checkbox is visible and checked when the setting is on, and hidden and unchecked
        // when it is off.
        checkMostrarSemEstoque.setVisibility(mostrarSemEstoque ? View.VISIBLE : View.GONE);
        checkMostrarSemEstoque.setChecked(mostrarSemEstoque);

        // Wrappers are built here, so spinner listeners and adapters can only be set after this
        // point.
        planoPagamentoSpinner = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPlPag));
        regiaoSpinner = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerRegiao));
        tabelaVendaSpinner  = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerTabelaVenda));
        segmentoSpinner  = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerSegmento));
        filialSpinner  = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerFilial));

        // Modes 4, 5 and 7 show only the sales table, mode 3 shows segment and table, and every
        // other value shows only the region.
        switch (modoTabelaPreco)
        {
            default:
                regiaoContainer.setVisibility(View.VISIBLE);
                segmentoContainer.setVisibility(View.GONE);
                tabelaVendaContainer.setVisibility(View.GONE);
                break;

            case 4:
            case 7:
            case 5:
                regiaoContainer.setVisibility(View.GONE);
                segmentoContainer.setVisibility(View.GONE);
                tabelaVendaContainer.setVisibility(View.VISIBLE);
                break;

            case 3:
                regiaoContainer.setVisibility(View.GONE);
                segmentoContainer.setVisibility(View.VISIBLE);
                tabelaVendaContainer.setVisibility(View.VISIBLE);
                break;
        }

        // Runs once per branch selection. In mode 3 only the segment check fires, reloading
        // segments, tables and plans; the table check is limited to modes 4, 5 and 7 so mode 3
        // does not reload tables and plans a second time.
        filialSpinner.setListener((position, item) -> {
            if (regiaoContainer.getVisibility() == View.VISIBLE)
                atualizarSpinners(true, false, false, true);

            if (segmentoContainer.getVisibility() == View.VISIBLE)
                atualizarSpinners(false, true, true, true);

            if (tabelaVendaContainer.getVisibility() == View.VISIBLE)
            {
                if (modoTabelaPreco == 4 ||
                        modoTabelaPreco == 7 ||
                        modoTabelaPreco == 5)
                {
                    atualizarSpinners(false, false, true, true);
                }
            }
        });

        // Choosing a sales table reloads only the payment plans, because in modes 3 and 4 the plan
        // query depends on the table.
        tabelaVendaSpinner.setListener(new SpinnerWrapper.ItemSelectionListener<TabelaVenda>() {
            @Override
            public void onItemSelected(int position, TabelaVenda item) {
                atualizarSpinners(false, false, false, true);
            }
        });

        //Listeners dos botões
        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_220))
        {
            btnFornecedor.setOnClickListener(this);

            // Shows the earlier choice if setup runs again while a supplier is still selected.
            if (selectedFornecedor != null)
                btnFornecedor.setText(selectedFornecedor.toString());
        }
        else
        {
            btnFornecedor.setVisibility(View.GONE);
            labelFornecedor.setVisibility(View.GONE);
        }

        btnDepartamento.setOnClickListener(this);

        if (selectedDepartamento != null)
            btnDepartamento.setText(selectedDepartamento.toString());

        btnSecao.setOnClickListener(this);

        if (selectedSecao != null)
            btnSecao.setText(selectedSecao.toString());

        btnCategoria.setOnClickListener(this);

        if (selectedCategoria != null)
            btnCategoria.setText(selectedCategoria.toString());

        // Read for each call of configurarFiltros, unlike modoTabelaPreco.
        boolean mostrarProdutoForaDeLinha= ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue();

        maskFilter.setMaskType(Mask.MaskType.PRODUTOS);
        //Máscaras de produto que não aparecem no filtro
        maskFilter.setExcludedMasks((mostrarProdutoForaDeLinha ? 0 : 32) + 4096 + 2048 + 256);

        // Loading is turned off at the end of exibirFiltros.
        setLoading(true);
        carregarFiltros();
    }

    /**
     * Saves before notifying so the host sees the same choices that the next opening will restore;
     * requires configurarFiltros to have run and a branch to be selected.
     */
    void aplicarFiltro() {
        salvarPreferencias();

        filterListener.onFilterChanged(buildProdutoSearch());
    }

    /**
     * Loads a branch's regions and hands them to carregarRegioes, which selects the region whose
     * branch code matches. A failed query is logged and an empty list is used, so the spinner is
     * still reset and the callback still runs.
     */
    void carregarRegioesDaFilial(String codFilial, final OnRegioesLoadedListener listener) {
        List<Regiao> regiao = new ArrayList<>();

        try (RegiaoBll regiaoBll = new RegiaoBll()) {
            regiao = regiaoBll.findRegioes(codFilial);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        carregarRegioes(regiao, codFilial, listener);
    }

    /**
     * Resets the buttons, masks and spinner positions on screen only; the preference keys are
     * removed on the next aplicarFiltro, when the null selections and zero mask are saved.
     */
    void limparFiltros() {
        btnFornecedor.setText(R.string.todos);
        btnDepartamento.setText(R.string.todos);
        btnSecao.setText(R.string.todos);
        btnCategoria.setText(R.string.todas);
        maskFilter.setCheckedMasks(0);
        maskFilter.loadMasks();
        filialSpinner.selectPosition(0, false);
        regiaoSpinner.selectPosition(0, false);
        tabelaVendaSpinner.selectPosition(0, false);
        segmentoSpinner.selectPosition(0, false);
        planoPagamentoSpinner.selectPosition(0, false);
        selectedFornecedor = null;
        selectedSecao = null;
        selectedDepartamento = null;
        selectedCategoria = null;
    }

    /**
     * Carrega no spinner de regiões a lista de regiões passada como parâmetro. Em seguida seleciona a região cujo código de filial
     * for igual ao informado.
     * @param regiao Lista de regiões a ser carregada no spinner de regiões
     * @param prefKey Código da filial da região a ser selecionada
     * @param listener Listener de quando o carregamento for concluído
     */
    void carregarRegioes(List<Regiao> regiao, String prefKey, OnRegioesLoadedListener listener) {
        // Does nothing, including the callback, when the fragment is no longer alive, setup has
        // not created the spinner, or the list is null.
        if (isFragmentAlive() && regiaoSpinner != null && regiao != null) {
            regiaoSpinner.setAdapter(new SimpleDropDownAdapter<Regiao>(getBaseActivityRoot(), regiao));

            // The first region whose branch code equals prefKey is selected; with regions for
            // branches "1" and "2" and prefKey "2", position 1 is chosen. A null or empty key
            // leaves the adapter's default selection.
            if (!TextUtils.isEmpty(prefKey))
            {
                for (int i = 0; i < regiao.size(); i++) {
                    if (prefKey.equals(regiao.get(i).getCodFilial())) {
                        regiaoSpinner.selectPosition(i, false);
                        break;
                    }
                }
            }

            // The callback runs only after the adapter is in place, so exibirFiltros sees loaded
            // regions.
            if (listener != null)
                listener.onLoaded();
        }
    }

    /**
     * Deve ser implementada pela Activity que contém o filtro para tratar o evento de seleção do filtro no
     * método {@link OnFilterChangedListener#onFilterChanged(ProdutoSearch)}
     *
     */
    public interface OnFilterChangedListener {
        /**
         * Método chamado quando um filtro é aplicado
         * @param produtoSearch {@link ProdutoSearch} com os filtros aplicados
         */
        void onFilterChanged(ProdutoSearch produtoSearch);
    }

    /**
     * Listener chamado quando o carregamento das regiões termina.
     */
    public interface OnRegioesLoadedListener {
        /**
         * Called by carregarRegioes after the region spinner is filled; carregarFiltros uses it to
         * continue to exibirFiltros in region mode.
         */
        void onLoaded();
    }

    /**
     * Applies saved selections once the adapters are filled. Each spinner is changed only when it
     * already has a selected item, and the region, table and segment spinners only when their
     * container is visible. The button texts are rebuilt from the selected fields, which
     * carregarPreferencias has just reloaded.
     */
    void restaurarSelecoes(Filial defaultFilial, Regiao defaultRegiao, Plpag defaultPlPag, TabelaVenda defaultTabelaVenda, Segmento defaultSegmento)
    {
        if (!isFragmentAlive())
            return;

        // An absent mask preference gives 0, which matches salvarPreferencias removing the key
        // when no mask is checked.
        maskFilter.setCheckedMasks(PreferenceUtils.getDefaultLong(getContext(), "MASKS_PREF_KEY_V2", 0L));
        maskFilter.loadMasks();

        if (filialSpinner.getSelectedItem() != null)
            filialSpinner.selectItem(defaultFilial);

        if (planoPagamentoSpinner.getSelectedItem() != null)
            planoPagamentoSpinner.selectItem(defaultPlPag);

        if (regiaoContainer.getVisibility() == View.VISIBLE)
            if (regiaoSpinner.getSelectedItem() != null)
                regiaoSpinner.selectItem(defaultRegiao);

        if (tabelaVendaContainer.getVisibility() == View.VISIBLE)
            if (tabelaVendaSpinner.getSelectedItem() != null)
                tabelaVendaSpinner.selectItem(defaultTabelaVenda);

        if (segmentoContainer.getVisibility() == View.VISIBLE)
            if (segmentoSpinner.getSelectedItem() != null)
                segmentoSpinner.selectItem(defaultSegmento);

        if (selectedFornecedor == null)
            btnFornecedor.setText(R.string.todos);
        else
            btnFornecedor.setText(selectedFornecedor.toString());

        if (selectedDepartamento == null)
            btnDepartamento.setText(R.string.todos);
        else
            btnDepartamento.setText(selectedDepartamento.toString());

        if (selectedSecao == null)
            btnSecao.setText(R.string.todos);
        else
            btnSecao.setText(selectedSecao.toString());

        if (selectedCategoria == null)
            btnCategoria.setText(R.string.todos);
        else
            btnCategoria.setText(selectedCategoria.toString());
    }

    /**
     * Loads everything the filter needs in dependency order: branches, then the branch code, then
     * tables or segments by mode, then payment plans for those codes. Region mode continues
     * through the region callback; the other modes go straight to exibirFiltros.
     */
    void carregarFiltros()
    {
        List<Filial> filiais = new ArrayList<>();

        try (FilialBll filialBll = new FilialBll()) {
            // A failed query is logged and leaves the empty list, which exibirFiltros reports to
            // the user.
            filiais = filialBll.listFiliais(null, new FilterSet(), false, -1);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        String codFilial = null;

        // On a reload the current branch selection is kept; on the first load the first branch is
        // used; with no branches the code stays null.
        if (filialSpinner.getSelectedItem() != null) {
            if (!filiais.isEmpty())
                codFilial = filialSpinner.getSelectedItem().getCodFilial();
        } else if (!filiais.isEmpty())
            codFilial = filiais.get(0).getCodFilial();

        List<TabelaVenda> tabelasVenda = null;
        List<Segmento> segmentos = null;

        Integer codSegmento = null;
        Integer codTabelaVenda = null;

        // In mode 3, with no selections, segments [10, 20] and first table 7 for segment 10, the
        // plan query becomes (branch, 10, 7). In modes 4, 5 and 7 tables are loaded but both codes
        // stay null, so plans are queried by branch only.
        switch (modoTabelaPreco)
        {
            case 4:
            case 5:
            case 7:
                tabelasVenda = listarTabelasVenda(null, codFilial);
                break;
            case 3:
                try (SegmentoBll segmentoBll = new SegmentoBll()) {
                    segmentos = segmentoBll.getSegmentosFilial(codFilial);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }

                if (segmentoSpinner.getSelectedItem() != null)
                    codSegmento = segmentoSpinner.getSelectedItem().getCodSegmento();
                else if (segmentos != null && !segmentos.isEmpty())
                    codSegmento = segmentos.get(0).getCodSegmento();

                tabelasVenda = listarTabelasVenda(codSegmento, codFilial);

                if (tabelaVendaSpinner.getSelectedItem() != null)
                    codTabelaVenda = tabelaVendaSpinner.getSelectedItem().getCodTabVenda();
                else if (tabelasVenda != null && !tabelasVenda.isEmpty())
                    codTabelaVenda = tabelasVenda.get(0).getCodTabVenda();
        }

        // Runs for every mode; in region mode both codes are still null here.
        List<Plpag> planosPagamento = listarPlanosPagamento(codFilial, codSegmento, codTabelaVenda);

        // Modes with sales tables show the filter at once; region mode first fills the region
        // spinner and shows the filter from its callback.
        switch (modoTabelaPreco)
        {
            case 7:
            case 5:
            case 3:
            case 4:
                exibirFiltros(filiais, planosPagamento, tabelasVenda, segmentos);
                break;

            default:
                // The lambda needs an effectively final variable and filiais is reassigned inside
                // the try above, hence this copy.
                List<Filial> listaFiliais = filiais;
                carregarRegioesDaFilial(codFilial, () -> exibirFiltros(listaFiliais, planosPagamento, null, null));
                break;
        }
    }

    /**
     * Requires a selected branch. Loads that branch's configurations onto the selected Filial
     * object itself, then copies every spinner, picker, mask and checkbox value into the search;
     * spinners in hidden containers still contribute whatever item they hold, which may be null.
     */
    public ProdutoSearch buildProdutoSearch() {
        Filial defFilial = filialSpinner.getSelectedItem();
        defFilial.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationFilial(defFilial.getCodFilial()));

        ProdutoSearch produtoSearch = new ProdutoSearch(defFilial, planoPagamentoSpinner.getSelectedItem());
        produtoSearch.setRegiao(regiaoSpinner.getSelectedItem());
        produtoSearch.setTabelaVenda(tabelaVendaSpinner.getSelectedItem());
        produtoSearch.setSegmento(segmentoSpinner.getSelectedItem());

        produtoSearch.setFornecedor(selectedFornecedor);
        produtoSearch.setProdutoDepartamento(selectedDepartamento);
        produtoSearch.setProdutoSecao(selectedSecao);
        produtoSearch.setProdutoCategoria(selectedCategoria);
        produtoSearch.setMaskGroup(maskFilter.getCheckedMasks());
        produtoSearch.setMostrarItemSemEstoque(checkMostrarSemEstoque.isChecked());

        return produtoSearch;
    }

    /**
     * Modelo único para qualquer filtro que seja utilizado. Carrega as preferências e animações.
     *
     * @param planosPagamento Lista de planos de pagamento
     */
    void exibirFiltros(List<Filial> filiais, List<Plpag> planosPagamento, List<TabelaVenda> tabelasVenda, List<Segmento> segmentos) {
        // Async callbacks can arrive after the fragment is gone; stopping here avoids touching
        // detached views.
        if (!isFragmentAlive())
            return;

        //Verificar os dados necessários para o funcionamento do filtro!
        String mensagem = "";

        // Branches and payment plans are required; each missing list adds a line to the message.
        if (filiais.isEmpty())
            mensagem += "\n- Filiais";

        if (planosPagamento.isEmpty())
            mensagem += "\n- Planos de pagamento";

        // The dialog cannot be dismissed by cancel, and OK closes the whole activity; the spinners
        // below are still filled while it is showing.
        if (!mensagem.isEmpty())
        {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(getActivity(), R.string.atencao, R.string.ok);
            builder.setMessage("Você não pode utilizar este filtro porque os seguintes dados não foram encontrados em sua base de dados: \n" +
                    mensagem + "\n\nEntre em contato com sua empresa para regularizar essa situação.");

            ActionDialog dialog = builder.build();
            dialog.setCancelable(false);

            dialog.setCallback(new ActionDialog.AlertDialogCallback()
            {
                @Override
                public boolean onPositiveClick() {
                    if (getActivity() != null)
                        getActivity().finish();

                    return false;
                }

                @Override
                public boolean onNegativeClick() {
                    return false;
                }
            });

            dialog.show();
        }

        // Branch and plan adapters are always replaced, even with empty lists; table and segment
        // adapters only when there is something to show.
        filialSpinner.setAdapter(new SimpleDropDownAdapter<Filial>(getBaseActivityRoot(), filiais));

        planoPagamentoSpinner.setAdapter(new SimpleDropDownAdapter<Plpag>(getBaseActivityRoot(), planosPagamento));

        if (tabelasVenda != null && !tabelasVenda.isEmpty()) {
            tabelaVendaSpinner.setAdapter(new SimpleDropDownAdapter<TabelaVenda>(getBaseActivityRoot(), tabelasVenda));
        }

        if (segmentos != null && !segmentos.isEmpty()) {
            segmentoSpinner.setAdapter(new SimpleDropDownAdapter<Segmento>(getBaseActivityRoot(), segmentos));
        }

        // Must come after the adapters are set, because restoring a selection looks for the item
        // inside the spinner's data.
        carregarPreferencias();

        // Chained reveal: the slide ends, then either mainFadeView slides up and the FAB appears
        // after its 400 ms, or the FAB, fadeView and secondaryView appear with a fade.
        if (slidingView != null)
        {
            Animation slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_to_center);
            slideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isFragmentAlive()) {
                        if (mainFadeView != null) {
                            mainFadeView.setVisibility(View.VISIBLE);
                            // The end callback checks again that the fragment is alive, because it
                            // can fire after the fragment has been detached.
                            YoYo.with(Techniques.SlideInUp).duration(400).onEnd(animator -> {
                                if (isFragmentAlive()) {
                                    if (fabSearch != null) {
                                        ((FloatingActionButton) fabSearch).show();
                                    }
                                }
                            }).playOn(mainFadeView);
                        } else {
                            ((FloatingActionButton) fabSearch).show();
                            fadeView.setVisibility(View.VISIBLE);
                            secondaryView.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).playOn(fadeView);
                            YoYo.with(Techniques.FadeIn).playOn(secondaryView);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slidingView.startAnimation(slideAnim);
        }

        // Ends the loading state begun in configurarFiltros.
        setLoading(false);
    }

    /**
     * Each choice is either stored or its key removed, so a cleared filter does not come back on
     * the next opening. Picker choices are stored as integer codes and fetched again on load;
     * spinner items are stored as whole objects, and the mask set as a long.
     */
    void salvarPreferencias() {
        if (selectedFornecedor == null)
            PreferenceUtils.removeDefault(getContext(), "COD_FORNECEDOR_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_FORNECEDOR_PREF_KEY", selectedFornecedor.getCodfornec());

        if (selectedDepartamento == null)
            PreferenceUtils.removeDefault(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY", selectedDepartamento.getCodepto());

        if (selectedSecao == null)
            PreferenceUtils.removeDefault(getContext(), "COD_SECAO_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_SECAO_PREF_KEY", selectedSecao.getCodsec());

        if (selectedCategoria == null)
            PreferenceUtils.removeDefault(getContext(), "COD_CATEGORIA_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_CATEGORIA_PREF_KEY", selectedCategoria.getCodcategoria());

        if (filialSpinner.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getActivity(), "FILIAL_PREF_KEY", filialSpinner.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "FILIAL_PREF_KEY");

        if (planoPagamentoSpinner.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_PAG_PREF_KEY", planoPagamentoSpinner.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_PAG_PREF_KEY");

        if (regiaoSpinner.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_REGIAO_PREF_KEY", regiaoSpinner.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_REGIAO_PREF_KEY");

        if (tabelaVendaSpinner.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_TABELA_VENDA_PREF_KEY", tabelaVendaSpinner.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_TABELA_VENDA_PREF_KEY");

        if (segmentoSpinner.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_SEGMENTO_PREF_KEY", segmentoSpinner.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_SEGMENTO_PREF_KEY");

        if (maskFilter.getCheckedMasks() == 0)
            PreferenceUtils.removeDefault(getContext(), "MASKS_PREF_KEY_V2");
        else
            PreferenceUtils.putDefaultLong(getContext(), "MASKS_PREF_KEY_V2", maskFilter.getCheckedMasks());
    }

    /**
     * Re-fetches picker selections from their saved codes, reads the saved spinner objects and
     * applies everything through restaurarSelecoes. A failed lookup is logged and leaves that
     * selection as it was.
     */
    void carregarPreferencias() {
        //Preferencia de fornecedor
        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_FORNECEDOR_PREF_KEY")) {
            FornecedorFilter filter = new FornecedorFilter();
            // The 0 default is never used because the key's presence was checked just above.
            filter.where().eq(FornecedorFilter.CODFORNEC(PreferenceUtils.getDefaultInt(getContext(), "COD_FORNECEDOR_PREF_KEY", 0)));

            try (FornecedorService fornecedorService = new FornecedorService()) {
                selectedFornecedor = fornecedorService.findFornecedor(filter);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        //Preferencia de departamento
        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY")) {
            try (ProdutoDepartamentoBll departamentoBll = new ProdutoDepartamentoBll()) {
                selectedDepartamento = departamentoBll.getDepartamento(PreferenceUtils.getDefaultInt(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY", 0));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        //Preferencia de seção
        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_SECAO_PREF_KEY")) {
            try (ProdutoSecaoService produtoSecaoService = new ProdutoSecaoService()) {
                selectedSecao = produtoSecaoService.findSecao(PreferenceUtils.getDefaultInt(getContext(), "COD_SECAO_PREF_KEY", 0));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        //Preferencia de categoria
        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_CATEGORIA_PREF_KEY")) {
            try (ProdutoCategoriaService produtoCategoriaService = new ProdutoCategoriaService()) {
                selectedCategoria = produtoCategoriaService.findCategoria(PreferenceUtils.getDefaultInt(getContext(), "COD_CATEGORIA_PREF_KEY", 0));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        // Each object comes back null when its key is absent, which restaurarSelecoes passes on to
        // the spinner selection.
        Filial filialPref = PreferenceUtils.getDefaultObject(getContext(), "FILIAL_PREF_KEY", null, Filial.class);
        Regiao regiaoPref = PreferenceUtils.getDefaultObject(getContext(), "COD_REGIAO_PREF_KEY", null, Regiao.class);
        TabelaVenda tabelaVendaPref = PreferenceUtils.getDefaultObject(getContext(), "COD_TABELA_VENDA_PREF_KEY", null, TabelaVenda.class);
        Segmento segmentoPref = PreferenceUtils.getDefaultObject(getContext(), "COD_SEGMENTO_PREF_KEY", null, Segmento.class);
        Plpag plPagPref = PreferenceUtils.getDefaultObject(getContext(), "COD_PAG_PREF_KEY", null, Plpag.class);

        restaurarSelecoes(filialPref, regiaoPref, plPagPref, tabelaVendaPref, segmentoPref);
    }

    /**
     * Only delegates; picker results arrive through the launchers registered in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each picker opens with the current selection passed in, and its result returns to the
     * matching launcher callback in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v == btnFornecedor) {
            fornecedorLauncher.launch(SelecionarFornecedorActivity_.builder(ProdutoFiltroFragment.this).withFornecedor(selectedFornecedor).get());
        } else if (v == btnDepartamento) {
            departamentoLauncher.launch(SelecionarDeptoActivity_.intentBuilder(ProdutoFiltroFragment.this).departamento(selectedDepartamento).get());
        } else if (v == btnSecao) {
            secaoLauncher.launch(SelecionarSecaoActivity_.builder(ProdutoFiltroFragment.this).withSecao(selectedSecao).get());
        } else if (v == btnCategoria) {
            categoriaLauncher.launch(SelecionarCategoriaActivity_.intentBuilder(ProdutoFiltroFragment.this).categoria(selectedCategoria).get());
        }
    }
}
