/*
 * Holds one Produto, set by the constructor and returned by getProduct. The reference is final,
 * but the Produto object itself can still be changed.
 */
package br.com.fentanix.ionvendas.recommendation;

import br.com.fentanix.ionvendas.entity.Produto;

/**
 * Holder de produto.
 */

public class ProductHolder {
    
    private final Produto product;
    
    public ProductHolder(Produto product) {
        
        this.product = product;
        
    }
    
    public Produto getProduct() {
        
        return product;
        
    }
    
}
