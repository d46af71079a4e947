/*
 * Extends Politica with one int policy code, ten optional Integer codes, ten descriptions and
 * three Double amounts, each behind a plain getter and setter with no checks. Every boxed or
 * String field may be null, and null is how the class marks a value as not set.
 * ProgressoPoliticaFlex$TypeAdapter relies on this by leaving null fields out of the JSON it
 * writes.
 */
package br.com.fentanix.ionvendas.entity;

public class ProgressoPoliticaFlex extends Politica {
    /**
     * The Integer codes are boxed so that null can mean absent. The adapter writes each key only
     * when non-null, and a JSON null reads back as null.
     */
    private Integer codCampanhaDescontoFlex;
    private Integer codCategoria;
    private Integer codDepartamento;
    private Integer codFornecedor;
    private Integer codGrupoRest;
    private Integer codLinhaProduto;
    private Integer codMarca;
    /**
     * The only primitive field here: it cannot be null, starts at 0, and always appears in the
     * adapter's output.
     */
    private int codPolitica;
    private Integer codPromo;
    private Integer codSecao;
    private Integer codSubCategoria;
    /**
     * descricao is separate from descricaoProd and from the inherited descricaoProduto, and each
     * of the three has its own JSON key.
     */
    private String descricao;
    private String descricaoCategoria;
    private String descricaoDepartamento;
    private String descricaoFornecedor;
    private String descricaoGrupoRest;
    private String descricaoLinhaProduto;
    private String descricaoMarca;
    /**
     * descricaoProd and the inherited descricaoProduto are two independent fields, and setting one
     * leaves the other untouched.
     */
    private String descricaoProd;
    private String descricaoSecao;
    private String descricaoSubCategoria;
    /**
     * Nullable, so unboxing it to a double when it was never set throws NullPointerException. The
     * setter enforces no range.
     */
    private Double percDesc;
    /**
     * The two bounds are independent: either may be null, and nothing checks that vlrMinimo is at
     * most vlrMaximo.
     */
    private Double vlrMaximo;
    private Double vlrMinimo;

    public Integer getCodCampanhaDescontoFlex() {
        return codCampanhaDescontoFlex;
    }

    public Integer getCodCategoria() {
        return codCategoria;
    }

    public Integer getCodDepartamento() {
        return codDepartamento;
    }

    public Integer getCodFornecedor() {
        return codFornecedor;
    }

    public Integer getCodGrupoRest() {
        return codGrupoRest;
    }

    public Integer getCodLinhaProduto() {
        return codLinhaProduto;
    }

    public Integer getCodMarca() {
        return codMarca;
    }

    /**
     * Returns 0 both when the code was never set and when the JSON held null for it, because the
     * primitive reader then keeps the current value.
     */
    public int getCodPolitica() {
        return codPolitica;
    }

    public Integer getCodPromo() {
        return codPromo;
    }

    public Integer getCodSecao() {
        return codSecao;
    }

    public Integer getCodSubCategoria() {
        return codSubCategoria;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDescricaoCategoria() {
        return descricaoCategoria;
    }

    public String getDescricaoDepartamento() {
        return descricaoDepartamento;
    }

    public String getDescricaoFornecedor() {
        return descricaoFornecedor;
    }

    public String getDescricaoGrupoRest() {
        return descricaoGrupoRest;
    }

    public String getDescricaoLinhaProduto() {
        return descricaoLinhaProduto;
    }

    public String getDescricaoMarca() {
        return descricaoMarca;
    }

    public String getDescricaoProd() {
        return descricaoProd;
    }

    public String getDescricaoSecao() {
        return descricaoSecao;
    }

    public String getDescricaoSubCategoria() {
        return descricaoSubCategoria;
    }

    public Double getPercDesc() {
        return percDesc;
    }

    public Double getVlrMaximo() {
        return vlrMaximo;
    }

    public Double getVlrMinimo() {
        return vlrMinimo;
    }

    /**
     * The setters store the argument as given, null included, without validation.
     */
    public void setCodCampanhaDescontoFlex(Integer codCampanhaDescontoFlex) {
        this.codCampanhaDescontoFlex = codCampanhaDescontoFlex;
    }

    public void setCodCategoria(Integer codCategoria) {
        this.codCategoria = codCategoria;
    }

    public void setCodDepartamento(Integer codDepartamento) {
        this.codDepartamento = codDepartamento;
    }

    public void setCodFornecedor(Integer codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setCodGrupoRest(Integer codGrupoRest) {
        this.codGrupoRest = codGrupoRest;
    }

    public void setCodLinhaProduto(Integer codLinhaProduto) {
        this.codLinhaProduto = codLinhaProduto;
    }

    public void setCodMarca(Integer codMarca) {
        this.codMarca = codMarca;
    }

    public void setCodPolitica(int codPolitica) {
        this.codPolitica = codPolitica;
    }

    public void setCodPromo(Integer codPromo) {
        this.codPromo = codPromo;
    }

    public void setCodSecao(Integer codSecao) {
        this.codSecao = codSecao;
    }

    public void setCodSubCategoria(Integer codSubCategoria) {
        this.codSubCategoria = codSubCategoria;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDescricaoCategoria(String descricaoCategoria) {
        this.descricaoCategoria = descricaoCategoria;
    }

    public void setDescricaoDepartamento(String descricaoDepartamento) {
        this.descricaoDepartamento = descricaoDepartamento;
    }

    public void setDescricaoFornecedor(String descricaoFornecedor) {
        this.descricaoFornecedor = descricaoFornecedor;
    }

    public void setDescricaoGrupoRest(String descricaoGrupoRest) {
        this.descricaoGrupoRest = descricaoGrupoRest;
    }

    public void setDescricaoLinhaProduto(String descricaoLinhaProduto) {
        this.descricaoLinhaProduto = descricaoLinhaProduto;
    }

    public void setDescricaoMarca(String descricaoMarca) {
        this.descricaoMarca = descricaoMarca;
    }

    public void setDescricaoProd(String descricaoProd) {
        this.descricaoProd = descricaoProd;
    }

    public void setDescricaoSecao(String descricaoSecao) {
        this.descricaoSecao = descricaoSecao;
    }

    public void setDescricaoSubCategoria(String descricaoSubCategoria) {
        this.descricaoSubCategoria = descricaoSubCategoria;
    }

    public void setPercDesc(Double percDesc) {
        this.percDesc = percDesc;
    }

    public void setVlrMaximo(Double vlrMaximo) {
        this.vlrMaximo = vlrMaximo;
    }

    public void setVlrMinimo(Double vlrMinimo) {
        this.vlrMinimo = vlrMinimo;
    }
}
