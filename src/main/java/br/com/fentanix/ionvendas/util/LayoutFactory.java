/*
 * Builds a LayoutConfiguration for one layout type. LayoutBll fills an empty container and an
 * empty field list, and the result wraps both together with the type.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.LayoutBll;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.LayoutContainer;
import br.com.fentanix.ionvendas.entity.LayoutField;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;

/**
 * Factory para configuração de layout
 */
public class LayoutFactory{

    public static LayoutConfiguration createLayoutConfiguration(BaseActivityRoot activity, Layout.TipoLayout tipoLayout){

        LayoutContainer layoutContainer = new LayoutContainer();
        ArrayList<LayoutField> layoutFieldList = new ArrayList<LayoutField>();

        LayoutBll layoutBll = new LayoutBll();

            try {
                // loadLayout fills layoutContainer and layoutFieldList in place. The activity's
                // online-and-landscape state is passed along with them.
                layoutBll.loadLayout(activity, tipoLayout, layoutContainer, layoutFieldList, activity.isOnlineAndLandscape());
            } catch (Exception e) {
                // Any failure, checked or unchecked, is rethrown as IonRuntimeException, so
                // callers need no throws clause.
                throw new IonRuntimeException(e);
            } finally {
                // dispose runs whether loading succeeded or failed, so the LayoutBll is released
                // before the result is built or the exception propagates.
                layoutBll.dispose();
            }

            // Reached only after a successful load; the container and list objects filled above
            // are the ones stored.
            LayoutConfiguration layoutConfiguration = new LayoutConfiguration();
            layoutConfiguration.setTipoLayout(tipoLayout);
            layoutConfiguration.setLayoutContainer(layoutContainer);
            layoutConfiguration.setLayoutsFieldsList(layoutFieldList);

            return layoutConfiguration;
        

    }

   
    
}
