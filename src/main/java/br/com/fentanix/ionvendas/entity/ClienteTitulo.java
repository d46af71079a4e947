/*
 * Holds one ClienteTitulo record of codes, names, dates, amounts and flags. It also computes
 * derived values from those fields on every call. getJurosDia, getValorMulta, isAberto and
 * getStatusTitulo keep no state of their own, so their results follow whatever the setters last
 * stored. StatusTitulo ranks the two flags and then the paid amount to pick a single status. The
 * JSON form is handled by ClienteTitulo$TypeAdapter, which leaves wrapper-typed fields null when
 * their keys are absent.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClienteTitulo extends EntityBase {
	private long numtransacao;
	private int numduplic;
	private String numparcela;
	private int codcli;
    private String razaoSocial;
	private String fantasia;
	private int codvendedor;
	private String nomevendedor;
	private Date dtemissao;
	private Date dtvenc;
	private String codcob;
	private String cobranca;
    /**
     * valor is a primitive and always holds a number, while most other amounts are wrappers that
     * may be null, so derived values use valor directly but must guard the Double fields.
     */
    private double valor;
	private Double valordesc;
	private Double saldo;
	private Date dtvencoriginal;
    private Double valororiginal;
	/**
	 * vencido and inadimplente have three states: true, false, or null when the key is absent.
	 * isAberto treats null as not open, while getStatusTitulo treats it as not set.
	 */
	private Boolean vencido;
	private Boolean inadimplente;
	private String codfilial;
    private Double juros;
    private Double txjuros;
    private Integer diasatraso;
    private Date dtpagto;
    private Double valorpago;
    private int msk;
    private String linhaDigitavel;
    private boolean cobrancaBoleto;
    private String dadosBoleto;
    private double percMulta;
    private boolean possuiHistCob;
    private double vltxboleto;

	/**
	 * Starts as an empty list, so getMasks returns a list until setMasks replaces it. setMasks
	 * stores the caller's list itself, so later changes to that list show here.
	 */
	private List<Mask > masks = new ArrayList<>();

    public static final long INADIMPLENTE_MASK = 8;
    public static final long VENCIDO_MASK = 16;
    public static final long ABERTO_MASK = 4;

    public String getCobranca() {
        return cobranca;
    }

    public int getCodcli() {
        return codcli;
    }

    public String getCodcob() {
        return codcob;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public int getCodvendedor() {
        return codvendedor;
    }

    public String getDadosBoleto() {
        return dadosBoleto;
    }

    public Integer getDiasatraso() {
        return diasatraso;
    }

    public Date getDtemissao() {
        return dtemissao;
    }

    public Date getDtpagto() {
        return dtpagto;
    }

    public Date getDtvenc() {
        return dtvenc;
    }

    public Date getDtvencoriginal() {
        return dtvencoriginal;
    }

    public String getFantasia() {
        return fantasia;
    }

    public Boolean getInadimplente() {
        return inadimplente;
    }

    public Double getJuros() {
        return juros;
    }

    /** Valor de juros por dia */
    public double getJurosDia() {
        // Daily interest is the monthly rate applied to the net amount over a 30-day month, e.g.
        // (1000 - 100) * 0.03 / 30 = 0.9. A missing discount or rate counts as zero.
        return ((valor-(valordesc == null ? 0 : valordesc)) * (txjuros == null ? 0 : txjuros))/30;
    }

    public String getLinhaDigitavel() {
            return linhaDigitavel;
        }

    public List<Mask > getMasks() {
        return masks;
    }

    public int getMsk() {
        return msk;
    }

    public String getNomevendedor() {
        return nomevendedor;
    }

    public int getNumduplic() {
        return numduplic;
    }

    public String getNumparcela() {
        return numparcela;
    }

    public long getNumtransacao() {
        return numtransacao;
    }

    public double getPercMulta() {
        return percMulta;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public Double getSaldo() {
        return saldo;
    }

    /**
     * Recomputed on every call from the current flags and amounts; nothing is cached.
     */
    public StatusTitulo getStatusTitulo() {
        return StatusTitulo.getStatusTitulo(this);
    }

    public Double getTxjuros() {
        return txjuros;
    }

    public double getValor() {
        return valor;
    }

    /**
     * Returns percMulta times valor only when percMulta is positive and vencido is true. For
     * example, percMulta 0.02 and valor 500 give 10, while percMulta 0 gives 0 without reading
     * vencido. percMulta is used as a fraction and is not divided by 100. Because getVencido() is
     * unboxed here, vencido must be set whenever percMulta is positive, or a NullPointerException
     * is thrown.
     */
    public double getValorMulta() {
        if (getPercMulta() <= 0 || !getVencido()) {
            return 0;
        }
        else {
            return getPercMulta() * getValor();
        }
    }

    public Double getValordesc() {
        return valordesc;
    }

    public Double getValororiginal() {
        return valororiginal;
    }

    public Double getValorpago() {
        return valorpago;
    }

    public Boolean getVencido() {
        return vencido;
    }

    public double getVltxboleto() {
        return vltxboleto;
    }

    /**
     * True only when both flags are explicitly false; a null in either gives false. For example,
     * vencido false with inadimplente null gives false, even though getStatusTitulo would report
     * ABERTO if valorpago is below valor.
     */
    public boolean isAberto() {
        return getVencido() != null && !getVencido() &&
                getInadimplente() != null && !getInadimplente();
    }

    public boolean isCobrancaBoleto() {
        return cobrancaBoleto;
    }

    public boolean isPossuiHistCob() {
        return possuiHistCob;
    }

    public void setCobranca(String cobranca) {
        this.cobranca = cobranca;
    }

    public void setCobrancaBoleto(boolean cobrancaBoleto) {
        this.cobrancaBoleto = cobrancaBoleto;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodcob(String codcob) {
        this.codcob = codcob;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setDadosBoleto(String dadosBoleto) {
        this.dadosBoleto = dadosBoleto;
    }

    public void setDiasatraso(Integer diasatraso) {
        this.diasatraso = diasatraso;
    }

    public void setDtemissao(Date dtemissao) {
        this.dtemissao = dtemissao;
    }

    public void setDtpagto(Date dtpagto) {
        this.dtpagto = dtpagto;
    }

    public void setDtvenc(Date dtvenc) {
        this.dtvenc = dtvenc;
    }

    public void setDtvencoriginal(Date dtvencoriginal) {
        this.dtvencoriginal = dtvencoriginal;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setInadimplente(Boolean inadimplente) {
        this.inadimplente = inadimplente;
    }

    public void setJuros(Double juros) {
        this.juros = juros;
    }

    public void setLinhaDigitavel(String linhaDigitavel) {
            this.linhaDigitavel = linhaDigitavel;
        }

    public void setMasks(List<Mask > masks) {
        this.masks = masks;
    }

    public void setMsk(int msk) {
        this.msk = msk;
    }

    public void setNomevendedor(String nomevendedor) {
        this.nomevendedor = nomevendedor;
    }

    public void setNumduplic(int numduplic) {
        this.numduplic = numduplic;
    }

    public void setNumparcela(String numparcela) {
        this.numparcela = numparcela;
    }

    public void setNumtransacao(long numtransacao) {
        this.numtransacao = numtransacao;
    }

    public void setPercMulta(double percMulta) {
        this.percMulta = percMulta;
    }

    public void setPossuiHistCob(boolean possuiHistCob) {
        this.possuiHistCob = possuiHistCob;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public void setTxjuros(Double txjuros) {
        this.txjuros = txjuros;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setValordesc(Double valordesc) {
        this.valordesc = valordesc;
    }

    public void setValororiginal(Double valororiginal) {
        this.valororiginal = valororiginal;
    }

    public void setValorpago(Double valorpago) {
        this.valorpago = valorpago;
    }

    public void setVencido(Boolean vencido) {
        this.vencido = vencido;
    }

    public void setVltxboleto(double vltxboleto) {
        this.vltxboleto = vltxboleto;
    }

    /**
     * getValue returns the codes 0, 1, 2 and 4, one per status.
     */
    public enum StatusTitulo {
        ABERTO(0x0), INADIMPLENTE(0x1), VENCIDO(0x2), PAGO(0x4);

        private int statusTitulo;

        StatusTitulo(int statusTitulo) {
            this.statusTitulo = statusTitulo;
        }

        public int getValue() {
            return statusTitulo;
        }

        /**
         * Checks in priority order: inadimplente wins over vencido, and both win over the payment
         * test. A null flag counts as not set, so a record with both flags null falls through to
         * the amounts.
         */
        public static StatusTitulo getStatusTitulo(ClienteTitulo clienteTitulo) {
            if (clienteTitulo.getInadimplente() != null && clienteTitulo.getInadimplente()) {
                return INADIMPLENTE;
            } else if (clienteTitulo.getVencido() != null && clienteTitulo.getVencido()) {
                return VENCIDO;
            } else if(clienteTitulo.getValorpago() == null || clienteTitulo.getValorpago() < clienteTitulo.getValor()){
                return ABERTO;
            }
            return PAGO;
        }
    }

}
