package br.com.fentanix.ionvendas.webapi.models.base;

/**
 * Endereço de e-mail com o nome de quem o usa, para remetente e destinatários.
 */
public class MailAddressModel {

    private String name;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
