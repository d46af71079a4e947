/*
 * Holds one promotion record on top of the commercial policy properties it inherits; equality and
 * hashing use only its promotion code and the inherited codigo. Besides plain accessors it builds
 * display strings from the code and description, tests the promotion type code, and checks a
 * quantity against the qtIni and qtFim bounds, a check that an order's configuration can relax.
 * The transient fields hold working state that the JSON adapter neither reads nor writes.
 */
package br.com.fentanix.ionvendas.entity;

import java.util.Objects;

public class Promocao extends PoliticaComercial {

	private Boolean aplicaFamiliaProdutos;
	/**
	 * Primitive, so it is 0 until set; toString treats 0 as no code to show.
	 */
	private int codpromo;
	private String descricao;
	private String detalhes;
	private Mask maskTipoPolitica;
	private Boolean obrigatorio;
	private String origemPreco;
	private Double percMarkup;
	private String permiteAlterarDesconto;
	private Boolean permiteAlterarQuantidade;
	private Boolean permiteQtMinimaSemObrig;
	private Boolean permitirAumentarQtdeKit;
	private Integer prioridade;
	/**
	 * Transient, like qtdeInserida and the two Promo-suffixed flags below: set only through
	 * setters at runtime and absent from the JSON that Promocao$TypeAdapter handles.
	 */
	private transient int prioridadeProduto;
	private transient int prioridadeTipopolitica;
	private Boolean priorizaComissao;
	private PromoLote promoLote;
	private Double promoPrecoFixo;
	private Double qtdMaximaKit;
	private transient Double qtdeInserida;
	private String tipoPlanoPag;
	private String tipoPromocao;
	private int tipoRestricao;
	private Boolean utilizaPercDescBaseRca;
	private transient boolean baseDebCredRcaPromo;
	private transient boolean creditaSobrePoliticaPromo;
	/**
	 * Primitive double, so it starts at 0.0 and is always serialised.
	 */
	private double vlrDescCMVPromo;
	private Double vlrMinPromo;
	private boolean aplicaDescAuto;

	/**
	 * Two promotions are equal when both codpromo and codigo match, whatever their description or
	 * other properties; hashCode hashes the same two values, so equal objects share a hash.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o instanceof Promocao) {
			Promocao promocao = (Promocao) o;
			if (promocao.getCodpromo() == this.getCodpromo() && promocao.getCodigo() == this.getCodigo()) return true;
		}
		return false;
	}

	public Boolean getAplicaFamiliaProdutos() {
		return aplicaFamiliaProdutos;
	}

	public int getCodpromo() {
		return codpromo;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * tipo 1 left-justifies codpromo in at least six characters, so codpromo 42 with descricao
	 * Promo gives "42     - Promo"; tipo 2 appends " - " and detalhes; any other tipo returns
	 * descricao alone. A null descricao or detalhes is concatenated as the text null.
	 */
	public String getDescricao(int tipo) {
		switch (tipo) {
			case 1:
				return String.format("%1$-6s", String.valueOf(getCodpromo())) + " - " + getDescricao();
			case 2:
				return String.format("%1$-6s", String.valueOf(getCodpromo())) + " - " + getDescricao() + " - " + getDetalhes();
			default:
				return getDescricao();
		}
	}

	public String getDetalhes() {
		return detalhes;
	}

	public Mask getMaskTipoPolitica() {
		return maskTipoPolitica;
	}

	public Boolean getObrigatorio() {
		return obrigatorio;
	}

	public String getOrigemPreco() {
		return origemPreco;
	}

	public Double getPercMarkup() {
		return percMarkup;
	}

	public String getPermiteAlterarDesconto() {
		return permiteAlterarDesconto;
	}

	public Boolean getPermiteAlterarQuantidade() {
		return permiteAlterarQuantidade;
	}

	public Boolean getPermiteQtMinimaSemObrig() {
		return permiteQtMinimaSemObrig;
	}

	public Boolean getPermitirAumentarQtdeKit() {
		return permitirAumentarQtdeKit;
	}

	public Integer getPrioridade() {
		return prioridade;
	}

	public int getPrioridadeProduto() {
		return prioridadeProduto;
	}

	public int getPrioridadeTipopolitica() {
		return prioridadeTipopolitica;
	}

	public Boolean getPriorizaComissao() {
		return priorizaComissao;
	}

	public PromoLote getPromoLote() {
		return promoLote;
	}

	public Double getPromoPrecoFixo() {
		return promoPrecoFixo;
	}

	public Double getQtdMaximaKit() {
		return qtdMaximaKit;
	}

	public Double getQtdeInserida() {
		return qtdeInserida;
	}

	public String getTipoPlanoPag() {
		return tipoPlanoPag;
	}

	public String getTipoPromocao() {
		return tipoPromocao;
	}

	public int getTipoRestricao() {
		return tipoRestricao;
	}

	public Boolean getUtilizaPercDescBaseRca() {
		return utilizaPercDescBaseRca;
	}

	public double getVlrDescCMVPromo() {
		return vlrDescCMVPromo;
	}

	public Double getVlrMinPromo() {
		return vlrMinPromo;
	}

	/**
	 * Must keep using the same properties as equals, or hash-based collections would disagree with
	 * equality.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getCodpromo(), getCodigo());
	}

	public boolean isAplicaDescAuto() {
		return aplicaDescAuto;
	}

	public boolean isBaseDebCredRcaPromo() {
		return baseDebCredRcaPromo;
	}

	public boolean isCreditaSobrePoliticaPromo() {
		return creditaSobrePoliticaPromo;
	}

	/**
	 * A markup promotion is one whose tipoPromocao is exactly R; tipoPromocao must be non-null
	 * here, because equals is called on it.
	 */
	public boolean isMarkup() {
		return getTipoPromocao().equals("R");
	}

	/**
	 * A lot promotion is one whose tipoPromocao is exactly L, with the same non-null requirement.
	 */
	public boolean isPromoLote() {
		return getTipoPromocao().equals("L");
	}

	/**
	 * With the order configuration's limit flag off and tipo P, only the lower bound counts: qtIni
	 * 5, qtFim 10 and quantidade 50 is valid. Otherwise the range applies, inclusively, only when
	 * both bounds exist: with 5 and 10, a quantity of 10 passes and 10.5 fails, while a missing
	 * bound on either side accepts any quantity. tipo must be non-null whenever the flag is off.
	 */
	public boolean isQuantidadeValida(Pedido pedido, double quantidade) {
		boolean consideraQtLimite = pedido.getConfiguracoes().IONV_PED_PROMOCAO_CONSIDERA_QT_LIMITE.getValue();
		if (!consideraQtLimite && getTipo().equals("P")) return getQtIni() == null || quantidade >= getQtIni();
		return (getQtIni() == null || getQtFim() == null) || (quantidade >= getQtIni() && quantidade <= getQtFim());
	}

	public void setAplicaDescAuto(boolean aplicaDescAuto) {
		this.aplicaDescAuto = aplicaDescAuto;
	}

	public void setAplicaFamiliaProdutos(Boolean aplicaFamiliaProdutos) {
		this.aplicaFamiliaProdutos = aplicaFamiliaProdutos;
	}

	public void setBaseDebCredRcaPromo(boolean baseDebCredRcaPromo) {
		this.baseDebCredRcaPromo = baseDebCredRcaPromo;
	}

	public void setCodpromo(int codpromo) {
		this.codpromo = codpromo;
	}

	public void setCreditaSobrePoliticaPromo(boolean creditaSobrePoliticaPromo) {
		this.creditaSobrePoliticaPromo = creditaSobrePoliticaPromo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setDetalhes(String detalhes) {
		this.detalhes = detalhes;
	}

	public void setMaskTipoPolitica(Mask maskTipoPolitica) {
		this.maskTipoPolitica = maskTipoPolitica;
	}

	public void setObrigatorio(Boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public void setOrigemPreco(String origemPreco) {
		this.origemPreco = origemPreco;
	}

	public void setPercMarkup(Double percMarkup) {
		this.percMarkup = percMarkup;
	}

	public void setPermiteAlterarDesconto(String permiteAlterarDesconto) {
		this.permiteAlterarDesconto = permiteAlterarDesconto;
	}

	public void setPermiteAlterarQuantidade(Boolean permiteAlterarQuantidade) {
		this.permiteAlterarQuantidade = permiteAlterarQuantidade;
	}

	public void setPermiteQtMinimaSemObrig(Boolean permiteQtMinimaSemObrig) {
		this.permiteQtMinimaSemObrig = permiteQtMinimaSemObrig;
	}

	public void setPermitirAumentarQtdeKit(Boolean permitirAumentarQtdeKit) {
		this.permitirAumentarQtdeKit = permitirAumentarQtdeKit;
	}

	public void setPrioridade(Integer prioridade) {
		this.prioridade = prioridade;
	}

	public void setPrioridadeProduto(int prioridadeProduto) {
		this.prioridadeProduto = prioridadeProduto;
	}

	public void setPrioridadeTipopolitica(int prioridadeTipopolitica) {
		this.prioridadeTipopolitica = prioridadeTipopolitica;
	}

	public void setPriorizaComissao(Boolean priorizaComissao) {
		this.priorizaComissao = priorizaComissao;
	}

	public void setPromoLote(PromoLote promoLote) {
		this.promoLote = promoLote;
	}

	public void setPromoPrecoFixo(Double promoPrecoFixo) {
		this.promoPrecoFixo = promoPrecoFixo;
	}

	public void setQtdMaximaKit(Double qtdMaximaKit) {
		this.qtdMaximaKit = qtdMaximaKit;
	}

	public void setQtdeInserida(Double qtdeInserida) {
		this.qtdeInserida = qtdeInserida;
	}

	public void setTipoPlanoPag(String tipoPlanoPag) {
		this.tipoPlanoPag = tipoPlanoPag;
	}

	public void setTipoPromocao(String tipoPromocao) {
		this.tipoPromocao = tipoPromocao;
	}

	public void setTipoRestricao(int tipoRestricao) {
		this.tipoRestricao = tipoRestricao;
	}

	public void setUtilizaPercDescBaseRca(Boolean utilizaPercDescBaseRca) {
		this.utilizaPercDescBaseRca = utilizaPercDescBaseRca;
	}

	public void setVlrDescCMVPromo(double vlrDescCMVPromo) {
		this.vlrDescCMVPromo = vlrDescCMVPromo;
	}

	public void setVlrMinPromo(Double vlrMinPromo) {
		this.vlrMinPromo = vlrMinPromo;
	}

	@Override
	public String toString() {
		// codpromo 0 shows descricao alone; codpromo 123 with descricao X gives "123    X", the
		// code padded to six characters and then followed by a space.
		return (getCodpromo() == 0 ? "" : String.format("%1$-6s", String.valueOf(getCodpromo())) + " ") + descricao;
	}
}
