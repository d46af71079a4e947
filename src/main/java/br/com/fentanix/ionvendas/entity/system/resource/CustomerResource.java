/*
 * Describes a customer resource by strings (ID, name, type, detail, resource URI and data URI)
 * plus an ordered list of parameters. The list is created on first access through
 * getResourceParams. Every addParam overload funnels into the one taking a CustomerResourceParams,
 * which appends it unless an equal entry is already present and returns this so calls can be
 * chained.
 */
package br.com.fentanix.ionvendas.entity.system.resource;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class CustomerResource extends EntityBase {

    private String dataURI;
    private String resourceDetail;
    private String resourceID;
    private String resourceName;
    private List<CustomerResourceParams> resourceParams;
    private String resourceType;
    private String resourceURI;

    public CustomerResource() {
    }

    /**
     * The Long, Integer and Double overloads only turn the sequence into text with String.valueOf,
     * so 3 becomes "3", 2.0 becomes "2.0" and a null sequence becomes the text "null".
     */
    public CustomerResource addParam(String paramName, String paramValue, Long paramSequence) {
        return addParam(paramName, paramValue, String.valueOf(paramSequence));
    }

    public CustomerResource addParam(String paramName, String paramValue, Integer paramSequence) {
        return addParam(paramName, paramValue, String.valueOf(paramSequence));
    }

    public CustomerResource addParam(String paramName, String paramValue, Double paramSequence) {
        return addParam(paramName, paramValue, String.valueOf(paramSequence));
    }

    public CustomerResource addParam(String paramName, String paramValue, String paramSequence) {
        return addParam(new CustomerResourceParams(paramName, paramValue, paramSequence));
    }

    /**
     * Duplicates are found with List.contains, which relies on CustomerResourceParams.equals; two
     * separately built params count as equal only if that class defines equality by value.
     */
    public CustomerResource addParam(CustomerResourceParams param) {
        if (getResourceParams().contains(param)) {
            return this;
        }
        getResourceParams().add(param);
        return this;
    }

    public String getDataURI() {
        return dataURI;
    }

    public String getResourceDetail() {
        return resourceDetail;
    }

    public String getResourceID() {
        return resourceID;
    }

    public String getResourceName() {
        return resourceName;
    }

    /**
     * Because creation is lazy, a null passed to setResourceParams is replaced by a fresh empty
     * list on the next access.
     */
    public List<CustomerResourceParams> getResourceParams() {
        if (resourceParams == null) {
            resourceParams = new ArrayList<>();
        }
        return resourceParams;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceURI() {
        return resourceURI;
    }

    public void setDataURI(String dataURI) {
        this.dataURI = dataURI;
    }

    public void setResourceDetail(String resourceDetail) {
        this.resourceDetail = resourceDetail;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * The given list is kept by reference, so later addParam calls add to the caller's list.
     */
    public void setResourceParams(List<CustomerResourceParams> resourceParams) {
        this.resourceParams = resourceParams;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceURI(String resourceURI) {
        this.resourceURI = resourceURI;
    }

    @Override
    public String toString() {
        return resourceName;
    }
}
