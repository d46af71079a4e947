package br.com.fentanix.ionvendas.entity.report;

/**
 * NUMBER parameter; unset bounds are reported as the extremes of double.
 */
public class NumberReportParam extends BaseReportParam {

    private Double max;
    private Double min;
    private Integer numDecimalPlaces;

    public double getMax() {
        return max == null ? Double.MAX_VALUE : max;
    }

    /**
     * An unset min gives Double.MIN_VALUE, the smallest positive double, not the most negative
     * one, so negative values fall below the default min.
     */
    public double getMin() {
        return min == null ? Double.MIN_VALUE : min;
    }

    /**
     * An unset value means 0 decimal places.
     */
    public int getNumDecimalPlaces() {
        return numDecimalPlaces == null ? 0 : numDecimalPlaces;
    }

    @Override
    public BaseReportParam.Tipo getTipo() {
        return Tipo.NUMBER;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setNumDecimalPlaces(int numDecimalPlaces) {
        this.numDecimalPlaces = numDecimalPlaces;
    }
}
