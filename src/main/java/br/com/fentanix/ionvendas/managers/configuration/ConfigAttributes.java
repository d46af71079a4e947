/*
 * Marker type that makes configuration attribute holders serializable, adding no members.
 */
package br.com.fentanix.ionvendas.managers.configuration;

import java.io.Serializable;

public interface ConfigAttributes extends Serializable {

}
