/*
 * A media item fixed at construction except for its status, whose source code selects both a local
 * directory and a key name: BRIN, OFER and VND map to the images directory and "Images", CTLG maps
 * to the catalog directory and "Catalogs".
 */
package br.com.fentanix.ionvendas.entity.system.media;

import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.io.File;

public class MediaResource {

    private int seq;
    private String source;
    private String id;
    private String name;
    private int operation;
    private String status;

    public MediaResource(int seq, String source, String id, String name, int operation, String status) {
        this.seq = seq;
        this.source = source;
        this.id = id;
        this.name = name;
        this.operation = operation;
        this.status = status;
    }

    /**
     * Switching on a String throws NullPointerException when source is null; any unlisted source
     * returns null.
     */
    public File getBaseFilePath() {
        switch (getSource()) {
            case "BRIN":
            case "OFER":
            case "VND":
                return ResourcesUtil.getImagesDirectory();
            case "CTLG":
                return ResourcesUtil.getCatalogDirectory();
            default:
                return null;
        }
    }

    /**
     * With a null base directory java.io.File treats this like new File(id), a relative path; for
     * example source "CTLG" and id "x.pdf" give x.pdf inside the catalog directory.
     */
    public File getFilePath() {
        return new File(getBaseFilePath(), getId());
    }

    public String getId() {
        return this.id;
    }

    public String getKeyRscPath() {
        switch (getSource()) {
            case "BRIN":
            case "OFER":
            case "VND":
                return "Images";
            case "CTLG":
                return "Catalogs";
            default:
                return null;
        }
    }

    public String getName() {
        return name;
    }

    public int getOperation() {
        return operation;
    }

    public int getSeq() {
        return seq;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
