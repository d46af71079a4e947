/*
 * Describes one catalog page: its id, the catalog and section ids it belongs to, an associated
 * CatalogResource, a creation date, a sequence number and a position. Equality and hashCode both
 * use pageId alone, so pages with the same id are interchangeable in sets and maps whatever their
 * other fields hold.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.Objects;

public class CatalogPage extends EntityBase {

    private String pageId;
    private String catalogID;
    private String sectionID;
    private CatalogResource resource;
    private Date creationDate;
    private int sequence;
    /**
     * position is not set by either constructor and stays 0 until setPosition is called; sequence,
     * by contrast, comes from the full constructor.
     */
    private int position;

    public CatalogPage() {}

    /**
     * Builds the resource from resourceId, whereas the no-arg constructor leaves it null.
     */
    public CatalogPage(String pageId, String resourceId, Date creationDate, int sequence, String catalogID, String sectionID) {
        this.pageId = pageId;
        resource = new CatalogResource(resourceId);
        this.creationDate = creationDate;
        this.sequence = sequence;
        this.catalogID = catalogID;
        this.sectionID = sectionID;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CatalogPage)) {
            return false;
        }

        // Only reached for another CatalogPage; true when both pageIds match.
        boolean resultado = false;
        if (obj instanceof CatalogPage) {
            if (this.getPageId().equals(((CatalogPage) obj).getPageId())) {
                resultado = true;
            }

        }

        return resultado;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getPageId());
    }

    public String getCatalogID() {
        return catalogID;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getPageId() {
        return pageId;
    }

    public int getPosition() {
        return position;
    }

    public CatalogResource getResource() {
        return resource;
    }

    public String getSectionID() {
        return sectionID;
    }

    public int getSequence() {
        return sequence;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResource(CatalogResource resource) {
        this.resource = resource;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
