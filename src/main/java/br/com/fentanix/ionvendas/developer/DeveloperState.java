/*
 * Keeps one process-wide, in-memory developer flag, off by default, behind a lazily created
 * instance, and derives a key string from today's date.
 */
package br.com.fentanix.ionvendas.developer;

import org.joda.time.LocalDate;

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
        LocalDate date = LocalDate.now();
        // The two ints are added before concatenation. On a Wednesday the 15th (ISO day 3), 3+15
        // gives 18, then "6" is appended, giving "186".
        return date.getDayOfWeek() + date.getDayOfMonth() + Integer.valueOf(2  * date.getDayOfWeek()).toString();
    }

    public boolean isEnabled(){
        return this.enabled;
    }
}
