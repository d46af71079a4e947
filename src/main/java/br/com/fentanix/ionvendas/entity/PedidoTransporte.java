/*
 * Holds numcarga, numnota, a fornecedor, and motorista either as plain text or as a Funcionario
 * record in motoristaDetalhe. Helpers turn the motorista data into a display caption and a phone
 * check.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoTransporte extends EntityBase {

    private Integer numcarga;

    private Integer numnota;

    private String motorista;

    private Fornecedor fornecedor;

    private Funcionario motoristaDetalhe;

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public String getMotorista() {
        return motorista;
    }

    public Funcionario getMotoristaDetalhe() {
        return motoristaDetalhe;
    }

    /**
     * Prefers the motoristaDetalhe record over the motorista text. If the record has a codfunc,
     * the result is that code formatted by TextFormatter.integerFormat, then " - ", then the name
     * appended as is, even when the name is null. With no code but a non-empty name, the result is
     * just the name. Otherwise it is the nao_disponivel string resource. Without a record it
     * returns motorista, which may itself be null.
     */
    public String getMotoristaLegenda() {
        if (motoristaDetalhe != null) {
            if (motoristaDetalhe.getCodfunc() != null) {
                return TextFormatter.integerFormat.format(motoristaDetalhe.getCodfunc()) + " - " + motoristaDetalhe.getNome();
            } else if (!TextUtils.isEmpty(motoristaDetalhe.getNome())) {
                return motoristaDetalhe.getNome();
            } else {
                return IonApplication.getInstance().getBaseContext().getString(R.string.nao_disponivel);
            }
        } else {
            return motorista;
        }
    }

    public Integer getNumcarga() {
        return numcarga;
    }

    public Integer getNumnota() {
        return numnota;
    }

    /**
     * True only when motoristaDetalhe exists and its telefone is neither null nor empty, since
     * TextUtils.isEmpty checks both.
     */
    public boolean isMotoristaTemTelefone() {
        return motoristaDetalhe != null && !TextUtils.isEmpty(motoristaDetalhe.getTelefone());
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }

    public void setMotoristaDetalhe(Funcionario motoristaDetalhe) {
        this.motoristaDetalhe = motoristaDetalhe;
    }

    public void setNumcarga(Integer numcarga) {
        this.numcarga = numcarga;
    }

    public void setNumnota(Integer numnota) {
        this.numnota = numnota;
    }

}
