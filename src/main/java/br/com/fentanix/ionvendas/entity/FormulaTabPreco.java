/*
 * Plain data holder for a product code, a region number and nine numeric values named field1 to
 * field9, with nothing beyond getters and setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class FormulaTabPreco extends EntityBase {

    /**
     * codprod and numregiao are primitive ints, so an unset value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int codprod;
    /**
     * The nine values are boxed Doubles, so each stays null until it is set. Unboxing an unset one
     * into a double throws NullPointerException.
     */
    private Double field1;
    private Double field2;
    private Double field3;
    private Double field4;
    private Double field5;
    private Double field6;
    private Double field7;
    private Double field8;
    private Double field9;
    private int numregiao;

    public int getCodprod() {
        return codprod;
    }

    public Double getField1() {
        return field1;
    }

    public Double getField2() {
        return field2;
    }

    public Double getField3() {
        return field3;
    }

    public Double getField4() {
        return field4;
    }

    public Double getField5() {
        return field5;
    }

    public Double getField6() {
        return field6;
    }

    public Double getField7() {
        return field7;
    }

    public Double getField8() {
        return field8;
    }

    public Double getField9() {
        return field9;
    }

    public int getNumregiao() {
        return numregiao;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setField1(Double field1) {
        this.field1 = field1;
    }

    public void setField2(Double field2) {
        this.field2 = field2;
    }

    public void setField3(Double field3) {
        this.field3 = field3;
    }

    public void setField4(Double field4) {
        this.field4 = field4;
    }

    public void setField5(Double field5) {
        this.field5 = field5;
    }

    public void setField6(Double field6) {
        this.field6 = field6;
    }

    public void setField7(Double field7) {
        this.field7 = field7;
    }

    public void setField8(Double field8) {
        this.field8 = field8;
    }

    public void setField9(Double field9) {
        this.field9 = field9;
    }

    public void setNumregiao(int numregiao) {
        this.numregiao = numregiao;
    }
}
