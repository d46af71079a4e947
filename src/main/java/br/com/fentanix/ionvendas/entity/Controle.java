/*
 * Holds a control definition: code, description, document number, expiry date and validation type.
 * It also keeps two flags saying whether the date and the document number are to be validated, and
 * two flags recording whether each was found valid. All four flags are plain stored values set by
 * callers, and nothing here computes them from the date or the document.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class Controle extends EntityBase {

	private int codcontrole;

	private String descricao;

	private String numDocumento;

	private Date dataValidade;

	private String tipoValidacao;

	/**
	 * These flags say which checks apply. They start false, so neither check is requested until a
	 * caller sets them.
	 */
	private boolean validarData, validarNumdoc;

	/**
	 * Check results, separate from the flags above. Their setters are setDataValida and
	 * setNumDocValido, without the "is" prefix the field names carry.
	 */
	private boolean isDataValida, isNumDocValido;

	public int getCodcontrole() {
		return codcontrole;
	}

	public Date getDataValidade() {
		return dataValidade;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getNumDocumento() {
		return numDocumento;
	}

	public String getTipoValidacao() {
		return tipoValidacao;
	}

	public boolean isDataValida() {
		return isDataValida;
	}

	public boolean isNumDocValido() {
		return isNumDocValido;
	}

	public boolean isValidarData() {
		return validarData;
	}

	public boolean isValidarNumdoc() {
		return validarNumdoc;
	}

	public void setCodcontrole(int codcontrole) {
		this.codcontrole = codcontrole;
	}

	public void setDataValida(boolean isDataValida) {
		this.isDataValida = isDataValida;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setNumDocValido(boolean isNumDocValido) {
		this.isNumDocValido = isNumDocValido;
	}

	public void setNumDocumento(String numDocumento) {
		this.numDocumento = numDocumento;
	}

	public void setTipoValidacao(String tipoValidacao) {
		this.tipoValidacao = tipoValidacao;
	}

	public void setValidarData(boolean validarData) {
		this.validarData = validarData;
	}

	public void setValidarNumdoc(boolean validarNumdoc) {
		this.validarNumdoc = validarNumdoc;
	}

}
