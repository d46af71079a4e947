/*
 * Pairs a raw byte array with an input string, and the setter stores the caller's array reference
 * without copying it.
 */
package br.com.fentanix.ionvendas.webapi.models.analyze;

public class AnalyzeConsistencyModel {

    private byte[] file;
    private String input;

    public byte[] getFile() {
        return file;
    }

    public String getInput() {
        return input;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
