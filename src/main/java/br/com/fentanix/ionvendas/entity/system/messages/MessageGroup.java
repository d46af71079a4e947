/*
 * Names a group of message addresses under an int id and a name. Unlike Message it carries no
 * SerializedName keys, and the address list stays null until setMessageAddresses is called, so
 * callers must check it before iterating.
 */
package br.com.fentanix.ionvendas.entity.system.messages;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;
import java.util.List;

public class MessageGroup extends EntityBase implements Serializable {

    private int id;
    private List<MessageAddress> messageAddresses;
    private String name;

    public int getId() {
        return id;
    }

    public List<MessageAddress> getMessageAddresses() {
        return messageAddresses;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageAddresses(List<MessageAddress> messageAddresses) {
        this.messageAddresses = messageAddresses;
    }

    public void setName(String name) {
        this.name = name;
    }
}
