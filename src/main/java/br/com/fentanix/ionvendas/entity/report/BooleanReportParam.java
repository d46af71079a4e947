/*
 * Report parameter whose getTipo reports BOOLEAN, with no fields of its own.
 */
package br.com.fentanix.ionvendas.entity.report;

public class BooleanReportParam extends BaseReportParam {

    @Override
    public BaseReportParam.Tipo getTipo() {
        return Tipo.BOOLEAN;
    }
}
