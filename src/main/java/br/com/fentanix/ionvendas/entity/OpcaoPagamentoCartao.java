/*
 * Enumerates card payment options, each with a one-letter id and a descriptive label. toString
 * returns the label, so adapters and lists that print the value show that text. getById and
 * mapearServiceTypeParaOpcaoPagamento turn codes coming from elsewhere into a constant.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;

import java.io.Serializable;

public enum OpcaoPagamentoCartao implements Serializable {

    PINPAD("P", "Pagamento usando PINPAD"),
    LINK_PAGAMENTO("L", "Obter link para pagamento"),
    INFORMAR_CARTAO("C", "Informar cartão");


    private String id;
    private String descricao;

    OpcaoPagamentoCartao(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    /**
     * Any id other than C, P or L falls back to INFORMAR_CARTAO. A null id throws
     * NullPointerException from the string switch.
     */
    public static OpcaoPagamentoCartao getById(String id){
        switch (id){
            case "C":
                return INFORMAR_CARTAO;
            case "P":
                return PINPAD;
            case "L":
                return LINK_PAGAMENTO;
        }

        return INFORMAR_CARTAO;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return descricao;
    }

    /**
     * CREDIT_CARD yields LINK_PAGAMENTO only when id equals "L", and INFORMAR_CARTAO otherwise.
     * PINPAD yields PINPAD, and any other service type yields null. With CREDIT_CARD, a null id
     * throws.
     */
    public static OpcaoPagamentoCartao mapearServiceTypeParaOpcaoPagamento(AcordoPagamentoModel.ServiceType serviceType, String id){
        OpcaoPagamentoCartao resultado = null;


        if(serviceType ==  AcordoPagamentoModel.ServiceType.CREDIT_CARD){

            if(id.equals(LINK_PAGAMENTO.getId()))
                resultado = LINK_PAGAMENTO;
            else
                resultado = INFORMAR_CARTAO;
        }
        else if(serviceType == AcordoPagamentoModel.ServiceType.PINPAD ){
            resultado = PINPAD;
        }

        return resultado;
    }
}
