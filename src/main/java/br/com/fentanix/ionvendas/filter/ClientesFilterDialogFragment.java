/*
 * Lets the user pick customer-list filters in a dialog and keeps the confirmed choices as fields
 * that other code reads through the getters. setupViews binds the widgets, copies the stored days,
 * status and checkbox values into them, shows progress and starts loadSpinnerData. loadSpinnerData
 * fills seven lookup lists on a background thread and hands them to updateSpinners, which binds
 * them on the UI thread and reselects earlier choices. When the positive button is handled,
 * keepOpenOnPositive copies widget state back into the fields and notifies the FilterModeListener,
 * but only if one was set. clearFilters and hasActiveFilters work on the fields alone, never on
 * the widgets.
 */
package br.com.fentanix.ionvendas.filter;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.BairroBll;
import br.com.fentanix.ionvendas.bll.ClienteRedeService;
import br.com.fentanix.ionvendas.bll.CobrancaBll;
import br.com.fentanix.ionvendas.bll.CidadeService;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.bll.PracaService;
import br.com.fentanix.ionvendas.bll.RamoAtividadeService;
import br.com.fentanix.ionvendas.customer.list.ClienteListBaseFragment;
import br.com.fentanix.ionvendas.customer.list.FilterModeListener;
import br.com.fentanix.ionvendas.adapter.spinner.PracaAdapter;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.entity.Bairro;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.ClienteRede;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.RamoAtividade;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter fields outlive the widgets: each time setupViews runs, it rebinds the widgets and
 * copies the field values into them.
 */
public class ClientesFilterDialogFragment extends FiltroDialog{
    /**
     * Widgets bound in setupViews; their state is read back only when the dialog is confirmed.
     */
    private SpinnerWrapper<RamoAtividade> ramoAtividadeSpinner;
    private SpinnerWrapper<Plpag> plpagSpinner;
    private SpinnerWrapper<Cobranca> cobrancaSpinner;
    private SpinnerWrapper<Praca> pracaSpinner;
    private SpinnerWrapper<Cidade> cidadeSpinner;
    private SpinnerWrapper<Bairro> bairroSpinner;
    private SpinnerWrapper<ClienteRede> clienteRedeSpinner;
    private CheckBox positivadoMesCheck;
    private CheckBox naoPositivadoMesCheck;
    private AppCompatSeekBar diasSeekBar;
    private TextView diasTextView;
    private RadioGroup statusRadioGroup;

    /**
     * Confirmed filter values, where null means no filter on that field; a placeholder choice is
     * mapped to null when the dialog is confirmed.
     */
    private RamoAtividade ramoAtividade;
    private Plpag plpag;
    private Cobranca cobranca;
    private Praca praca;
    private Cidade cidade;
    private Bairro bairro;
    private ClienteRede clienteRede;
    /**
     * Zero means no day filter; hasActiveFilters counts it only when it is above zero.
     */
    private int diasSemComprar;
    /**
     * Holds one of the STATUS_ constants and starts at 0, which equals STATUS_TODOS.
     */
    private int status;
    private boolean positivadoMes;
    private boolean naoPositivadoMes;
    /**
     * While this is null, confirming the dialog leaves every stored filter value unchanged.
     */
    private FilterModeListener filterListener;

    /**
     * Never assigned, so it keeps the int default of 0; the status checks rely on it differing
     * from 1 and 2.
     */
    public static int STATUS_TODOS;
    public static int STATUS_BLOQUEADOS  = 1;
    public static int STATUS_ATIVOS = 2;

    public static ClientesFilterDialogFragment newInstance(){
        return new ClientesFilterDialogFragment();
    }

    /**
     * Resets only the stored values, not the widgets; the next setupViews copies them into the
     * views, and afterwards hasActiveFilters returns false.
     */
    public void clearFilters(){
        ramoAtividade = null;
        plpag = null;
        cobranca = null;
        praca = null;
        cidade = null;
        bairro = null;
        clienteRede = null;
        status = STATUS_TODOS;
        naoPositivadoMes = false;
        positivadoMes = false;
        diasSemComprar = 0;

    }

    public Bairro getBairro() {
        return bairro;
    }

    public Cidade getCidade() {
        return cidade;
    }

    public Cobranca getCobranca() {
        return cobranca;
    }

    /**
     * Each id getter returns null when nothing is selected and otherwise the selected entity's
     * code.
     */
    public Long getBairroId(){
        return bairro == null ? null : bairro.getCodbairro();
    }

    public Integer getCidadeId(){
        return cidade == null ? null : cidade.getCodcidade();
    }

    public String getCobrancaId(){
        return cobranca == null ? null : cobranca.getCodcob();
    }

    public Integer getPlpagId(){
        return plpag == null ? null : plpag.getCodplpag();
    }

    public Integer getPracaId(){
        return praca == null ? null : praca.getCodpraca();
    }

    public Integer getRamoAtividadeId(){
        return ramoAtividade == null ? null : ramoAtividade.getCodramoativ();
    }

    public Integer getClienteRedeId(){
        return clienteRede == null ? null : clienteRede.getCodrede();
    }

    public int getDiasSemComprar() {
        return diasSemComprar;
    }

    public Plpag getPlpag() {
        return plpag;
    }

    public Praca getPraca() {
        return praca;
    }

    public RamoAtividade getRamoAtividade() {
        return ramoAtividade;
    }

    public ClienteRede getClienteRede() {
        return clienteRede;
    }

    public int getStatus(){
        return status;
    }

    public FilterModeListener getFilterListener() {
        return filterListener;
    }

    /**
     * True as soon as any single criterion differs from its cleared value: a non-null entity, a
     * status other than STATUS_TODOS, either month flag, or a day count above zero. Example: with
     * only diasSemComprar = 15 set, the result is true; after clearFilters every term is false.
     */
    public boolean hasActiveFilters(){
        return getRamoAtividade() != null
                || getPlpag() != null
                || getCobranca() != null
                || getPraca() != null
                || getCidade() != null
                || getBairro() != null
                || getClienteRede() != null
                || getStatus() != STATUS_TODOS
                || isNaoPositivadoMes()
                || getDiasSemComprar() > 0
                || isPositivadoMes();
    }

    public boolean isNaoPositivadoMes() {
        return naoPositivadoMes;
    }

    public boolean isPositivadoMes() {
        return positivadoMes;
    }

    /**
     * Runs on a new thread so the service queries stay off the UI thread; the views are touched
     * only later through updateSpinners, which posts back to the UI thread.
     */
    void loadSpinnerData(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Every list starts with a localized placeholder at index 0, so each spinner has a
                // no-filter entry even when its query fails.
                List<RamoAtividade> ramoAtividades = new ArrayList<>();
                RamoAtividadeService ramoAtividadeService = new RamoAtividadeService();
                RamoAtividade ramoAtividade = new RamoAtividade();
                // keepOpenOnPositive maps code 0 back to a null filter.
                ramoAtividade.setCodramoativ(0);
                ramoAtividade.setRamoatividade(IonApplication.getInstance().getString(R.string.opcao_nenhum));
                ramoAtividades.add(ramoAtividade);
                // A failed query is logged and the list keeps only the placeholder; the finally
                // block disposes the service on both paths. The same pattern repeats for each list
                // below.
                try{
                    ramoAtividades.addAll(ramoAtividadeService.findAll(null));
                } catch (Exception e) {
                     Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    ramoAtividadeService.dispose();
                }

                List<Plpag> plpags = new ArrayList<>();
                Plpag plpag = new Plpag();
                plpag.setCodplpag(0);
                plpag.setDescricao(IonApplication.getInstance().getString(R.string.opcao_nenhum));
                plpags.add(plpag);
                PlpagBll plpagBll = new PlpagBll();

                try{
                    plpags.addAll(plpagBll.getAllPlpags());
                } catch (Exception e) {
                     Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    plpagBll.dispose();
                }

                List<Cobranca> cobrancas = new ArrayList<>();
                Cobranca cobranca = new Cobranca();
                cobranca.setDescricao(IonApplication.getInstance().getString(R.string.opcao_nenhuma));
                // Cobranca codes are strings, so the placeholder uses "0", which
                // keepOpenOnPositive matches with equals.
                cobranca.setCodcob("0");
                cobrancas.add(cobranca);
                CobrancaBll cobrancaBll = new CobrancaBll();
                try {
                    cobrancas.addAll(cobrancaBll.listAllCobrancas());
                } catch (Exception e){
                     Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    cobrancaBll.dispose();
                }

                List<Praca> pracas = new ArrayList<>();
                Praca praca = new Praca();
                praca.setPraca(IonApplication.getInstance().getString(R.string.opcao_nenhuma));
                // The list is still empty at this point, so inserting at index 0 puts the
                // placeholder first, the same position as in the other lists.
                pracas.add(0, praca);
                PracaService pracaService = new PracaService();
                try {
                    pracas.addAll(pracaService.listPracas(null));
                } catch (Exception e){
                     Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    pracaService.dispose();
                }

                List<Cidade> cidades = new ArrayList<>();
                Cidade cidade = new Cidade();
                // No code is set on this placeholder, unlike the first three; keepOpenOnPositive
                // turns a selection into no filter only when its code reads 0.
                cidade.setNome(IonApplication.getInstance().getString(R.string.opcao_nenhuma));
                cidades.add(cidade);
                CidadeService cidadeService = new CidadeService();
                try{
                    cidades.addAll(cidadeService.listAllCidades());
                } catch (Exception e) {
                    Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    cidadeService.dispose();
                }

                List<Bairro> bairros = new ArrayList<>();
                Bairro bairro = new Bairro();
                bairro.setNome(IonApplication.getInstance().getString(R.string.opcao_nenhuma));
                bairros.add(bairro);
                BairroBll bairroBll = new BairroBll();
                try {
                    bairros.addAll(bairroBll.findBairros());
                } catch (Exception e){
                    Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    bairroBll.dispose();
                }


                List<ClienteRede> redes = new ArrayList<>();
                ClienteRede rede = new ClienteRede();
                rede.setDescricao(IonApplication.getInstance().getString(R.string.opcao_nenhuma));
                redes.add(rede);
                ClienteRedeService clienteRedeService = new ClienteRedeService();
                try {
                    redes.addAll(clienteRedeService.listAll());
                } catch (Exception e) {
                    Logger.error("FiltroClientesDialogFragment", e.getMessage(), e.getCause());
                } finally {
                    clienteRedeService.dispose();
                }


                // Called from the background thread; updateSpinners itself switches to the UI
                // thread.
                updateSpinners(ramoAtividades, plpags, cobrancas, pracas, cidades, bairros, redes);



            }
        }).start();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Wrapping each Spinner lets selections be read and set as typed entities.
        ramoAtividadeSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerRamoAtividade));
        plpagSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerPlPag));
        cobrancaSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerCobranca));
        pracaSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerPraca));
        cidadeSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerCidade));
        bairroSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerBairro));
        clienteRedeSpinner = new SpinnerWrapper<>((Spinner) findView(R.id.spinnerRede));
        statusRadioGroup = (RadioGroup)findView(R.id.radioGroupStatus);
        positivadoMesCheck = (CheckBox) findView(R.id.checkBoxPositivadoMes);
        naoPositivadoMesCheck = (CheckBox) findView(R.id.checkBoxNaoPositivadoMes);
        diasSeekBar = (AppCompatSeekBar) findView(R.id.seekBarNumeroDeDiasSemComprar);
        diasTextView = (TextView) findView(R.id.txtNumeroDeDiasSemComprar);

        // A stored count of 0 leaves the bar and the label at their layout defaults.
        if(getDiasSemComprar() != 0 ){
            diasTextView.setText(String.valueOf(getDiasSemComprar()));
            diasSeekBar.setProgress(getDiasSemComprar());
        }

        // Each progress change updates only the label; diasSemComprar is read from the bar when
        // the dialog is confirmed, so the label always matches the bar.
        diasSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                diasTextView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Checking one month box unchecks the other, so at most one is checked; unchecking a box
        // has no side effect.
        positivadoMesCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                naoPositivadoMesCheck.setChecked(false);
            }
        });

        naoPositivadoMesCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                positivadoMesCheck.setChecked(false);
            }
        });

        // Maps the stored status to a radio button: STATUS_TODOS (0) selects all, STATUS_ATIVOS
        // (2) selects active, and any other value, such as STATUS_BLOQUEADOS (1), selects blocked.
        statusRadioGroup.check(status == STATUS_TODOS ? R.id.radioTodosStatus : status == STATUS_ATIVOS ? R.id.radioAtivos : R.id.radioBloqueados);

        // These run after the listeners are attached, so restoring one flag as true also clears
        // the other box.
        positivadoMesCheck.setChecked(positivadoMes);
        naoPositivadoMesCheck.setChecked(naoPositivadoMes);

        // The progress indicator stays until updateSpinners dismisses it on the UI thread.
        showProgress();
        loadSpinnerData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_clientes_filter;
    }

    @Override
    public int getTitleRes() {
        return R.string.filtrar_clientes;
    }

    void updateSpinners(final List<RamoAtividade> ramoAtividades, final List<Plpag> plpags,
                        final List<Cobranca> cobrancas, final List<Praca> pracas,
                        final List<Cidade> cidades, final List<Bairro> bairros,
                        final List<ClienteRede> clientesRedes){
        // If the fragment has no activity by the time loading ends, the lists are dropped and no
        // view is touched.
        if(getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adapters are built from the freshly loaded lists every time the data loads.
                dismissProgress();
                SimpleDropDownAdapter<RamoAtividade> ramoAtividadeAdapter = new SimpleDropDownAdapter<>(getBaseActivity(), ramoAtividades);
                ramoAtividadeSpinner.setAdapter(ramoAtividadeAdapter);

                SimpleDropDownAdapter<Plpag> plpagAdapter = new SimpleDropDownAdapter<>(getBaseActivity(), plpags);
                plpagSpinner.setAdapter(plpagAdapter);

                SimpleDropDownAdapter<Cobranca> cobrancaAdapter = new SimpleDropDownAdapter<Cobranca>(getBaseActivity(), cobrancas);
                cobrancaSpinner.setAdapter(cobrancaAdapter);

                // Praca uses its own adapter type instead of SimpleDropDownAdapter.
                PracaAdapter pracaAdapter = new PracaAdapter(getBaseActivity(), pracas);
                pracaSpinner.setAdapter(pracaAdapter);

                SimpleDropDownAdapter<Cidade> cidadeAdapter = new SimpleDropDownAdapter<Cidade>(getBaseActivity(), cidades);
                cidadeSpinner.setAdapter(cidadeAdapter);

                SimpleDropDownAdapter<Bairro> bairroAdapter = new SimpleDropDownAdapter<Bairro>(getBaseActivity(), bairros);
                bairroSpinner.setAdapter(bairroAdapter);

                SimpleDropDownAdapter<ClienteRede> clienteRedeAdapter = new SimpleDropDownAdapter<>(getBaseActivity(), clientesRedes);
                clienteRedeSpinner.setAdapter(clienteRedeAdapter);

                // The confirmed choices are reapplied only after every adapter is set, so the
                // items can be found in the new lists; fields that are null are skipped.
                if(ramoAtividade != null)
                    ramoAtividadeSpinner.selectItem(ramoAtividade);

                if(cobranca != null)
                    cobrancaSpinner.selectItem(cobranca);

                if(praca != null)
                    pracaSpinner.selectItem(praca);

                if(cidade != null)
                    cidadeSpinner.selectItem(cidade);

                if(bairro != null)
                    bairroSpinner.selectItem(bairro);

                if(plpag != null)
                    plpagSpinner.selectItem(plpag);

                if(clienteRede != null)
                    clienteRedeSpinner.selectItem(clienteRede);
            }
        });
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Without a listener nothing is read back, so the fields keep their previous values.
        if(getFilterListener() != null) {

            // A selection whose code is 0 becomes null, so the placeholder counts as no filter; a
            // null selection stays null. Example: the placeholder with codramoativ 0 gives
            // ramoAtividade = null.
            ramoAtividade = ramoAtividadeSpinner.getSelectedItem() != null && ramoAtividadeSpinner.getSelectedItem().getCodramoativ() == 0 ? null : ramoAtividadeSpinner.getSelectedItem();
            plpag = plpagSpinner.getSelectedItem() != null && plpagSpinner.getSelectedItem().getCodplpag() == 0 ? null : plpagSpinner.getSelectedItem();
            cobranca = cobrancaSpinner.getSelectedItem() != null && cobrancaSpinner.getSelectedItem().getCodcob().equals("0") ? null : cobrancaSpinner.getSelectedItem();
            praca = pracaSpinner.getSelectedItem() != null && pracaSpinner.getSelectedItem().getCodpraca() == 0 ? null : pracaSpinner.getSelectedItem();
            cidade = cidadeSpinner.getSelectedItem() != null && cidadeSpinner.getSelectedItem().getCodcidade() == 0 ? null : cidadeSpinner.getSelectedItem();
            bairro = bairroSpinner.getSelectedItem() != null && bairroSpinner.getSelectedItem().getCodbairro() == 0 ? null : bairroSpinner.getSelectedItem();
            clienteRede = clienteRedeSpinner.getSelectedItem() != null && clienteRedeSpinner.getSelectedItem().getCodrede() == 0 ? null : clienteRedeSpinner.getSelectedItem();
            positivadoMes = positivadoMesCheck.isChecked();
            naoPositivadoMes = naoPositivadoMesCheck.isChecked();
            // If the bar is left at 0, no day filter is set.
            diasSemComprar = diasSeekBar.getProgress();

            // With no radio checked, the group returns -1, which falls through to STATUS_TODOS
            // like any other unmatched id.
            switch (statusRadioGroup.getCheckedRadioButtonId()){
                case R.id.radioAtivos:
                    status = STATUS_ATIVOS;
                    break;
                case R.id.radioBloqueados:
                    status = STATUS_BLOQUEADOS;
                    break;
                default:
                    status = STATUS_TODOS;
            }

            // Fired after every field is updated, so the listener sees the new values through the
            // getters.
            getFilterListener().onFilterModeChanged(ClienteListBaseFragment.FilterType.FILTER_CLIENTE);

        }
        // The base class decides whether the dialog stays open.
        return super.keepOpenOnPositive();
    }

    /**
     * The next time setupViews runs, it copies a nonzero value into the bar and the label.
     */
    public void setDiasSemComprar(int dias){
        diasSemComprar = dias;
    }

    public void setFilterListener(FilterModeListener filterListener) {
        this.filterListener = filterListener;
    }
}
