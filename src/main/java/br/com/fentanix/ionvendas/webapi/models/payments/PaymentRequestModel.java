/*
 * Serializable record of one payment request. It holds customer and company identifiers, the order
 * id and amount, installment count, and creation, expiry and status dates. It also embeds two
 * objects: a nested PaymentRequestData with the payment payload strings and a WalletModel. Every
 * member is a plain field with a getter and setter and no derived values. Status and service type
 * are kept as Strings, so the nested PaymentRequestStatus enum is only used by code that converts
 * those Strings.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.io.Serializable;
import java.util.Date;

public class PaymentRequestModel implements Serializable {
    private String cnpj;
    private int codCliente;
    private int companyId;
    private int customerId;
    private String filial;
    /**
     * An int that defaults to 0 when never set; no lower or upper bound is enforced.
     */
    private int numParcelas;
    /**
     * The Date fields are stored by reference. Changing a Date object after passing it in also
     * changes what this object reports.
     */
    private Date paymentRequestDate;
    private Date paymentRequestExpireDate;
    private String paymentRequestId;
    /**
     * Held as a String, not as PaymentRequestStatus. Converting it with
     * PaymentRequestStatus.valueOf is case-sensitive: "pendente" throws IllegalArgumentException,
     * and a null status throws NullPointerException.
     */
    private String paymentRequestStatus;
    private Date paymentRequestStatusDate;
    private String pedidoId;
    private int productId;
    private String razaoSocial;
    /**
     * Serializing this object also serializes the nested data. That works because
     * PaymentRequestData implements Serializable and its contents allow it.
     */
    private PaymentRequestData requestData;
    private String serviceCode;
    private String serviceType;
    private String tipoDocumento;
    private int userId;
    /**
     * A double, so amounts carry binary rounding error, just as valorTotal does in
     * PaymentRequestCreateModel.
     */
    private double valorPedido;
    /**
     * WalletModel's Bitmap logo is transient. After this object is deserialized, wallet.getLogo()
     * returns null until a logo is set again.
     */
    private WalletModel wallet;

    public String getCnpj() {
        return cnpj;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getFilial() {
        return filial;
    }

    public int getNumParcelas() {
        return numParcelas;
    }

    public Date getPaymentRequestDate() {
        return paymentRequestDate;
    }

    public Date getPaymentRequestExpireDate() {
        return paymentRequestExpireDate;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public String getPaymentRequestStatus() {
        return paymentRequestStatus;
    }

    public Date getPaymentRequestStatusDate() {
        return paymentRequestStatusDate;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public int getProductId() {
        return productId;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public PaymentRequestData getRequestData() {
        return requestData;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public int getUserId() {
        return userId;
    }

    public double getValorPedido() {
        return valorPedido;
    }

    public WalletModel getWallet() {
        return wallet;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public void setNumParcelas(int numParcelas) {
        this.numParcelas = numParcelas;
    }

    public void setPaymentRequestDate(Date paymentRequestDate) {
        this.paymentRequestDate = paymentRequestDate;
    }

    public void setPaymentRequestExpireDate(Date paymentRequestExpireDate) {
        this.paymentRequestExpireDate = paymentRequestExpireDate;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }

    public void setPaymentRequestStatus(String paymentRequestStatus) {
        this.paymentRequestStatus = paymentRequestStatus;
    }

    public void setPaymentRequestStatusDate(Date paymentRequestStatusDate) {
        this.paymentRequestStatusDate = paymentRequestStatusDate;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setRequestData(PaymentRequestData requestData) {
        this.requestData = requestData;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValorPedido(double valorPedido) {
        this.valorPedido = valorPedido;
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }

    /**
     * Four constants. Names must match a status String exactly for valueOf to map it.
     */
    public enum PaymentRequestStatus {
        PENDENTE,
        PENDENTE_INICIALIZACAO,
        CANCELADO,
        FINALIZADO
    }

    /**
     * Static, so instances exist without an enclosing PaymentRequestModel. It must implement
     * Serializable, or serializing a request with non-null requestData would throw
     * NotSerializableException.
     */
    public static class PaymentRequestData implements Serializable {
        /**
         * Typed as Object, so any value is stored as is. Serializing the enclosing request only
         * succeeds if that value is null or itself Serializable.
         */
        private Object deepLink;
        private String pixDictKey;
        private String pixPsp;
        private String qrCode;
        private String qrCodeText;
        /**
         * A String here, whereas the outer class holds a full WalletModel. The two are independent
         * and nothing keeps them in agreement.
         */
        private String wallet;
        private String walletTransactionId;

        public Object getDeepLink() {
            return deepLink;
        }

        public String getPixDictKey() {
            return pixDictKey;
        }

        public String getPixPsp() {
            return pixPsp;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getQrCodeText() {
            return qrCodeText;
        }

        public String getWallet() {
            return wallet;
        }

        public String getWalletTransactionId() {
            return walletTransactionId;
        }

        public void setDeepLink(Object deepLink) {
            this.deepLink = deepLink;
        }

        public void setPixDictKey(String pixDictKey) {
            this.pixDictKey = pixDictKey;
        }

        public void setPixPsp(String pixPsp) {
            this.pixPsp = pixPsp;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setQrCodeText(String qrCodeText) {
            this.qrCodeText = qrCodeText;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }

        public void setWalletTransactionId(String walletTransactionId) {
            this.walletTransactionId = walletTransactionId;
        }
    }
}
