/*
 * Loads goal records on a background thread and returns them as a plain list; detailsMode chooses
 * between detail rows and goal rows. Unlike the chart loader it builds nothing from the list. In
 * goal mode with no seller, it first passes the list to
 * MetaDescriptionLocalizer.localizeDescriptions. The query object is disposed after the one query,
 * and a null list is returned as is.
 */
package br.com.fentanix.ionvendas.loaders;

import android.content.Context;

import br.com.fentanix.ionvendas.dao.VendedorMetaQuery;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.ionvendas.util.MetaDescriptionLocalizer;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterSet;

import java.util.List;

public class VendedorMetaListLoader extends BaseIonLoader<List<VendedorMeta>> {

    private VendedorMetaQuery repository;
    private VendedorMeta.TypeAtividadeMetas activityType;
    private VendedorMeta seller;
    private FilterSet query;
    private boolean detailsMode;

    public VendedorMetaListLoader(Context context, FilterSet query, boolean detailsMode, VendedorMeta.TypeAtividadeMetas activityType) {
        super(context);
        this.repository = new VendedorMetaQuery();
        this.query = query;
        this.detailsMode = detailsMode;
        this.activityType = activityType;

        Logger.debug("MetasAsyncTaskLoader","AtividadesMetasAsyncTaskLoader 1");
    }

    /**
     * Delegates to the four-argument constructor and then sets seller. The other constructor
     * leaves seller null, which passes null to the query and turns on description localization in
     * goal mode.
     */
    public VendedorMetaListLoader(Context context, FilterSet query, boolean detailsMode, VendedorMeta seller, VendedorMeta.TypeAtividadeMetas activityType) {
        this(context, query, detailsMode, activityType);
        this.seller = seller;
        Logger.debug("MetasAsyncTaskLoader","AtividadesMetasAsyncTaskLoader 2");
    }

    @Override
    public List<VendedorMeta> loadInBackground() {

        Logger.debug("MetasAsyncTaskLoader","loadInBackground");

        List<VendedorMeta> result;

        if(this.detailsMode) {
            Logger.debug("MetasAsyncTaskLoader","Listando detalhes!");
            result = this.repository.listMetaDetails(this.query, this.seller, activityType);
        } else {
            Logger.debug("MetasAsyncTaskLoader", "Listando metas!");
            result = this.repository.listMetas(this.query, this.seller, activityType);

            // Only the goal list loaded without a seller gets its descriptions localized; detail
            // rows and seller-specific lists are returned untouched.
            if(this.seller == null) {
                MetaDescriptionLocalizer.localizeDescriptions(result);
            }
        }

        this.repository.dispose();
        
        Logger.debug("MetasAsyncTaskLoader","Lista: " + ((result == null) ? " null " : result.size()));
        
        return result;
    }
}
