/*
 * Carries an error code and an untyped payload for an error raised elsewhere in the app;
 * subclasses add details, and getTypeName reports the runtime subclass's simple name.
 */
package br.com.fentanix.ionvendas.error;

import android.text.TextUtils;

/**
 * Armazena informações de um erro ocorrido em algum ponto da aplicação.
 */
public class ErrorInfo {

    private String code = null;

    private Object data;

    public ErrorInfo(String code, Object data) {
        super();
        this.code = code;
        this.data = data;
    }

    public ErrorInfo(String code) {
        this(code, null);
    }

    public ErrorInfo() {
        this(null);
    }

    public String getCode() {
        return code;
    }

    /**
     * The cast is unchecked, so a wrong expected type only fails with ClassCastException where the
     * result is used.
     */
    public <T> T getData() {
        return (T)data;
    }

    /**
     * An empty or null code on either side acts as a wildcard: with code "E1", checks for "E1", ""
     * or null all match, and "E2" does not.
     */
    public boolean matchesCode(String checkCode) {
        return TextUtils.isEmpty(checkCode) || TextUtils.isEmpty(getCode()) || checkCode.equals(getCode());
    }

    public final String getTypeName() {
        return getClass().getSimpleName();
    }

    public void setData(Object data) {
        this.data = data;
    }
}
