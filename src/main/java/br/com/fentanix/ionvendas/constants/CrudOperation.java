package br.com.fentanix.ionvendas.constants;

import java.io.Serializable;

/**
 * Define o Tipo de manipulação
 */
public enum CrudOperation implements Serializable {
    
    /**
     * Constants are serializable by name, so renaming one breaks stored or passed values.
     */
    Create,
    Read,
    Update,
    Delete,
    None
    
}
