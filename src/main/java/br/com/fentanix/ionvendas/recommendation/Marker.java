/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package br.com.fentanix.ionvendas.recommendation;

public class Marker {
    
}
