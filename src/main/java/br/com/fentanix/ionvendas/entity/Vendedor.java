/*
 * Mutable data holder for a vendedor record whose codvendedor is a primitive int and whose other
 * fields are nullable wrappers or references, with null meaning "not set". Vendedor$TypeAdapter
 * fills it through the setters and reads it back through the getters, using that null convention
 * to decide which keys appear in JSON. Besides plain accessors, it maps tipoVendedor to a display
 * text and formats code and name for toString.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Vendedor extends EntityBase {
    private String areaatuacao;
    private Boolean bloqueio;
    private String codDistribuicao;
    private Integer codEquipe;
    private String codFilial;
    private Integer codsupervisor;
    /**
     * The only primitive field: it cannot be null and defaults to 0, which is why the adapter
     * always writes it.
     */
    private int codvendedor;
    /**
     * Nested object, serialized through the ContaCorrente adapter when non-null.
     */
    private ContaCorrente contaCorrente;
    private String email;
    private String nome;
    private String numserieequipamento;
    private Double perMaxVenda;
    private Double percAcresForcaVendas;
    private Double percComVendaAPrazo;
    private Double percComVendaAVista;
    private Double percDescMax;
    private Double percLucratividadeMinimaPedido;
    private Double percLucratividadeMinimaProduto;
    private Long proxnumped;
    private Long proxnumpedforca;
    private Long proxnumpedweb;
    private Supervisor supervisor;
    private String telefone1;
    private String telefone2;
    private String tipoVendedor;
    /**
     * Boolean wrapper, so null (absent) is distinct from false. The same holds for bloqueio and
     * validadescacrespfixo.
     */
    private Boolean usadebcredrca;
     private Boolean validadescacrespfixo;
    private Double vlMaxTroca;

    private Double vlvendaminped;

    /**
     * Used by the JSON adapter, which then sets each field present in the input.
     */
    public Vendedor() {
    }

    /**
     * Sets only code and name. Every other field stays null until set.
     */
    public Vendedor(int codvendedor, String nome) {
        this.codvendedor = codvendedor;
        this.nome = nome;
    }

    /**
     * The accessors below store and return fields without checks or copies, so a nested object
     * obtained through a getter is the same instance the entity holds.
     */
    public String getAreaatuacao() {
        return areaatuacao;
    }

    public Boolean getBloqueio() {
        return bloqueio;
    }

    public String getCodDistribuicao() {
        return codDistribuicao;
    }

    public Integer getCodEquipe() {
        return codEquipe;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public Integer getCodsupervisor() {
        return codsupervisor;
    }

    public int getCodvendedor() {
        return codvendedor;
    }

    public ContaCorrente getContaCorrente() {
        return contaCorrente;
    }

    public String getEmail() {
        return email;
    }

    public String getNome() {
        return nome;
    }

    public String getNumserieequipamento() {
        return numserieequipamento;
    }

    public Double getPerMaxVenda() {
        return perMaxVenda;
    }

    public Double getPercAcresForcaVendas() {
        return percAcresForcaVendas;
    }

    public Double getPercComVendaAPrazo() {
        return percComVendaAPrazo;
    }

    public Double getPercComVendaAVista() {
        return percComVendaAVista;
    }

    public Double getPercDescMax() {
        return percDescMax;
    }

    public Double getPercLucratividadeMinimaPedido() {
        return percLucratividadeMinimaPedido;
    }

    public Double getPercLucratividadeMinimaProduto() {
        return percLucratividadeMinimaProduto;
    }

    public Long getProxnumped() {
        return proxnumped;
    }

    public Long getProxnumpedforca() {
        return proxnumpedforca;
    }

    public Long getProxnumpedweb() {
        return proxnumpedweb;
    }

    public Supervisor getSupervisor() {
        return supervisor;
    }

    public String getTelefone1() {
        return telefone1;
    }

    public String getTelefone2() {
        return telefone2;
    }

    public String getTipoVendedor() {
        return tipoVendedor;
    }

    /**
     * tipoVendedor must be non-null, because a switch on a null String throws
     * NullPointerException. Matching is exact and case-sensitive. For example, "E" gives
     * "Externo", "I" gives "Interno", and any other value, including "e" or "R", gives
     * "Representante Comercial".
     */
    public String getTipoVendedorDescricao() {
        switch (tipoVendedor) {
            case "E":
                return "Externo";
            case "I":
                return "Interno";
            default:
                return  "Representante Comercial";
        }
    }
    /**
     * Returns the same field as isUsadebcredrca. The two getters are interchangeable.
     */
    public Boolean getUsadebcredrca() {
        return usadebcredrca;
    }

    public Boolean getValidadescacrespfixo() {
        return validadescacrespfixo;
    }

    public Double getVlMaxTroca() {
        return vlMaxTroca;
    }

    public Double getVlvendaminped() {
        return vlvendaminped;
    }

    /**
     * Returns the same field as getBloqueio and may return null. Unboxing the result into a
     * boolean when it is null throws NullPointerException. The adapter writes from this is-form
     * getter.
     */
    public Boolean isBloqueio() {
        return bloqueio;
    }

    public Boolean isUsadebcredrca() {
        return usadebcredrca;
    }

    public Boolean isValidadescacrespfixo() {
        return validadescacrespfixo;
    }

    public void setAreaatuacao(String areaatuacao) {
        this.areaatuacao = areaatuacao;
    }

    public void setBloqueio(Boolean bloqueio) {
        this.bloqueio = bloqueio;
    }

    public void setCodDistribuicao(String codDistribuicao) {
        this.codDistribuicao = codDistribuicao;
    }

    public void setCodEquipe(Integer codEquipe) {
        this.codEquipe = codEquipe;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodsupervisor(Integer codsupervisor) {
        this.codsupervisor = codsupervisor;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setContaCorrente(ContaCorrente contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumserieequipamento(String numserieequipamento) {
        this.numserieequipamento = numserieequipamento;
    }

    public void setPerMaxVenda(Double perMaxVenda) {
        this.perMaxVenda = perMaxVenda;
    }

    public void setPercAcresForcaVendas(Double percAcresForcaVendas) {
        this.percAcresForcaVendas = percAcresForcaVendas;
    }

    public void setPercComVendaAPrazo(Double percComVendaAPrazo) {
        this.percComVendaAPrazo = percComVendaAPrazo;
    }

    public void setPercComVendaAVista(Double percComVendaAVista) {
        this.percComVendaAVista = percComVendaAVista;
    }

    public void setPercDescMax(Double percDescMax) {
        this.percDescMax = percDescMax;
    }

    public void setPercLucratividadeMinimaPedido(Double percLucratividadeMinimaPedido) {
        this.percLucratividadeMinimaPedido = percLucratividadeMinimaPedido;
    }

    public void setPercLucratividadeMinimaProduto(Double percLucratividadeMinimaProduto) {
        this.percLucratividadeMinimaProduto = percLucratividadeMinimaProduto;
    }

    public void setProxnumped(Long proxnumped) {
        this.proxnumped = proxnumped;
    }

    public void setProxnumpedforca(Long proxnumpedforca) {
        this.proxnumpedforca = proxnumpedforca;
    }

    public void setProxnumpedweb(Long proxnumpedweb) {
        this.proxnumpedweb = proxnumpedweb;
    }

    public void setSupervisor(Supervisor supervisor) {
        this.supervisor = supervisor;
    }

    public void setTelefone1(String telefone1) {
        this.telefone1 = telefone1;
    }

    public void setTelefone2(String telefone2) {
        this.telefone2 = telefone2;
    }

    public void setTipoVendedor(String tipoVendedor) {
        this.tipoVendedor = tipoVendedor;
    }

    public void setUsadebcredrca(Boolean usadebcredrca) {
        this.usadebcredrca = usadebcredrca;
    }

    public void setValidadescacrespfixo(Boolean validadescacrespfixo) {
        this.validadescacrespfixo = validadescacrespfixo;
    }

    public void setVlMaxTroca(Double vlMaxTroca) {
        this.vlMaxTroca = vlMaxTroca;
    }

    public void setVlvendaminped(Double vlvendaminped) {
        this.vlvendaminped = vlvendaminped;
    }

    /**
     * Joins code and name with two spaces. For example, code 15 and name "ABC" give "15  ABC", and
     * a null name prints as "15  null".
     */
    @Override
    public String toString() {
        return String.format("%s  %s", getCodvendedor() + "", getNome());
    }

}
