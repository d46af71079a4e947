/*
 * Holds one payment plan record: its code and description, term and instalment limits, due dates,
 * restriction data, variable-plan entries and plan kind, mostly as plain fields with getters and
 * setters that Plpag$TypeAdapter fills from JSON. Primitive fields default to 0 or false, while
 * boxed, string, date, array and list fields start as null. A few getters derive values:
 * isVendaPrazo tests the sale type code, getParcelaDatas turns prazos into dates counted from now,
 * getNumparcelas falls back to counting prazos, and getVencimentosPlanoVariavel creates its list
 * on demand. Equality rests only on code, average term and description.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Plpag extends EntityBase implements EntityProtocol<Integer>, EntityDescription
{
    /**
     * Primitive fields always carry a value, 0 or false by default, and the adapter always
     * serializes them. Boxed and reference fields may stay null, and the adapter treats null as
     * absent.
     */
    private int codplpag;
    private String descricao;
    private int numpr;
    private String obs;
    private Integer codrestricao;
    private String tiporestricao;
    private String tipoVenda;
    private Integer numitensminimo;
    private Double vlminimopedido;
    private int prazomedio;
    private String tipoprazo;
    private Double margemmin;
    private Integer diasmaxparcela;
    private Integer diasminparcela;
    private String formaparcelamento;
    private Double vlminparcela;

    private List<PlpagRestr> restricoes;

    //Regras para o plano inferior
    private boolean aplicaJurosPlpagInferior;
    private Double percReducaoDesconto;

    /**
     * Offsets passed to DateUtil.addDays by getParcelaDatas. Entries may be null, and both
     * getParcelaDatas and getNumparcelas skip null entries.
     */
    private Integer[] prazos;
    private Date dtVencimento1;
    private Date dtVencimento2;
    private Date dtVencimento3;

    private String CodDistribuicao;
    private Integer numParcelas;
    private boolean requerAutorizacao;
    private Integer tipoEntrada;

    /**
     * Stored as primitives, so a value missing from the JSON reads as 0.0 rather than null.
     */
    private double percDescontoPlanoVariavel;
    private List<PlPagVencVariavel> vencimentosPlanoVariavel;
    private double prazoMedioVariavel;

    private Boolean vendabk;
    private double percJuros;

    private PaymentPlanHelper.PaymentPlanKind tipoPlPag;

    private List<PlPagVencJuros> percDescontoPlanoVariavelDisponiveis;

    public Plpag()
    {

    }

    /**
     * Sets only the code and description; every other field keeps its default.
     */
    public Plpag(int codplpag, String descricao)
    {
        this.codplpag = codplpag;
        this.descricao = descricao;
    }

    /**
     * Exposes codplpag, boxed to Integer, as the code that EntityProtocol requires.
     */
    @Override
    public Integer getProtocolCode()
    {
        return getCodplpag();
    }

    @Override
    public EntityProperty getProperty(String propertyName)
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return getDescricao();
    }

    public int getCodplpag()
    {
        return codplpag;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public int getNumpr()
    {
        return numpr;
    }

    public String getTipoVenda()
    {
        return tipoVenda;
    }

    /**
     * Exact, case-sensitive comparison with "VP". The constant comes first in equals, so a null
     * tipoVenda returns false instead of throwing.
     */
    public boolean isVendaPrazo()
    {
        return "VP".equals(tipoVenda);
    }

    public Integer getNumitensminimo()
    {
        return numitensminimo;
    }

    public int getPrazomedio()
    {
        return prazomedio;
    }

    public Date getDtVencimento1()
    {
        return dtVencimento1;
    }

    public void setDtVencimento1(Date dtVencimento1)
    {
        this.dtVencimento1 = dtVencimento1;
    }

    public Date getDtVencimento2()
    {
        return dtVencimento2;
    }

    public void setDtVencimento2(Date dtVencimento2)
    {
        this.dtVencimento2 = dtVencimento2;
    }

    public Date getDtVencimento3()
    {
        return dtVencimento3;
    }

    public void setDtVencimento3(Date dtVencimento3)
    {
        this.dtVencimento3 = dtVencimento3;
    }

    public Integer[] getPrazos()
    {
        return prazos;
    }

    /**
     * Builds one date for each non-null prazo, all offset from a single timestamp taken at call
     * time, so they share the same base. For example, prazos {30, null, 60} gives two dates,
     * now+30 and now+60. prazos must be set, because the loop iterates it directly.
     */
    public List<Date> getParcelaDatas()
    {
        List<Date> dates = new ArrayList<>();
        Date baseDate = new Date();

        for(Integer prazo : getPrazos())
        {
            if(prazo != null)
                dates.add(DateUtil.addDays(baseDate, prazo));
        }

        return dates;
    }

    public boolean isAplicaJurosPlpagInferior()
    {
        return aplicaJurosPlpagInferior;
    }

    public void setDiasmaxparcela(Integer diasmaxparcela)
    {
        this.diasmaxparcela = diasmaxparcela;
    }

    public double getPercJuros()
    {
        return percJuros;
    }

    public String getCodfilial()
    {
        return codfilial;
    }

    public String getFormaparcelamento()
    {
        return formaparcelamento;
    }

    public String getTipoprazo()
    {
        return tipoprazo;
    }

    public Double getVlminimopedido()
    {
        return vlminimopedido;
    }

    public List<PlpagRestr> getRestricoes()
    {
        return restricoes;
    }

    public void setRestricoes(List<PlpagRestr> restricoes)
    {
        this.restricoes = restricoes;
    }

    /**
     * Creates an empty list on first use and keeps it, so callers never get null and any items
     * they add stay on this object; because of this, the adapter's write always emits this key.
     */
    public List<PlPagVencVariavel> getVencimentosPlanoVariavel()
    {
        if(vencimentosPlanoVariavel == null)
        {
            vencimentosPlanoVariavel = new ArrayList<>();
        }

        return vencimentosPlanoVariavel;
    }

    public void setVencimentosPlanoVariavel(List<PlPagVencVariavel> vencimentosPlanoVariavel)
    {
        this.vencimentosPlanoVariavel = vencimentosPlanoVariavel;
    }

    public double getPrazoMedioVariavel()
    {
        return prazoMedioVariavel;
    }

    public void setPrazoMedioVariavel(double prazoMedioVariavel)
    {
        this.prazoMedioVariavel = prazoMedioVariavel;
    }

    /**
     * Returns a boxed Boolean, so the result is null when vendabk was never set. getVendabk
     * returns the same field.
     */
    public Boolean isVendabk()
    {
        return vendabk;
    }

    public void setVendabk(Boolean vendabk)
    {
        this.vendabk = vendabk;
    }

    /**
     * Returns the stored value, which may be null. getNumparcelas below differs only in letter
     * case and derives a fallback value.
     */
    public Integer getNumParcelas()
    {
        return numParcelas;
    }

    // Sem número de parcelas definido, conta os prazos preenchidos (mínimo 1)
    public Integer getNumparcelas()
    {
        // If isNullOrZero does not flag numParcelas, it is returned unchanged. Otherwise prazos is
        // scanned, so it must be non-null here. For example, prazos {30, null, 60} counts 2, while
        // {null} or an empty array counts 0, which max raises to 1.
        if(!NumberUtils2.isNullOrZero(numParcelas))
            return numParcelas;

        int counter = 0;
        for (Integer i : prazos)
        {
            if(i != null)
                counter++;
        }

        return Math.max(1, counter);
    }

    public boolean isRequerAutorizacao()
    {
        return requerAutorizacao;
    }

    public Integer getTipoEntrada()
    {
        return tipoEntrada;
    }

    public Double getVlminparcela()
    {
        return vlminparcela;
    }

    public Double getMargemmin()
    {
        return margemmin;
    }

    public Integer getDiasminparcela()
    {
        return diasminparcela;
    }

    public Integer getCodrestricao()
    {
        return codrestricao;
    }

    public Double getPercReducaoDesconto()
    {
        return percReducaoDesconto;
    }

    public Integer getDiasmaxparcela()
    {
        return diasmaxparcela;
    }

    public String getTiporestricao()
    {
        return tiporestricao;
    }

    public String getObs()
    {
        return obs;
    }

    public List<PlPagVencJuros> getPercDescontoPlanoVariavelDisponiveis()
    {
        return percDescontoPlanoVariavelDisponiveis;
    }

    public double getPercDescontoPlanoVariavel()
    {
        return percDescontoPlanoVariavel;
    }

    public String getCodDistribuicao()
    {
        return CodDistribuicao;
    }

    public PaymentPlanHelper.PaymentPlanKind getTipoPlPag()
    {
        return tipoPlPag;
    }

    /**
     * Declared here among the methods but used like any other field; the adapter reads and writes
     * it under the key "codfilial".
     */
    private String codfilial;


    public void setCodplpag(int codplpag)
    {
        this.codplpag = codplpag;
    }

    public void setTipoVenda(String tipoVenda)
    {
        this.tipoVenda = tipoVenda;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public void setNumpr(int numpr)
    {
        this.numpr = numpr;
    }

    public void setObs(String obs)
    {
        this.obs = obs;
    }

    public void setCodrestricao(Integer codrestricao)
    {
        this.codrestricao = codrestricao;
    }

    public void setTiporestricao(String tiporestricao)
    {
        this.tiporestricao = tiporestricao;
    }

    public void setMargemmin(Double margemmin)
    {
        this.margemmin = margemmin;
    }

    public void setNumitensminimo(Integer numitensminimo)
    {
        this.numitensminimo = numitensminimo;
    }

    public void setVlminimopedido(Double vlminimopedido)
    {
        this.vlminimopedido = vlminimopedido;
    }

    public void setPercJuros(double percJuros)
    {
        this.percJuros = percJuros;
    }

    public void setPrazomedio(int prazomedio)
    {
        this.prazomedio = prazomedio;
    }

    public void setTipoprazo(String tipoprazo)
    {
        this.tipoprazo = tipoprazo;
    }

    public void setPercReducaoDesconto(Double percReducaoDesconto)
    {
        this.percReducaoDesconto = percReducaoDesconto;
    }

    public void setPrazos(Integer[] prazos)
    {
        this.prazos = prazos;
    }

    public void setCodDistribuicao(String CodDistribuicao)
    {
        this.CodDistribuicao = CodDistribuicao;
    }

    public void setNumParcelas(Integer numParcelas)
    {
        this.numParcelas = numParcelas;
    }

    /**
     * Writes the same numParcelas field as setNumParcelas; the two names differ only in case.
     */
    public void setNumparcelas(Integer numParcelas)
    {
        this.numParcelas = numParcelas;
    }

    public void setRequerAutorizacao(boolean requerAutorizacao)
    {
        this.requerAutorizacao = requerAutorizacao;
    }

    public void setTipoEntrada(Integer tipoEntrada)
    {
        this.tipoEntrada = tipoEntrada;
    }

    public void setFormaparcelamento(String formaparcelamento)
    {
        this.formaparcelamento = formaparcelamento;
    }

    public void setAplicaJurosPlpagInferior(boolean aplicaJurosPlpagInferior)
    {
        this.aplicaJurosPlpagInferior = aplicaJurosPlpagInferior;
    }

    public void setVlminparcela(Double vlminparcela)
    {
        this.vlminparcela = vlminparcela;
    }

    public void setDiasminparcela(Integer diasminparcela)
    {
        this.diasminparcela = diasminparcela;
    }

    public void setCodfilial(String codfilial)
    {
        this.codfilial = codfilial;
    }

    public void setPercDescontoPlanoVariavel(double percDescontoPlanoVariavel)
    {
        this.percDescontoPlanoVariavel = percDescontoPlanoVariavel;
    }

    public Boolean getVendabk()
    {
        return vendabk;
    }

    public void setPercDescontoPlanoVariavelDisponiveis(List<PlPagVencJuros> percDescontoPlanoVariavelDisponiveis)
    {
        this.percDescontoPlanoVariavelDisponiveis = percDescontoPlanoVariavelDisponiveis;
    }

    public void setTipoPlPag(PaymentPlanHelper.PaymentPlanKind tipoPlPag)
    {
        this.tipoPlPag = tipoPlPag;
    }


    @Override
    public String toString()
    {
        // With code 0 only the description is returned. Otherwise, for example, code 12 with
        // description "30 dias" gives "(12)  30 dias", with two spaces.
        if (getCodplpag() == 0)
            return getDescricao();

        return String.format("(%s)  %s", getCodplpag() + "", getDescricao());
    }

    @Override
    public boolean equals(Object o)
    {
        // Only codplpag, prazomedio and descricao are compared, so prazos, restricoes and every
        // other field are ignored. instanceof lets a subclass instance equal a plain Plpag with
        // the same values.
        if (this == o) return true;
        if (!(o instanceof Plpag)) return false;
        Plpag plpag = (Plpag) o;
        return codplpag == plpag.codplpag
                && prazomedio == plpag.prazomedio
                && Objects.equals(descricao, plpag.descricao);
    }

    @Override
    public int hashCode()
    {
        // Starts from codplpag and folds in the description's hash, using 0 when it is null, with
        // the usual 31 multiplier, so equal plans get equal hashes.
        int result = codplpag;
        result = 31 * result + (descricao != null ? descricao.hashCode() : 0);
        result = 31 * result + (int) (prazomedio ^ (prazomedio >>> 32));
        return result;
    }
}
