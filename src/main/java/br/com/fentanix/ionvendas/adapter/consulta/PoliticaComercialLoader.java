/*
 * Builds one filter set from a PoliticaSearch and gathers commercial policies, and optionally
 * fixed-price policies and gift campaigns, into a single list. Each entry is shown through a
 * PoliticaComercialRowView. The product masks loaded in the same pass are kept in a field and
 * passed to every row bind, so rows use the masks from the latest load. With no search set, a load
 * returns an empty list and clears the masks. modoEdicao is set from outside and controls whether
 * each row's status is hidden.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.CampanhaBrindeBll;
import br.com.fentanix.ionvendas.bll.PoliticaComercialService;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.bll.PoliticaPrecoFixoService;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;
import br.com.fentanix.ionvendas.entity.filter.PoliticaFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.PoliticaComercialRowView;
import br.com.fentanix.ionvendas.view.row.PoliticaComercialRowView_;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class PoliticaComercialLoader extends LoaderListAdapter<Politica> {

    private PoliticaSearch pesquisa;
    /**
     * Reassigned at the start of every load, so after a failed load, or a load with no search,
     * rows get an empty list rather than masks from an earlier search.
     */
    private List<Mask> masks;
    private boolean modoEdicao = false;

    public PoliticaComercialLoader(BaseActivityRoot context,
                                   LoaderManager loaderManager,
                                   int loaderId) {
        super(context, loaderManager, loaderId, new ArrayList<Politica>());
    }

    public void setModoEdicao(boolean modoEdicao) {
        this.modoEdicao = modoEdicao;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Politica item) {

        PoliticaComercialRowView view;
        if (convertView == null){
            view = PoliticaComercialRowView_.create(getContext());
        }
        else
            view =  (PoliticaComercialRowView) convertView;

        // Reads the item from the adapter by position instead of using the item argument.
        Politica politica = getItem(position);
        view.bind(politica, position, masks);

        // When edit mode is on, the status is hidden on each row. Because this is set on every
        // bind, recycled rows never keep an earlier state.
        view.setStatusHidden(modoEdicao);
        return view;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    public void setPesquisa(PoliticaSearch pesquisa) {
        this.pesquisa = pesquisa;
    }

    @Override
    protected List<Politica> loadData() {
        List<Politica> lista = new ArrayList<>();

        masks = new ArrayList<>();
        if (pesquisa != null) {
            // One filter set is built here and shared by all three queries below, so each query
            // sees the same criteria.
            app.query.FilterSet filtros = new app.query.FilterSet();
            filtros.addFilter(PoliticaFilter.DATA_INICIAL(pesquisa.getInicioVigencia()));
            filtros.addFilter(PoliticaFilter.DATA_FINAL(pesquisa.getFimVigencia()));
            // When the search has no start date, policies in force are requested instead of a date
            // window.
            filtros.addFilter(PoliticaFilter.VIGENTES(pesquisa.getInicioVigencia() == null));
            // A missing payment plan is sent as code 0, while the other missing criteria are sent
            // as null.
            filtros.addFilter(PoliticaFilter.CODPLPAG(pesquisa.getPlpag() != null ? pesquisa.getPlpag().getCodplpag() : 0));
            filtros.addFilter(PoliticaFilter.CODFORNEC(pesquisa.getFornecedor() == null ? null : Integer.valueOf(pesquisa.getFornecedor().getCodfornec())));
            // A selected section supplies the department code and takes precedence over any
            // selected department.
            if (pesquisa.getProdutoSecao() != null) {
                filtros.addFilter(PoliticaFilter.CODEPTO(pesquisa.getProdutoSecao().getCodepto()));
            } else {
                filtros.addFilter(PoliticaFilter.CODEPTO(pesquisa.getProdutoDepartamento() == null ? null : Integer.valueOf(pesquisa.getProdutoDepartamento().getCodepto())));
            }
            filtros.addFilter(PoliticaFilter.CODSEC(pesquisa.getProdutoSecao() == null ? null : Integer.valueOf(pesquisa.getProdutoSecao().getCodsec())));
            filtros.addFilter(PoliticaFilter.CODFILIAL(pesquisa.getFilial() == null ? null : pesquisa.getFilial().getCodFilial()));

            filtros.addFilter(PoliticaFilter.BUSCAR_DESCONTO(pesquisa.isBuscarPoliticaDesc()));
            filtros.addFilter(PoliticaFilter.BUSCAR_DESCONTO_QUANTIDADE(pesquisa.isBuscarDescQuant()));
            filtros.addFilter(PoliticaFilter.BUSCAR_ESTOQUE_PROMOCIONAL(pesquisa.isBuscarEstoquePromocional()));


            // No modo 7 a regiao e filtrada pelo codigo da tabela de venda
            if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() == 7)
                filtros.addFilter(PoliticaFilter.NUMREGIAO(pesquisa.getTabelaVenda() == null ? null : Integer.valueOf(pesquisa.getTabelaVenda().getCodTabVenda())));
            else
                filtros.addFilter(PoliticaFilter.NUMREGIAO(pesquisa.getRegiao() == null ? null : Integer.valueOf(pesquisa.getRegiao().getNumregiao())));
            
            // The sale-table code is added in every mode, so in mode 7 it filters both the region
            // and the table.
            filtros.addFilter(PoliticaFilter.CODTABVENDA(pesquisa.getTabelaVenda() == null ? null : Integer.valueOf(pesquisa.getTabelaVenda().getCodTabVenda())));
            filtros.addFilter(PoliticaFilter.CODSEGMENTO(pesquisa.getSegmento() != null ? Integer.valueOf(pesquisa.getSegmento().getCodSegmento()) : null) );
      
            PoliticaComercialService pcService = new PoliticaComercialService();
            PoliticaPrecoFixoService ppfService = new PoliticaPrecoFixoService();
            CampanhaBrindeBll brindeBll = new CampanhaBrindeBll();
            MaskService maskService = new MaskService();
            try {
                // Policies are added first, then fixed-price ones, then gifts, and the list keeps
                // that order.
                lista.addAll(pcService.listPoliticasFiltradas(filtros));
                if (pesquisa.isBuscarPrecoFixo()) {
                    List<? extends Politica> precosFixos = ppfService.listPoliticasForSession(filtros);
                    lista.addAll(precosFixos);
                }
                if (pesquisa.isBuscarBrinde()) {
                    lista.addAll(brindeBll.listBrindes(filtros));
                }
                // Loaded last, so if an earlier query throws, masks stay empty and the list is
                // cleared.
                masks = maskService.listMasks(Mask.MaskType.PRODUTOS, pesquisa.getMaskGroup());
            }
            catch (Exception ex) {
                Logger.error("ConsultaPoliticasComerciaisLoader", ex.getMessage(), ex);
                // Clearing drops any results added before the failure, so the caller receives
                // either every requested group or nothing.
                lista.clear();
            }
            finally {
                // All four services are released whether the queries succeed or throw.
                pcService.dispose();
                ppfService.dispose();
                brindeBll.dispose();
                maskService.dispose();
            }
        }
        return lista;
    }
}
