/*
 * Holds one commission rule: the percentage and price ranges it covers, the optional region,
 * department, section, product, branch, seller, client, payment plan, product line, supplier and
 * sales table it is limited to, its date range, and its commission percentages.
 * ComissaoProgressiva$TypeAdapter fills and serialises it through the getters and setters.
 * getPerccom(String) chooses between the general, external and internal percentages based on the
 * stored seller type. isFaixaLucratividade tests the two type codes together.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ComissaoProgressiva extends EntityBase {

	/**
	 * Primitive fields such as this one default to 0 and are always serialised. The boxed and
	 * String fields default to null and are left out of JSON while null.
	 */
	private int numcomissao;
	private String tipoaplicacao;
	private String tipocomissao;
	/**
	 * Boxed Integer so that "not set" (null) can be told apart from 0. The other Integer cod
	 * fields follow the same pattern.
	 */
	private Integer numregiao;
	private double percini;
	private double percfim;
	private double precoFinal;
	private double precoInicial;
	private double difPrecoTabela;
	private Integer codepto;
	private Integer codsec;
	private Integer codprod;
	private String codfilial;
	private Integer codcli;
	private Integer codLinhaProd;
	private Integer codFornecedor;
	private Integer codvendedor;
	/**
	 * dtinicio and dtfim may be null. This class does not check that dtinicio comes before dtfim.
	 */
	private Date dtinicio;
	private Date dtfim;
	private String tipovendedor;
	/**
	 * The general percentage, returned as-is by getPerccom() and as the fallback in
	 * getPerccom(String).
	 */
	private Double perccom;
	private Double perccomext;
	private Double perccomint;
	private Integer codplpag;
	private String classeproduto;
	private Double codTabVenda;


	public String getClasseproduto() {
		return classeproduto;
	}

	public Integer getCodFornecedor() {
		return codFornecedor;
	}

	public Integer getCodLinhaProd() {
		return codLinhaProd;
	}

	public Double getCodTabVenda() {
		return codTabVenda;
	}

	public Integer getCodcli() {
		return codcli;
	}

	public Integer getCodepto() {
		return codepto;
	}

	public String getCodfilial() {
		return codfilial;
	}

	public Integer getCodplpag() {
		return codplpag;
	}

	public Integer getCodprod() {
		return codprod;
	}

	public Integer getCodsec() {
		return codsec;
	}

	public Integer getCodvendedor() {
		return codvendedor;
	}

	public double getDifPrecoTabela() {
		return difPrecoTabela;
	}

	public Date getDtfim() {
		return dtfim;
	}

	public Date getDtinicio() {
		return dtinicio;
	}

	public int getNumcomissao() {
		return numcomissao;
	}

	public Integer getNumregiao() {
		return numregiao;
	}

public Double getPerccom() {
		return perccom;
	}

	/**
	 * Quando o vendedor é do tipo "S", retorna o percentual interno ou externo conforme o tipo informado
	 */
public Double getPerccom(String tipovendedor) {
		// The parameter shadows the field: this.tipovendedor is the rule's stored type, and
		// tipovendedor is the type asked for. For example, with the field set to "S", "E" returns
		// perccomext, "I" returns perccomint, and any other value returns perccom. When the field
		// is anything other than "S", or is null or empty, perccom is returned whatever is passed.
		// When the field is "S", the argument must not be null, because a switch on a null String
		// throws NullPointerException.
		if(StringUtils.isNotEmpty(this.tipovendedor) && this.tipovendedor.equals("S")){
			switch(tipovendedor){
				case "E" :
					return perccomext;

				case "I":
					return perccomint;

				default:
					return perccom;
			}
		}
		else{
			return perccom;
		}
	}

	public Double getPerccomext() {
		return perccomext;
	}

	public Double getPerccomint() {
		return perccomint;
	}

	public double getPercfim() {
		return percfim;
	}

	public double getPercini() {
		return percini;
	}

	public double getPrecoFinal() {
		return precoFinal;
	}

	public double getPrecoInicial() {
		return precoInicial;
	}

	public String getTipoaplicacao() {
		return tipoaplicacao;
	}

	public  String getTipocomissao() {
		return tipocomissao;
	}

	public String getTipovendedor() {
		return tipovendedor;
	}

	/**
	 * True only when tipocomissao is exactly "F" and tipoaplicacao is exactly "L". The emptiness
	 * checks run first, so a null value yields false instead of throwing.
	 */
	public boolean isFaixaLucratividade() {

		return !TextUtils.isEmpty(tipocomissao) && !TextUtils.isEmpty(tipoaplicacao)
				&& tipocomissao.equals("F") && tipoaplicacao.equals("L");
	}

	public void setClasseproduto(String classeproduto) {
		this.classeproduto = classeproduto;
	}

	public void setCodFornecedor(Integer codFornecedor) {
		this.codFornecedor = codFornecedor;
	}

	public void setCodLinhaProd(Integer codLinhaProd) {
		this.codLinhaProd = codLinhaProd;
	}

	public void setCodTabVenda(Double codTabVenda) {
		this.codTabVenda = codTabVenda;
	}

	public void setCodcli(Integer codcli) {
		this.codcli = codcli;
	}

	public void setCodepto(Integer codepto) {
		this.codepto = codepto;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public void setCodplpag(Integer codplpag) {
		this.codplpag = codplpag;
	}

	public void setCodprod(Integer codprod) {
		this.codprod = codprod;
	}

	public void setCodsec(Integer codsec) {
		this.codsec = codsec;
	}

	public void setCodvendedor(Integer codvendedor) {
		this.codvendedor = codvendedor;
	}

	public void setDifPrecoTabela(double difPrecoTabela) {
		this.difPrecoTabela = difPrecoTabela;
	}

	public void setDtfim(Date dtfim) {
		this.dtfim = dtfim;
	}

	public void setDtinicio(Date dtinicio) {
		this.dtinicio = dtinicio;
	}

	public void setNumcomissao(int numcomissao) {
		this.numcomissao = numcomissao;
	}

	public void setNumregiao(Integer numregiao) {
		this.numregiao = numregiao;
	}

	public void setPerccom(Double perccom) {
		this.perccom = perccom;
	}

	public void setPerccomext(Double perccomext) {
		this.perccomext = perccomext;
	}

	public void setPerccomint(Double perccomint) {
		this.perccomint = perccomint;
	}

	public void setPercfim(double percfim) {
		this.percfim = percfim;
	}

	public void setPercini(double percini) {
		this.percini = percini;
	}

	public void setPrecoFinal(double precoFinal) {
		this.precoFinal = precoFinal;
	}

	public void setPrecoInicial(double precoInicial) {
		this.precoInicial = precoInicial;
	}

	public void setTipoaplicacao(String tipoaplicacao) {
		this.tipoaplicacao = tipoaplicacao;
	}

	public void setTipocomissao(String tipocomissao) {
		this.tipocomissao = tipocomissao;
	}

	public void setTipovendedor(String tipovendedor) {
		this.tipovendedor = tipovendedor;
	}

}
