package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * Mensagem circular de um produto, válida entre as datas de início e término.
 */
public class ProdutoMensagemCircular extends EntityBase {

    private String mensagem;
    private Date dataInicio;
    private Date dateTermino;

    public ProdutoMensagemCircular() {
    }

    public String getMensagem() {
        return mensagem;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public Date getDateTermino() {
        return dateTermino;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setDateTermino(Date dateTermino) {
        this.dateTermino = dateTermino;
    }
}
