/*
 * Holds the parameters of a policy search: a branch and a payment plan given at construction,
 * optional filters (supplier, department, section, region, segment, sales table, a validity date
 * range and a text value), and a bit mask choosing which kinds of product condition to look up.
 * Each isBuscar method tests one Produto mask constant against maskGroup through Mask.contains, so
 * their answers depend only on the last value passed to setMaskGroup. Apart from branch and
 * payment plan, every reference field starts null and maskGroup starts at 0.
 */
package br.com.fentanix.ionvendas.entity.container;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;
import java.util.Date;

/**
 * Parâmetros de pesquisa de políticas.
 */
public class PoliticaSearch extends EntityBase implements Serializable {

    // region attributes

    private Plpag plpag;
    private Filial filial;
    /**
     * End of the validity window, paired with inicioVigencia; both are stored as given, with no
     * ordering enforced between them.
     */
    private Date fimVigencia;
    private Fornecedor fornecedor;
    private Date inicioVigencia;
    /**
     * Bit set built from Produto mask constants; the isBuscar methods below each read one flag
     * from it.
     */
    private long maskGroup;
    private ProdutoDepartamento produtoDepartamento;
    private ProdutoSecao produtoSecao;
    private Regiao regiao;
    private Segmento segmento;
    private TabelaVenda tabelaVenda;
    /**
     * Free-text search value, kept as given and null until set.
     */
    private String value;

    // endregion

    // region constructors

    public PoliticaSearch(Filial filial, Plpag plpag) {
        // Branch and payment plan are stored without null checks, and the getters return exactly
        // what was passed.
        this.filial = filial;
        this.plpag = plpag;
    }

    // endregion

    // region getters and setters

    public Filial getFilial() {
        return filial;
    }

    public Date getFimVigencia() {
        return fimVigencia;
    }

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public Date getInicioVigencia() {
        return inicioVigencia;
    }

    public long getMaskGroup() {
        return maskGroup;
    }

    public Plpag getPlpag() {
        return plpag;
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

    // endregion

    // region mask methods

    /**
     * Indica se deve buscar brinde.
     */
    public boolean isBuscarBrinde() {
        // Like the other four isBuscar methods, this reads maskGroup through its getter and tests
        // a single Produto constant, so it never changes state.
        return Mask.contains(getMaskGroup(), Produto.BRINDE_MASK);
    }

    /**
     * Indica se deve buscar desconto por quantidade.
     */
    public boolean isBuscarDescQuant() {
        return Mask.contains(getMaskGroup(), Produto.DESCONTO_QUANTIDADE_MASK);
    }

    /**
     * Indica se deve buscar estoque promocional.
     */
    public boolean isBuscarEstoquePromocional() {
        return Mask.contains(getMaskGroup(), Produto.ESTOQUE_PROMOCIONAL_MASK);
    }

    /**
     * Indica se deve buscar política de desconto.
     */
    public boolean isBuscarPoliticaDesc() {
        return Mask.contains(getMaskGroup(), Produto.POLITICA_DESCONTO_MASK);
    }

    /**
     * Indica se deve buscar preço fixo.
     */
    public boolean isBuscarPrecoFixo() {
        return Mask.contains(getMaskGroup(), Produto.PRECO_FIXO_MASK);
    }

    // endregion

    // region methods

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public void setFimVigencia(Date fimVigencia) {
        this.fimVigencia = fimVigencia;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setInicioVigencia(Date inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    /**
     * Replaces the whole mask rather than adding one flag, so every wanted flag must be combined
     * into a single value before calling.
     */
    public void setMaskGroup(long maskGroup) {
        this.maskGroup = maskGroup;
    }

    public void setPlpag(Plpag plpag) {
        this.plpag = plpag;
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

    // endregion
}
