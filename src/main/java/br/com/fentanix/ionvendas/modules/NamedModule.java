/*
 * Base for modules whose name and enabled flag are set once in the constructor and have no
 * setters. Subclasses supply the prefix that getKey joins to the name.
 */
package br.com.fentanix.ionvendas.modules;

public abstract class NamedModule {

    private boolean enabled;
    private String name;

    public NamedModule(String name, boolean enabled) {
        this.enabled = enabled;
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    // Key built as "<prefix>_<name>"
    public String getKey(){
        return getPrefix() + "_" + getName();
    }

    abstract public String getPrefix();
}
