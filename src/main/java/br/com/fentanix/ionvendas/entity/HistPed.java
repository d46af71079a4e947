/*
 * Entity with twenty-five fields that HistPed$TypeAdapter fills and reads through the accessors
 * below. Every getter and setter reads or writes one field directly, with no checks or derived
 * values. Fields typed Integer, Boolean, String, Date or List may be null, and the adapter treats
 * null as "omit from JSON". The int, long and double fields always hold a number, 0 when never
 * set. items holds HistPedItem entries.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.List;

public class HistPed extends EntityBase {

    public int getCodcli() {
        return codcli;
    }

    public String getCodcob() {
        return codcob;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public String getCodfilialnf() {
        return codfilialnf;
    }

    /**
     * May return null; the JSON writer skips this key when it does.
     */
    public Integer getCodfornecfrete() {
        return codfornecfrete;
    }

    public Integer getCodfornecfreteredespacho() {
        return codfornecfreteredespacho;
    }

    public int getCodplpag() {
        return codplpag;
    }

    public int getCodvendedor() {
        return codvendedor;
    }

    public int getCondvenda() {
        return condvenda;
    }

    /**
     * Returns the stored Date object itself, so changing it from outside also changes this entity.
     */
    public Date getDtemissao() {
        return dtemissao;
    }

    /**
     * Returns the stored list reference, so adding or removing entries through it alters this
     * entity's items.
     */
    public List<HistPedItem> getItems() {
        return items;
    }

    public String getMotorista() {
        return motorista;
    }

    public Integer getNumcarga() {
        return numcarga;
    }

    public Integer getNumnota() {
        return numnota;
    }

    public long getNumpedido() {
        return numpedido;
    }

    public long getNumpedidoTV1() {
        return numpedidoTV1;
    }

    public String getObs() {
        return obs;
    }

    public String getObsEntrega() {
        return obsEntrega;
    }

    /**
     * getOrigem and isOrigem return the same field; either name can be used, and both may return
     * null.
     */
    public Boolean getOrigem() {
        return origem;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public String getPosicao() {
        return posicao;
    }

    public double getTotpeso() {
        return totpeso;
    }

    public double getTotvolume() {
        return totvolume;
    }

    public double getVltabela() {
        return vltabela;
    }

    public double getVltotal() {
        return vltotal;
    }

    public Boolean isOrigem() {
        return origem;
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

    public void setCodfilialnf(String codfilialnf) {
        this.codfilialnf = codfilialnf;
    }

    public void setCodfornecfrete(Integer codfornecfrete) {
        this.codfornecfrete = codfornecfrete;
    }

    public void setCodfornecfreteredespacho(Integer codfornecfreteredespacho) {
        this.codfornecfreteredespacho = codfornecfreteredespacho;
    }

    public void setCodplpag(int codplpag) {
        this.codplpag = codplpag;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setCondvenda(int condvenda) {
        this.condvenda = condvenda;
    }

    public void setDtemissao(Date dtemissao) {
        this.dtemissao = dtemissao;
    }

    /**
     * Stores the given list reference as is; the list may be null, which leaves out the "items"
     * key when written.
     */
    public void setItems(List<HistPedItem> items) {
        this.items = items;
    }

    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }

    public void setNumcarga(Integer numcarga) {
        this.numcarga = numcarga;
    }

    public void setNumnota(Integer numnota) {
        this.numnota = numnota;
    }

    public void setNumpedido(long numpedido) {
        this.numpedido = numpedido;
    }

    public void setNumpedidoTV1(long numpedidoTV1) {
        this.numpedidoTV1 = numpedidoTV1;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setObsEntrega(String obsEntrega) {
        this.obsEntrega = obsEntrega;
    }

    public void setOrigem(Boolean origem) {
        this.origem = origem;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setPosicao(String posicao) {
        this.posicao = posicao;
    }

    public void setTotpeso(double totpeso) {
        this.totpeso = totpeso;
    }

    public void setTotvolume(double totvolume) {
        this.totvolume = totvolume;
    }

    public void setVltabela(double vltabela) {
        this.vltabela = vltabela;
    }

    public void setVltotal(double vltotal) {
        this.vltotal = vltotal;
    }

    /**
     * These four numeric fields are primitives, so a missing JSON key leaves them at 0 rather than
     * null.
     */
    private double totpeso;
    private double totvolume;
    private long numpedido;
    private long numpedidoTV1;
    /**
     * numcarga and numnota are boxed, so null stands apart from 0 for them.
     */
    private Integer numcarga;
    private Integer numnota;
    private int condvenda;
    private String posicao;
    private Date dtemissao;
    private double vltotal;
    private double vltabela;
    private int codcli;
    private int codvendedor;
    private String codfilial;
    private String codfilialnf;
    private int codplpag;
    private String codcob;
    /**
     * Boxed Boolean, with null as a third state beside true and false.
     */
    private Boolean origem;
    private String motorista;
    private String pedidoId;
    private String obs;
    private String obsEntrega;
    /**
     * Element type matches HistPedItem$TypeAdapter, which the HistPed adapter uses for each entry.
     */
    private List<HistPedItem> items;
    private Integer codfornecfrete;
    private Integer codfornecfreteredespacho;
}
