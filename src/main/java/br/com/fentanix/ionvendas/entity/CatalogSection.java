/*
 * Describes one catalog section: its id, name, description, status, creation date, sequence
 * number, page count, first and last page indexes, owning catalog id and an associated
 * CatalogResource. Equality and hashCode use sectionId alone through Objects.equals and
 * Objects.hash, so the two stay consistent even for sections that have no id.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.Objects;

public class CatalogSection extends EntityBase {

    private String sectionId;
    private String name;
    private String description;
    private String status;
    private Date creationDate;
    private int sequence;
    private CatalogResource resource;
    /**
     * countPages is stored as passed and is not derived from the first and last page indexes.
     */
    private int countPages;
    /**
     * lastPageIndex and firstPageIndex are not set by either constructor, so they read as 0 until
     * their setters run.
     */
    private int lastPageIndex;
    private int firstPageIndex;
    private String catalogID;

    public CatalogSection() {}

    /**
     * Parameters come in a different order from the fields: resourceId second, countPages and
     * catalogID last; the resource is built from the id here, while the no-arg constructor leaves
     * it null.
     */
    public CatalogSection(String sectionId, String resourceId, String name, String description, String status, Date creationDate, int sequence, int countPages, String catalogID) {
        this.sectionId = sectionId;
        this.name = name;
        resource = new CatalogResource(resourceId);
        this.description = description;
        this.status = status;
        this.creationDate = creationDate;
        this.sequence = sequence;
        this.countPages = countPages;
        this.catalogID = catalogID;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CatalogSection)) {
            return false;
        }

        // Only reached for another CatalogSection, so the cast below cannot fail.
        boolean resultado = false;
        if (obj instanceof CatalogSection) {
            // A null sectionId only matches another null sectionId.
            if (Objects.equals(this.getSectionId(), ((CatalogSection) obj).getSectionId())) {
                resultado = true;
            }

        }

        return resultado;
    }

    @Override
    public int hashCode() {
        // Objects.hash on a single null value gives 31, so two sections without an id, which
        // compare equal, also hash alike.
        return Objects.hash(getSectionId());
    }

    public String getCatalogID() {
        return catalogID;
    }

    public int getCountPages() {
        return countPages;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getDescription() {
        return description;
    }

    public int getFirstPageIndex() {
        return firstPageIndex;
    }

    public int getLastPageIndex() {
        return lastPageIndex;
    }

    public String getName() {
        return name;
    }

    public CatalogResource getResource() {
        return resource;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCountPages(int countPages) {
        this.countPages = countPages;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstPageIndex(int firstPageIndex) {
        this.firstPageIndex = firstPageIndex;
    }

    public void setLastPageIndex(int lastPageIndex) {
        this.lastPageIndex = lastPageIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResource(CatalogResource resource) {
        this.resource = resource;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
