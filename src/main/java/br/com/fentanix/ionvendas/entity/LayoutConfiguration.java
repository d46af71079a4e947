/*
 * Bundles what describes one screen layout: its TipoLayout, its LayoutContainer grid and the list
 * of LayoutField entries placed in it. Each part starts null until its setter is called, and the
 * setters store exactly the references passed in.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class LayoutConfiguration extends EntityBase {
    private Layout.TipoLayout tipoLayout;
    private LayoutContainer layoutContainer;
    private List<LayoutField> layoutsFieldsList;

    public LayoutContainer getLayoutContainer() {
        return layoutContainer;
    }

    public List<LayoutField> getLayoutsFieldsList() {
        return layoutsFieldsList;
    }

    public Layout.TipoLayout getTipoLayout() {
        return tipoLayout;
    }

    public void setLayoutContainer(LayoutContainer layoutContainer) {
        this.layoutContainer = layoutContainer;
    }

    public void setLayoutsFieldsList(List<LayoutField> layoutsFieldsList) {
        this.layoutsFieldsList = layoutsFieldsList;
    }

    public void setTipoLayout(Layout.TipoLayout tipoLayout) {
        this.tipoLayout = tipoLayout;
    }
}
