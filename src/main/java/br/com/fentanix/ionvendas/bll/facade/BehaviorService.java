package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.BehaviorDal;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.BehaviorItem;

/**
 * Facade that forwards behavior operations to a BehaviorDal it creates and owns; dispose releases
 * that store.
 */
public class BehaviorService extends AbstractDisposable {

    private BehaviorDal store;

    public BehaviorService() {
        store = new BehaviorDal();
    }

    public void removeBehavior(String baseId) {
        store.deleteBehavior(baseId);
    }

    public Behavior findBehavior(String behaviorKey) {
        return store.findByParentType(behaviorKey);
    }

    /**
     * Despite the name, this returns what the store reports as the next pending behavior for the
     * given project, company and behavior IDs.
     */
    public Behavior getBehavior(int projectID, int companyID, int behaviorID) {
        return store.findNextPending(projectID, companyID, behaviorID);
    }

    public void saveBehavior(Behavior behavior) {
        store.saveBehavior(behavior);
    }

    @Override
    public void dispose() {
        if (store != null) {
            store.dispose();
        }
    }

    public void addBehaviorItem(Behavior behavior, BehaviorItem behaviorItem) {
        store.saveSubBehavior(behavior.getId(), behaviorItem);
    }

    /**
     * Forwards to updateBehavior, not deleteBehavior; removeBehavior is the path that calls the
     * store's delete.
     */
    public void deleteBehavior(Behavior behavior) {
        store.updateBehavior(behavior);
    }
}
