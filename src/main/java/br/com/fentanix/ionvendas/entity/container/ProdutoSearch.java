/*
 * Collects the criteria of a product search and turns them into a FilterSet for a query. The
 * constructor takes the branch and the payment plan, which buildFilterParameters dereferences
 * without guards, so both must be non-null before a build. Most other criteria are optional and
 * become a boolean "is set" flag plus a code or null. Besides its own fields, a build reads filter
 * preferences through PedidoProdutoTabelaFilter with the application instance, the current seller
 * from SessionManager and an interest setting from GlobalConfig, so those singletons must be ready
 * first.
 */
package br.com.fentanix.ionvendas.entity.container;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoConsultaFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter;
import br.com.fentanix.ionvendas.filter.PedidoProdutoTabelaFilter;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import app.query.FilterSet;

import java.io.Serializable;

public class ProdutoSearch extends EntityBase implements Serializable {

    // region attributes

    private Plpag plpag;
    private Filial filial;
    private Fornecedor fornecedor;
    /**
     * Bit set of Produto mask constants; it is sent whole as CODMSK and also tested for the month
     * and day positivação flags, the out-of-line flag and the launch flag.
     */
    private long maskGroup;
    /**
     * If this is true, out-of-line products are shown even when maskGroup lacks FORA_LINHA_MASK.
     */
    private boolean mostrarForaLinha;
    private boolean mostrarItemSemEstoque;
    private ProdutoCategoria produtoCategoria;
    private ProdutoDepartamento produtoDepartamento;
    private ProdutoSecao produtoSecao;
    private Regiao regiao;
    private Segmento segmento;
    private TabelaVenda tabelaVenda;
    private String value;
    /**
     * Numeric form of the search, sent as FILTER_NUMBER next to the text value; may stay null.
     */
    private Integer valueNumber;

    // endregion

    // region constructors

    public ProdutoSearch(Filial filial, Plpag plpag) {
        // No null check here, but buildFilterParameters calls methods on the branch and the
        // payment plan directly, so passing null leads to a NullPointerException there.
        this.filial = filial;
        this.plpag = plpag;
    }

    // endregion

    // region getters and setters

    public FilterSet buildFilterParameters() {
        // Convenience entry that starts from an empty FilterSet; the overload below adds the
        // filters.
        return buildFilterParameters(new FilterSet());
    }

    public Filial getFilial() {
        return filial;
    }

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public long getMaskGroup() {
        return maskGroup;
    }

    public Plpag getPlpag() {
        return plpag;
    }

    public ProdutoCategoria getProdutoCategoria() {
        return produtoCategoria;
    }

    public ProdutoDepartamento getProdutoDepartamento() {
        return produtoDepartamento;
    }

    public ProdutoSecao getProdutoSecao() {
        return produtoSecao;
    }

    public Regiao getRegiao() {
        return regiao;
    }

    public Segmento getSegmento() {
        return segmento;
    }

    public TabelaVenda getTabelaVenda() {
        return tabelaVenda;
    }

    public String getValue() {
        return value;
    }

    public Integer getValueNumber() {
        return valueNumber;
    }

    public boolean isMostrarForaLinha() {
        return mostrarForaLinha;
    }

    public boolean isMostrarItemSemEstoque() {
        return mostrarItemSemEstoque;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setMaskGroup(long maskGroup) {
        this.maskGroup = maskGroup;
    }

    public void setMostrarForaLinha(boolean mostrarForaLinha) {
        this.mostrarForaLinha = mostrarForaLinha;
    }

    public void setMostrarItemSemEstoque(boolean mostrarItemSemEstoque) {
        this.mostrarItemSemEstoque = mostrarItemSemEstoque;
    }

    public void setPlpag(Plpag plpag) {
        this.plpag = plpag;
    }

    public void setProdutoCategoria(ProdutoCategoria produtoCategoria) {
        this.produtoCategoria = produtoCategoria;
    }

    public void setProdutoDepartamento(ProdutoDepartamento produtoDepartamento) {
        this.produtoDepartamento = produtoDepartamento;
    }

    public void setProdutoSecao(ProdutoSecao produtoSecao) {
        this.produtoSecao = produtoSecao;
    }

    public void setRegiao(Regiao regiao) {
        this.regiao = regiao;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }

    public void setTabelaVenda(TabelaVenda tabelaVenda) {
        this.tabelaVenda = tabelaVenda;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueNumber(Integer valueNumber) {
        this.valueNumber = valueNumber;
    }

    // endregion

    // region methods

    public FilterSet buildFilterParameters(FilterSet filterSet) {

        // The branch code feeds two filters, one for the consultation query and one for the NF
        // branch; getFilial() must be non-null at this point.
        filterSet.addFilter(ProdutoConsultaFilter.CODFILIAL(getFilial().getCodFilial()));
        filterSet.addFilter(ProdutoFilter.CODFILIALNF(getFilial().getCodFilial()));

        // The payment plan supplies both numpr and its code; getPlpag() must be non-null.
        filterSet.addFilter(ProdutoConsultaFilter.NUMPR(getPlpag().getNumpr()));
        filterSet.addFilter(ProdutoConsultaFilter.CODPLPAG(getPlpag().getCodplpag()));

        // Whether items without stock appear is taken straight from this search's flag.
        filterSet.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(isMostrarItemSemEstoque()));

        // Each of the following twenty product-field filters takes its value from readFilterPref
        // with the application instance and its own fixed key, so every build performs twenty
        // preference reads.
        filterSet.addFilter(ProdutoFilter.FILTER_CODIGO_PRODUTO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "codigo_produto_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_DESCRICAO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "descricao_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_INFORMACOES_TECNICAS(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "informacoes_tecnicas_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_DADOS_ADICIONAIS(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "dados_adicionais_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_LINHA_PRODUTO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "linha_produto_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_FORNECEDOR_CODIGO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "fornecedor_codigo_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_FORNECEDOR_RAZAO_SOCIAL(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "fornecedor_razao_social_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_FORNECEDOR_FANTASIA(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "fornecedor_fantasia_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_DEPARTAMENTO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "departamento_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_SECAO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "secao_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CATEGORIA(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "categoria_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_SUBCATEGORIA(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "subcategoria_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_PRINCIPIO_ATIVO(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "principio_ativo_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CODIGO_BARRAS(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "codigo_barras_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_EMBALAGEM(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "embalagem_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CODFAB(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "codfab_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CLASSE(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "classe_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_MARCA(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "marca_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_PRODUTO_PRINCIPAL(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "prod_principal_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_PRODUTO_INFORMACAO_EXTRA(PedidoProdutoTabelaFilter.readFilterPref(IonApplication.getInstance(), "prod_informacao_extra_pref_key")));

        // A região da filial tem prioridade sobre a região informada na pesquisa
        Integer numregiao = getFilial() != null && !NumberUtils2.isNullOrZero(getFilial().getNumregiao())
                ? getFilial().getNumregiao() : ((getRegiao() != null)
                ? Integer.valueOf(getRegiao().getNumregiao()) : null);
        // A missing sales table or segment becomes a null code instead of a skipped filter, so
        // these filters are always added, carrying null.
        Integer codtabvenda = (getTabelaVenda() != null) ? Integer.valueOf(getTabelaVenda().getCodTabVenda()) : null;
        Integer codsegmento = (getSegmento() != null) ? Integer.valueOf(getSegmento().getCodSegmento()) : null;

        filterSet.addFilter(ProdutoConsultaFilter.CODTABVENDA(codtabvenda));
        // numregiao comes from the branch unless NumberUtils2.isNullOrZero flags the branch
        // region; otherwise it comes from the search's Regiao, and it is null when neither is
        // available.
        filterSet.addFilter(ProdutoConsultaFilter.NUMREGIAO(numregiao));
        filterSet.addFilter(TabprecoSegmentoFilter.CODSEGMENTO(codsegmento));
        // The grade-pricing switch comes from the branch's own configuration, not from any search
        // field.
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_UTILIZA_GRADE(getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue()));
        filterSet.addFilter(ProdutoFilter.FILTER_CODIGO_PRODUTO(true));
        filterSet.addFilter(ProdutoFilter.FILTER_DESCRICAO(true));
        // Each optional criterion from here on is sent as a pair: a boolean telling whether it is
        // set, and its code or null. For example, with no supplier the result is
        // FILTER_CODFORNEC(false) and CODFORNEC(null).
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_CODFORNEC(getFornecedor() != null));

        filterSet.addFilter(ProdutoConsultaFilter.CODFORNEC(getFornecedor() == null ? null : Integer.valueOf(getFornecedor().getCodfornec())));
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_CODEPTO(getProdutoDepartamento() != null));
        filterSet.addFilter(ProdutoConsultaFilter.CODEPTO(getProdutoDepartamento() == null ? null : Integer.valueOf(getProdutoDepartamento().getCodepto())));
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_CODSEC(getProdutoSecao() != null));
        filterSet.addFilter(ProdutoConsultaFilter.CODSEC(getProdutoSecao() == null ? null : Integer.valueOf(getProdutoSecao().getCodsec())));
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_CATEGORIA(getProdutoCategoria() != null));
        filterSet.addFilter(ProdutoConsultaFilter.CODCATEGORIA(getProdutoCategoria() == null ? null : Integer.valueOf(getProdutoCategoria().getCodcategoria())));
        // The whole mask goes out as CODMSK, and the month and day positivação flags are also
        // derived from it.
        filterSet.addFilter(ProdutoConsultaFilter.CODMSK(getMaskGroup()));
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_POS_MES(Mask.contains(getMaskGroup(), Produto.POSITIVACAO_MES_MASK)));
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_POS_DIA(Mask.contains(getMaskGroup(), Produto.POSITIVACAO_DIA_MASK)));

        // True when the explicit flag is set or Mask.contains finds FORA_LINHA_MASK. For example,
        // mostrarForaLinha false with that bit in the mask still gives true.
        boolean mostrarProdForaDeLinha = isMostrarForaLinha() || Mask.contains(getMaskGroup(), Produto.FORA_LINHA_MASK);
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_MOSTRAR_PROD_FORA_DE_LINHA(mostrarProdForaDeLinha));
        filterSet.addFilter(ProdutoConsultaFilter.FILTER_MOSTRAR_PROD_LANCAMENTO(Mask.contains(getMaskGroup(), Produto.LANCAMENTO_MASK)));
        // The client code is always null in this search, while the seller comes from the current
        // session; a null seller would throw a NullPointerException on the next line.
        filterSet.addFilter(TabprecoSegmentoFilter.CODCLI(null));
        filterSet.addFilter(TabprecoSegmentoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        // The text and its numeric form are both passed, and either may be null.
        filterSet.addFilter(ProdutoFilter.FILTER_VALUE(getValue()));
        filterSet.addFilter(ProdutoFilter.FILTER_NUMBER(getValueNumber()));
        // The global setting decides whether interest applies, and the rate is read from the
        // payment plan held by this search.
        filterSet.addFilter(PlpagFilter.APLICAR_JUROS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_APLICAR_JUROS_PLPAG)));
        filterSet.addFilter(PlpagFilter.PERCJUROS(getPlpag().getPercJuros()));
        // Front-store stock reservation is another branch-level setting, read each time filters
        // are built.
        filterSet.addFilter(ProdutoFilter.FILTER_RESERVA_ESTOQUE_FRENTE_LOJA(getFilial().getConfiguracoes().IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA.getValue()));

        // Returns the same FilterSet that was passed in, now extended, so callers can chain it or
        // keep adding to it.
        return filterSet;
    }

    // endregion
}
