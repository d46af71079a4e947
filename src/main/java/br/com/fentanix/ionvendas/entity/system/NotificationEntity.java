/*
 * Keeps notification text lines in a list whose size serves as the notification number.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class NotificationEntity extends EntityBase {

    private ArrayList<String> lines = new ArrayList<>();


    /**
     * Returns the live list, so lines that callers add change getNumber.
     */
    public ArrayList<String> getLines() {
        return lines;
    }


    public int getNumber() {
        return lines.size();
    }
}
