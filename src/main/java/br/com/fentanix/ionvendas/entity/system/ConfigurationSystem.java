/*
 * Holds one configuration entry as a name, a type and a value, tagged with a branch code and with
 * inherit and sync markers. All of these are strings; only configID is numeric. It keeps no rule
 * on them: setters store what they get, unset strings stay null and configID defaults to 0.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ConfigurationSystem extends EntityBase {

    private String codFilial;
    private int configID;
    private String configName;
    private String configType;
    /**
     * Stored as text whatever configType says, so readers must convert it themselves.
     */
    private String configValue;
    private String inherit;
    private String sync;

    public String getCodFilial() {
        return codFilial;
    }

    public int getConfigID() {
        return configID;
    }

    public String getConfigName() {
        return configName;
    }

    public String getConfigType() {
        return configType;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getInherit() {
        return inherit;
    }

    public String getSync() {
        return sync;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public void setInherit(String inherit) {
        this.inherit = inherit;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }
}
