/*
 * Static guards that throw IonRuntimeException with the given message when a check fails, and
 * otherwise return normally.
 */
package br.com.fentanix.ionvendas.validation;

import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public final class Preconditions {

    /**
     * The opposite of requireTrue: it fails when the expression is true.
     */
    public static void throwIfTrue(boolean expression, String errorMessage) {
        if(expression) {
            throw new IonRuntimeException(errorMessage);
        }
    }

    public static void requireNotNull(Object object, String errorMessage) {
        if(object == null) {
            throw new IonRuntimeException(errorMessage);
        }
    }

    /**
     * Fails when the object is present, for values that must not be set yet.
     */
    public static void requireNull(Object object, String errorMessage) {
        if(object != null) {
            throw new IonRuntimeException(errorMessage);
        }
    }

    public static void requireTrue(boolean expression, String errorMessage) {
        if(!expression) {
            throw new IonRuntimeException(errorMessage);
        }
    }

}
