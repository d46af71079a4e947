package br.com.fentanix.ionvendas.entity.system.messages;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Destinatário ou remetente de uma mensagem.
 */
public class MessageAddress extends EntityBase {

    private int id;
    private String name;
    private String address;

    public MessageAddress() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Primeira palavra do nome ("Ana Maria" dá "Ana").
     */
    public String getFirstName() {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(0, space);
    }
}
