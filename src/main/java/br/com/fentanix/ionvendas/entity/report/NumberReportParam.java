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
     * An unset min gives -Double.MAX_VALUE, the most negative double, so zero and negative
     * values are within the default min.
     */
    public double getMin() {
        return min == null ? -Double.MAX_VALUE : min;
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
