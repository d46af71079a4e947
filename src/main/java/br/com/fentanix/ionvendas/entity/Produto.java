/*
 * Holds one product record as a mutable bean and turns its data into display cells for product
 * lists. Identity rests on codprod: equals and hashCode compare only that, and getProtocolCode
 * returns it. getProperty maps a column key (one of the string constants below) to an
 * EntityProperty. Each cell's value, red marking and format depend on UiConfig and GlobalConfig
 * flags and on the lazily created ProdutoApresentacao. The bit masks are tested against the long
 * mascara, and ProdutoTypeAdapter reads and writes every field through the getters and setters
 * here.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.base.MaskProtocol;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class Produto extends EntityBase implements EntityProtocol<Integer>, MaskProtocol {

    /* IMPORTANT: Lembrar de adicionar as constantes que devem aparecer na lista no metodo
        getProperty()
    */
    public static final String CODPROD                                                      = "CODPROD";
    /**
     * getProperty switches on these string values, so a caller must pass the value held by the
     * constant, not the constant's name.
     */
    public static final String DESCRICAO                                                    = "DESCRICAO";
    public static final String EMBALAGEM                                                    = "EMBALAGEM";
    public static final String UNIDADE                                                      = "UNIDADE";
    public static final String CODEMBALAGEM                                                 = "CODEMBALAGEM";
    public static final String CODEMBALAGEM_MASTER                                          = "CODEMBALAGEM_MASTER";
    public static final String MARCA                                                        = "MARCA";
    public static final String QUANTIDADE                                                   = "QUANTIDADE";
    public static final String PRECO                                                        = "PRECO";
    public static final String PRECO_BASE                                                   = "PRECO_BASE";
    /**
     * The key string is "CHECK", not "CHECK_ADDED"; getProperty matches on that value.
     */
    public static final String CHECK_ADDED                                                  = "CHECK";
    public static final String POLITICAS                                                    = "POLITICAS";
    public static final String ESTOQUE                                                      = "ESTOQUE";
    public static final String ESTOQUE_SUP                                                  = "ESTOQUE_SUP";
    public static final String IMAGEM                                                       = "IMAGEM";
    public static final String CODIGO_FABRICA                                               = "CODIGO_FABRICA";
    public static final String INFORMACAO_EXTRA                                             = "INFORMACAO_EXTRA";

    /**
     * Each mask constant is one distinct bit (1 << n for n from 0 to 17 and 20), so flags combine
     * in mascara by OR and are tested by AND; only POSITIVACAO_MES_MASK and POSITIVACAO_DIA_MASK
     * are tested in this class.
     */
    public static final int BRINDE_MASK                                                     = 1;
    public static final int DESCONTO_QUANTIDADE_MASK                                        = 1 << 1;
    public static final int PRECO_FIXO_MASK                                                 = 1 << 2;
    public static final int POLITICA_DESCONTO_MASK                                          = 1 << 3;
    public static final int MONITORACAO_MASK                                                = 1 << 4;
    public static final int FORA_LINHA_MASK                                                 = 1 << 5;
    public static final int POSITIVACAO_MES_MASK                                            = 1 << 6;
    public static final int POSITIVACAO_DIA_MASK                                            = 1 << 7;
    public static final int BONIFICADO_MASK                                                 = 1 << 8;
    public static final int OFERTA_MASK                                                     = 1 << 9;
    public static final int LANCAMENTO_MASK                                                 = 1 << 10;
    public static final int MIXIDEAL_MASK                                                   = 1 << 11;
    public static final int SEM_VENDA_MASK                                                  = 1 << 12;
    public static final int PEDIDO_SUGERIDO_MASK                                            = 1 << 13;
    /**
     * Bits 15 and 14 are declared in swapped order here; the values, not the order of declaration,
     * define the flags.
     */
    public static final int ESTOQUE_PROMOCIONAL_MASK                                        = 1 << 15;
    public static final int VENCIMENTO_PROXIMO_MASK                                         = 1 << 14;
    public static final int CAMPANHA_DESCONTO                                               = 1 << 17;
    public static final int MARKUP                                                          = 1 << 16;
    /**
     * OFERTA is bit 20 (1048576) and OFERTA_MASK is bit 9 (512), so testing for one never matches
     * the other.
     */
    public static final int OFERTA                                                          = 1 << 20;

    /**
     * Primitive product code, 0 until set; equals and hashCode depend on it alone, and
     * getProtocolCode returns it.
     */
    private int codprod;
    /**
     * Returned in place of codprod by getCodprod(Boolean) when the master code is asked for; may
     * be null.
     */
    private Integer codprodprinc;
    private Integer codfornec;
    private String descricao;
    private String embalagem;
    private String embalagemmaster;
    private String unidade;
    private String unidademaster;
    private String codembalagem;
    private String codembalagemmaster;
    private Integer codepto;
    private Integer codsec;
    private Integer codcategoria;
    private Integer codsubcategoria;
    private Double pcomint;
    private Double pcomext;
    private Double pcomrep;
    private String tipocomissao;
    private Double qtunit;
    private Double qtunitcx;
    private String codFilial;
    private String codFilialRetira;
    private Double multiplo;
    private String tipoMercadoria;
    private String tipoestoque;
    private String imagemPrincipal;
    private String imagemPrincipalThumb;
    /**
     * Mirrors into the check mark of the CHECK_ADDED cell; starts false.
     */
    private boolean adicionado = false;
    private HistprodVenda ultimaCompra;
    private Date dtvenc;
    private ProdutoParamComl paramComl;
    private ProdutoParamTrib paramTrib;
    private ProdutoCategoria categoria;
    private ProdutoDepartamento departamento;
    private ProdutoMarca marca;
    private ProdutoSecao secao;
    private ProdutoParamFrete paramFrete;
    private ProdutoSubcategoria subcategoria;
    private ProdutoDadosAdic dadosAdicionais;
    /**
     * Created on first access by getApresentacao, so the stock and price cells in getProperty
     * always get an object to read.
     */
    private ProdutoApresentacao apresentacao;
    private Boolean utilizaqtdesupmultipla;
    private Double qtminatacado;
    private Double qtmaxpedvenda;
    private Double qtMultiplo;
    private String recommendationId;
    private Double recommendationConfidence;
    private Double qtMinVenda;
    private Double margemmin;
    private Date dataPositivacao;
    private Date ultimaPositivacao;
    /**
     * Bit set of the *_MASK flags; isPositivadoDia and isPositivadoMes test it, and the POLITICAS
     * cell carries it undecoded.
     */
    private long mascara;
    /**
     * Starts as an empty list, but setMasks stores whatever list it gets, null included; the type
     * adapter writes it only when non-null.
     */
    private List<Mask> masks = new ArrayList<>();
    private boolean escalaRelevante;

    public Produto() {

    }

    /**
     * Two products are equal when the other object is a Produto with the same codprod, whatever
     * their other fields hold; null and other types fail the instanceof and give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        boolean output = false;
        if(obj instanceof Produto){
            if( ((Produto)obj).getCodprod() == getCodprod() ){
                output = true;
            }
        }

        return output;
    }

    /**
     * Lazily creates an empty ProdutoApresentacao and keeps it, so this getter never returns null
     * and its first call changes the object; after setApresentacao(null), the next call creates a
     * fresh one.
     */
    public ProdutoApresentacao getApresentacao() {
        if(apresentacao == null) {
            apresentacao = new ProdutoApresentacao();
        }
        return apresentacao;
    }

    public ProdutoCategoria getCategoria() {
        return categoria;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public String getCodFilialRetira() {
        return codFilialRetira;
    }

    public Integer getCodcategoria() {
        return codcategoria;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public String getCodembalagemmaster() {
        return codembalagemmaster;
    }

    public Integer getCodepto() {
        return codepto;
    }

    public Integer getCodfornec() {
        return codfornec;
    }

    public int getCodprod() {
        return codprod;
    }

    public Integer getCodprodprinc() {
        return codprodprinc;
    }

    public Integer getCodsec() {
        return codsec;
    }

    public Integer getCodsubcategoria() {
        return codsubcategoria;
    }

    public ProdutoDadosAdic getDadosAdicionais() {
        return dadosAdicionais;
    }

    public Date getDataPositivacao() {
        return dataPositivacao;
    }

    public ProdutoDepartamento getDepartamento() {
        return departamento;
    }

    public String getDescricao() {
        return descricao;
    }

    public Date getDtvenc() {
        return dtvenc;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public String getEmbalagemmaster() {
        return embalagemmaster;
    }

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public String getImagemPrincipalThumb() {
        return imagemPrincipalThumb;
    }

    public ProdutoMarca getMarca() {
        return marca;
    }

    public Double getMargemmin() {
        return margemmin;
    }

    public long getMascara() {
        return mascara;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this product and by
     * the type adapter.
     */
    @Override
    public List<Mask> getMasks() {
        return masks;
    }

    public Double getMultiplo() {
        return multiplo;
    }

    public ProdutoParamComl getParamComl() {
        return paramComl;
    }

    public ProdutoParamFrete getParamFrete() {
        return paramFrete;
    }

    public ProdutoParamTrib getParamTrib() {
        return paramTrib;
    }

    public Double getPcomext() {
        return pcomext;
    }

    public Double getPcomint() {
        return pcomint;
    }

    public Double getPcomrep() {
        return pcomrep;
    }

    /**
     * Builds the display cell for one column key; a key without a case gets a property with a null
     * value rather than an error. Stock cells share one rule: a stock value that is non-null and
     * at most zero is marked red. For example, estoque 0.0 or -3 is red, while 5 or null is not.
     */
    @Override
    public EntityProperty getProperty(String type) {

        // A switch on a null String throws NullPointerException, so callers must pass a key.
        switch (type) {

            case DESCRICAO:
                EntityProperty propertyDescricao = new EntityProperty<>(type, this.descricao);
                // The description is marked red only when either stock flag is on; with both flags
                // off, markRed keeps EntityProperty's default.
                if (UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || UiConfig.getInstance().getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
                    propertyDescricao.setMarkRed(this.getApresentacao().getEstoque() != null && this.getApresentacao().getEstoque() <= 0);
                }
                return propertyDescricao;

            case CHECK_ADDED:
                // The value is the key string itself; the cell's state is carried by checkVisible,
                // which follows adicionado.
                EntityProperty propertyCheck = new EntityProperty<>(type, CHECK_ADDED);
                propertyCheck.setCheckVisible(this.isAdicionado());
                return propertyCheck;

            case IMAGEM:
                EntityProperty propertyImage = new EntityProperty<>(type, getImagemPrincipalThumb());
                return propertyImage;

            case CODPROD:
                EntityProperty propertyCodprod;
                // With the factory-code flag on, the code cell shows the factory code from
                // dadosAdicionais as plain text instead of the numeric codprod.
                if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_CODFAB_INSTEADOF_CODPROD)) {
                    propertyCodprod = new EntityProperty<>(type, this.getDadosAdicionais().getCodFabrica());
                    propertyCodprod.setCustomFormat(TextFormatter.FormatType.NormalText);
                }else {
                    propertyCodprod = new EntityProperty<>(type, this.codprod);
                }

                // Same red rule and same flag condition as the description cell, applied to
                // whichever code was chosen above.
                if (UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || UiConfig.getInstance().getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
                    propertyCodprod.setMarkRed(this.getApresentacao().getEstoque() != null && this.getApresentacao().getEstoque() <= 0);
                }
                return propertyCodprod;

            case ESTOQUE:

                // Stock is shown when the global UI flag is on or when this product's
                // exibirEstoque, passed through ObjectFallbacks.defaultIfEmpty with "N", equals
                // "Y". Otherwise the cell is the plain-text placeholder "---", so stock can be
                // shown per product even with the global flag off.
                if(UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || ObjectFallbacks.defaultIfEmpty(getApresentacao().getExibirEstoque(), "N").equals("Y")){
                    EntityProperty propertyCodEstoque;
                    int numCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);
                    propertyCodEstoque = new EntityProperty<>(type, this.getApresentacao().getEstoque());
                    // When the configured number of stock decimals is zero or below, the value is
                    // formatted as an integer; for example, 0 gives Integer format, while 2 leaves
                    // the default format.
                    if(numCasasDecimais <= 0) {
                        propertyCodEstoque.setCustomFormat(TextFormatter.FormatType.Integer);
                    }

                    // Here the red rule is applied without checking the flags again, since this
                    // branch runs only when stock is shown.
                    propertyCodEstoque.setMarkRed(this.getApresentacao().getEstoque() != null && this.getApresentacao().getEstoque() <= 0);

                    return propertyCodEstoque;

                }else{
                    return new EntityProperty<>(type, "---", TextFormatter.FormatType.NormalText);
                }

            // Mirrors ESTOQUE, using getEstoqueSup for both the value and the red mark.
            case ESTOQUE_SUP:
                if(UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || ObjectFallbacks.defaultIfEmpty(getApresentacao().getExibirEstoque(), "N").equals("Y")){
                    EntityProperty propertyCodEstoque;
                    propertyCodEstoque = new EntityProperty<>(type, this.getApresentacao().getEstoqueSup());
                    propertyCodEstoque.setMarkRed(this.getApresentacao().getEstoqueSup() != null && this.getApresentacao().getEstoqueSup() <= 0);

                    int numCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);
                    if(numCasasDecimais <= 0) {
                        propertyCodEstoque.setCustomFormat(TextFormatter.FormatType.Integer);
                    }

                    return propertyCodEstoque;
                }else{
                    return new EntityProperty<>(type, "---", TextFormatter.FormatType.NormalText);
                }

            case POLITICAS:
                // The raw mascara long is the value; the individual policy bits are not decoded
                // here.
                EntityProperty propertyPoliticas = new EntityProperty<>(type, this.getMascara());

                return propertyPoliticas;

            case MARCA:
                // Falls back to "---" when there is no brand object or its name is null or empty;
                // TextUtils.isEmpty covers both of those.
                EntityProperty propertyMarca = new EntityProperty<>(type, getMarca() == null || TextUtils.isEmpty(getMarca().getMarca()) ? "---" : getMarca().getMarca());

                return propertyMarca;

            case PRECO:
                EntityProperty propertyPrecoVenda = new EntityProperty<>(type, this.getApresentacao().getPrecoVenda());

                // With the ERP-decimals flag on, the value is replaced by RoundUtils.round(price,
                // 10, ROUND_HALF_UP) and set to Decimal format. If rounding throws, the exception
                // is logged, the unrounded price stays as the value, and the Decimal format is
                // still applied.
                if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP)){
                    //formata para exibir exatamente a quantidade decimal que veio do ERP
                    try {
                        propertyPrecoVenda.setValue(RoundUtils.round(this.getApresentacao().getPrecoVenda(), 10, RoundUtils.RoundMode.ROUND_HALF_UP));
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    propertyPrecoVenda.setCustomFormat(TextFormatter.FormatType.Decimal);
                }

                return propertyPrecoVenda;

            case PRECO_BASE:
                EntityProperty propertyPrecoVendaBase = new EntityProperty<>(type, this.getApresentacao().getPrecoVendaBase());

                // Uses the same flag as PRECO but only switches to Decimal format, with no
                // rounding step.
                if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP)){
                    //formata para exibir exatamente a quantidade decimal que veio do ERP
                    propertyPrecoVendaBase.setCustomFormat(TextFormatter.FormatType.Decimal);
                }

                return propertyPrecoVendaBase;

            case UNIDADE:
                EntityProperty propertyUn = new EntityProperty<>(type, this.unidade);
                return propertyUn;

            case EMBALAGEM:
                EntityProperty propertyEmbalagem = new EntityProperty<>(type, this.embalagem);
                return propertyEmbalagem;

            case CODEMBALAGEM:
                EntityProperty propertyCodEmb = new EntityProperty<>(type, this.codembalagem);
                return propertyCodEmb;

            case CODEMBALAGEM_MASTER:
                EntityProperty propertyCodEmbMaster = new EntityProperty<>(type, this.codembalagemmaster);
                return propertyCodEmbMaster;

            case CODIGO_FABRICA:
                // The factory code is read from dadosAdicionais as stored, with no lazy creation
                // like apresentacao.
                EntityProperty propertyCodFab = new EntityProperty<>(type, this.getDadosAdicionais().getCodFabrica());
                return propertyCodFab;
            case INFORMACAO_EXTRA:
                // The extra-information column shows informacaoExtra1 from dadosAdicionais.
                EntityProperty propertyInfoExtra1 = new EntityProperty<>(type, this.getDadosAdicionais().getInformacaoExtra1());
                return propertyInfoExtra1;
            default:
                // Keys without a case here, QUANTIDADE among them, get a property whose value is
                // null.
                return new EntityProperty<>(type, null);

        }

    }

    public Double getQtMinVenda() {
        return qtMinVenda;
    }

    public Double getQtMultiplo() {
        return qtMultiplo;
    }

    public Double getQtmaxpedvenda() {
        return qtmaxpedvenda;
    }

    public Double getQtminatacado() {
        return qtminatacado;
    }

    public Double getQtunit() {
        return qtunit;
    }

    public Double getQtunitcx() {
        return qtunitcx;
    }

    public Double getRecommendationConfidence() {
        return recommendationConfidence;
    }

    public String getRecommendationId() {
        return recommendationId;
    }

    public ProdutoSecao getSecao() {
        return secao;
    }

    public ProdutoSubcategoria getSubcategoria() {
        return subcategoria;
    }

    public String getTipoMercadoria() {
        return tipoMercadoria;
    }

    public String getTipocomissao() {
        return tipocomissao;
    }

    public String getTipoestoque() {
        return tipoestoque;
    }

    public HistprodVenda getUltimaCompra() {
        return ultimaCompra;
    }

    public Date getUltimaPositivacao() {
        return ultimaPositivacao;
    }

    public String getUnidade() {
        return unidade;
    }

    public String getUnidademaster() {
        return unidademaster;
    }

    public Boolean getUtilizaqtdesupmultipla() {
        return utilizaqtdesupmultipla;
    }

    /**
     * Hashes only codprod, matching equals. Objects.hash wraps it in a one-element array, so the
     * result is 31 + codprod; for example, codprod 10 gives 41.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCodprod());
    }

    public boolean isAdicionado() {
        return adicionado;
    }

    public boolean isEscalaRelevante() {
        return escalaRelevante;
    }

    /**
     * Tests bit 7 (128) of mascara. For example, mascara 192 has bits 6 and 7 set, so this and
     * isPositivadoMes are both true; mascara 64 makes only isPositivadoMes true. The int mask
     * widens to long, and a set bit below 63 gives a positive AND, so > 0 means the bit is set.
     */
    public boolean isPositivadoDia() {
        return (mascara & POSITIVACAO_DIA_MASK) > 0;
    }

    /**
     * Tests bit 6 (64) of mascara by the same rule as isPositivadoDia.
     */
    public boolean isPositivadoMes() {
        return (mascara & POSITIVACAO_MES_MASK) > 0;
    }

    public boolean isProdutoCestaBasica() {
        // True only for the exact, case-sensitive code "CB"; a null or empty tipoMercadoria gives
        // false before equals is reached.
        return !TextUtils.isEmpty(tipoMercadoria) && tipoMercadoria.equals("CB");
    }

    public boolean isProdutoFrios() {
        // True only for the exact code "FR" in tipoestoque; null or empty gives false.
        return !TextUtils.isEmpty(tipoestoque) && tipoestoque.equals("FR");
    }

    public void setAdicionado(boolean adicionado) {
        this.adicionado = adicionado;
    }

    public void setApresentacao(ProdutoApresentacao apresentacao) {
        this.apresentacao = apresentacao;
    }

    public void setCategoria(ProdutoCategoria categoria) {
        this.categoria = categoria;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodFilialRetira(String codFilialRetira) {
        this.codFilialRetira = codFilialRetira;
    }

    public void setCodcategoria(Integer codcategoria) {
        this.codcategoria = codcategoria;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodembalagemmaster(String codembalagemmaster) {
        this.codembalagemmaster = codembalagemmaster;
    }

    public void setCodepto(Integer codepto) {
        this.codepto = codepto;
    }

    public void setCodfornec(Integer codfornec) {
        this.codfornec = codfornec;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setCodprodprinc(Integer codprodprinc) {
        this.codprodprinc = codprodprinc;
    }

    public void setCodsec(Integer codsec) {
        this.codsec = codsec;
    }

    public void setCodsubcategoria(Integer codsubcategoria) {
        this.codsubcategoria = codsubcategoria;
    }

    public void setDadosAdicionais(ProdutoDadosAdic dadosAdicionais) {
        this.dadosAdicionais = dadosAdicionais;
    }

    public void setDataPositivacao(Date dataPositivacao) {
        this.dataPositivacao = dataPositivacao;
    }

    public void setDepartamento(ProdutoDepartamento departamento) {
        this.departamento = departamento;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDtvenc(Date dtvenc) {
        this.dtvenc = dtvenc;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public void setEmbalagemmaster(String embalagemmaster) {
        this.embalagemmaster = embalagemmaster;
    }

    public void setEscalaRelevante(boolean escalaRelevante) {
        this.escalaRelevante = escalaRelevante;
    }

    public void setImagemPrincipal(String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    public void setImagemPrincipalThumb(String imagemPrincipalThumb) {
        this.imagemPrincipalThumb = imagemPrincipalThumb;
    }

    public void setMarca(ProdutoMarca marca) {
        this.marca = marca;
    }

    public void setMargemmin(Double margemmin) {
        this.margemmin = margemmin;
    }

    public void setMascara(long mascara) {
        this.mascara = mascara;
    }

    public void setMasks(List<Mask> masks) {
        this.masks = masks;
    }

    public void setMultiplo(Double multiplo) {
        this.multiplo = multiplo;
    }

    public void setParamComl(ProdutoParamComl paramComl) {
        this.paramComl = paramComl;
    }

    public void setParamFrete(ProdutoParamFrete paramFrete) {
        this.paramFrete = paramFrete;
    }

    public void setParamTrib(ProdutoParamTrib paramTrib) {
        this.paramTrib = paramTrib;
    }

    public void setPcomext(Double pcomext) {
        this.pcomext = pcomext;
    }

    public void setPcomint(Double pcomint) {
        this.pcomint = pcomint;
    }

    public void setPcomrep(Double pcomrep) {
        this.pcomrep = pcomrep;
    }

    public void setQtMinVenda(Double qtMinVenda) {
        this.qtMinVenda = qtMinVenda;
    }

    public void setQtMultiplo(Double qtMultiplo) {
        this.qtMultiplo = qtMultiplo;
    }

    public void setQtmaxpedvenda(Double qtmaxpedvenda) {
        this.qtmaxpedvenda = qtmaxpedvenda;
    }

    public void setQtminatacado(Double qtminatacado) {
        this.qtminatacado = qtminatacado;
    }

    public void setQtunit(Double qtunit) {
        this.qtunit = qtunit;
    }

    public void setQtunitcx(Double qtunitcx) {
        this.qtunitcx = qtunitcx;
    }

    public void setRecommendationConfidence(Double recommendationConfidence) {
        this.recommendationConfidence = recommendationConfidence;
    }

    public void setRecommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
    }

    public void setSecao(ProdutoSecao secao) {
        this.secao = secao;
    }

    public void setSubcategoria(ProdutoSubcategoria subcategoria) {
        this.subcategoria = subcategoria;
    }

    public void setTipoMercadoria(String tipoMercadoria) {
        this.tipoMercadoria = tipoMercadoria;
    }

    public void setTipocomissao(String tipocomissao) {
        this.tipocomissao = tipocomissao;
    }

    public void setTipoestoque(String tipoestoque) {
        this.tipoestoque = tipoestoque;
    }

    public void setUltimaCompra(HistprodVenda ultimaCompra) {
        this.ultimaCompra = ultimaCompra;
    }

    public void setUltimaPositivacao(Date ultimaPositivacao) {
        this.ultimaPositivacao = ultimaPositivacao;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public void setUnidademaster(String unidademaster) {
        this.unidademaster = unidademaster;
    }

    public void setUtilizaqtdesupmultipla(Boolean utilizaqtdesupmultipla) {
        this.utilizaqtdesupmultipla = utilizaqtdesupmultipla;
    }

    @Override
    public String toString() {
        // Joins code and description; for example, 123 and "Arroz" give "123 - Arroz", and a null
        // description prints as "null".
        return getCodprod() + " - " + getDescricao();
    }

    public boolean validaMultiplo(Boolean isMultiplo) {
        // Passes when multiplo is non-zero or when the multiple rule is not requested; for
        // example, multiplo 0 with isMultiplo true fails, while multiplo 6 passes either way.
        return this.multiplo != 0 || !isMultiplo;
    }

    public boolean aceitaVendaSemEstoque() {
        // True only with commercial parameters present and tipoPermissaoVendaSemEstoque exactly
        // "Y"; missing parameters, or a null, empty or other value, mean no sale without stock.
        return getParamComl() != null
                && !StringUtils.isEmpty(getParamComl().getTipoPermissaoVendaSemEstoque())
                && getParamComl().getTipoPermissaoVendaSemEstoque().equals("Y");
    }

    public Integer getCodprod(Boolean isMaster) {
        // Gives the master code codprodprinc, which may be null, when isMaster is true, and
        // otherwise the boxed codprod.
        return isMaster ? getCodprodprinc() : getCodprod();
    }

    @Override
    public Integer getProtocolCode() {
        // The protocol code is codprod boxed, the same key that equals and hashCode use.
        return getCodprod();
    }

}
