/*
 * Holds one Brinde rule: its codes, dates, flags, minimum and attained quantity, value and SKU
 * figures, win quantity, limit and item lists, and derives from them how many gifts are available
 * and how far each kind of progress has gone. The calculations compare minimums (qtMinimo,
 * valorMinimo, SKUMinimo) with attained amounts and use limiteBrinde, divided by qtGanhe, as a cap
 * on repetitions. getBrindesDisponivel also stores its result in qtBrindeDisponivel, and
 * getPercentualUtilizacaoBrinde calls it, so calling either overwrites that field. equals and
 * hashCode depend on codBrinde alone.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Brinde extends EntityBase {
    /**
     * Public, unlike the other fields; the adapter reads and writes it directly, and
     * getBrindesDisponivel returns 0 while it is false.
     */
    public boolean grupoValido;
    private boolean aceitaVendaFracao;
    private Double SKUAdicionadoGanhe;
    private Double SKUMinimo;
    private Double SKUMinimoGanhe;
    private Double SKUVendido;
    private boolean aplicacaoAutomatica;
    private String agrupamento;
    private Integer faixa;
    private String descricao;
    private Date dtInicio;
    private Date dtTermino;
    private boolean maximoFaixa;
    private boolean movimentaContaCorrente;
    private String nome;
    private Double qtAtendido;
    private Double qtBrindeDisponivel;
    private Double qtGanhe;
    private Double qtMaximo;
    private Double qtMinimo;
    private String status;
    private String tipoRegra;
    private boolean validaEstoqueBrinde;
    private Double valorAtendido;
    private Double valorMinimo;
    private int codBrinde;
    private int codRegraCompre;
    private int codRegraGanhe;
    private List<ItemBrinde> itensBrinde;
    private List<ItemRegraBrinde> itensBrindeRegra;
    private Double limiteBrinde;
    private String imagemPrincipal;
    private String imagemPrincipalThumb;

    /**
     * transient, and the adapter has no key for it, so it never appears in JSON and only holds
     * what its setter was given.
     */
    private transient Double qtdeBrindeFaixaInativa;

    public Brinde() {
    }

    public Brinde(int codBrinde) {
        this.codBrinde = codBrinde;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Brinde)) return false;
        Brinde brinde = (Brinde) o;
        // Only codBrinde is compared, so two Brindes with the same code but different progress are
        // equal, and new Brinde(codBrinde) works as a lookup key in sets and maps.
        return getCodBrinde() == brinde.getCodBrinde();
    }

    public String getAgrupamento() {
        return agrupamento;
    }

    /**
     * Calcula a quantidade de brindes disponiveis que pode ser resgatada de acordo com a quantidade atendida,
     * o valor atendido e o limite de brindes da regra.
     *
     * @return quantidade de brindes disponiveis para resgate
     */
    public double getBrindesDisponivel() {
        // A rule without a SKU minimum asks for no SKUs, and no sold SKU value counts as none sold,
        // as in getPercentualSKU.
        if (getSKUMinimo() != null && getSKUMinimo() > (getSKUVendido() != null ? getSKUVendido() : 0)) {
            return 0;
        }
        // A rule whose group is not valid grants nothing, whatever the amounts.
        if (!isGrupoValido()) {
            return 0;
        }
        // tipoRegra must be non-null here, and for "CF" faixa must be non-null too, because the
        // comparison unboxes it.
        if (tipoRegra.equals("CF") && faixa < 0) {
            // regra em faixas exige faixa nao negativa
            return 0;
        }
        // Double.MAX_VALUE stands for no limit; when no bound below is set, the minimum chosen
        // stays at this value.
        double qtdeLimiteBrinde = Double.MAX_VALUE;
        if (getLimiteBrinde() != null && getLimiteBrinde() > 0) {
            // The limit counts gifts and is divided by qtGanhe to get repetitions: limiteBrinde 10
            // with qtGanhe 2 gives 5.
            qtdeLimiteBrinde = getQtGanhe() != null ? getLimiteBrinde() / getQtGanhe() : getLimiteBrinde();
        }
        double qtdePorQuantidade = qtdeLimiteBrinde;
        if (getQtMinimo() != null && getQtMinimo() > 0) {
            // getQtAtendido maps null to 0, so nothing attained gives 0 repetitions; ROUND_DOWN to
            // zero places counts only whole minimums: 10 attained over a minimum of 3 gives 3.
            qtdePorQuantidade = RoundUtils.round((getQtAtendido() / getQtMinimo()), 0, RoundUtils.RoundMode.ROUND_DOWN);
        }
        double percentualValor = qtdeLimiteBrinde;
        if (getValorMinimo() != null && getValorMinimo() > 0) {
            // The value bound works the same way: 450 attained over a minimum of 100 gives 4.
            percentualValor = RoundUtils.round(getValorAtendido() / getValorMinimo(), 0, RoundUtils.RoundMode.ROUND_DOWN);
        }

        // Takes the smallest of the three bounds; with limit 5, quantity 3 and value 4 this first
        // branch yields 3. Ties fall through to the later branches, which give the same number.
        if(qtdePorQuantidade < percentualValor && qtdePorQuantidade < qtdeLimiteBrinde) {
            // The result is kept in the field, so every call overwrites qtBrindeDisponivel,
            // including calls made from getPercentualUtilizacaoBrinde.
            qtBrindeDisponivel = qtdePorQuantidade;
        } else if(percentualValor < qtdeLimiteBrinde) {
            qtBrindeDisponivel = percentualValor;
        } else {
            qtBrindeDisponivel = qtdeLimiteBrinde;
        }

        if(getQtGanhe() != null && getQtGanhe() > 0) {
            // Converts repetitions back to gifts: 3 repetitions with qtGanhe 2 give 6.
            qtBrindeDisponivel *= getQtGanhe();
        }

        // Fractions are kept only when the rule accepts fractional sale; otherwise 2.5 becomes 2.
        if(aceitaVendaFracao) {
            return qtBrindeDisponivel;
        }
        return RoundUtils.round(qtBrindeDisponivel, 0, RoundUtils.RoundMode.ROUND_DOWN);
    }


    public int getCodBrinde() {
        return codBrinde;
    }

    public int getCodRegraCompre() {
        return codRegraCompre;
    }

    public int getCodRegraGanhe() {
        return codRegraGanhe;
    }

    public String getDescricao() {
        return descricao;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public Date getDtTermino() {
        return dtTermino;
    }

    public Integer getFaixa() {
        return faixa;
    }

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public String getImagemPrincipalThumb() {
        return imagemPrincipalThumb;
    }

    public List<ItemBrinde> getItensBrinde() {
        // Lazily creates and stores an empty list, so callers, including the adapter's write,
        // never get null here.
        if (itensBrinde == null) {
            itensBrinde = new ArrayList<>();
        }
        return itensBrinde;
    }

    public List<ItemRegraBrinde> getItensBrindeRegra() {
        return itensBrindeRegra;
    }

    public Double getLimiteBrinde() {
        return limiteBrinde;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Progress of the quantity rule, returning 0 when qtMinimo is null or 0 or qtAtendido is null.
     */
    public double getPercentualQuantidadeRegra() {
        if(qtMinimo == null || qtMinimo == 0 || qtAtendido == null) {
            return 0;
        }

        // Band currently being filled: qtAtendido 10 over qtMinimo 4 truncates to 2, plus 1 gives
        // 3.
        final double faixaWorkaround = RoundUtils.truncate(qtAtendido / qtMinimo) + 1;
        double qtRegrasAtendidas = 0;
        double totalRegrasMultiplo = 0;
        double totalRegras = 0;
        if(itensBrindeRegra != null) {
            for (ItemRegraBrinde itemRegraBrinde : itensBrindeRegra) {
                // Only items with multiplo above 1 count as rules; their ordered quantity is
                // capped at qtGanhe times that band, so qtGanhe must be non-null whenever such an
                // item exists.
                if (itemRegraBrinde.getMultiplo() != null && itemRegraBrinde.getMultiplo() > 1) {
                    totalRegras += 1;
                    double qtCompra = itemRegraBrinde.getQtPedido() > (qtGanhe * faixaWorkaround) ? qtGanhe * faixaWorkaround : itemRegraBrinde.getQtPedido();
                    totalRegrasMultiplo += qtCompra;
                    if (qtCompra > 0) {
                        qtRegrasAtendidas += 1;
                    }
                } else {
                    // Other items add their full ordered quantity but are not counted as rules.
                    totalRegrasMultiplo += itemRegraBrinde.getQtPedido();
                }
            }
        }

        double fracaoQuantidade;

        // Share of multiple rules with something ordered, so 2 of 3 gives about 0.67; with no such
        // rules it is 1, unless nothing was attained, which returns 0.
        if(totalRegras > 0) {
            fracaoQuantidade = qtRegrasAtendidas / totalRegras;
        } else if(this.qtAtendido == 0) {
            return 0;
        } else {
            fracaoQuantidade = 1;
        }

        double qtMultiploAtendido = totalRegrasMultiplo/qtMinimo;
        // Once the capped total reaches the repetition limit (limiteBrinde over qtGanhe), progress
        // is reported as complete.
        if (limiteBrinde != null && qtMultiploAtendido >= (qtGanhe != null ? limiteBrinde / qtGanhe : limiteBrinde)) {
            return 1;
        }
        // The fractional part is progress within the current band, and a whole number counts as 1:
        // a total of 10 over qtMinimo 4 is 2.5, giving 0.5, and the smaller of that and
        // fracaoQuantidade is returned.
        double qtMaiorOuIgual = qtMultiploAtendido % 1;
        if(!(qtMaiorOuIgual > 0)) {
            qtMaiorOuIgual = 1;
        }
        if(qtMaiorOuIgual >= fracaoQuantidade) {
            return fracaoQuantidade;
        }
        return qtMaiorOuIgual;
    }


    public double getPercentualSKU() {
        // Any null or zero SKU figure gives 0; otherwise the sold count is capped at the minimum,
        // so the ratio is at most 1: minimum 4 with 3 sold gives 0.75, with 6 sold gives 1.
        if(SKUMinimo == null || SKUMinimo == 0 || SKUVendido == null || SKUVendido == 0) {
            return 0;
        }
        double resultado = ((SKUVendido > SKUMinimo ? SKUMinimo : SKUVendido) / SKUMinimo);
        if (resultado == 0) {
            return 0;
        }

        double calculoRestoGarrafas = resultado % 1;
        // A remainder means partial progress; no remainder means the cap was reached, reported as
        // 1.
        if (calculoRestoGarrafas != 0) {
            return calculoRestoGarrafas;
        }
        return 1;
    }

    /**
     * Share of available gifts already entered on the active items, with getBrindesDisponivel as
     * the denominator.
     */
    public double getPercentualUtilizacaoBrinde() {
        double qtdeInformada = 0;
        double qtdeHistorico = 0;
        for (ItemBrinde ib : getItensBrinde()) {
            // Items with status "N" are left out; each item's status must be non-null for this
            // comparison.
            if (!ib.getStatus().equals("N")) {
                qtdeInformada += ib.getQuantidadeInformada();
                qtdeHistorico += ib.getQuantidadeHistorico();
            }

        }
        double qtdeDisponivel = 0;
        if (getLimiteBrinde() != null && getLimiteBrinde() > 0) {
            qtdeDisponivel = getLimiteBrinde() - qtdeHistorico;
            // With a limit, the entered quantity is capped at what remains after history: limit
            // 10, history 7 and 5 entered gives 3.
            if (qtdeInformada > qtdeDisponivel) {
                qtdeInformada = qtdeDisponivel;
            }
            // Both branches take the denominator from getBrindesDisponivel, which also overwrites
            // qtBrindeDisponivel.
            qtdeDisponivel = getBrindesDisponivel();
        } else {
            qtdeDisponivel = getBrindesDisponivel();
        }

        // Double division: a denominator of 0 gives Infinity or NaN rather than an exception.
        return qtdeInformada / qtdeDisponivel;
    }

    /**
     * Realiza o calculo de percentual de acordo com o valor minimo e valor atendido da regra
     *
     * @return percentual para processo da regra
     */
    public double getPercentualValorRegra() {

        // Null or zero values give 0 progress.
        if (valorMinimo == null || valorMinimo == 0 || valorAtendido == null || valorAtendido == 0) {
            return 0;
        }
        double carrys = valorAtendido / valorMinimo;
        if (carrys == 0) {
            return 0;
        }

        // Repetition limit is limiteBrinde over qtGanhe when qtGanhe is positive, otherwise
        // limiteBrinde as is, and null means no limit.
        Double limiteRepeticoes = limiteBrinde != null && qtGanhe != null && qtGanhe > 0 ? (Double) (limiteBrinde / qtGanhe) : limiteBrinde;
        if (limiteRepeticoes != null && carrys >= limiteRepeticoes) {
            // At or past the limit the result is the overshoot plus 1, so it can exceed 1: limit 3
            // with carrys 3.5 gives 1.5.
            return (carrys - limiteRepeticoes + 1);
        }

        // Below the limit the fractional part is progress toward the next repetition: 2.25 gives
        // 0.25, while an exact 2.0 gives 1.
        double tempCarry = carrys % 1;
        if (tempCarry != 0) {
            return tempCarry;
        }
        return 1;
    }

    public Double getQtAtendido() {
        // Null reads as 0, so callers can divide without a null check and the adapter always
        // writes this value.
        return qtAtendido == null ? 0d : qtAtendido;
    }

    public Double getQtBrindeDisponivel() {
        return qtBrindeDisponivel;
    }

    public Double getQtGanhe() {
        return qtGanhe;
    }

    public Double getQtMaximo() {
        return qtMaximo;
    }

    public Double getQtMinimo() {
        return qtMinimo;
    }

    public Double getQtdeBrindeFaixaInativa() {
        return qtdeBrindeFaixaInativa;
    }

    public Double getSKUAdicionadoGanhe() {
        return SKUAdicionadoGanhe;
    }

    public Double getSKUMinimo() {
        return SKUMinimo;
    }

    public Double getSKUMinimoGanhe() {
        return SKUMinimoGanhe;
    }

    public Double getSKUVendido() {
        return SKUVendido;
    }

    public String getStatus() {
        return status;
    }

    public String getTipoRegra() {
        return tipoRegra;
    }

    public Double getValorAtendido() {
        // Null reads as 0, as in getQtAtendido.
        return valorAtendido == null ? 0d : valorAtendido;
    }

    public Double getValorMinimo() {
        return valorMinimo;
    }

    @Override
    public int hashCode() {
        // Hashes only codBrinde, matching equals.
        return Objects.hash(getCodBrinde());
    }

    public boolean isAceitaVendaFracao() {
        return aceitaVendaFracao;
    }

    public boolean isAplicacaoAutomatica() {
        return aplicacaoAutomatica;
    }

    public boolean isGrupoValido() {
        return grupoValido;
    }

    public boolean isMaximoFaixa() {
        return maximoFaixa;
    }

    public boolean isMovimentaContaCorrente() {
        return movimentaContaCorrente;
    }

    public boolean isValidaEstoqueBrinde() {
        return validaEstoqueBrinde;
    }

    public void setAceitaVendaFracao(boolean aceitaVendaFracao) {
        this.aceitaVendaFracao = aceitaVendaFracao;
    }

    public void setAgrupamento(String agrupamento) {
        this.agrupamento = agrupamento;
    }

    public void setAplicacaoAutomatica(boolean aplicacaoAutomatica) {
        this.aplicacaoAutomatica = aplicacaoAutomatica;
    }

    public void setCodBrinde(int codBrinde) {
        this.codBrinde = codBrinde;
    }

    public void setCodRegraCompre(int codRegraCompre) {
        this.codRegraCompre = codRegraCompre;
    }

    public void setCodRegraGanhe(int codRegraGanhe) {
        this.codRegraGanhe = codRegraGanhe;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public void setDtTermino(Date dtTermino) {
        this.dtTermino = dtTermino;
    }

    public void setFaixa(Integer faixa) {
        this.faixa = faixa;
    }

    public void setGrupoValido(boolean grupoValido) {
        this.grupoValido = grupoValido;
    }

    public void setImagemPrincipal(String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    public void setImagemPrincipalThumb(String imagemPrincipalThumb) {
        this.imagemPrincipalThumb = imagemPrincipalThumb;
    }

    public void setItensBrinde(List<ItemBrinde> itensBrinde) {
        this.itensBrinde = itensBrinde;
    }

    public void setItensBrindeRegra(List<ItemRegraBrinde> itensBrindeRegra) {
        this.itensBrindeRegra = itensBrindeRegra;
    }

    public void setLimiteBrinde(Double limiteBrinde) {
        this.limiteBrinde = limiteBrinde;
    }

    public void setMaximoFaixa(boolean maximoFaixa) {
        this.maximoFaixa = maximoFaixa;
    }

    public void setMovimentaContaCorrente(boolean movimentaContaCorrente) {
        this.movimentaContaCorrente = movimentaContaCorrente;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setQtAtendido(Double qtAtendido) {
        this.qtAtendido = qtAtendido;
    }

    public void setQtBrindeDisponivel(Double qtBrindeDisponivel) {
        this.qtBrindeDisponivel = qtBrindeDisponivel;
    }

    public void setQtGanhe(Double qtGanhe) {
        this.qtGanhe = qtGanhe;
    }

    public void setQtMaximo(Double qtMaximo) {
        this.qtMaximo = qtMaximo;
    }

    public void setQtMinimo(Double qtMinimo) {
        this.qtMinimo = qtMinimo;
    }

    public void setQtdeBrindeFaixaInativa(Double qtdeBrindeFaixaInativa) {
        this.qtdeBrindeFaixaInativa = qtdeBrindeFaixaInativa;
    }

    public void setSKUAdicionadoGanhe(Double SKUAdicionadoGanhe) {
        this.SKUAdicionadoGanhe = SKUAdicionadoGanhe;
    }

    public void setSKUMinimo(Double SKUMinimo) {
        this.SKUMinimo = SKUMinimo;
    }

    public void setSKUMinimoGanhe(Double SKUMinimoGanhe) {
        this.SKUMinimoGanhe = SKUMinimoGanhe;
    }

    public void setSKUVendido(Double SKUVendido) {
        this.SKUVendido = SKUVendido;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTipoRegra(String tipoRegra) {
        this.tipoRegra = tipoRegra;
    }

    public void setValidaEstoqueBrinde(boolean validaEstoqueBrinde) {
        this.validaEstoqueBrinde = validaEstoqueBrinde;
    }

    public void setValorAtendido(Double valorAtendido) {
        this.valorAtendido = valorAtendido;
    }

    public void setValorMinimo(Double valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    @Override
    public String toString() {
        // String concatenation prints a missing name as "null", e.g. "5 - null".
        return getCodBrinde() + " - " + getNome();
    }
}
