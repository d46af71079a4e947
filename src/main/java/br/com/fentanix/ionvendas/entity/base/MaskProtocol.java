/*
 * Contract for objects that supply a list of Mask entries.
 */
package br.com.fentanix.ionvendas.entity.base;

import br.com.fentanix.ionvendas.entity.Mask;

import java.util.List;

public interface MaskProtocol {

    List<Mask> getMasks();

}
