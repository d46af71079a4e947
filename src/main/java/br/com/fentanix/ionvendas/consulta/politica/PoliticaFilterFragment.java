/*
 * Builds a PoliticaSearch from Filial, Regiao, Segmento, TabelaVenda, Plpag, Fornecedor,
 * ProdutoDepartamento, ProdutoSecao, product masks and an optional validity period, then hands it
 * to the host activity. setupViews wires the views and starts loadData on a background thread.
 * loadData queries Filial and Plpag rows and, depending on modoTabelaPreco, Segmento, TabelaVenda
 * or Regiao rows, then passes them to populateSpinners on the UI thread. populateSpinners fills
 * the spinners, starts restoreSavedFilters to bring back the last saved choices from default
 * preferences, and animates the panel in. Changing Filial, Segmento or TabelaVenda reloads the
 * dependent spinners through refreshSpinners. Confirming saves every choice with saveFilters and
 * sends createPoliticaSearch's result to the FilterChangedListener, while Fornecedor,
 * ProdutoDepartamento and ProdutoSecao come back from picker activities through onActivityResult.
 */
package br.com.fentanix.ionvendas.consulta.politica;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import app.query.FilterSet;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarDeptoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarFornecedorActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSecaoActivity_;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.bll.FilialBll;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.bll.ProdutoDepartamentoBll;
import br.com.fentanix.ionvendas.bll.ProdutoSecaoService;
import br.com.fentanix.ionvendas.bll.RegiaoBll;
import br.com.fentanix.ionvendas.bll.SalesTableSegmentBll;
import br.com.fentanix.ionvendas.bll.SegmentoBll;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.MaskFilterView;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

@EFragment(R.layout.fragment_pedidos4_filtro_avancado_politica)
@OptionsMenu(R.menu.menu_open_close_filter)
public class PoliticaFilterFragment extends IonFragment implements View.OnClickListener {

    /**
     * Copies the current selections into a PoliticaSearch, with Filial and Plpag as the
     * constructor pair. Spinner values are read live, while Fornecedor, ProdutoDepartamento and
     * ProdutoSecao come from the fields set by onActivityResult or restoreSavedFilters.
     */
    private PoliticaSearch createPoliticaSearch() {

        PoliticaSearch politicaSearch = new PoliticaSearch(spinnerFilial.getSelectedItem(), spinnerPlpag.getSelectedItem());
        politicaSearch.setRegiao(spinnerRegiao.getSelectedItem());
        politicaSearch.setTabelaVenda(spinnerTabelaVenda.getSelectedItem());
        politicaSearch.setSegmento(spinnerSegmento.getSelectedItem());
        politicaSearch.setFornecedor(fornecedor);
        politicaSearch.setProdutoDepartamento(produtoDepartamento);
        politicaSearch.setProdutoSecao(produtoSecao);
        politicaSearch.setMaskGroup(filtroMascaras.getCheckedMasks());
        // The validity dates are attached only when checkApenasPoliticas is unchecked; while it is
        // checked (its default) the search carries no period, even though the date fields still
        // hold values.
        if(!checkApenasPoliticas.isChecked())
        {
            politicaSearch.setInicioVigencia(dataInicioVigencia);
            politicaSearch.setFimVigencia(dataFimVigencia);
        }

        return politicaSearch;
    }

    // Recarrega os spinners dependentes da filial selecionada
    private void refreshSpinners(boolean refreshRegioes, boolean refreshSegmentos, boolean refreshTabelasVenda, boolean refreshPlpags) {

        // Requires a selected Filial, since getCodFilial is called on it directly.
        String codFilial = spinnerFilial.getSelectedItem().getCodFilial();

        // A code of "0" is passed to loadRegioes as null, while any other code such as "12" is
        // passed unchanged. No callback is given, so only the Regiao spinner is refilled.
        if (refreshRegioes)
            loadRegioes(codFilial.equals("0") ? null : codFilial, null);

        if (refreshSegmentos) {
            List<Segmento> segmentos = loadSegmentos(codFilial);
            if (segmentos != null && !segmentos.isEmpty())
                spinnerSegmento.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), segmentos));
        }

        if (refreshTabelasVenda) {
            // The segment code comes from the current Segmento selection, or is null when nothing
            // is selected.
            List<TabelaVenda> tabelasVenda = loadTabelasVenda(spinnerSegmento.getSelectedItem() == null ? null : Integer.valueOf(spinnerSegmento.getSelectedItem().getCodSegmento()), codFilial);
            if (tabelasVenda != null && !tabelasVenda.isEmpty())
                spinnerTabelaVenda.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), tabelasVenda));
        }

        if (refreshPlpags) {
            // The segment and table codes are read at this point, after the steps above, so they
            // reflect any adapter just replaced there.
            List<Plpag> plpags = loadPlpags(spinnerFilial.getSelectedItem() == null ? null : codFilial,
                    spinnerSegmento.getSelectedItem() == null ? null : Integer.valueOf(spinnerSegmento.getSelectedItem().getCodSegmento()),
                    spinnerTabelaVenda.getSelectedItem() != null ? Integer.valueOf(spinnerTabelaVenda.getSelectedItem().getCodTabVenda()) : null);
            if (plpags != null && !plpags.isEmpty())
                spinnerPlpag.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), plpags));
        }
    }

    /**
     * The host activity, cast in setupViews; it receives each confirmed search.
     */
    private FilterChangedListener filterListener;

    @ViewById TextViewIon labelFornecedor;
    @ViewById Button botaoDepartamento;
    @ViewById Button botaoSecao;
    @ViewById Button botaoFornecedor;
    @ViewById MaskFilterView filtroMascaras;

    @ViewById EditTextDateTimePicker dataInicio;
    @ViewById EditTextDateTimePicker dataFim;
    @ViewById View layoutVigencia;
    @ViewById CheckBox checkApenasPoliticas;

    /**
     * Hidden in setupViews when layoutFiltros exists and shown again at the end of
     * populateSpinners' animation, where it is cast to FloatingActionButton.
     */
    @ViewById View fabConfirmar;

    @ViewById View containerFiltros;

    @ViewById View layoutFiltros;
    @ViewById View layoutOpcoes;
    @ViewById View layoutBotoes;
    /**
     * When present, it holds the controls revealed by the slide-up animation; when absent,
     * layoutOpcoes and layoutBotoes are faded in instead.
     */
    @ViewById View layoutAnimado;

    @ViewById View layoutSegmento;
    @ViewById View layoutTabelaVenda;
    @ViewById View layoutRegiao;

    @ViewById Button botaoLimpar;

    /**
     * Runs once the injected views exist. It sets up the date range, the Regiao, Segmento and
     * TabelaVenda rows for the current modoTabelaPreco, the spinner listeners and the picker
     * buttons, then turns on loading and starts loadData in the background.
     */
    @AfterViews
    void setupViews() {

        // In the layout variant that contains layoutFiltros, the confirm button and option rows
        // start hidden so populateSpinners can animate them in after the data arrives.
        if (layoutFiltros != null) {
            fabConfirmar.setVisibility(View.GONE);
            if(layoutOpcoes != null) {
                layoutOpcoes.setVisibility(View.GONE);
            }
            ((BaseActivity) getActivity()).setToolbarElevation(0f);
            if (layoutAnimado != null) {
                layoutAnimado.setVisibility(View.GONE);
            } else
                layoutBotoes.setVisibility(View.GONE);
        }

        getActionBar().setSubtitle("");

        // Registra o tempo decorrido da consulta
        if (tempoInicio != -1)
            Logger.error("CONSULTA", "" + (System.currentTimeMillis() - tempoInicio));

        try {
            // The host activity must implement FilterChangedListener; otherwise the fragment fails
            // here with IonRuntimeException instead of later on confirm.
            filterListener = (FilterChangedListener) getActivity();
        } catch (ClassCastException e) {
            throw new IonRuntimeException("A Activity desse fragment deve implementar OnFilterChangedListener");
        }

        // The pickers start on the field defaults, the first and last days of the current month.
        dataInicio.setInitialDate(LocalDateTime.fromDateFields(dataInicioVigencia));
        dataFim.setInitialDate(LocalDateTime.fromDateFields(dataFimVigencia));
        dataInicio.setFragmentManager(getChildFragmentManager());
        dataFim.setFragmentManager(getChildFragmentManager());
        // The period row starts hidden to match the checked box. The listener below keeps the two
        // in step and shows the row only while the box is unchecked.
        layoutVigencia.setVisibility(View.GONE);
        checkApenasPoliticas.setChecked(true);
        checkApenasPoliticas.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                       layoutVigencia.setVisibility(isChecked ? View.GONE : View.VISIBLE );
                    }
                }
        );

        // Picked dates only update the fields; they reach the search through createPoliticaSearch.
        dataInicio.setOnDateSelectedListener(new EditTextDateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(View v, LocalDateTime selected) {
                dataInicioVigencia = selected.toDate();
            }
        });

        dataFim.setOnDateSelectedListener(new EditTextDateTimePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(View v, LocalDateTime selected) {
                dataFimVigencia = selected.toDate();
            }
        });

        // The spinners are wrapped here instead of being injected, so the wrappers are null until
        // this point. loadData reads them, so it is started only after they exist.
        spinnerPlpag = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPlPag));
        spinnerRegiao = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerRegiao));
        spinnerTabelaVenda = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerTabelaVenda));
        spinnerSegmento = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerSegmento));
        spinnerFilial = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerFilial));

        // Row visibility by modoTabelaPreco: 4, 5 and 7 show only TabelaVenda, 3 shows Segmento
        // and TabelaVenda, and any other value shows only Regiao. Later code branches on these
        // visibilities.
        if (modoTabelaPreco == 4 || modoTabelaPreco == 7 || modoTabelaPreco == 5) {
            layoutRegiao.setVisibility(View.GONE);
            layoutSegmento.setVisibility(View.GONE);
            layoutTabelaVenda.setVisibility(View.VISIBLE);
        }
        else if(modoTabelaPreco == 3 ) {
            layoutRegiao.setVisibility(View.GONE);
            layoutSegmento.setVisibility(View.VISIBLE);
            layoutTabelaVenda.setVisibility(View.VISIBLE);
        }
        else {
            layoutRegiao.setVisibility(View.VISIBLE);
            layoutSegmento.setVisibility(View.GONE);
            layoutTabelaVenda.setVisibility(View.GONE);
        }

        spinnerFilial.setListener(new SpinnerWrapper.ItemSelectionListener<Filial>() {
            @Override
            public void onItemSelected(int index, Filial value) {

                // With the visibilities set above, exactly one of these calls fires in each mode.
                // Mode 3 refreshes Segmento, TabelaVenda and Plpag; modes 4, 5 and 7 refresh
                // TabelaVenda and Plpag; any other mode refreshes Regiao and Plpag.
                if(layoutRegiao.getVisibility() == View.VISIBLE)
                    refreshSpinners(true, false, false, true);
                if(layoutSegmento.getVisibility() == View.VISIBLE)
                    refreshSpinners(false, true, true, true);
                if(layoutTabelaVenda.getVisibility() == View.VISIBLE && (modoTabelaPreco == 4 || modoTabelaPreco == 7 || modoTabelaPreco == 5))
                    refreshSpinners(false, false, true, true);
            }
        });

        spinnerSegmento.setListener(new SpinnerWrapper.ItemSelectionListener<Segmento>() {
            @Override
            public void onItemSelected(int index, Segmento value) {

                // A new Segmento changes which TabelaVenda and Plpag entries apply, so both are
                // reloaded.
                refreshSpinners(false, false, true, true);
            }
        });

        spinnerTabelaVenda.setListener(new SpinnerWrapper.ItemSelectionListener<TabelaVenda>() {
            @Override
            public void onItemSelected(int index, TabelaVenda value) {

                // Of the spinners, only Plpag depends on the TabelaVenda choice.
                refreshSpinners(false, false, false, true);
            }
        });

        // Without this permission the Fornecedor picker is hidden and gets no click listener, so
        // fornecedor keeps whatever restoreSavedFilters loads.
        if (!PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_220)) {
            botaoFornecedor.setVisibility(View.GONE);
            labelFornecedor.setVisibility(View.GONE);
        } else {
            botaoFornecedor.setOnClickListener(this);
            if (fornecedor != null)
                botaoFornecedor.setText(fornecedor.toString());
        }

        botaoDepartamento.setOnClickListener(this);
        if (produtoDepartamento != null)
            botaoDepartamento.setText(produtoDepartamento.toString());

        botaoSecao.setOnClickListener(this);
        if (produtoSecao != null)
            botaoSecao.setText(produtoSecao.toString());

        // Masks are loaded here and loaded again by restoreSelections after the saved checked set
        // is applied.
        filtroMascaras.setMaskType(Mask.MaskType.PRODUTOS);
        filtroMascaras.setOnlyMasks(32783L);
        filtroMascaras.loadMasks();

        // Loading stays on until populateSpinners and restoreSelections turn it off.
        setLoading(true);

        loadData();
    }

    /**
     * The choices are saved first so the next opening of the fragment restores them, then the
     * search is handed to the host.
     */
    @Click(R.id.fabConfirmar)
    void applyFilter() {

        saveFilters();
        filterListener.onFilterChanged(createPoliticaSearch());
    }

    /**
     * Resets the visible choices and the picker fields but writes nothing to preferences, so saved
     * values change only when the filter is applied. The validity dates keep their current values.
     */
    @Click(R.id.botaoLimpar)
    void clearFilters() {

        filtroMascaras.updateCheckedMasks();
        botaoFornecedor.setText(R.string.todos);
        botaoDepartamento.setText(R.string.todos);
        botaoSecao.setText(R.string.todos);
        checkApenasPoliticas.setChecked(true);
        spinnerFilial.selectPosition(0, false);
        spinnerRegiao.selectPosition(0, false);
        spinnerTabelaVenda.selectPosition(0, false);
        spinnerSegmento.selectPosition(0, false);
        spinnerPlpag.selectPosition(0, false);
        fornecedor = null;
        produtoSecao = null;
        produtoDepartamento = null;
    }

    /**
     * Start time of a query in milliseconds. -1 means unset, and setupViews logs the elapsed time
     * only when it was set.
     */
    long tempoInicio = -1L;

    private SpinnerWrapper<Plpag> spinnerPlpag;
    private SpinnerWrapper<Filial> spinnerFilial;
    private SpinnerWrapper<Regiao> spinnerRegiao;
    private SpinnerWrapper<TabelaVenda> spinnerTabelaVenda;
    private SpinnerWrapper<Segmento> spinnerSegmento;
    Fornecedor fornecedor;
    ProdutoDepartamento produtoDepartamento;
    ProdutoSecao produtoSecao;

    /**
     * The default period is the current month, from day 1 to its last day, e.g. 1 to 30 in a
     * 30-day month.
     */
    Date dataInicioVigencia = LocalDate.now().withDayOfMonth(1).toDate();
    Date dataFimVigencia = LocalDate.now().dayOfMonth().withMaximumValue().toDate();

    /**
     * Read once per fragment instance. It decides which rows are shown and which data loadData and
     * loadPlpags query.
     */
    int modoTabelaPreco = ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue();

    /**
     * Receives the lists from loadData on the UI thread. It returns early if the fragment is gone,
     * since the background load may finish after the screen has closed.
     */
    @UiThread
    void populateSpinners(List<Filial> filiais, final List<Plpag> plpags, final List<TabelaVenda> tabelasVenda, final List<Segmento> segmentos) {

        if (!isFragmentAlive())
            return;


        String validate = "";

        // filiais and plpags must be non-null; each empty one adds a line to the warning.
        if(filiais.isEmpty()) {
            validate += "\n- Filiais";}

        if(plpags.isEmpty()){
            validate += "\n- Planos de pagamento";
        }

        // The warning cannot be cancelled, and its OK button finishes the whole activity, as the
        // message says the filter cannot be used without these lists.
        if(!validate.isEmpty()){
            ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(getActivity(), R.string.atencao, R.string.ok);
            actionDialogBuilder.setMessage("Você não pode utilizar este filtro porque os seguintes dados não foram encontrados em sua base de dados: \n" +
                        validate + "\n\nEntre em contato com sua empresa para regularizar essa situação.");
            ActionDialog actionDialog = actionDialogBuilder.build();
            actionDialog.setCancelable(false);
            actionDialog.setCallback(new ActionDialog.AlertDialogCallback() {
                @Override
                public boolean onPositiveClick() {
                    if(getActivity() != null)
                        getActivity().finish();
                    return false;
                }

                @Override
                public boolean onNegativeClick() {
                    return false;
                }
            });
            actionDialog.show();
        }

        // The Filial and Plpag adapters are set even when empty, but TabelaVenda and Segmento only
        // when they have data. In Regiao mode loadData passes null for both, so those adapters are
        // not set.
        spinnerFilial.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), filiais));
        spinnerPlpag.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), plpags));
        if(tabelasVenda != null && !tabelasVenda.isEmpty())
            spinnerTabelaVenda.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), tabelasVenda));
        if(segmentos != null && !segmentos.isEmpty())
            spinnerSegmento.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), segmentos));
        setLoading(true);

        // Runs in the background and applies the saved selections later on the UI thread, after
        // these adapters exist.
        restoreSavedFilters();

        // Anima a exibição do container de filtros
        if (containerFiltros != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_to_center);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isFragmentAlive()) {

                        if (layoutAnimado != null) {
                            layoutAnimado.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(400)
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {
                                            if (isFragmentAlive() && fabConfirmar != null)
                                                ((FloatingActionButton)fabConfirmar).show();
                                        }
                                    })
                                    .playOn(layoutAnimado);
                        } else {
                            ((FloatingActionButton)fabConfirmar).show();
                            layoutOpcoes.setVisibility(View.VISIBLE);
                            layoutBotoes.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).playOn(layoutOpcoes);
                            YoYo.with(Techniques.FadeIn).playOn(layoutBotoes);
                        }
                    }
                }
            });

            containerFiltros.startAnimation(animation);
        }

        // Clears loading right away; restoreSelections, still pending, clears it again when it
        // finishes.
        setLoading(false);
    }

    /**
     * Reads the saved choices on a background thread. Fornecedor, ProdutoDepartamento and
     * ProdutoSecao are stored as integer codes and looked up again, while Filial, Regiao,
     * TabelaVenda, Segmento and Plpag are stored as whole objects. A failed lookup is logged and
     * leaves that field unchanged.
     */
    @Background
    void restoreSavedFilters() {

        // The key is checked first, so the 0 default of getDefaultInt is not reached here.
        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_FORNECEDOR_PREF_KEY")) {
            FornecedorService service = new FornecedorService();
            FornecedorFilter filter = new FornecedorFilter();
            filter
                .where()
                .eq(FornecedorFilter.CODFORNEC(PreferenceUtils.getDefaultInt(getContext(), "COD_FORNECEDOR_PREF_KEY", 0)))
                ;
            try {
                fornecedor = service.findFornecedor(filter);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            } finally {
                // dispose runs in finally so the service is released even when the lookup throws.
                service.dispose();
            }
        }

        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY")) {
            ProdutoDepartamentoBll bll = new ProdutoDepartamentoBll();
            try {
                produtoDepartamento = bll.getDepartamento(PreferenceUtils.getDefaultInt(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY", 0));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                bll.dispose();
            }
        }

        if (PreferenceUtils.hasDefaultPreference(getContext(), "COD_SECAO_PREF_KEY")) {
            ProdutoSecaoService service = new ProdutoSecaoService();
            try {
                produtoSecao = service.findSecao(PreferenceUtils.getDefaultInt(getContext(), "COD_SECAO_PREF_KEY", 0));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                service.dispose();
            }
        }

        Filial filial;
        // A missing key yields null.
        filial = PreferenceUtils.getDefaultObject(getContext(), "FILIAL_PREF_KEY", null, Filial.class);

        Regiao regiao;
        regiao = PreferenceUtils.getDefaultObject(getContext(), "COD_REGIAO_PREF_KEY", null, Regiao.class);

        TabelaVenda tabelaVenda;
        tabelaVenda = PreferenceUtils.getDefaultObject(getContext(), "COD_TABELA_VENDA_PREF_KEY", null, TabelaVenda.class);

        Segmento segmento;
        segmento = PreferenceUtils.getDefaultObject(getContext(), "COD_SEGMENTO_PREF_KEY", null, Segmento.class);

        Plpag plpag;
        plpag = PreferenceUtils.getDefaultObject(getContext(), "COD_PAG_PREF_KEY", null, Plpag.class);

        // Hands the values to the UI thread, since spinner selection must happen there.
        restoreSelections(filial, regiao, plpag, tabelaVenda, segmento);
    }

    /**
     * Applies the restored values on the UI thread and then ends the loading state.
     */
    @UiThread
    void restoreSelections(final Filial filial, final Regiao regiao, final Plpag plpag, TabelaVenda tabelaVenda, Segmento segmento) {
        try {
            // When no mask set is saved, 15L is used. If the stored value has another type, the
            // read throws ClassCastException and the key is overwritten with the same 15L.
            filtroMascaras.setCheckedMasks(PreferenceUtils.getDefaultLong(getContext(), "MASKS_PREF_KEY", 15L));
        } catch (ClassCastException e) {
            PreferenceUtils.putDefaultLong(getContext(), "MASKS_PREF_KEY", 15L);
            filtroMascaras.setCheckedMasks(15L);
        }
        filtroMascaras.loadMasks();
        checkApenasPoliticas.setChecked(PreferenceUtils.getDefaultBoolean(getContext(), "CHECKED_APENAS_POLITICAS_PREF_KEY", true));
        // Each saved item is applied only when its spinner already has a selected item. Regiao,
        // TabelaVenda and Segmento are also skipped when their rows are hidden in this mode.
        if (spinnerFilial.getSelectedItem() != null) {

            spinnerFilial.selectItem(filial);
        }

        if(spinnerPlpag.getSelectedItem() != null)
            spinnerPlpag.selectItem(plpag);

        if(layoutRegiao.getVisibility() == View.VISIBLE && spinnerRegiao.getSelectedItem() != null)
            spinnerRegiao.selectItem(regiao);

        if(layoutTabelaVenda.getVisibility() == View.VISIBLE && spinnerTabelaVenda.getSelectedItem() != null)
            spinnerTabelaVenda.selectItem(tabelaVenda);

        if(layoutSegmento.getVisibility() == View.VISIBLE && spinnerSegmento.getSelectedItem() != null)
            spinnerSegmento.selectItem(segmento);

            if (fornecedor == null)
                botaoFornecedor.setText(R.string.todos);
            else
                botaoFornecedor.setText(fornecedor.toString());

            if (produtoDepartamento == null)
                botaoDepartamento.setText(R.string.todos);
            else
                botaoDepartamento.setText(produtoDepartamento.toString());

            if (produtoSecao == null)
                botaoSecao.setText(R.string.todos);
            else
                botaoSecao.setText(produtoSecao.toString());

        setLoading(false);
    }

    /**
     * Runs on a background thread. It loads all Filial rows, picks a Filial code, loads the lists
     * the current modoTabelaPreco needs, and then hands everything to populateSpinners on the UI
     * thread. In Regiao mode that happens only after loadRegioes has filled the Regiao spinner.
     */
    @Background
    void loadData() {

        List<Filial> filiais = new ArrayList<>();
        FilialBll bllFilial = new FilialBll();
        String codFilial = null;
        List<Segmento> segmento = null;
        List<TabelaVenda> tabelaVendas = null;
        Integer codigoSegmento = null;
        Integer codigoTabelaVenda = null;
        List<Plpag> plpags = new ArrayList<>();

        try {
            // A failed query is logged and leaves filiais as the empty list, which
            // populateSpinners then reports in its warning.
            filiais = bllFilial.listFiliais(null, new FilterSet(), false, -1);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        } finally {
            bllFilial.dispose();
        }

        // The code comes from the spinner's selection when there is one and the list is not empty,
        // otherwise from the first loaded Filial. With no Filial at all it stays null.
        if(spinnerFilial.getSelectedItem() != null) {
            if (!filiais.isEmpty())
                codFilial = spinnerFilial.getSelectedItem().getCodFilial();
        }
        else if(!filiais.isEmpty())
            codFilial = filiais.get(0).getCodFilial();

        // Mode 3 chains the queries: the selected or first Segmento code filters TabelaVenda, and
        // the selected or first TabelaVenda code is kept for Plpag. Modes 4, 5 and 7 load
        // TabelaVenda with a null segment and keep no table code. Other modes load neither.
        switch(modoTabelaPreco){
            case 3:
                segmento = loadSegmentos(codFilial);
                if(spinnerSegmento.getSelectedItem() != null) {
                   codigoSegmento =  spinnerSegmento.getSelectedItem().getCodSegmento();
                }
                else {
                   if(segmento != null && !segmento.isEmpty())
                       codigoSegmento = segmento.get(0).getCodSegmento();
                }
                tabelaVendas = loadTabelasVenda(codigoSegmento, codFilial);

                if(spinnerTabelaVenda.getSelectedItem() != null) {
                    codigoTabelaVenda = spinnerTabelaVenda.getSelectedItem().getCodTabVenda();
                }
                else {
                    if(tabelaVendas != null && !tabelaVendas.isEmpty())
                        codigoTabelaVenda = tabelaVendas.get(0).getCodTabVenda();
                }
                break;
            case 4:
            case 5:
            case 7:
                tabelaVendas = loadTabelasVenda(codigoSegmento, codFilial);
                break;
        }

        // loadPlpags may clear the segment and table codes again, depending on the mode.
        plpags = loadPlpags(codFilial, codigoSegmento, codigoTabelaVenda);

        // Effectively final copies, needed so the anonymous callback below can capture them.
        List<Filial> finalFiliais = filiais;
        List<Plpag> finalPlpags = plpags;
        List<TabelaVenda> finalTabelaVendas = tabelaVendas;
        List<Segmento> finalSegmento = segmento;

        // In Regiao mode the callback runs from populateRegioes on the UI thread and passes null
        // TabelaVenda and Segmento lists.
        if(modoTabelaPreco == 3 || modoTabelaPreco == 4 || modoTabelaPreco == 5 || modoTabelaPreco == 7)
            populateSpinners(finalFiliais, finalPlpags, finalTabelaVendas, finalSegmento);
        else
            loadRegioes(codFilial, new RegiaoLoadedCallback() {
                @Override
                public void onLoaded() {
                    populateSpinners(finalFiliais, finalPlpags, null, null);
                }
            });
    }

    /**
     * Returns the Plpag list for the given filters, or the initial empty list if the query throws.
     * Only modes 3 and 4 keep the segment and table codes. In mode 5 or 7, for example, both
     * become null, so only codFilial filters the result.
     */
    public List<Plpag> loadPlpags(String codFilial, Integer codSegmento, Integer codTabelaVenda) {
        List<Plpag> plpags = new ArrayList<>();
        PlpagBll bllPlPag = new PlpagBll();

        try {
            if(modoTabelaPreco != 4 && modoTabelaPreco != 3) {
                codSegmento = null;
                codTabelaVenda = null;
            }
            plpags = bllPlPag.getPlpagsComJuros(codFilial, codSegmento, codTabelaVenda);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            bllPlPag.dispose();
        }
        return plpags;
    }

    /**
     * Returns null when the query throws, and callers check for null and empty. try-with-resources
     * closes the SegmentoBll in either case.
     */
    public List<Segmento> loadSegmentos(String codFilial){

        List<Segmento> segmento = null;

        try (SegmentoBll bll = new SegmentoBll()) {
            segmento = bll.getSegmentosFilial(codFilial);
        } catch(Exception e){
            ErrorLogger.logException(e);
        }
        return segmento;
    }

    /**
     * Passes modoTabelaPreco to the query along with the optional segment code. It returns null on
     * failure and closes the bll in either case.
     */
    public List<TabelaVenda> loadTabelasVenda(Integer codSegmento, String codFilial) {
        List<TabelaVenda> tabelaVendas = null;
        try (SalesTableSegmentBll salesTableSegmentBll = new SalesTableSegmentBll()) {
            tabelaVendas = salesTableSegmentBll.listSalesTablesByFilter(codSegmento, modoTabelaPreco, codFilial);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return tabelaVendas;
    }

    /**
     * Queries on the calling thread, which is the loadData background thread or whichever thread
     * runs refreshSpinners, then posts the result to populateRegioes. A failed query yields an
     * empty list.
     */
    void loadRegioes(String codFilial, RegiaoLoadedCallback regiaoLoadedCallback) {

        List<Regiao> regioes = new ArrayList<>();
        RegiaoBll bll = new RegiaoBll();
        try {
            regioes = bll.findRegioes(codFilial);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            bll.dispose();
        }
        populateRegioes(regioes, codFilial, regiaoLoadedCallback);
    }

    /**
     * Continuation for loadRegioes, run on the UI thread once the Regiao adapter is set.
     */
    public interface RegiaoLoadedCallback {

        void onLoaded();
    }

    /**
     * Writes each choice under the keys restoreSavedFilters reads: codes for Fornecedor,
     * ProdutoDepartamento and ProdutoSecao, and whole objects for the spinner items. A key is
     * removed when its value is null, so a stale choice is not restored.
     */
    void saveFilters() {

        if (fornecedor == null)
            PreferenceUtils.removeDefault(getContext(), "COD_FORNECEDOR_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_FORNECEDOR_PREF_KEY", fornecedor.getCodfornec());

        if (produtoDepartamento == null)
            PreferenceUtils.removeDefault(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_PROD_DEPARTAMENTO_PREF_KEY", produtoDepartamento.getCodepto());

        if (produtoSecao== null)
            PreferenceUtils.removeDefault(getContext(), "COD_SECAO_PREF_KEY");
        else
            PreferenceUtils.putDefaultInt(getContext(), "COD_SECAO_PREF_KEY", produtoSecao.getCodsec());

        if (spinnerFilial.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getActivity(), "FILIAL_PREF_KEY", spinnerFilial.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "FILIAL_PREF_KEY");

        if(spinnerPlpag.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_PAG_PREF_KEY", spinnerPlpag.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_PAG_PREF_KEY");

        if(spinnerRegiao.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_REGIAO_PREF_KEY", spinnerRegiao.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_REGIAO_PREF_KEY");


        // A mask value of 0 removes the key, so the next restore falls back to 15L instead of to
        // no masks.
        if (filtroMascaras.getCheckedMasks() == 0)
            PreferenceUtils.removeDefault(getContext(), "MASKS_PREF_KEY");
        else
            PreferenceUtils.putDefaultLong(getContext(), "MASKS_PREF_KEY", filtroMascaras.getCheckedMasks());

        if(spinnerSegmento.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_SEGMENTO_PREF_KEY", spinnerSegmento.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_SEGMENTO_PREF_KEY");

        if(spinnerTabelaVenda.getSelectedItem() != null)
            PreferenceUtils.putDefaultObject(getContext(), "COD_TABELA_VENDA_PREF_KEY", spinnerTabelaVenda.getSelectedItem());
        else
            PreferenceUtils.removeDefault(getContext(), "COD_TABELA_VENDA_PREF_KEY");

        PreferenceUtils.putDefaultBoolean(getContext(), "CHECKED_APENAS_POLITICAS_PREF_KEY", checkApenasPoliticas.isChecked());
    }

    /**
     * Sets the Regiao adapter and selects the first entry whose codFilial matches. For example,
     * codFilial "2" with entries "1", "2", "2" selects index 1, and an empty codFilial keeps the
     * adapter's default. The callback runs only inside this block, so it does not run when the
     * fragment is gone or when the list or spinner is null.
     */
    @UiThread
    void populateRegioes(List<Regiao> regioes, String codFilial, RegiaoLoadedCallback regiaoLoadedCallback) {

        if (!isFragmentAlive())
            return;

        if (spinnerRegiao != null && regioes != null) {
            spinnerRegiao.setAdapter(new SimpleDropDownAdapter<>(getBaseActivityRoot(), regioes));
            if (!TextUtils.isEmpty(codFilial)) {
                for (int index = 0; index < regioes.size(); index++) {
                    Regiao p = regioes.get(index);
                    if (codFilial.equals(p.getCodFilial())) {
                        spinnerRegiao.selectPosition(index, false);
                        break;
                    }
                }
            }

            if (regiaoLoadedCallback != null)
                regiaoLoadedCallback.onLoaded();
        }
    }

    // Constantes de Request
    private static final int SELECIONAR_FORNECEDOR = 1;
    private static final int SELECIONAR_DEPTO = 2;
    private static final int SELECIONAR_SECAO = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SELECIONAR_FORNECEDOR:
                // The Fornecedor picker returns its result under this key.
                fornecedor = (Fornecedor) data.getSerializableExtra("RESULT_CATEGORIA");
                if (fornecedor == null)
                    botaoFornecedor.setText(R.string.todos);
                else
                    botaoFornecedor.setText(fornecedor.toString());
                break;
            case SELECIONAR_DEPTO:
                produtoDepartamento =  (ProdutoDepartamento) data.getSerializableExtra("RESULT_DEPTO");
                if (produtoDepartamento == null)
                    botaoDepartamento.setText(R.string.todos);
                else
                    botaoDepartamento.setText(produtoDepartamento.toString());
                break;
            case SELECIONAR_SECAO:
                produtoSecao  = (ProdutoSecao) data.getSerializableExtra("RESULT_SECAO");
                if (produtoSecao == null)
                    botaoSecao.setText(R.string.todos);
                else
                    botaoSecao.setText(produtoSecao.toString());
                break;
        }
    }

    /**
     * Each picker is started for a result with the current choice preloaded. The ProdutoSecao
     * picker also receives the current ProdutoDepartamento.
     */
    @Override
    public void onClick(View v) {
        if (v == botaoFornecedor)
            SelecionarFornecedorActivity_.builder(this).withFornecedor(fornecedor).startForResult(SELECIONAR_FORNECEDOR);
        else if (v == botaoDepartamento)
            SelecionarDeptoActivity_.intentBuilder(this).departamento(produtoDepartamento).startForResult(SELECIONAR_DEPTO);
        else if (v == botaoSecao)
            SelecionarSecaoActivity_.builder(this).withDepartamento(produtoDepartamento).withSecao(produtoSecao).startForResult(SELECIONAR_SECAO);
    }

    /**
     * Must be implemented by the host activity. onFilterChanged receives the search built when the
     * user confirms.
     */
    public interface FilterChangedListener {

        void onFilterChanged(PoliticaSearch produtoSearch);
    }
}
