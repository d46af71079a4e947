package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.MediaQueueStore;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.media.MediaResource;

import java.util.Collection;
import java.util.List;

/**
 * Facade over a MediaQueueStore for one token and company, grouping media under a mediaKey.
 */
public class MediaService extends AbstractDisposable {

    private MediaQueueStore store;

    public MediaService(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new MediaQueueStore(token, companyEntry);
    }

    public void addMediaFile(String path, String mediaKey) {
   	 store.enqueueResource(path, mediaKey);
    }

    public boolean hasMedia(String mediaKey) {
   	 return store.hasImage(mediaKey);
    }

    public List<String> getMediaSeqs(String mediaKey) {
   	 return store.listOfferImageIds(mediaKey);
    }

    public List<String> getMediaIds(String mediaKey) {
   	 return store.listProductImageIds(mediaKey);
    }

    /**
     * No null check here, unlike the other facades; the constructor always assigns the store.
     */
    @Override
    public void dispose() {
   	 store.dispose();
    }

    public Collection<? extends MediaResource> getMediaResources(String mediaKey) {
   	 return store.listMediaQueue(mediaKey);
    }

    public List<String> getMediaNames(String mediaKey) {
   	 return store.listGiftImageIds(mediaKey);
    }

    /**
     * Only the resource's seq and status are passed, so other changed fields of the resource are
     * not saved.
     */
    public void updateMediaStatus(MediaResource resource) {
   	 store.updateMediaQueue(resource.getSeq(), resource.getStatus());
    }
}
