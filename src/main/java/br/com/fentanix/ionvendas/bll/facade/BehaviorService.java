/*
 * Sends behavior lookups, saves, updates and deletes to one BehaviorDal owned by each instance.
 * Sub-items are stored against their parent behavior's id.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.BehaviorDal;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.BehaviorItem;

public class BehaviorService extends AbstractDisposable {

    private BehaviorDal store;

    public BehaviorService() {
        store = new BehaviorDal();
    }

    public void deleteBehavior(String behaviorId) {
        store.deleteBehavior(behaviorId);
    }

    /**
     * The lookup key is the parent type, not the behavior id that deleteBehavior takes.
     */
    public Behavior findBehavior(String parentType) {
        return store.findByParentType(parentType);
    }

    public Behavior findNextPending(int customerId, int companyId, int userId) {
        return store.findNextPending(customerId, companyId, userId);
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

    /**
     * Only behavior.getId() reaches the store, so the behavior should already have the id it was
     * saved under. A null behavior throws NullPointerException before the store is called.
     */
    public void addBehaviorItem(Behavior behavior, BehaviorItem behaviorItem) {
        store.saveSubBehavior(behavior.getId(), behaviorItem);
    }

    public void updateBehavior(Behavior behavior) {
        store.updateBehavior(behavior);
    }
}
