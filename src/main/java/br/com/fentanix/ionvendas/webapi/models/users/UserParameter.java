package br.com.fentanix.ionvendas.webapi.models.users;

/**
 * Parâmetro do usuário devolvido por GET users/{userID}/params.
 */
public class UserParameter {

    private String name;
    private String value;
}
