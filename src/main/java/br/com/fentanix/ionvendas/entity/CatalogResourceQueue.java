/*
 * Carries one queued entry with a sequence number, id, name, integer operation code and status.
 * Unlike the other entities it has no superclass, and only status can change after construction;
 * the other four fields keep their constructor values, or their defaults after the no-arg
 * constructor.
 */
package br.com.fentanix.ionvendas.entity;

public class CatalogResourceQueue {

    private int seq;
    private String id;
    private String name;
    private int operation;
    private String status;

    public CatalogResourceQueue() {}

    public CatalogResourceQueue(int seq, String id, String name, int operation, String status) {
        this.seq = seq;
        this.id = id;
        this.name = name;
        this.operation = operation;
        this.status = status;
    }

    public String getId() {
        return id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
