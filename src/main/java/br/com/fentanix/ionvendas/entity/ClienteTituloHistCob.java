/*
 * Holds one collection-history entry: an idCobranca, a date, contact and result text, a
 * numcobranca and a nome, exposed as plain accessors on top of EntityBase. Through EntityProtocol
 * it offers idCobranca as its protocol code. Its EntityDescription text and its property lookups
 * both answer null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Date;

public class ClienteTituloHistCob extends EntityBase implements EntityProtocol, EntityDescription {
    private int idCobranca;
    private Date data;
    private String contato;
    private String cobrancaRealizada;
    private String resultadoCobranca;
    private int numcobranca;
    private String nome;

    public String getCobrancaRealizada() {
        return cobrancaRealizada;
    }

    public String getContato() {
        return contato;
    }

    public Date getData() {
        return data;
    }

    public int getIdCobranca() {
        return idCobranca;
    }

    public String getNome() {
        return nome;
    }

    public int getNumcobranca() {
        return numcobranca;
    }

    public String getResultadoCobranca() {
        return resultadoCobranca;
    }

    public void setCobrancaRealizada(String cobrancaRealizada) {
        this.cobrancaRealizada = cobrancaRealizada;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setIdCobranca(int idCobranca) {
        this.idCobranca = idCobranca;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumcobranca(int numcobranca) {
        this.numcobranca = numcobranca;
    }

    public void setResultadoCobranca(String resultadoCobranca) {
        this.resultadoCobranca = resultadoCobranca;
    }

    /**
     * Returns null on every call, so callers that show a description must handle null for this
     * type.
     */
    @Override
    public String getDescription() {
        return null;
    }

    /**
     *
     * Retorna o valor da propriedade ou null se não encontrada.
     *
     * @param propertyName Nome da propriedade
     * @return EntityProperty Retorna o valor da propriedade ou null se não encontrada.
     */
    @Override
    public EntityProperty getProperty(String propertyName) {
        // Returns null for every property name, including names that match fields of this class,
        // so generic property access finds nothing here.
        return null;
    }

    /**
     * Obtém o valor do protocolo.
     *
     * @return Object O valor do protocolo.
     */
    @Override
    public Object getProtocolCode() {
        // idCobranca is boxed into an Integer, so the protocol code is never null and is 0 until
        // setIdCobranca is called.
        return idCobranca;
    }
}
