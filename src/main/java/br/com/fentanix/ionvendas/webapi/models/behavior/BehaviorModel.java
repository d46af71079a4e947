/*
 * Wraps a Behavior entity for transfer. It lifts the id, start and finish dates and parent id and
 * type into top-level fields, and keeps the whole Behavior in data. fromBehavior is the only shown
 * way to fill it in one step.
 */
package br.com.fentanix.ionvendas.webapi.models.behavior;

import br.com.fentanix.ionvendas.entity.Behavior;

import java.io.Serializable;
import java.util.Date;

public class BehaviorModel implements Serializable {

    private Behavior data;
    private Date dtFinish;
    private Date dtStart;
    private String id;
    private String parentId;
    private String parentType;

    /**
     * The top-level fields are read from the behavior once, when this method runs. data keeps a
     * reference to the same Behavior object, so later changes to that Behavior show through
     * getData but not through the copied id or parent fields.
     */
    public static BehaviorModel fromBehavior(Behavior behavior) {
        BehaviorModel model = new BehaviorModel();
        model.setId(behavior.getId());
        model.setDtStart(behavior.getStartDate());
        model.setDtFinish(behavior.getFinishDate());
        model.setParentId(behavior.getParentId());
        model.setParentType(behavior.getParentType());
        model.setData(behavior);
        return model;
    }

    public Behavior getData() {
        return data;
    }

    public Date getDtFinish() {
        return dtFinish;
    }

    public Date getDtStart() {
        return dtStart;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public void setData(Behavior data) {
        this.data = data;
    }

    public void setDtFinish(Date dtFinish) {
        this.dtFinish = dtFinish;
    }

    public void setDtStart(Date dtStart) {
        this.dtStart = dtStart;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }
}
