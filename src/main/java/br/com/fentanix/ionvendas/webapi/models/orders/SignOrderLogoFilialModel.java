package br.com.fentanix.ionvendas.webapi.models.orders;

/**
 * Corpo de PUT admin/filiais/logos/sign-url: o caminho do logotipo da filial no armazenamento,
 * para o qual o servidor devolve uma URL assinada.
 */
public class SignOrderLogoFilialModel {

    private String path;

    public SignOrderLogoFilialModel(String path) {
        this.path = path;
    }
}
