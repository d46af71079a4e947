package br.com.fentanix.ionvendas.entity.system.consultas;

/**
 * ABC curve row grouped by marca, keyed by codMarca.
 */
public class CurvaABCMarca extends CurvaABC {

    private int codMarca;
    private String marca;

    public int getCodMarca() {
        return codMarca;
    }

    public String getMarca() {
        return marca;
    }

    public void setCodMarca(int codMarca) {
        this.codMarca = codMarca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_MARCAS;
    }
}
