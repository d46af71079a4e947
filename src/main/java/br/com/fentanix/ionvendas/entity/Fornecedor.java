/*
 * Represents a supplier identified by its int code codfornec alone: equals, hashCode and
 * getProtocolCode each use only that code. getDescription and toString both choose between
 * fantasia and fornecedor using a UiConfig flag read on each call, so their output follows the
 * current setting.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.settings.UiConfig;

import org.apache.commons.lang3.StringUtils;

public class Fornecedor extends EntityBase
        implements EntityProtocol<Integer>, EntityDescription {

    private String cnpj;
    private String fornecedor;
    private String fantasia;
    private int codfornec;
    private double saldoCC;

    /**
     * Leaves codfornec at 0 and saldoCC at 0.0; Fornecedor$TypeAdapter builds instances through
     * this constructor.
     */
    public Fornecedor() {
    }

    public Fornecedor(String fornecedor, String nomeFantasia) {
        this.fornecedor = fornecedor;
        this.fantasia = nomeFantasia;
    }

    public Fornecedor(int codfornec, String fornecedor) {
        this.codfornec = codfornec;
        this.fornecedor = fornecedor;
    }

    @Override
    public boolean equals(Object obj) {
        // Only codfornec is compared, so any two instances with code 0, such as ones built by the
        // name-only constructor, are equal whatever their names.
        return obj instanceof Fornecedor
                && ((Fornecedor) obj).getCodfornec() == getCodfornec();
    }

    public String getCnpj() {
        return cnpj;
    }

    public int getCodfornec() {
        return codfornec;
    }

    @Override
    public String getDescription() {
        boolean uiExibirFantasia = UiConfig.getInstance().getValue(
                UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES);

        // With the flag on, defaultIfEmpty falls back to fornecedor when fantasia is null or
        // empty. With the flag off, fantasia is ignored, and fornecedor may itself be null.
        return uiExibirFantasia
                ? StringUtils.defaultIfEmpty(fantasia, fornecedor)
                : fornecedor;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public double getSaldoCC() {
        return saldoCC;
    }

    /**
     * Hashes the code alone, as equals compares it alone, so equal suppliers with different names
     * hash alike in hash-based collections.
     */
    @Override
    public int hashCode() {
        return getCodfornec();
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodfornec(int codfornec) {
        this.codfornec = codfornec;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setSaldoCC(double saldoCC) {
        this.saldoCC = saldoCC;
    }

    @Override
    public Integer getProtocolCode() {
        return codfornec;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean exibirNomeFantasia = UiConfig.getInstance().getValue(
                UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES);
        // A nonzero code is left-aligned in a six-character column followed by one space, so 42
        // gives "42", four pad spaces and a separator space before the name. Longer codes are not
        // cut, and code 0 adds no prefix at all.
        stringBuilder.append(codfornec == 0 ? "" : String.format("%1$-6s", String.valueOf(codfornec)) + " ");
        stringBuilder.append(exibirNomeFantasia
                ? StringUtils.defaultIfEmpty(fantasia, fornecedor)
                : fornecedor);

        return stringBuilder.toString();
    }

    @Override
    public EntityProperty getProperty(String property) {
        return null;
    }
}
