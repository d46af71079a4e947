/*
 * Lists brinde, product and offer images by status and changes an image's status by id, all
 * through one ImageDal per instance. Either constructor creates that DAL, with or without a token
 * and company. reset rebuilds the DAL's search table, and dispose releases the DAL.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.ImageDal;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;

import java.util.ArrayList;

public class ImageService extends AbstractDisposable {
    private ImageDal store;

    public ImageService() {
   	 store = new ImageDal();
    }

    /**
     * Passes the token and company to the DAL, while the no-argument constructor passes neither.
     */
    public ImageService(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new ImageDal(token, companyEntry);
    }

    public ArrayList<ImageData> listBrindeImages(int codBrinde, String status) {
   	 return store.listBrindeImages(codBrinde, status);
    }

    /**
     * Takes a boxed codProd, unlike listBrindeImages, so a null codProd can reach the store.
     */
    public ArrayList<ImageData> listProductImages(Integer codProd, String status) {
   	 return store.listProductImages(codProd, status);
    }

    public ArrayList<ImageData> listOfferImages(String ofertaId, String status) {
   	 return store.listOfferImages(ofertaId, status);
    }

    /**
     * Only the search table is rebuilt; no other state in this class changes.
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

    /**
     * Each update method writes the status of one image id in its own category. Callers must pick
     * the method that matches the kind of image, because the id alone does not select the
     * category.
     */
    public void updateBrindeImage(String imageId, String status) {
   	 store.updateBrindeImage(imageId, status);
    }

    public void updateOfferImage(String imageId, String status) {
   	 store.updateOfferImage(imageId, status);
    }

    public void updateProductImage(String imageId, String status) {
   	 store.updateProductImage(imageId, status);
    }
}
