/*
 * Holds one Filial record made of text and Integer properties, two nested lists and a
 * ConfigAttributesFilial, and identifies it by codFilial alone. equals and hashCode use only
 * codFilial, and toString joins it with razaosocial. The two list getters create an empty
 * ArrayList on first call when the field is null. Reading them therefore never gives null, but it
 * does change the object, which Filial$TypeAdapter's write relies on.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesFilial;

import java.util.ArrayList;
import java.util.List;

public class Filial extends EntityBase {
	
	private String bairro;
	
	private String cep;
	
	private String cidade;
	
	private String cnpj;
	
	private Integer codCidade;
	
	private String codFilial;
	
	private Integer codGrupoIcms;
	
	private Integer codGrupoIcmsCliente;
	
	private List<ComissaoOrdemApr> comissaoOrdemApr;

	private String complemento;

	private ConfigAttributesFilial configuracoes;

	private String endereco;

	private String estado;

	private String fax;

	private List<FilialRetira> filiaisRetira;

	private String ie;

	private String logomarca;

	private Integer numregiao;

	private String razaosocial;

	private String telefone;

	/**
	 * Leaves every field null. Filial$TypeAdapter creates instances this way and then fills them
	 * through the setters.
	 */
	public Filial() {
		
	}	
	
	/**
	 * Sets only the code and the name, and every other field stays null.
	 */
	public Filial(String codFilial, String razaosocial) {
		super();
		this.codFilial = codFilial;
		this.razaosocial = razaosocial;
	}

	/**
	 * Equality depends only on codFilial, so two Filial objects with code "1" are equal whatever
	 * their other fields hold. If either code is null the result is false, unless both references
	 * are the same object, which the first check catches.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Filial)) {
			return false;
		}
		Filial that = (Filial) other;
		if (that.getCodFilial() == null) {
			return false;
		}
		if (codFilial == null) {
			return false;
		}
		return codFilial.equals(that.codFilial);
	}

	public String getBairro() {
		return bairro;
	}

	public String getCep() {
		return cep;
	}

	public String getCidade() {
		return cidade;
	}

	public String getCnpj() {
		return cnpj;
	}

	public Integer getCodCidade() {
		return codCidade;
	}

	public String getCodFilial() {
		return codFilial;
	}

	public Integer getCodGrupoIcms() {
		return codGrupoIcms;
	}

	public Integer getCodGrupoIcmsCliente() {
		return codGrupoIcmsCliente;
	}

	/**
	 * Replaces null with a new empty ArrayList and keeps it, so additions through the returned
	 * list persist. After setComissaoOrdemApr(null), the next call creates a fresh empty list.
	 */
	public List<ComissaoOrdemApr> getComissaoOrdemApr() {
		if (comissaoOrdemApr == null) {
			comissaoOrdemApr = new ArrayList<>();
		}
		return comissaoOrdemApr;
	}

	public String getComplemento() {
		return complemento;
	}

	public ConfigAttributesFilial getConfiguracoes() {
		return configuracoes;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getEstado() {
		return estado;
	}

	public String getFax() {
		return fax;
	}

	/**
	 * Same lazy rule as getComissaoOrdemApr: the returned list is the stored one, never null.
	 */
	public List<FilialRetira> getFiliaisRetira() {
		if (filiaisRetira == null) {
			filiaisRetira = new ArrayList<>();
		}
		return filiaisRetira;
	}

	public String getIe() {
		return ie;
	}

	public String getLogomarca() {
		return logomarca;
	}

	public Integer getNumregiao() {
		return numregiao;
	}

	public String getRazaosocial() {
		return razaosocial;
	}

	public String getTelefone() {
		return telefone;
	}

	/**
	 * This agrees with equals because both use only codFilial. It dereferences codFilial directly,
	 * so codFilial must be non-null. With null it throws NullPointerException, for example when a
	 * Filial without a code is added to a HashSet or used as a HashMap key.
	 */
	@Override
	public int hashCode() {
		return this.codFilial.hashCode();
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public void setCodCidade(Integer codCidade) {
		this.codCidade = codCidade;
	}

	public void setCodFilial(String codFilial) {
		this.codFilial = codFilial;
	}

	public void setCodGrupoIcms(Integer codGrupoIcms) {
		this.codGrupoIcms = codGrupoIcms;
	}

	public void setCodGrupoIcmsCliente(Integer codGrupoIcmsCliente) {
		this.codGrupoIcmsCliente = codGrupoIcmsCliente;
	}

	public void setComissaoOrdemApr(List<ComissaoOrdemApr> comissaoOrdemApr) {
		this.comissaoOrdemApr = comissaoOrdemApr;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public void setConfiguracoes(ConfigAttributesFilial configuracoes) {
		this.configuracoes = configuracoes;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setFiliaisRetira(List<FilialRetira> filiaisRetira) {
		this.filiaisRetira = filiaisRetira;
	}

	public void setIe(String ie) {
		this.ie = ie;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}

	public void setNumregiao(Integer numregiao) {
		this.numregiao = numregiao;
	}

	public void setRazaosocial(String razaosocial) {
		this.razaosocial = razaosocial;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so the code prefix and its space are dropped in
	 * both cases. ("1","Loja") gives "1 Loja", (null,"Loja") gives "Loja", and ("1",null) gives "1
	 * null", because string concatenation prints null as "null".
	 */
	@Override
	public String toString() {
		return (TextUtils.isEmpty(codFilial)?"":codFilial + " ") + razaosocial;
	}

}
