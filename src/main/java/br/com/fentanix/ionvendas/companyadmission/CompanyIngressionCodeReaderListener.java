package br.com.fentanix.ionvendas.companyadmission;

public interface CompanyIngressionCodeReaderListener {
    /**
     * Called with the chosen code and whether it came from a scan or from typing.
     */
    void onCodeSelected(String code, CodeInputMode mode);
}
