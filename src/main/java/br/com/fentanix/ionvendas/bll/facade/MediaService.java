/*
 * Maintains a media queue for one token and company through one MediaQueueStore. Callers enqueue a
 * resource by source and id, list queued resources and offer, product or gift image ids by status,
 * and check whether an image exists. Each resource's status is written back after handling.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.MediaQueueStore;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.media.MediaResource;

import java.util.Collection;
import java.util.List;

/**
 * Facade over a MediaQueueStore for one token and company.
 */
public class MediaService extends AbstractDisposable {

    private MediaQueueStore store;

    public MediaService(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new MediaQueueStore(token, companyEntry);
    }

    public void enqueueResource(String source, String resourceId) {
   	 store.enqueueResource(source, resourceId);
    }

    public boolean hasImage(String imgId) {
   	 return store.hasImage(imgId);
    }

    public List<String> listOfferImageIds(String status) {
   	 return store.listOfferImageIds(status);
    }

    public List<String> listProductImageIds(String status) {
   	 return store.listProductImageIds(status);
    }

    @Override
    public void dispose() {
   	 // There is no null check because the only constructor always assigns the store.
   	 store.dispose();
    }

    public Collection<? extends MediaResource> listMediaQueue(String status) {
   	 return store.listMediaQueue(status);
    }

    public List<String> listGiftImageIds(String status) {
   	 return store.listGiftImageIds(status);
    }

    /**
     * Only the resource's sequence number and status are sent, so other changes to the resource
     * are not stored by this call.
     */
    public void updateMediaStatus(MediaResource resource) {
   	 store.updateMediaQueue(resource.getSeq(), resource.getStatus());
    }
}
