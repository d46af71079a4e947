/*
 * Report parameter of type BUILTIN, adding nothing to the base class.
 */
package br.com.fentanix.ionvendas.entity.report;

public class BuiltinReportParam extends BaseReportParam {

    @Override
    public Tipo getTipo() {
        return Tipo.BUILTIN;
    }
}
