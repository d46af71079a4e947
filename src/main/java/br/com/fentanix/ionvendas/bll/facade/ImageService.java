package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.ImageDal;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;

import java.util.ArrayList;

/**
 * Facade over an ImageDal it owns; the no-argument constructor and the token/company constructor
 * build the store differently.
 */
public class ImageService extends AbstractDisposable {
    private ImageDal store;

    public ImageService() {
   	 store = new ImageDal();
    }

    public ImageService(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new ImageDal(token, companyEntry);
    }

    public ArrayList<ImageData> findImages(int projectID, String resourceID) {
   	 return store.listBrindeImages(projectID, resourceID);
    }

    /**
     * Takes a boxed projectID, unlike findImages, so a null projectID can reach the store.
     */
    public ArrayList<ImageData> findImagesById(Integer projectID, String resourceID) {
   	 return store.listProductImages(projectID, resourceID);
    }

    public ArrayList<ImageData> findImagesByPath(String filePath, String fileName) {
   	 return store.listOfferImages(filePath, fileName);
    }

    /**
     * Delegates reset to the store; what is cleared is decided by ImageDal.
     */
    public void reset() {
   	 store.rebuildSearchTable();
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }

    public void saveImage(String fileName, String resourceID) {
   	 store.updateBrindeImage(fileName, resourceID);
    }

    public void updateImage(String oldFileName, String newName) {
   	 store.updateOfferImage(oldFileName, newName);
    }

    public void deleteImage(String filePath, String fileName) {
   	 store.updateProductImage(filePath, fileName);
    }
}
