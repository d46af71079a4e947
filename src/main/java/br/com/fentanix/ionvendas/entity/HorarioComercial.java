/*
 * Holds two start/end pairs of time strings and reports, through isNeedToValidate, whether any
 * accepted start/end combination is filled in.
 */
package br.com.fentanix.ionvendas.entity;

public class HorarioComercial {
    private String IT01;
    private String FT01;
    private String IT02;
    private String FT02;


    public HorarioComercial(final String IT01, final String FT01, final String IT02, final String FT02) {
        this.IT01 = IT01;
        this.FT01 = FT01;
        this.IT02 = IT02;
        this.FT02 = FT02;

    }

    private boolean isEmptyOrZero(final String field) {
        // "0000".equals is null-safe and field == null is tested before isEmpty, so null, "" and
        // "0000" all count as empty without throwing.
        return "0000".equals(field) || field == null || field.isEmpty();
    }

    public String getFT01() {
        return FT01;
    }

    public String getFT02() {
        return FT02;
    }

    public String getIT01() {
        return IT01;
    }

    public String getIT02() {
        return IT02;
    }

    /**
     * True for IT01 with FT01, IT01 with FT02, or IT02 with FT02; e.g. IT01 "0800", FT01 "0000",
     * FT02 "1800" passes by the second pair, while IT02 with only FT01 does not.
     */
    public boolean isNeedToValidate() {
        if (!isEmptyOrZero(this.IT01) && !isEmptyOrZero(this.FT01))
            return true;
        else if (!isEmptyOrZero(this.IT01) && !isEmptyOrZero(this.FT02))
            return true;
        else return !isEmptyOrZero(this.IT02) && !isEmptyOrZero(this.FT02);
    }

    public void setFT01(final String FT01) {
        this.FT01 = FT01;
    }

    public void setFT02(final String FT02) {
        this.FT02 = FT02;
    }

    public void setIT01(final String IT01) {
        this.IT01 = IT01;
    }

    public void setIT02(final String IT02) {
        this.IT02 = IT02;
    }

}
