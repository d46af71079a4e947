/*
 * Holds product data beyond the basics: supplier and brand codes and names, classification
 * strings, packaging, image references, two dates, a sales period, and the department, section,
 * category and subcategory objects. Besides plain getters and setters, it derives two display
 * strings that fall back to a localized resource when the name is empty. It also derives two flags
 * that compare dataPositivacao with today and with the sales period. ProdutoDadosAdic$TypeAdapter
 * fills and reads it only through these setters and getters.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.LocalDate;

public class ProdutoDadosAdic extends EntityBase implements Serializable
{
  /**
   * Every field except codprod is a reference type, so null means not supplied, and the JSON
   * adapter leaves such fields out on write.
   */
  private String           codFabrica;
  private Integer          codFornec;
  private String           fornecedor;
  private String           fantasia;
  private String           referencia;
  private Integer          codMarca;
  private String           marca;
  private Integer          codLinhaProduto;
  private Integer          codPrincipioAtivo;
  /**
   * The only primitive field: it defaults to 0 and the JSON adapter always writes it.
   */
  private int              codprod;
  private String           informacoestecnicas;
  private String           dadostecnicos;
  private String           numOriginal;
  private String           classe;
  private String           nbm;
  private String           descricaoProduto;
  private String           embalagem;
  private Double           qtunitcx;
  private String           imagemPrincipal;
  private String           imagemPrincipalThumb;
  private String           codEmbalagem;
  /**
   * Read by isPositivadoDia and isPositivadoMes; ultimaPositivacao is not used by either.
   */
  private Date             dataPositivacao;
  private Date             ultimaPositivacao;
  /**
   * Supplies the start and end dates that isPositivadoMes tests dataPositivacao against.
   */
  private PeriodoVenda     periodoVenda;
  private String           principioAtivo;
  private ProdutoMensagemCircular mensagemCircular;
  private ProdutoDepartamento departamento;
  private ProdutoSecao     secao;
  private ProdutoCategoria categoria;
  private ProdutoSubcategoria subcategoria;
  private String           codEmbalagemMaster;
  private String           informacaoExtra1;

  public ProdutoCategoria getCategoria()
  {
    return this.categoria;
  }

  public String getClasse()
  {
    return this.classe;
  }

  public String getCodEmbalagem()
  {
    return this.codEmbalagem;
  }

  public String getCodEmbalagemMaster()
  {
    return this.codEmbalagemMaster;
  }

  public String getCodFabrica()
  {
    return this.codFabrica;
  }

  public Integer getCodFornec()
  {
    return this.codFornec;
  }

  public Integer getCodLinhaProduto()
  {
    return this.codLinhaProduto;
  }

  public Integer getCodMarca()
  {
    return this.codMarca;
  }

  public Integer getCodPrincipioAtivo()
  {
    return this.codPrincipioAtivo;
  }

  public int getCodprod()
  {
    return this.codprod;
  }

  public String getDadostecnicos()
  {
    return this.dadostecnicos;
  }

  public Date getDataPositivacao()
  {
    return this.dataPositivacao;
  }

  public ProdutoDepartamento getDepartamento()
  {
    return this.departamento;
  }

  public String getDescricaoProduto()
  {
    return this.descricaoProduto;
  }

  public String getEmbalagem()
  {
    return this.embalagem;
  }

  public String getFantasia()
  {
    return this.fantasia;
  }

  public String getFornecedor()
  {
    return this.fornecedor;
  }

  /**
   * Returns the R.string.indisponivel resource when fornecedor is null or empty; otherwise it
   * joins code and name with one space, so codFornec 12 and fornecedor "Norte" give "12 Norte".
   * The fallback path needs IonApplication.getInstance() to be available.
   */
  public String getFornecedorApresentacao()
  {
    return TextUtils.isEmpty(this.fornecedor)?IonApplication.getInstance().getString(R.string.indisponivel):   String.format("%s %s", new Object[] {this.codFornec, this.fornecedor});
  }

  public String getImagemPrincipal()
  {
    return this.imagemPrincipal;
  }

  public String getImagemPrincipalThumb()
  {
    return this.imagemPrincipalThumb;
  }

  public String getInformacaoExtra1()
  {
    return this.informacaoExtra1;
  }

  public String getInformacoestecnicas()
  {
    return this.informacoestecnicas;
  }

  public String getMarca()
  {
    return this.marca;
  }

  /**
   * Same rule as getFornecedorApresentacao but with marca and codMarca: codMarca 7 and marca "Sol"
   * give "7 Sol". Only marca is tested for emptiness, not codMarca.
   */
  public String getMarcaApresentacao()
  {
    return TextUtils.isEmpty(this.marca)?IonApplication.getInstance().getString(R.string.indisponivel):  String.format("%s %s", new Object[] {this.codMarca, this.marca });
  }

  public ProdutoMensagemCircular getMensagemCircular()
  {
    return this.mensagemCircular;
  }

  public String getNbm()
  {
    return this.nbm;
  }

  public String getNumOriginal()
  {
    return this.numOriginal;
  }

  public PeriodoVenda getPeriodoVenda()
  {
    return this.periodoVenda;
  }

  public String getPrincipioAtivo()
  {
    return this.principioAtivo;
  }

  public Double getQtunitcx()
  {
    return this.qtunitcx;
  }

  public String getReferencia()
  {
    return this.referencia;
  }

  public ProdutoSecao getSecao()
  {
    return this.secao;
  }

  public ProdutoSubcategoria getSubcategoria()
  {
    return this.subcategoria;
  }

  public Date getUltimaPositivacao()
  {
    return this.ultimaPositivacao;
  }

  /**
   * A null dataPositivacao gives false, so the LocalDate calls never receive null from this field.
   */
  public boolean isPositivadoDia()
  {
    // Both sides are LocalDate values in the default time zone, so only the calendar day counts: a
    // dataPositivacao at any time today matches, and one from late yesterday does not.
    return (getDataPositivacao() != null) && (LocalDate.fromDateFields(getDataPositivacao()).isEqual(LocalDate.now()));
  }

  /**
   * True when dataPositivacao lies within the sales period with both ends included. Comparing
   * against the day before dataInicio and the day after dataTermino turns the strict isAfter and
   * isBefore checks into inclusive ones. For a period from day 1 to day 30, day 1 passes because
   * it is after day 0, day 30 passes because it is before day 31, and day 31 fails. Only
   * periodoVenda and dataPositivacao are null-checked here, so the period's dataInicio and
   * dataTermino must be set before calling.
   */
  public boolean isPositivadoMes()
  {
    return (getPeriodoVenda() != null) && (getDataPositivacao() != null) && (LocalDate.fromDateFields(getDataPositivacao()).isAfter(LocalDate.fromDateFields(getPeriodoVenda().getDataInicio()).minusDays(1))) && (LocalDate.fromDateFields(getDataPositivacao()).isBefore(LocalDate.fromDateFields(getPeriodoVenda().getDataTermino()).plusDays(1)));
  }

  public void setCategoria(ProdutoCategoria categoria)
  {
    this.categoria = categoria;
  }

  public void setClasse(String classe)
  {
    this.classe = classe;
  }

  public void setCodEmbalagem(String codEmbalagem)
  {
    this.codEmbalagem = codEmbalagem;
  }

  public void setCodEmbalagemMaster(String codEmbalagemMaster)
  {
    this.codEmbalagemMaster = codEmbalagemMaster;
  }

  public void setCodFabrica(String codFabrica)
  {
    this.codFabrica = codFabrica;
  }

  public void setCodFornec(Integer codFornec)
  {
    this.codFornec = codFornec;
  }

  public void setCodLinhaProduto(Integer codLinhaProduto)
  {
    this.codLinhaProduto = codLinhaProduto;
  }

  public void setCodMarca(Integer codMarca)
  {
    this.codMarca = codMarca;
  }

  public void setCodPrincipioAtivo(Integer codPrincipioAtivo)
  {
    this.codPrincipioAtivo = codPrincipioAtivo;
  }

  public void setCodprod(int codprod)
  {
    this.codprod = codprod;
  }

  public void setDadostecnicos(String dadostecnicos)
  {
    this.dadostecnicos = dadostecnicos;
  }

  public void setDataPositivacao(Date dataPositivacao)
  {
    this.dataPositivacao = dataPositivacao;
  }

  public void setDepartamento(ProdutoDepartamento departamento)
  {
    this.departamento = departamento;
  }

  public void setDescricaoProduto(String descricaoProduto)
  {
    this.descricaoProduto = descricaoProduto;
  }

  public void setEmbalagem(String embalagem)
  {
    this.embalagem = embalagem;
  }

  public void setFantasia(String fantasia)
  {
    this.fantasia = fantasia;
  }

  public void setFornecedor(String fornecedor)
  {
    this.fornecedor = fornecedor;
  }

  public void setImagemPrincipal(String imagemPrincipal)
  {
    this.imagemPrincipal = imagemPrincipal;
  }

  public void setImagemPrincipalThumb(String imagemPrincipalThumb)
  {
    this.imagemPrincipalThumb = imagemPrincipalThumb;
  }

  public void setInformacaoExtra1(String informacaoExtra1)
  {
    this.informacaoExtra1 = informacaoExtra1;
  }

  public void setInformacoestecnicas(String informacoestecnicas)
  {
    this.informacoestecnicas = informacoestecnicas;
  }

  public void setMarca(String marca)
  {
    this.marca = marca;
  }

  public void setMensagemCircular(ProdutoMensagemCircular mensagemCircular)
  {
    this.mensagemCircular = mensagemCircular;
  }

  public void setNbm(String nbm)
  {
    this.nbm = nbm;
  }

  public void setNumOriginal(String numOriginal)
  {
    this.numOriginal = numOriginal;
  }

  public void setPeriodoVenda(PeriodoVenda periodoVenda)
  {
    this.periodoVenda = periodoVenda;
  }

  public void setPrincipioAtivo(String principioAtivo)
  {
    this.principioAtivo = principioAtivo;
  }

  public void setQtunitcx(Double qtunitcx)
  {
    this.qtunitcx = qtunitcx;
  }

  public void setReferencia(String referencia)
  {
    this.referencia = referencia;
  }

  public void setSecao(ProdutoSecao secao)
  {
    this.secao = secao;
  }

  public void setSubcategoria(ProdutoSubcategoria subcategoria)
  {
    this.subcategoria = subcategoria;
  }

  public void setUltimaPositivacao(Date ultimaPositivacao)
  {
    this.ultimaPositivacao = ultimaPositivacao;
  }
}
