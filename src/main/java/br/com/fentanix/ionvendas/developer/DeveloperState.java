package br.com.fentanix.ionvendas.developer;

import org.joda.time.p_2;

public final class DeveloperState
{
    private static DeveloperState instance;
    private boolean enabled = false;

    public static DeveloperState getInstance(){
        if(instance == null){
            instance = new DeveloperState();
        }
        return instance;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    // Chave derivada da data atual
    public String generateKey(){
        p_2 date = p_2.D();
        return date.v() + date.t() + Integer.valueOf(2  * date.v()).toString();
    }

    public boolean isEnabled(){
        return this.enabled;
    }
}
