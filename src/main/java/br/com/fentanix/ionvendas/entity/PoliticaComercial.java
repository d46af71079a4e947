/*
 * Holds one commercial policy: discount and commission percentages, quantity and value ranges,
 * payment-plan and client codes, flex-campaign data and flags. Most state is boxed, so an unset
 * value stays null, and the JSON adapter omits such members. A few values are derived rather than
 * stored: the effective discount falls back to percDesc, an RCA figure sums three percentages, and
 * there are tests for quantity ranges, value ranges and flex campaigns. defineTipoPolitica derives
 * tipoPolitica from the sign of percDesc, so percDesc must be set before it is called.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import com.google.common.math.Stats;

import org.apache.commons.lang3.StringUtils;

/**
 * The accessors for codigo, ionId, aplicada, the dates, mask and the remaining members that the
 * JSON adapter handles but this class does not declare come from Politica.
 */
public class PoliticaComercial extends Politica {

	private Double multiplo;

	private Double percDesc;

	private Double percDescFin;
	private Double percDescMax;
	private Boolean baseDebCredRca;
	private Integer numDiasPlPag;
	private Integer codPlPag;
	private Integer codcli;
	private Boolean creditaSobrePolitica;
	private Boolean prioritariaGeral;
	private Double percDescEfetivo;
	private Double percComInt; // Percentual de Comissão Internas
	private Double percComRep; // Percentual de Comissão do Representante
	private Double percComExt; // Percentual de Comissão Externa
	private String tipo; // Tipo da Politica
	private Boolean aplicaJurosPlpag;
	private Boolean alteraPrecoTabela;
	private Boolean questionaUsoPrioritaria;
	private Boolean apenasPlPagMax;
	/**
	 * Primitive, unlike the boxed flags around it, so it defaults to false and the JSON adapter
	 * always writes it.
	 */
	private boolean validaMultiplo;
	private Double qtIni;
	private Double qtFim;
	private Double vlrMinimo;
	private Double vlrMaximo;
	private Integer codEscalonamento;
	/**
	 * Typed with TipoPoliticaComercial, not with the nested TipoPolitica enum; defineTipoPolitica
	 * is the one method here that derives it.
	 */
	private TipoPoliticaComercial tipoPolitica;
	private Boolean aplicaDesconto;
	private Boolean utilizaDescRede;
	private Integer codCampanhaDescontoFlex;
	private Double percDescBaseRCA;
	private String metodologia;
	private Integer codgrupoflex;
	/**
	 * Stored separately from the estoquePromocional object; nothing here derives one from the
	 * other.
	 */
	private String tipoEstoquePromocional;

	private EstoquePromocional estoquePromocional;

	private String unidade;
	private String fornecedor;
	
	
	public enum TipoPolitica {
		DESCONTO_COMERCIAL, DESCONTO_FINANCEIRO
	}
	
	/**
	 * getPercDesc() is unboxed for the comparison, so percDesc must be non-null or this throws
	 * NullPointerException. Zero counts as a discount: 5.0 and 0.0 give POL_DESC_COMERCIAL, while
	 * -2.0 gives POL_ACRES_COMERCIAL. NaN fails the comparison and also gives POL_ACRES_COMERCIAL.
	 */
	public void defineTipoPolitica() {
		if (getPercDesc() >= 0) {
			this.setTipoPolitica(TipoPoliticaComercial.POL_DESC_COMERCIAL);
		} else {
			this.setTipoPolitica(TipoPoliticaComercial.POL_ACRES_COMERCIAL);
		}
	}

	// Sem percentual efetivo informado, vale o percentual de desconto
	public Double getPercDescEfetivo() {
		// For example, percDescEfetivo null and percDesc 8.0 give 8.0. If both are null the result
		// is null, so callers that unbox it must handle that case.
		return percDescEfetivo == null ? percDesc : percDescEfetivo;
	}

	/**
	 * Reads the percDescEfetivo field, not getPercDescEfetivo, so when that field is null percDesc
	 * is added once rather than twice. Each term passes through ObjectFallbacks.defaultIfNull with
	 * 0.0 as the fallback, and Guava's Stats sums the three values. Example: base 1.5, efetivo 2.0
	 * and desc 10.0 give 13.5.
	 */
	public Double getPercDescEfetivoRCA() {
		final double[] somatorio = new double[]{ObjectFallbacks.defaultIfNull(getPercDescBaseRCA(), 0.0), ObjectFallbacks.defaultIfNull(percDescEfetivo, 0.0), ObjectFallbacks.defaultIfNull(percDesc, 0.0)};
		return Stats.of(somatorio).sum();
	}

	public Boolean isCreditaSobrePolitica() {
		return this.creditaSobrePolitica;
	}


	public Integer getNumDiasPlPag() {
		return numDiasPlPag;
	}

	public TipoPoliticaComercial getTipoPolitica() {
		return tipoPolitica;
	}

	public Integer getCodEscalonamento() {
		return codEscalonamento;
	}

	public Boolean getAplicaDesconto() {
		return aplicaDesconto;
	}

	public Integer getCodCampanhaDescontoFlex() {
		return codCampanhaDescontoFlex;
	}

	public Double getPercDescBaseRCA() {
		return percDescBaseRCA;
	}

	public String getMetodologia() {
		return metodologia;
	}

	public Integer getCodgrupoflex() {
		return codgrupoflex;
	}

	public Boolean getAlteraPrecoTabela() {
		return alteraPrecoTabela;
	}

	public Boolean getApenasPlPagMax() {
		return apenasPlPagMax;
	}

	public Boolean getBaseDebCredRca() {
		return baseDebCredRca;
	}

	public Integer getCodPlPag() {
		return codPlPag;
	}

	public Integer getCodcli() {
		return codcli;
	}

	public Boolean getCreditaSobrePolitica() {
		return creditaSobrePolitica;
	}

	public EstoquePromocional getEstoquePromocional() {
		return estoquePromocional;
	}

	public String getFornecedor() {
		return fornecedor;
	}

	public Double getMultiplo() {
		return multiplo;
	}

	public Double getPercComExt() {
		return percComExt;
	}

	public Double getPercComInt() {
		return percComInt;
	}

	public Double getPercComRep() {
		return percComRep;
	}

	public Double getPercDesc() {
		return percDesc;
	}

	public Double getPercDescFin() {
		return percDescFin;
	}

	public Double getPercDescMax() {
		return percDescMax;
	}

	public Boolean getPrioritariaGeral() {
		return prioritariaGeral;
	}

	public Double getQtFim() {
		return qtFim;
	}

	public Double getQtIni() {
		return qtIni;
	}

	public Boolean getQuestionaUsoPrioritaria() {
		return questionaUsoPrioritaria;
	}

	public String getTipo() {
		return tipo;
	}

	public String getTipoEstoquePromocional() {
		return tipoEstoquePromocional;
	}

	public String getUnidade() {
		return unidade;
	}

	public Boolean getUtilizaDescRede() {
		return utilizaDescRede;
	}

	public Double getVlrMaximo() {
		return vlrMaximo;
	}

	public Double getVlrMinimo() {
		return vlrMinimo;
	}

	public Boolean isAlteraPrecoTabela() {
		return alteraPrecoTabela;
	}

	public Boolean isApenasplpagmax() {
		return apenasPlPagMax;
	}

	public Boolean isAplicaDesconto() {
		return aplicaDesconto;
	}

	public Boolean isAplicaJurosPlpag() {
		return aplicaJurosPlpag;
	}

	public Boolean isBaseDebCredRca() {
		return baseDebCredRca;
	}

	/**
	 * Both ends must be present: qtIni 10.0 with qtFim null gives false.
	 */
	public boolean isDescontoPorQuantidade() {
		return qtIni != null && qtFim != null;
	}

	/**
	 * The same rule applies to the value range: vlrMinimo and vlrMaximo must both be non-null.
	 */
	public boolean isFaixaDeValor() {
		return vlrMinimo != null && vlrMaximo != null;
	}

	/**
	 * Needs a codCampanhaDescontoFlex that NumberUtils2.isNullOrZero does not flag, and a
	 * metodologia that is not blank. StringUtils.isBlank counts null, empty and whitespace-only
	 * text as blank, so code 7 with metodologia "  " gives false.
	 */
	public boolean isPoliticaCampanhaFlex() {
		return !NumberUtils2.isNullOrZero(getCodCampanhaDescontoFlex()) && !StringUtils.isBlank(getMetodologia());
	}

	// Metodologias "4" e "6" da campanha flex usam conta corrente virtual
	public boolean isPoliticaCampanhaFlexCcVirtual() {
		// The campaign check runs first and short-circuits, so equals is never reached with a null
		// metodologia. Matching is exact: "4" qualifies, but " 4" and "04" do not.
		return isPoliticaCampanhaFlex() && (getMetodologia().equals("4") || getMetodologia().equals("6"));
	}

	public Boolean isPrioritariaGeral() {
		return prioritariaGeral;
	}

	public Boolean isQuestionausoprioritaria() {
		return questionaUsoPrioritaria;
	}

	public Boolean isUtilizaUnidade() {
		// Uses isEmpty, not isBlank as the campaign check does, so a whitespace-only unidade such
		// as " " counts as set. The result is never null despite the boxed return type.
		return !StringUtils.isEmpty(unidade);
	}

	public Boolean isUtilizadescrede() {
		return utilizaDescRede;
	}

	public boolean isValidaMultiplo() {
		return validaMultiplo;
	}

	public void setAlteraPrecoTabela(Boolean alteraPrecoTabela) {
		this.alteraPrecoTabela = alteraPrecoTabela;
	}

	public void setApenasPlPagMax(Boolean apenasPlPagMax) {
		this.apenasPlPagMax = apenasPlPagMax;
	}

	public void setAplicaDesconto(Boolean aplicaDesconto) {
		this.aplicaDesconto = aplicaDesconto;
	}

	public void setAplicaJurosPlpag(Boolean aplicaJurosPlpag) {
		this.aplicaJurosPlpag = aplicaJurosPlpag;
	}

	public void setBaseDebCredRca(Boolean baseDebCredRca) {
		this.baseDebCredRca = baseDebCredRca;
	}

	public void setCodCampanhaDescontoFlex(Integer codCampanhaDescontoFlex) {
		this.codCampanhaDescontoFlex = codCampanhaDescontoFlex;
	}

	public void setCodEscalonamento(Integer codEscalonamento) {
		this.codEscalonamento = codEscalonamento;
	}

	public void setCodPlPag(Integer codPlPag) {
		this.codPlPag = codPlPag;
	}

	public void setCodcli(Integer codcli) {
		this.codcli = codcli;
	}

	public void setCodgrupoflex(Integer codgrupoflex) {
		this.codgrupoflex = codgrupoflex;
	}

	public void setCreditaSobrePolitica(Boolean creditaSobrePolitica) {
		this.creditaSobrePolitica = creditaSobrePolitica;
	}

	public void setEstoquePromocional(EstoquePromocional estoquePromocional) {
		this.estoquePromocional = estoquePromocional;
	}

	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}

	public void setMetodologia(String metodologia) {
		this.metodologia = metodologia;
	}

	public void setMultiplo(Double multiplo) {
		this.multiplo = multiplo;
	}

	public void setNumDiasPlPag(Integer numDiasPlPag) {
		this.numDiasPlPag = numDiasPlPag;
	}

	public void setPercComExt(Double percComExt) {
		this.percComExt = percComExt;
	}

	public void setPercComInt(Double percComInt) {
		this.percComInt = percComInt;
	}

	public void setPercComRep(Double percComRep) {
		this.percComRep = percComRep;
	}

	public void setPercDesc(Double percDesc) {
		this.percDesc = percDesc;
	}

	public void setPercDescBaseRCA(Double percDescBaseRCA) {
		this.percDescBaseRCA = percDescBaseRCA;
	}

	public void setPercDescEfetivo(Double percDescEfetivo) {
		this.percDescEfetivo = percDescEfetivo;
	}

	public void setPercDescFin(Double percDescFin) {
		this.percDescFin = percDescFin;
	}

	public void setPercDescMax(Double percDescMax) {
		this.percDescMax = percDescMax;
	}

	public void setPrioritariaGeral(Boolean prioritariaGeral) {
		this.prioritariaGeral = prioritariaGeral;
	}

	public void setQtFim(Double qtFim) {
		this.qtFim = qtFim;
	}

	public void setQtIni(Double qtIni) {
		this.qtIni = qtIni;
	}

	public void setQuestionaUsoPrioritaria(Boolean questionaUsoPrioritaria) {
		this.questionaUsoPrioritaria = questionaUsoPrioritaria;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setTipoEstoquePromocional(String tipoEstoquePromocional) {
		this.tipoEstoquePromocional = tipoEstoquePromocional;
	}

	public void setTipoPolitica(TipoPoliticaComercial tipoPolitica) {
		this.tipoPolitica = tipoPolitica;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public void setUtilizaDescRede(Boolean utilizaDescRede) {
		this.utilizaDescRede = utilizaDescRede;
	}

	/**
	 * This overload unboxes into the primitive field, so passing null throws NullPointerException.
	 * The boolean overload further down takes the primitive directly.
	 */
	public void setValidaMultiplo(Boolean validaMultiplo) {
		this.validaMultiplo = validaMultiplo;
	}

	public void setVlrMaximo(Double vlrMaximo) {
		this.vlrMaximo = vlrMaximo;
	}

	public void setVlrMinimo(Double vlrMinimo) {
		this.vlrMinimo = vlrMinimo;
	}

	public void setValidaMultiplo(boolean validaMultiplo) {
		this.validaMultiplo = validaMultiplo;
	}

}
