/*
 * Holds the header of an AI order request and lets it be passed between Android components as a
 * Parcel or a Java Serializable. It is built from a SolicitacaoPedidoModel or field by field
 * through setters. Status and file-type text from the model is mapped onto the StatusIA and
 * TipoArquivoIA enums, with DESCONHECIDO as the fallback. The derived rules isRedePrincipal,
 * getTipoArquivoIA and isPodeIniciarPedido all read the rede flag and the principal id.
 * writeToParcel and the Parcel constructor must keep one shared field order.
 */
package br.com.fentanix.ionvendas.entity.pedido_ia;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;

import java.io.Serializable;
import java.util.Date;

public class SolicitacaoPedidoHeader implements Parcelable, Serializable {


    /**
     * File kinds a request can carry. Each constant holds its wire code, a string resource for
     * display and a default-filter flag.
     */
    public enum TipoArquivoIA {
        AUDIO("AUDIO", R.string.pedido_ia_audio, true),
        PDF("PDF", R.string.pedido_ia_pdf, true),
        EXCEL("EXCEL", R.string.pedido_ia_excel, true),
        TEXTO("TEXTO", R.string.pedido_ia_texto, true),
        IMAGEM("IMAGEM", R.string.pedido_ia_imagem, true),
        REDE("REDE", R.string.pedido_rede, true),
        DESCONHECIDO("DESCONHECIDO", R.string.desconhecido, true);

        String tipo;
        /**
         * Boxed Boolean, but every constant passes true, so isDefaultFilter never unboxes null.
         */
        Boolean defaultFilter;
        int texto;

        TipoArquivoIA(String tipo, int texto, boolean defaultFilter) {
            this.tipo = tipo;
            this.texto = texto;
            this.defaultFilter = defaultFilter;
        }

        public String getTipo() {
            return tipo;
        }

        public boolean isDefaultFilter() {
            return defaultFilter;
        }

        /**
         * Matches the code case-insensitively, so "pdf" gives PDF and "video" gives DESCONHECIDO.
         * A null argument throws NullPointerException at toUpperCase, and the model constructor
         * catches that.
         */
        public static TipoArquivoIA cast(String tipo) {
            String ltipo = tipo.toUpperCase();
            switch (ltipo){
                case "AUDIO":
                    return AUDIO;
                case "PDF":
                    return PDF;
                case "EXCEL":
                    return EXCEL;
                case "TEXTO":
                    return TEXTO;
                case "IMAGEM":
                    return IMAGEM;
                case "REDE":
                    return REDE;
                default:
                    return DESCONHECIDO;
            }
        }

        /**
         * Returns the localized label from the application context, not the wire code. Use getTipo
         * when the code is needed.
         */
        @Override
        public String toString() {
            return IonApplication.getAppContext().getString(texto);
        }
    }

    /**
     * Processing states of a request, built the same way as TipoArquivoIA: wire code, display
     * resource and default-filter flag.
     */
    public enum StatusIA {
        ERRO("ERRO", R.string.erro, true),
        PENDENTE("PENDENTE", R.string.pendente, true),
        CONCLUIDO("CONCLUIDO", R.string.concluido, true),
        ENVIADO("ENVIADO", R.string.enviado, true),
        DESCONHECIDO("DESCONHECIDO", R.string.desconhecido, true);


        String tipo;
        boolean defaultFilter;
        int texto;

        StatusIA(String tipo, int texto, boolean defaultFilter) {
            this.tipo = tipo;
            this.texto = texto;
            this.defaultFilter = defaultFilter;
        }

        public String getTipo() {
            return tipo;
        }

        public boolean isDefaultFilter() {
            return defaultFilter;
        }

        /**
         * Same mapping as TipoArquivoIA.cast. "enviado" gives ENVIADO, any unlisted text gives
         * DESCONHECIDO, and null throws.
         */
        public static StatusIA cast(String status) {
            String lstatus = status.toUpperCase();
            switch (lstatus) {
                case "ERRO":
                    return ERRO;
                case "PENDENTE":
                    return PENDENTE;
                case "CONCLUIDO":
                    return CONCLUIDO;
                case "ENVIADO":
                    return ENVIADO;
                default:
                    return DESCONHECIDO;
            }
        }

        /**
         * Localized display label. getTipo returns the code used by cast.
         */
        @Override
        public String toString() {
            return IonApplication.getAppContext().getString(texto);
        }
    }

    private long requesicaoId;
    private StatusIA statusIA;
    private TipoArquivoIA tipoArquivoIA;
    private int customerId;
    private int companyId;
    private int userId;
    private int codCli;
    private int productId;
    private String solicitacaoId;
    private boolean solicitacaoRede;
    /**
     * With solicitacaoRede set, a null or empty value here marks this request as the rede
     * principal in isRedePrincipal.
     */
    private String solicitacaoPrincipalId;
    private String razaoSocial;
    private Date dataCriacao;
    private int qtdPedidosVinculados;
    private String pedidoIdVinculado;
    /**
     * Keeps the source model when built from one. writeToParcel does not write it, so an instance
     * rebuilt from a Parcel has it null.
     */
    private SolicitacaoPedidoModel serializedData;

    public int getCodCli() {
        return codCli;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public String getPedidoIdVinculado() {
        return pedidoIdVinculado;
    }

    public int getProductId() {
        return productId;
    }

    public int getQtdPedidosVinculados() {
        return qtdPedidosVinculados;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public long getRequesicaoId() {
        return requesicaoId;
    }

    public SolicitacaoPedidoModel getSerializedData() {
        return serializedData;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public String getSolicitacaoPrincipalId() {
        return solicitacaoPrincipalId;
    }

    public StatusIA getStatusIA() {
        return statusIA;
    }

    /**
     * A rede principal always reports REDE, whatever type was stored. Other requests report the
     * stored type.
     */
    public TipoArquivoIA getTipoArquivoIA() {
        if (isRedePrincipal()) {
            return TipoArquivoIA.REDE;
        }
        return tipoArquivoIA;
    }

    /**
     * Stored type without the REDE override, for callers that need the value as received.
     */
    public TipoArquivoIA getTipoArquivoIARaw() {
        return tipoArquivoIA;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * False when codCli is 0, when this is a rede principal, or when the status is ENVIADO, ERRO
     * or DESCONHECIDO. For example, codCli 15, not rede, PENDENTE gives true.
     */
    public boolean isPodeIniciarPedido() {
        if (getCodCli() == 0) return false;
        if (isRedePrincipal()) return false;

        // statusIA must be non-null here, or the switch throws NullPointerException. The no-arg
        // constructor leaves it null until setStatusIA is called.
        switch (getStatusIA()) {
            case ENVIADO:
            case ERRO:
            case DESCONHECIDO:
                return false;
            default:
                return true;
        }
    }

    /**
     * True only when solicitacaoRede is set and the principal id is null or "". The same flag with
     * principal id "A1" gives false, because that request points to a principal.
     */
    public boolean isRedePrincipal() {
        if (solicitacaoRede
                && (solicitacaoPrincipalId == null || solicitacaoPrincipalId.isEmpty())) {
            return true;
        }
        return false;
    }

    public boolean isSolicitacaoRede() {
        return solicitacaoRede;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public void setPedidoIdVinculado(String pedidoIdVinculado) {
        this.pedidoIdVinculado = pedidoIdVinculado;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setQtdPedidosVinculados(int qtdPedidosVinculados) {
        this.qtdPedidosVinculados = qtdPedidosVinculados;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setRequesicaoId(long requesicaoId) {
        this.requesicaoId = requesicaoId;
    }

    public void setSerializedData(SolicitacaoPedidoModel serializedData) {
        this.serializedData = serializedData;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public void setSolicitacaoPrincipalId(String solicitacaoPrincipalId) {
        this.solicitacaoPrincipalId = solicitacaoPrincipalId;
    }

    public void setSolicitacaoRede(boolean solicitacaoRede) {
        this.solicitacaoRede = solicitacaoRede;
    }

    public void setStatusIA(StatusIA statusIA) {
        this.statusIA = statusIA;
    }

    public void setTipoArquivoIA(TipoArquivoIA tipoArquivoIA) {
        this.tipoArquivoIA = tipoArquivoIA;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Leaves both enum fields null. Set them before calling writeToParcel or isPodeIniciarPedido.
     */
    public SolicitacaoPedidoHeader() {
    }

    public SolicitacaoPedidoHeader(SolicitacaoPedidoModel model) {
        customerId = model.getCustomerId();
        companyId = model.getCompanyId();
        userId = model.getUserId();
        codCli = model.getCodCli();
        requesicaoId = model.getRequisicaoId();
        solicitacaoId = model.getSolicitacaoId();
        solicitacaoRede = model.isSolicitacaoRede();
        solicitacaoPrincipalId = model.getSolicitacaoPrincipalId();
        dataCriacao = model.getDataCriacao();
        // Any exception from cast, including null status text, falls back to DESCONHECIDO, so the
        // enum fields are never null after this constructor.
        try {
            statusIA = StatusIA.cast(model.getStatus());
        } catch (Exception ex) {
            statusIA = StatusIA.DESCONHECIDO;
        }
        try {
            tipoArquivoIA = TipoArquivoIA.cast(model.getTipoArquivo());
        } catch (Exception ex) {
            tipoArquivoIA = TipoArquivoIA.DESCONHECIDO;
        }
        serializedData = model;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back in exactly the same
     * sequence. Adding or moving a field means changing both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.requesicaoId);
        // Enums travel as ordinals, so both must be non-null here.
        dest.writeInt(this.statusIA.ordinal());
        dest.writeInt(this.tipoArquivoIA.ordinal());
        dest.writeInt(this.customerId);
        dest.writeInt(this.companyId);
        dest.writeInt(this.userId);
        dest.writeInt(this.codCli);
        dest.writeInt(this.productId);
        dest.writeString(this.solicitacaoId);
        dest.writeByte(this.solicitacaoRede ? (byte) 1 : (byte) 0);
        dest.writeString(this.solicitacaoPrincipalId);
        dest.writeString(this.razaoSocial);
        // A null date is written as -1 and read back as null.
        dest.writeLong(this.dataCriacao != null ? this.dataCriacao.getTime() : -1);
        dest.writeInt(this.qtdPedidosVinculados);
        dest.writeString(this.pedidoIdVinculado);
    }

    protected SolicitacaoPedidoHeader(Parcel in) {
        this.requesicaoId = in.readLong();
        // Rebuilds each enum from its ordinal, which depends on the declaration order of the
        // constants.
        this.statusIA = StatusIA.values()[in.readInt()];
        this.tipoArquivoIA = TipoArquivoIA.values()[in.readInt()];
        this.customerId = in.readInt();
        this.companyId = in.readInt();
        this.userId = in.readInt();
        this.codCli = in.readInt();
        this.productId = in.readInt();
        this.solicitacaoId = in.readString();
        this.solicitacaoRede = in.readByte() != 0;
        this.solicitacaoPrincipalId = in.readString();
        this.razaoSocial = in.readString();
        long tmpDataCriacao = in.readLong();
        this.dataCriacao = tmpDataCriacao == -1 ? null : new Date(tmpDataCriacao);
        this.qtdPedidosVinculados = in.readInt();
        this.pedidoIdVinculado = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SolicitacaoPedidoHeader> CREATOR = new Creator<SolicitacaoPedidoHeader>() {
        @Override
        public SolicitacaoPedidoHeader createFromParcel(Parcel source) {
            return new SolicitacaoPedidoHeader(source);
        }

        @Override
        public SolicitacaoPedidoHeader[] newArray(int size) {
            return new SolicitacaoPedidoHeader[size];
        }
    };
}
