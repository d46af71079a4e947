/*
 * Holds numeric sales figures, a date and references to a Produto and a Plpag, and turns them into
 * display cells. getProperty maps a column key to an EntityProperty, reading the UiConfig
 * singleton to decide which columns show real values and when to flag missing stock. getMasks and
 * getProtocolCode delegate to the Produto. The entity is filled and serialized through its Gson
 * adapter, whose JSON keys match the field names here.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.base.MaskProtocol;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Date;
import java.util.List;

public class HistprodVenda extends EntityBase implements EntityProtocol<Integer>, MaskProtocol {

    /**
     * Column keys accepted by getProperty; IMAGEM is matched by a literal string there instead of
     * a constant.
     */
    public static final String CODPROD = "CODPROD";
    public static final String CODIGO_FABRICA = "CODIGO_FABRICA";
    public static final String CHECK_ADDED = "CHECK";
    public static final String DESCRICAO = "DESCRICAO";
    public static final String PRECO_ULT_VENDA = "PRECO_ULT_VENDA";
    public static final String PERC_DESC_ULT_VENDA = "PERC_DESC_ULT_VENDA";
    public static final String QUANTIDADE_ULT_VENDA = "QUANTIDADE_ULT_VENDA";
    public static final String QUANTIDADE_ULT_MES = "QUANTIDADE_ULT_MES";
    public static final String DATA_ULT_VENDA = "DATA_ULT_VENDA";
    public static final String MARCA = "MARCA";
    public static final String PLANO_PAG_ULT_VENDA = "PLANO_PAG_ULT_VENDA";
    public static final String POLITICAS = "POLITICAS";
    private int codcli;
    private String codembalagem;
    private String codfilial;
    /**
     * codplpagultvenda, descPlPagUltVenda and plpag are set independently and nothing here keeps
     * them consistent; getProperty shows only plpag.
     */
    private int codplpagultvenda;
    private String descPlPagUltVenda;
    private Date dtultvenda;
    /**
     * Averages and quantities are primitive doubles defaulting to 0.0, so an absent JSON key and
     * an explicit 0 look the same here.
     */
    private double mediadescontotri;
    private double mediavendatri;
    private double percdescultvenda;
    private Plpag plpag;
    private double precoultvenda;
    private Produto produto;
    private double qtultvenda;
    private double qtvendames;
    private double qtvendatri;
    /**
     * ultpedido is a primitive long, read as 0 when never set.
     */
    private long ultpedido;

    public int getCodcli() {
        return codcli;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public int getCodplpagultvenda() {
        return codplpagultvenda;
    }

    public String getDescPlPagUltVenda() {
        return descPlPagUltVenda;
    }

    public Date getDtultvenda() {
        return dtultvenda;
    }

    @Override
    public List<Mask> getMasks() {
        // Delegates to the Produto, so produto must be set before masks are asked for.
        return getProduto().getMasks();
    }

    public double getMediadescontotri() {
        return mediadescontotri;
    }

    public double getMediavendatri() {
        return mediavendatri;
    }

    public double getPercdescultvenda() {
        return percdescultvenda;
    }

    public Plpag getPlpag() {
        return plpag;
    }

    public double getPrecoultvenda() {
        return precoultvenda;
    }

    public Produto getProduto() {
        return produto;
    }

    /**
     * Builds a fresh EntityProperty on each call; unknown keys fall to the default case and get a
     * null value rather than an exception.
     */
    @Override
    public EntityProperty getProperty(String propertyName) {
        final UiConfig uiConfig = UiConfig.getInstance();
        // Visibility is a substring test on this single configured string, so a key counts as
        // visible whenever its text appears anywhere in it; e.g. "MARCA,DATA_ULT_VENDA" shows the
        // brand and date but puts the placeholder in the price column.
        final String visibleProperties = uiConfig.getValue(UiConfig.IONV_CONTROLE_EXIBICAO_PRODUTO_ABA_MIX);
        // Placeholder for hidden or missing values; hidden columns pair it with NormalText format.
        final String em_dash = "---";
        EntityProperty property;

        switch (propertyName) {
            case CODPROD:
                // This case and the other cases that call getProduto() dereference it without a
                // check, so produto must be set before asking for them.
                property = new EntityProperty<>(propertyName, getProduto().getCodprod());

                // Red marking applies only when either stock flag is on; then estoque 0 or -3
                // marks red, while a null estoque or 5 does not. With both flags off markRed is
                // never set here.
                if(uiConfig.getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || uiConfig.getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
                    property.setMarkRed(getProduto().getApresentacao().getEstoque() != null && getProduto().getApresentacao().getEstoque() <= 0);
                }
                break;
            case DESCRICAO:
                property = new EntityProperty<>(propertyName, getProduto().getDescricao());

                if(uiConfig.getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO) || uiConfig.getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
                    property.setMarkRed(getProduto().getApresentacao().getEstoque() != null && getProduto().getApresentacao().getEstoque() <= 0);
                }
                break;
            case MARCA:
                // When visible, the brand text is used only if both the Marca object and its text
                // are present and non-empty; otherwise the placeholder.
                property = !visibleProperties.contains(MARCA)
                        ? new EntityProperty<>(propertyName, em_dash, TextFormatter.FormatType.NormalText)
                        : new EntityProperty<>(propertyName, getProduto().getMarca() != null && !TextUtils.isEmpty(getProduto().getMarca().getMarca()) ? getProduto().getMarca().getMarca() : em_dash);
                break;
            case PLANO_PAG_ULT_VENDA:
                // Uses Plpag.toString() for the text and the placeholder when no plpag is
                // attached; this column ignores visibleProperties.
                property = new EntityProperty<>(propertyName, getPlpag() != null ? getPlpag().toString() : em_dash);
                break;
            case PRECO_ULT_VENDA:
                property = !visibleProperties.contains(PRECO_ULT_VENDA)
                        ? new EntityProperty<>(propertyName, em_dash, TextFormatter.FormatType.NormalText)
                        : new EntityProperty<>(propertyName, getPrecoultvenda());
                break;
            case QUANTIDADE_ULT_VENDA:
                property = !visibleProperties.contains(QUANTIDADE_ULT_VENDA)
                        ? new EntityProperty<>(propertyName, em_dash, TextFormatter.FormatType.NormalText)
                        : new EntityProperty<>(propertyName, getQtultvenda());
                break;
            case QUANTIDADE_ULT_MES:
                property = !visibleProperties.contains(QUANTIDADE_ULT_MES)
                        ? new EntityProperty<>(propertyName, em_dash, TextFormatter.FormatType.NormalText)
                        : new EntityProperty<>(propertyName, getQtvendames());
                break;
            case DATA_ULT_VENDA:
                property = !visibleProperties.contains(DATA_ULT_VENDA)
                        ? new EntityProperty<>(propertyName, em_dash, TextFormatter.FormatType.NormalText)
                        : new EntityProperty<>(propertyName, getDtultvenda());
                break;
            case PERC_DESC_ULT_VENDA:
                if(!visibleProperties.contains(PERC_DESC_ULT_VENDA)) {
                    property = new EntityProperty<>(propertyName, em_dash, TextFormatter.FormatType.NormalText);
                    break;
                }

                // Scaled by 100 for display: a stored 0.15 becomes 15.0, then formatted as
                // Decimal.
                property = new EntityProperty<>(propertyName, getPercdescultvenda() * 100);
                property.setCustomFormat(TextFormatter.FormatType.Decimal);
                break;
            case POLITICAS:
                // Passes the Produto's mascara value through unformatted; like CODPROD and
                // DESCRICAO this column is not gated by visibleProperties.
                property = new EntityProperty<>(propertyName, getProduto().getMascara());
                break;
            case CHECK_ADDED:
                // The value is the key text CHECK itself, and check visibility follows
                // produto.isAdicionado().
                property = new EntityProperty<>(propertyName, CHECK_ADDED);
                property.setCheckVisible(getProduto().isAdicionado());
                break;
            case "IMAGEM":
                property = new EntityProperty<>(propertyName, getProduto().getImagemPrincipalThumb());
                break;
            case CODIGO_FABRICA:
                // Falls back to the placeholder when the Produto has no additional data object.
                property = new EntityProperty<>(propertyName, getProduto().getDadosAdicionais() != null ? getProduto().getDadosAdicionais().getCodFabrica() : em_dash);
                break;
            default:
                property = new EntityProperty<>(propertyName, null);
                break;
        }

        return property;
    }

    public double getQtultvenda() {
        return qtultvenda;
    }

    public double getQtvendames() {
        return qtvendames;
    }

    public double getQtvendatri() {
        return qtvendatri;
    }

    public long getUltpedido() {
        return ultpedido;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodplpagultvenda(int codplpagultvenda) {
        this.codplpagultvenda = codplpagultvenda;
    }

    public void setDescPlPagUltVenda(String descPlPagUltVenda) {
        this.descPlPagUltVenda = descPlPagUltVenda;
    }

    public void setDtultvenda(Date dtultvenda) {
        this.dtultvenda = dtultvenda;
    }

    public void setMediadescontotri(double mediadescontotri) {
        this.mediadescontotri = mediadescontotri;
    }

    public void setMediavendatri(double mediavendatri) {
        this.mediavendatri = mediavendatri;
    }

    public void setPercdescultvenda(double percdescultvenda) {
        this.percdescultvenda = percdescultvenda;
    }

    public void setPlpag(Plpag plpag) {
        this.plpag = plpag;
    }

    public void setPrecoultvenda(double precoultvenda) {
        this.precoultvenda = precoultvenda;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setQtultvenda(double qtultvenda) {
        this.qtultvenda = qtultvenda;
    }

    public void setQtvendames(double qtvendames) {
        this.qtvendames = qtvendames;
    }

    public void setQtvendatri(double qtvendatri) {
        this.qtvendatri = qtvendatri;
    }

    public void setUltpedido(long ultpedido) {
        this.ultpedido = ultpedido;
    }

    @Override
    public Integer getProtocolCode() {
        // Returns null when no produto is attached, otherwise that product's codprod as the
        // protocol code.
        return getProduto() == null ? null : getProduto().getCodprod();
    }
}
