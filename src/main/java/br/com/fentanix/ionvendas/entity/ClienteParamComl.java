/*
 * Holds a flat set of typed parameters as mutable properties with plain getters and setters, and
 * adds no validation or derived values. Most properties are boxed (Integer, Double, Boolean,
 * String), so null can mark a value that was never set, and the JSON adapter omits such
 * properties. Seven properties are primitives that always carry a value, by default 0, 0.0 or
 * false. Two properties hold nested Plpag objects by reference.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Instances are built with the no-argument constructor and filled through setters, which is how
 * the JSON adapter creates them; nothing shown here reads or writes EntityBase members.
 */
public class ClienteParamComl extends EntityBase {
	/**
	 * Primitive int, so it defaults to 0 and can never be null; the adapter writes it
	 * unconditionally.
	 */
	private int codcli;
	/**
	 * Boxed, so null marks an absent value; it is declared first, but the adapter reads and writes
	 * it last.
	 */
	private Integer codtabvenda;
	private Boolean plpagneg;
	private Boolean bloqueioDefinitivo;
	private Integer prazoAdicional;
	
	private Integer codVendedor01;
	private Integer codVendedor02;
	private Integer codVendedor03;
	private Integer codVendedor04;
	private Integer codVendedor05;
	private String nomeVendedor01;
	private String nomeVendedor02;
	private String nomeVendedor03;
	private String nomeVendedor04;
	private String nomeVendedor05;
	/**
	 * perComCli, percDesc and the other Double percentages have no range checks here, so any
	 * double, negative or above 100, is stored as given.
	 */
	private Double perComCli;
	/**
	 * A String rather than a Boolean, unlike most flags nearby; the adapter reads and writes it as
	 * text.
	 */
	private String validarMultiploVenda;
	private Boolean validarCampanhaBrinde;
	private Boolean aceitaVendaFracao;
	private Double percDesc;
	private Boolean condvenda1;
	private Boolean condvenda2;
	private Boolean condvenda3;
	private Boolean condvenda4;
	private Boolean condvenda5;
	private Boolean condvenda6;
	private Boolean condvenda7;
	private Boolean condvenda8;
	private Boolean condvenda9;
	private Boolean condvenda10;
	private Boolean condvenda11;
	private Boolean condvenda12;
	private Boolean condvenda13;
	/**
	 * Declaration order has no effect on the JSON; the adapter sets its own key order, with
	 * condvenda14 before condvenda20 and condvenda30.
	 */
	private Boolean condvenda20;
	private Boolean condvenda30;
	private Boolean condvenda14;
	private String origemPreco;
	private String codigoCNAE;
	private String usaDescFinSeparadoDescCom;
	private Double percindenizacao;
	private Boolean clienteMonitorado;
	/**
	 * validaValorMaximoVendaPF, forcarEmbalagemMaster and bloquearPoliticas are primitive
	 * booleans: false by default and always present in the adapter's output.
	 */
	private boolean validaValorMaximoVendaPF;
	private boolean forcarEmbalagemMaster;
	private boolean bloquearPoliticas;
	private Integer codpromo;
	private Double percDescMax;
	private Integer tempoAtendimentoMinimo;
	private Integer tempoAtendimentoIdeal;
	private Boolean bloquearMovimentacaoCC;
	private Double percLucratividadeMinimaPedido;
	private Double percLucratividadeMinimaProduto;
	private Boolean permiteCompartilhamentoDocs;
	private Integer prazoMedioVenda;
	/**
	 * The field name starts with a capital letter, as its JSON key does, and the setter assigns it
	 * without this because the parameter name differs in case.
	 */
	private boolean UtilizaPlPagMedicamento;
	/**
	 * Capitalized like its JSON key "CodPlPagEtico"; CodPlPagGenerico below follows the same
	 * pattern.
	 */
	private Integer CodPlPagEtico;
	private Integer CodPlPagGenerico;
	/**
	 * Held by reference: the setter stores the object passed in, so later changes to that Plpag
	 * through any other reference show through this bean.
	 */
	private Plpag plpagEtico;
	private Plpag plpagGenerico;
	private Boolean permiteDescAcimaPermitido;
	/**
	 * Primitive double defaulting to 0.0, with no null state, unlike the Double percentage fields.
	 */
	private double vlOutrosValores;
	/**
	 * Primitive, so the adapter always writes it, as false when it was never set.
	 */
	private boolean ignoreCoordinates;
	private String codFilialPrefFV;
	private String codFilialPrefTLM;
	private String codFilialPrefWEB;
	
	/**
	 * Getters return the stored field directly. Boxed ones may return null, so a caller that
	 * unboxes one, as in if (getAceitaVendaFracao()), gets a NullPointerException when the value
	 * is unset.
	 */
	public Boolean getAceitaVendaFracao() {
		return aceitaVendaFracao;
	}
	public Boolean getBloquearMovimentacaoCC() {
		return bloquearMovimentacaoCC;
	}
	public Boolean getBloqueioDefinitivo() {
		return bloqueioDefinitivo;
	}
	public Boolean getClienteMonitorado() {
		return clienteMonitorado;
	}
	public String getCodFilialPrefFV() {
		return codFilialPrefFV;
	}
	public String getCodFilialPrefTLM() {
		return codFilialPrefTLM;
	}
	public String getCodFilialPrefWEB() {
		return codFilialPrefWEB;
	}
	public Integer getCodPlPagEtico() {
		return CodPlPagEtico;
	}
	public Integer getCodPlPagGenerico() {
		return CodPlPagGenerico;
	}
	public Integer getCodVendedor01() {
		return codVendedor01;
	}
	public Integer getCodVendedor02() {
		return codVendedor02;
	}
	public Integer getCodVendedor03() {
		return codVendedor03;
	}
	public Integer getCodVendedor04() {
		return codVendedor04;
	}
	public Integer getCodVendedor05() {
		return codVendedor05;
	}
	/**
	 * Returns 0 for a bean whose codcli was never set, since the int field defaults to 0.
	 */
	public int getCodcli() {
		return codcli;
	}
	public String getCodigoCNAE() {
		return codigoCNAE;
	}
	public Integer getCodpromo() {
		return codpromo;
	}
	public Integer getCodtabvenda() {
		return codtabvenda;
	}
	public Boolean getCondvenda1() {
		return condvenda1;
	}
	public Boolean getCondvenda10() {
		return condvenda10;
	}
	public Boolean getCondvenda11() {
		return condvenda11;
	}
	public Boolean getCondvenda12() {
		return condvenda12;
	}
	public Boolean getCondvenda13() {
		return condvenda13;
	}
	public Boolean getCondvenda14() {
		return condvenda14;
	}
	public Boolean getCondvenda15() {
		return condvenda14;
	}
	public Boolean getCondvenda2() {
		return condvenda2;
	}
	public Boolean getCondvenda20() {
		return condvenda20;
	}
	public Boolean getCondvenda3() {
		return condvenda3;
	}
	public Boolean getCondvenda30() {
		return condvenda30;
	}
	public Boolean getCondvenda4() {
		return condvenda4;
	}
	public Boolean getCondvenda5() {
		return condvenda5;
	}
	public Boolean getCondvenda6() {
		return condvenda6;
	}
	public Boolean getCondvenda7() {
		return condvenda7;
	}
	public Boolean getCondvenda8() {
		return condvenda8;
	}
	public Boolean getCondvenda9() {
		return condvenda9;
	}
	public String getNomeVendedor01() {
		return nomeVendedor01;
	}
	public String getNomeVendedor02() {
		return nomeVendedor02;
	}
	public String getNomeVendedor03() {
		return nomeVendedor03;
	}
	public String getNomeVendedor04() {
		return nomeVendedor04;
	}
	public String getNomeVendedor05() {
		return nomeVendedor05;
	}
	public String getOrigemPreco() {
		return origemPreco;
	}
	public Double getPerComCli() {
		return perComCli;
	}
	public Double getPercDesc() {
		return percDesc;
	}
	public Double getPercDescMax() {
		return percDescMax;
	}
	public Double getPercLucratividadeMinimaPedido() {
		return percLucratividadeMinimaPedido;
	}
	public Double getPercLucratividadeMinimaProduto() {
		return percLucratividadeMinimaProduto;
	}
	public Double getPercindenizacao() {
		return percindenizacao;
	}
	public Boolean getPermiteCompartilhamentoDocs() {
		return permiteCompartilhamentoDocs;
	}
	public Boolean getPermiteDescAcimaPermitido() {
		return permiteDescAcimaPermitido;
	}
	/**
	 * Returns the stored Plpag reference itself, so changes made through it alter this bean's
	 * nested value.
	 */
	public Plpag getPlpagEtico() {
		return plpagEtico;
	}
	public Plpag getPlpagGenerico() {
		return plpagGenerico;
	}
	public Integer getPrazoAdicional() {
		return prazoAdicional;
	}
	public Integer getPrazoMedioVenda() {
		return prazoMedioVenda;
	}
	public Integer getTempoAtendimentoIdeal() {
		return tempoAtendimentoIdeal;
	}
	public Integer getTempoAtendimentoMinimo() {
		return tempoAtendimentoMinimo;
	}
	public String getUsaDescFinSeparadoDescCom() {
		return usaDescFinSeparadoDescCom;
	}
	public Boolean getValidarCampanhaBrinde() {
		return validarCampanhaBrinde;
	}
	public String getValidarMultiploVenda() {
		return validarMultiploVenda;
	}
	/**
	 * Primitive getter: never null, and 0.0 when the value was never set.
	 */
	public double getVlOutrosValores() {
		return vlOutrosValores;
	}
	public boolean isBloquearPoliticas() {
		return bloquearPoliticas;
	}
	public boolean isForcarEmbalagemMaster() {
		return forcarEmbalagemMaster;
	}
	public boolean isIgnoreCoordinates() {
		return ignoreCoordinates;
	}
	/**
	 * Named with is but returns a Boolean, so the result can be null; the adapter checks it for
	 * null before writing.
	 */
	public Boolean isPlpagneg() {
		return plpagneg;
	}
	public boolean isUtilizaPlPagMedicamento() {
		return UtilizaPlPagMedicamento;
	}
	public boolean isValidaValorMaximoVendaPF() {
		return validaValorMaximoVendaPF;
	}
	/**
	 * Setters store the argument as is, null included; a null stored here makes the adapter leave
	 * the key out when writing.
	 */
	public void setAceitaVendaFracao(Boolean aceitaVendaFracao) {
		this.aceitaVendaFracao = aceitaVendaFracao;
	}
	public void setBloquearMovimentacaoCC(Boolean bloquearMovimentacaoCC) {
		this.bloquearMovimentacaoCC = bloquearMovimentacaoCC;
	}
	public void setBloquearPoliticas(boolean bloquearPoliticas) {
		this.bloquearPoliticas = bloquearPoliticas;
	}
	public void setBloqueioDefinitivo(Boolean bloqueioDefinitivo) {
		this.bloqueioDefinitivo = bloqueioDefinitivo;
	}
	public void setClienteMonitorado(Boolean clienteMonitorado) {
		this.clienteMonitorado = clienteMonitorado;
	}
	public void setCodFilialPrefFV(String codFilialPrefFV) {
		this.codFilialPrefFV = codFilialPrefFV;
	}
	public void setCodFilialPrefTLM(String codFilialPrefTLM) {
		this.codFilialPrefTLM = codFilialPrefTLM;
	}
	public void setCodFilialPrefWEB(String codFilialPrefWEB) {
		this.codFilialPrefWEB = codFilialPrefWEB;
	}
	/**
	 * Assigns the capitalized field directly; no this is needed because the parameter
	 * codPlPagEtico differs from the field in case.
	 */
	public void setCodPlPagEtico(Integer codPlPagEtico) {
		CodPlPagEtico = codPlPagEtico;
	}
	public void setCodPlPagGenerico(Integer codPlPagGenerico) {
		CodPlPagGenerico = codPlPagGenerico;
	}
	public void setCodVendedor01(Integer codVendedor01) {
		this.codVendedor01 = codVendedor01;
	}
	public void setCodVendedor02(Integer codVendedor02) {
		this.codVendedor02 = codVendedor02;
	}
	public void setCodVendedor03(Integer codVendedor03) {
		this.codVendedor03 = codVendedor03;
	}
	public void setCodVendedor04(Integer codVendedor04) {
		this.codVendedor04 = codVendedor04;
	}
	public void setCodVendedor05(Integer codVendedor05) {
		this.codVendedor05 = codVendedor05;
	}
	/**
	 * Takes a primitive int, so codcli cannot be cleared to null; the adapter passes the parsed
	 * JSON number here, or the current value when the JSON holds null.
	 */
	public void setCodcli(int codcli) {
		this.codcli = codcli;
	}
	public void setCodigoCNAE(String codigoCNAE) {
		this.codigoCNAE = codigoCNAE;
	}
	public void setCodpromo(Integer codpromo) {
		this.codpromo = codpromo;
	}
	public void setCodtabvenda(Integer codtabvenda) {
		this.codtabvenda = codtabvenda;
	}
	public void setCondvenda1(Boolean condvenda1) {
		this.condvenda1 = condvenda1;
	}
	public void setCondvenda10(Boolean condvenda10) {
		this.condvenda10 = condvenda10;
	}
	public void setCondvenda11(Boolean condvenda11) {
		this.condvenda11 = condvenda11;
	}
	public void setCondvenda12(Boolean condvenda12) {
		this.condvenda12 = condvenda12;
	}
	public void setCondvenda13(Boolean condvenda13) {
		this.condvenda13 = condvenda13;
	}
	public void setCondvenda14(Boolean condvenda14) {
		this.condvenda14 = condvenda14;
	}
	public void setCondvenda15(Boolean condvenda14) {
		this.condvenda14 = condvenda14;
	}
	public void setCondvenda2(Boolean condvenda2) {
		this.condvenda2 = condvenda2;
	}
	public void setCondvenda20(Boolean condvenda20) {
		this.condvenda20 = condvenda20;
	}
	public void setCondvenda3(Boolean condvenda3) {
		this.condvenda3 = condvenda3;
	}
	public void setCondvenda30(Boolean condvenda30) {
		this.condvenda30 = condvenda30;
	}
	public void setCondvenda4(Boolean condvenda4) {
		this.condvenda4 = condvenda4;
	}
	public void setCondvenda5(Boolean condvenda5) {
		this.condvenda5 = condvenda5;
	}
	public void setCondvenda6(Boolean condvenda6) {
		this.condvenda6 = condvenda6;
	}
	public void setCondvenda7(Boolean condvenda7) {
		this.condvenda7 = condvenda7;
	}
	public void setCondvenda8(Boolean condvenda8) {
		this.condvenda8 = condvenda8;
	}
	public void setCondvenda9(Boolean condvenda9) {
		this.condvenda9 = condvenda9;
	}
	public void setForcarEmbalagemMaster(boolean forcarEmbalagemMaster) {
		this.forcarEmbalagemMaster = forcarEmbalagemMaster;
	}
	public void setIgnoreCoordinates(boolean ignoreCoordinates) {
		this.ignoreCoordinates = ignoreCoordinates;
	}
	public void setNomeVendedor01(String nomeVendedor01) {
		this.nomeVendedor01 = nomeVendedor01;
	}
	public void setNomeVendedor02(String nomeVendedor02) {
		this.nomeVendedor02 = nomeVendedor02;
	}
	public void setNomeVendedor03(String nomeVendedor03) {
		this.nomeVendedor03 = nomeVendedor03;
	}
	public void setNomeVendedor04(String nomeVendedor04) {
		this.nomeVendedor04 = nomeVendedor04;
	}
	public void setNomeVendedor05(String nomeVendedor05) {
		this.nomeVendedor05 = nomeVendedor05;
	}
	public void setOrigemPreco(String origemPreco) {
		this.origemPreco = origemPreco;
	}
	public void setPerComCli(Double perComCli) {
		this.perComCli = perComCli;
	}
	public void setPercDesc(Double percDesc) {
		this.percDesc = percDesc;
	}
	public void setPercDescMax(Double percDescMax) {
		this.percDescMax = percDescMax;
	}
	public void setPercLucratividadeMinimaPedido(Double percLucratividadeMinimaPedido) {
		this.percLucratividadeMinimaPedido = percLucratividadeMinimaPedido;
	}
	public void setPercLucratividadeMinimaProduto(Double percLucratividadeMinimaProduto) {
		this.percLucratividadeMinimaProduto = percLucratividadeMinimaProduto;
	}
	public void setPercindenizacao(Double percindenizacao) {
		this.percindenizacao = percindenizacao;
	}
	public void setPermiteCompartilhamentoDocs(Boolean permiteCompartilhamentoDocs) {
		this.permiteCompartilhamentoDocs = permiteCompartilhamentoDocs;
	}
	public void setPermiteDescAcimaPermitido(Boolean permiteDescAcimaPermitido) {
		this.permiteDescAcimaPermitido = permiteDescAcimaPermitido;
	}
	/**
	 * Stores the reference passed in without copying, so the caller and this bean share one Plpag
	 * object.
	 */
	public void setPlpagEtico(Plpag plpagEtico) {
		this.plpagEtico = plpagEtico;
	}
	public void setPlpagGenerico(Plpag plpagGenerico) {
		this.plpagGenerico = plpagGenerico;
	}
	/**
	 * Accepts null, to match the Boolean that isPlpagneg returns.
	 */
	public void setPlpagneg(Boolean plpagneg) {
		this.plpagneg = plpagneg;
	}
	public void setPrazoAdicional(Integer prazoAdicional) {
		this.prazoAdicional = prazoAdicional;
	}
	public void setPrazoMedioVenda(Integer prazoMedioVenda) {
		this.prazoMedioVenda = prazoMedioVenda;
	}
	public void setTempoAtendimentoIdeal(Integer tempoAtendimentoIdeal) {
		this.tempoAtendimentoIdeal = tempoAtendimentoIdeal;
	}
	public void setTempoAtendimentoMinimo(Integer tempoAtendimentoMinimo) {
		this.tempoAtendimentoMinimo = tempoAtendimentoMinimo;
	}
	public void setUsaDescFinSeparadoDescCom(String usaDescFinSeparadoDescCom) {
		this.usaDescFinSeparadoDescCom = usaDescFinSeparadoDescCom;
	}
	/**
	 * The parameter name starts lower-case while the field starts upper-case, so the bare
	 * assignment targets the field.
	 */
	public void setUtilizaPlPagMedicamento(boolean utilizaPlPagMedicamento) {
		UtilizaPlPagMedicamento = utilizaPlPagMedicamento;
	}
	public void setValidaValorMaximoVendaPF(boolean validaValorMaximoVendaPF) {
		this.validaValorMaximoVendaPF = validaValorMaximoVendaPF;
	}
	public void setValidarCampanhaBrinde(Boolean validarCampanhaBrinde) {
		this.validarCampanhaBrinde = validarCampanhaBrinde;
	}
	public void setValidarMultiploVenda(String validarMultiploVenda) {
		this.validarMultiploVenda = validarMultiploVenda;
	}
	/**
	 * No check is made on the value; NaN or infinity is stored, and the adapter's write then
	 * throws when it reaches this property.
	 */
	public void setVlOutrosValores(double vlOutrosValores) {
		this.vlOutrosValores = vlOutrosValores;
	}
}
