/*
 * Entity extending PoliticaComercial that describes one composition rule. It holds descriptive
 * strings (validation type, rule type, alert type, key and an aggregator description) and a range
 * given by vlInicial and vlFinal. It also holds a calculated value, vlCalculado, and the amounts
 * inside and outside the rule. getCalcularDiferencaValorRegra combines these numbers into a single
 * amount, choosing its formula by comparing vlCalculado with vlInicial.
 */
package br.com.fentanix.ionvendas.entity;

public class PoliticaComposicao extends PoliticaComercial {
    private String tipoValidacao, descricao, tiporegra, tipoAlerta, chave, descricaoAgregador;
    private double vlInicial, vlFinal, vlCalculado, valorDentroRegra, valorForaRegra;
    /**
     * Boxed, so it is null until set, unlike the primitive doubles above, which start at 0.
     */
    private Double chaveAgragador;

    public PoliticaComposicao() {
        super();
    }

    /**
     * Picks the lower-bound formula when vlCalculado is below vlInicial and the upper-bound
     * formula otherwise. A value equal to vlInicial therefore takes the else branch.
     */
    public double getCalcularDiferencaValorRegra() {
        double valorRegra = 0;
        if (this.vlCalculado < this.vlInicial) {
            // Example: vlInicial 0.2, valorForaRegra 80 and valorDentroRegra 10 give 0.2*80/0.8 =
            // 20, then 20-10 = 10. With vlInicial 1 the division gives Infinity or NaN instead of
            // throwing.
            valorRegra = (this.vlInicial * this.valorForaRegra) / (1 - this.vlInicial);
            valorRegra -= this.valorDentroRegra;
        } else {
            // Example: vlFinal 0.25, valorDentroRegra 60 and valorForaRegra 100 give 60*0.75/0.25
            // = 180, then 180-100 = 80. With vlFinal 0 the result is Infinity or NaN.
            valorRegra = (this.valorDentroRegra * (1 - this.vlFinal)) / this.vlFinal;
            valorRegra -= this.valorForaRegra;
        }
        return valorRegra;
    }

    public String getChave() {
        return chave;
    }

    public Double getChaveAgragador() {
        return chaveAgragador;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDescricaoAgregador() {
        return descricaoAgregador;
    }

    public String getTipoAlerta() {
        return tipoAlerta;
    }

    public String getTipoValidacao() {
        return tipoValidacao;
    }

    public String getTiporegra() {
        return tiporegra;
    }

    public double getValorDentroRegra() {
        return valorDentroRegra;
    }

    public double getValorForaRegra() {
        return valorForaRegra;
    }

    public double getVlCalculado() {
        return vlCalculado;
    }

    public double getVlFinal() {
        return vlFinal;
    }

    public double getVlInicial() {
        return vlInicial;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setChaveAgragador(Double chaveAgragador) {
        this.chaveAgragador = chaveAgragador;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDescricaoAgregador(String descricaoAgregador) {
        this.descricaoAgregador = descricaoAgregador;
    }

    public void setTipoAlerta(String tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public void setTipoValidacao(String tipoValidacao) {
        this.tipoValidacao = tipoValidacao;
    }

    public void setTiporegra(String tiporegra) {
        this.tiporegra = tiporegra;
    }

    public void setValorDentroRegra(double valorDentroRegra) {
        this.valorDentroRegra = valorDentroRegra;
    }

    public void setValorForaRegra(double valorForaRegra) {
        this.valorForaRegra = valorForaRegra;
    }

    public void setVlCalculado(double vlCalculado) {
        this.vlCalculado = vlCalculado;
    }

    public void setVlFinal(double vlFinal) {
        this.vlFinal = vlFinal;
    }

    public void setVlInicial(double vlInicial) {
        this.vlInicial = vlInicial;
    }
}
