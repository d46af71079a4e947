package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Recurso (imagem) de um catálogo, identificado pelo caminho do arquivo.
 */
public class CatalogResource extends EntityBase {

    private String path;

    public CatalogResource() {
    }

    public CatalogResource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
