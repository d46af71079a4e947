/*
 * Lists six log severity levels, from SEVERE down to VERBOSE.
 */
package br.com.fentanix.libraries.ionmanager.instrumentation.models;

public enum LogType {
    SEVERE, ERROR, WARN, DEBUG, INFO, VERBOSE
}
