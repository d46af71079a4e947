/*
 * Pairs the URL of a cut-out image with the file type enum declared in SolicitacaoPedidoHeader;
 * both are null until their setters are called.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia;

import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;

public class SolicitacaoPedidoItemUrlRecorteModel {
    /**
     * Typed as the header's enum, while SolicitacaoPedidoModel keeps tipoArquivo as a plain
     * String, so moving values between the two needs a conversion.
     */
    private SolicitacaoPedidoHeader.TipoArquivoIA tipoArquivo;
    private String urlRecorte;

    public SolicitacaoPedidoHeader.TipoArquivoIA getTipoArquivo() {
        return tipoArquivo;
    }

    public String getUrlRecorte() {
        return urlRecorte;
    }

    public void setTipoArquivo(SolicitacaoPedidoHeader.TipoArquivoIA tipoArquivo) {
        this.tipoArquivo = tipoArquivo;
    }

    public void setUrlRecorte(String urlRecorte) {
        this.urlRecorte = urlRecorte;
    }
}
