/*
 * Text report parameter with integer bounds: an unset max reads as 1000 and an unset min as 0,
 * while the setters store any int given.
 */
package br.com.fentanix.ionvendas.entity.report;

public class TextReportParam extends BaseReportParam {

    private Integer max;
    private Integer min;

    public int getMax() {
        return max == null ? 1000 : max;
    }

    public int getMin() {
        return min == null ? 0 : min;
    }

    @Override
    public BaseReportParam.Tipo getTipo() {
        return Tipo.TEXT;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
