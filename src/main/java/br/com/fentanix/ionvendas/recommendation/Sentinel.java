/*
 * Empty class whose only member is an explicit public no-argument constructor.
 */
package br.com.fentanix.ionvendas.recommendation;

/**
 * Objeto sentinela.
 */

public class Sentinel {
    
    public Sentinel() { }
    
}
