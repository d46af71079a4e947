package br.com.fentanix.ionvendas.bll;

import android.content.Context;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.AuxiliaryDao;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutContainer;
import br.com.fentanix.ionvendas.entity.LayoutField;
import br.com.fentanix.ionvendas.entity.filter.LayoutContainerFilter;
import br.com.fentanix.ionvendas.entity.filter.LayoutFieldFilter;
import br.com.fentanix.libraries.ionutilities.ScreenUtils;
import app.query.FilterSet;

import java.util.List;

/**
 * Loads the container sizing and the field list for one layout on the current screen.
 */
public class LayoutBll extends AbstractDisposable {

    private AuxiliaryDao auxiliaryDao;

    public LayoutBll() {
        this.auxiliaryDao = new AuxiliaryDao();
    }

    /**
     * Carrega o layout para um container específico dentro de um layout maior.
     *
     * @param context O contexto da aplicação.
     * @param layout O tipo de layout.
     * @param layoutContainer O container do layout a ser carregado.
     * @param layoutFields A lista de campos do layout.
     * @param menosme Flag indicando se o layout é reduzido (true) ou não (false).
     * @throws Exception Se ocorrer um erro durante a execução.
     */
    public void loadLayout(Context context, Layout.TipoLayout layout, LayoutContainer layoutContainer, List<LayoutField> layoutFields, boolean menosme) throws Exception {
        // Calcula a largura da tela, reduzida a 40% quando solicitado.
        int containerWidth = ScreenUtils.getScreenWidth(context);
        // Reduced mode uses 40% of the screen: a 1080 px screen gives 432 px.
        containerWidth = menosme ? (int) (containerWidth * 0.40) : containerWidth;

        // A largura em dp filtra o container; o tamanho das colunas usa a largura original.
        int containerWidthDp = ScreenUtils.pxToDp(context, containerWidth);

        // The container is matched by layout id and width in dp, so different screen densities
        // resolve to different containers.
        FilterSet layoutFilter = new FilterSet();
        layoutFilter.addFilter(LayoutContainerFilter.LAYOUT_ID(layout.getValue()));
        layoutFilter.addFilter(LayoutContainerFilter.CONTAINER_WIDTH(containerWidthDp));

        // Carrega o tamanho e a quantidade de colunas para o container do layout principal.
        try (LayoutContainerService layoutContainerService = new LayoutContainerService()) {
            layoutContainerService.fillLayoutContainer(layoutFilter, layoutContainer);

            // Calcula o tamanho de cada coluna.
            layoutContainer.setColumnSize(containerWidth / layoutContainer.getColumnsQty());
        }

        // Fields are filtered by the container id filled in above, so this step must run after
        // fillLayoutContainer.
        FilterSet layoutFieldFilter = new FilterSet();
        layoutFieldFilter.addFilter(LayoutFieldFilter.LAYOUT_ID(layout.getValue()));
        layoutFieldFilter.addFilter(LayoutFieldFilter.CONTAINER_ID(layoutContainer.getContainerId()));

        try (LayoutFieldService layoutFieldService = new LayoutFieldService()) {
            // Appends to the caller's list without clearing it first.
            layoutFields.addAll(layoutFieldService.listLayoutFields(layoutFieldFilter));
        }
    }

    @Override
    public void dispose() {
        auxiliaryDao.dispose();
    }
}
