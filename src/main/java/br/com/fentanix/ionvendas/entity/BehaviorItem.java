package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.HashMap;

/**
 * Evento registrado dentro de um behavior: a marca (tag), o momento e os argumentos do evento.
 */
public class BehaviorItem extends EntityBase {

    private String tag;
    private Date time;
    private HashMap<String, Object> args;

    public BehaviorItem() {
    }

    /**
     * Cria o evento com a marca informada, no momento atual e sem argumentos.
     */
    public BehaviorItem(String tag) {
        this.tag = tag;
        this.time = new Date();
        this.args = new HashMap<>();
    }

    public HashMap<String, Object> getArgs() {
        return args;
    }

    public String getTag() {
        return tag;
    }

    public Date getTime() {
        return time;
    }

    /**
     * Acrescenta um argumento e devolve o próprio item, para encadear chamadas.
     */
    public BehaviorItem putArg(String name, Object value) {
        if (args == null) {
            args = new HashMap<>();
        }
        args.put(name, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void setArgs(HashMap<String, ?> args) {
        this.args = (HashMap<String, Object>) args;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
