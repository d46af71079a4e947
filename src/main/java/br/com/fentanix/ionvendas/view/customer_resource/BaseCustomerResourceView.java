/*
 * Shows the customer resources of one type in a dynamic view group. The type comes from the layout
 * attributes or is set in code. Setting the type clears the current list and loads resources from
 * ReportService; the result is kept only if the type has not changed meanwhile. An adapter is then
 * built whose item clicks open a web view activity for the resource, after the listener's
 * transform if one is set. With hideIfEmpty on, the view hides itself when there is nothing to
 * show.
 */
package br.com.fentanix.ionvendas.view.customer_resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.atividade.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.adapter.CustomerResourceAdapter;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.FrameLayoutCompat;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

public class BaseCustomerResourceView extends FrameLayoutCompat {

    /**
     * Volatile because a subclass may run loadResources on a worker thread while setResourceType
     * writes the type from another.
     */
    private volatile String resourceType;
    private OnCustomerResourceCardViewListener listener;

    /**
     * Starts true, matching the attribute's default, so a view with no list is hidden unless told
     * otherwise.
     */
    private boolean hideIfEmpty = true;

    /**
     * Null until a load for the current type succeeds; setupAdapter does nothing while it is null.
     */
    protected ArrayList<CustomerResource> mCustomerResources;
    protected ViewGroupDynamic resourcesView;

    public BaseCustomerResourceView(Context context) {
        super(context);
        readAttributes(null);
    }

    public BaseCustomerResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BaseCustomerResourceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    protected void loadResources() {
        // Clearing first means an empty type or a failed load leaves no list from an earlier type;
        // neither path updates visibility.
        mCustomerResources = null;

        String type = resourceType;
        if (TextUtils.isEmpty(type))
            return;

        ReportService service = new ReportService();

        try {
            // The cast assumes an ArrayList comes back; any other List type throws here and is
            // logged by the catch below.
            ArrayList<CustomerResource> resources = (ArrayList<CustomerResource>) service.getCustomerResources(type);
            // A load for a type that has since been replaced is discarded.
            if (TextUtils.equals(type, resourceType)) {
                mCustomerResources = resources;
                setupAdapter();
            }
        } catch (Exception error) {
            ErrorLogger.logException(error);
        } finally {
            // The service is disposed on every path, whether the load succeeded, failed or was
            // discarded.
            service.dispose();
        }
    }

    protected void setupAdapter() {
        // No list yet, so the adapter and the visibility are left as they are.
        if (mCustomerResources == null)
            return;

        CustomerResourceAdapter adapter = new CustomerResourceAdapter(getContext(), mCustomerResources);
        adapter.setListener(new CustomerResourceAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CustomerResource customerResource, int position) {
                CustomerResource resource = customerResource;

                // The listener is read at click time, so one set after the adapter was built still
                // applies; with none, the clicked resource is opened unchanged.
                if (getOnCustomerResourceCardViewListener() != null)
                    resource = getOnCustomerResourceCardViewListener().transform(customerResource);

                CustomerResourceWebViewActivity_
                        .intentBuilder(getContext())
                        .setResource(resource)
                        .start();
            }
        });

        // resourcesView must already be bound here, or this call throws.
        resourcesView.setAdapter(adapter);

        updateVisibility();
    }

    private void updateVisibility() {
        // With hideIfEmpty on, a null or empty list gives GONE and any item gives VISIBLE; with it
        // off the view is always VISIBLE.
        setVisibility(isHideIfEmpty() && (mCustomerResources == null || mCustomerResources.isEmpty()) ? GONE : VISIBLE);
    }

    public OnCustomerResourceCardViewListener getOnCustomerResourceCardViewListener() {
        return listener;
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            // The type defaults to null and hideIfEmpty to true when the layout does not set them.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomerResourceCardView, 0, 0);

            try {
                if (typedArray != null) {
                    // Setting the type starts a load during construction; setHideIfEmpty then
                    // updates visibility at once, so with no list loaded yet and the default true
                    // the view starts hidden.
                    setResourceType(typedArray.getString(R.styleable.CustomerResourceCardView_crcv_resourceType));
                    setHideIfEmpty(typedArray.getBoolean(R.styleable.CustomerResourceCardView_crcv_hideIfEmpty, true));
                }
            } finally {
                // Recycled on every path, even if reading an attribute throws.
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
    }

    public boolean isHideIfEmpty() {
        return hideIfEmpty;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setHideIfEmpty(boolean hideIfEmpty) {
        this.hideIfEmpty = hideIfEmpty;
        // Applies the new flag at once against whatever list is loaded.
        updateVisibility();
    }

    public void setOnCustomerResourceCardViewListener(OnCustomerResourceCardViewListener listener) {
        this.listener = listener;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;

        // Each call reloads, even when the type is unchanged.
        loadResources();
    }

    /**
     * Lets the host replace a clicked resource before it is opened; whatever it returns goes to
     * the activity as is.
     */
    public interface OnCustomerResourceCardViewListener {
        CustomerResource transform(CustomerResource resource);
    }
}
