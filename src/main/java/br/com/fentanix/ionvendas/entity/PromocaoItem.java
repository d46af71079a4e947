/*
 * Mutable promotion line item that carries prices, quantity ranges, stock, image references and
 * several flags, all read and written through accessors. Its identity is narrow: equals and
 * hashCode look only at codprod and codembalagem, so items from different promotions with the same
 * product and package compare equal. The one computed accessor, isQuantidadeMultipla, checks
 * whether quantidade is a whole multiple of qtIni.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class PromocaoItem extends EntityBase {

    /**
     * The price and quantity fields are boxed Double and start null, unlike estoque, which is a
     * primitive and starts at 0.0. Callers that unbox them must set them first.
     */
    private Double preco;

    private Double qtFim;

    private Double qtIni;

    private Double desconto;

    private Double percDesc;

    private String embalagem;

    private Double quantidade;

    private int codprod;

    private String codembalagem;

    private String codembalagempromoitem;

    private String descricao;

    private double estoque;

    private Double precoTabela;

    private int codpromo;

    private int codpromoitem;

    private String descpromo;

    private String descpromoitem;

    private int codproditem;

    private boolean itemAtivo;

    private boolean obrigatorio;

    /**
     * Boxed Integer, so null is its default and stays distinct from a sequencia of 0.
     */
    private Integer sequencia;

    private boolean adicionado;

    private String tipoPromocao;

    private Double precoFixo;

    private String imagemPrincipal;

    private String imagemPrincipalThumb;

    private String pedidoid;

    private boolean permiteAlterarQtde;

    private Double qtdMaximaKit;

    private String tipoPolitica;

    /**
     * Two items are equal only when both codprod and codembalagem match; every other field is
     * ignored, including codpromo, the prices and quantidade. For example, codprod 10 with
     * codembalagem "A" in promotion 1 equals codprod 10 with "A" in promotion 5, so a Set keeps
     * only one of them.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means an instance of a subclass is
        // never equal to a plain PromocaoItem, which keeps equality symmetric.
        if (obj == null || PromocaoItem.class != obj.getClass()) {
            return false;
        }

        final PromocaoItem other = (PromocaoItem) obj;
        // Objects.equals boxes the int codprod and accepts a null codembalagem on either side, so
        // two items whose codembalagem are both null are equal when their codprod matches.
        return Objects.equals(this.codprod, other.codprod) &&
                Objects.equals(this.codembalagem, other.codembalagem);
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public String getCodembalagempromoitem() {
        return codembalagempromoitem;
    }

    public int getCodprod() {
        return codprod;
    }

    public int getCodproditem() {
        return codproditem;
    }

    public int getCodpromo() {
        return codpromo;
    }

    public int getCodpromoitem() {
        return codpromoitem;
    }

    public Double getDesconto() {
        return desconto;
    }

    public String getDescpromo() {
        return descpromo;
    }

    public String getDescpromoitem() {
        return descpromoitem;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public double getEstoque() {
        return estoque;
    }

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public String getImagemPrincipalThumb() {
        return imagemPrincipalThumb;
    }

    public String getPedidoid() {
        return pedidoid;
    }

    public Double getPercDesc() {
        return percDesc;
    }

    public Double getPreco() {
        return preco;
    }

    public Double getPrecoFixo() {
        return precoFixo;
    }

    public Double getPrecoTabela() {
        return precoTabela;
    }

    public Double getQtFim() {
        return qtFim;
    }

    public Double getQtIni() {
        return qtIni;
    }

    public Double getQtdMaximaKit() {
        return qtdMaximaKit;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public String getTipoPolitica() {
        return tipoPolitica;
    }

    public String getTipoPromocao() {
        return tipoPromocao;
    }

    /**
     * Hashes the same two fields that equals compares, so equal items always get equal hashes. If
     * codprod or codembalagem changes while an item is in a HashSet or is a HashMap key, the item
     * stays filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(codprod, codembalagem);
    }

    public boolean isAdicionado() {
        return adicionado;
    }

    public boolean isItemAtivo() {
        return itemAtivo;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public boolean isPermiteAlterarQtde() {
        return permiteAlterarQtde;
    }

    /**
     * Unboxes quantidade and qtIni, so both must be non-null or a NullPointerException is thrown.
     * With quantidade 12.0 and qtIni 6.0 the remainder is 0.0, so the result is true; with 10.0
     * and 6.0 the remainder is 4.0, so it is false. A qtIni of 0.0 gives NaN, which is never equal
     * to 0, so the result is false.
     */
    public boolean isQuantidadeMultipla() {
        return quantidade % qtIni == 0;
    }

    public void setAdicionado(final boolean adicionado) {
        this.adicionado = adicionado;
    }

    /**
     * codembalagem is part of the equality key together with codprod; see hashCode before changing
     * it on an item already held in a hash-based collection.
     */
    public void setCodembalagem(final String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodembalagempromoitem(final String codembalagempromoitem) {
        this.codembalagempromoitem = codembalagempromoitem;
    }

    /**
     * codprod is the other half of the equality and hash key.
     */
    public void setCodprod(final int codprod) {
        this.codprod = codprod;
    }

    public void setCodproditem(final int codproditem) {
        this.codproditem = codproditem;
    }

    public void setCodpromo(final int codpromo) {
        this.codpromo = codpromo;
    }

    public void setCodpromoitem(final int codpromoitem) {
        this.codpromoitem = codpromoitem;
    }

    public void setDesconto(final Double desconto) {
        this.desconto = desconto;
    }

    public void setDescpromo(final String descpromo) {
        this.descpromo = descpromo;
    }

    public void setDescpromoitem(final String descpromoitem) {
        this.descpromoitem = descpromoitem;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public void setEmbalagem(final String embalagem) {
        this.embalagem = embalagem;
    }

    public void setEstoque(final double estoque) {
        this.estoque = estoque;
    }

    public void setImagemPrincipal(final String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    public void setImagemPrincipalThumb(final String imagemPrincipalThumb) {
        this.imagemPrincipalThumb = imagemPrincipalThumb;
    }

    public void setItemAtivo(final boolean itemAtivo) {
        this.itemAtivo = itemAtivo;
    }

    public void setObrigatorio(final boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    public void setPedidoid(final String pedidoid) {
        this.pedidoid = pedidoid;
    }

    public void setPercDesc(final Double percDesc) {
        this.percDesc = percDesc;
    }

    public void setPermiteAlterarQtde(final boolean permiteAlterarQtde) {
        this.permiteAlterarQtde = permiteAlterarQtde;
    }

    public void setPreco(final Double preco) {
        this.preco = preco;
    }

    public void setPrecoFixo(final Double precoFixo) {
        this.precoFixo = precoFixo;
    }

    public void setPrecoTabela(final Double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setQtFim(final Double qtFim) {
        this.qtFim = qtFim;
    }

    public void setQtIni(final Double qtIni) {
        this.qtIni = qtIni;
    }

    public void setQtdMaximaKit(final Double qtdMaximaKit) {
        this.qtdMaximaKit = qtdMaximaKit;
    }

    public void setQuantidade(final Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setSequencia(final Integer sequencia) {
        this.sequencia = sequencia;
    }

    public void setTipoPolitica(final String tipoPolitica) {
        this.tipoPolitica = tipoPolitica;
    }

    public void setTipoPromocao(final String tipoPromocao) {
        this.tipoPromocao = tipoPromocao;
    }
}
