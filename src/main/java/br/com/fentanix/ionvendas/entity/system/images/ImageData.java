/*
 * Describes one stored image by id, name, source id, status and attributes, and derives the
 * location of its file from the id alone.
 */
package br.com.fentanix.ionvendas.entity.system.images;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

public class ImageData extends EntityBase {

    private String attributes;
    private String imageID;
    private String name;
    private String srcID;
    private String status;

    public String getAttributes() {
        return attributes;
    }

    public String getImageID() {
        return imageID;
    }

    public String getName() {
        return name;
    }

    /**
     * Built by string concatenation: the images directory's string form, a slash, then imageID, so
     * a null id yields a path ending in "null" rather than an exception.
     */
    public String getPath() {
        return ResourcesUtil.getImagesDirectory() + "/" + getImageID();
    }

    public String getSrcID() {
        return srcID;
    }

    public String getStatus() {
        return status;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSrcID(String srcID) {
        this.srcID = srcID;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
