/*
 * Reads and updates image records for products, brinde entries and offers in a company database.
 * Each list method runs its own asset query, filtered by source id and status, and maps every row
 * through a mapper; the mappers differ mainly in which column becomes the source id. The three
 * update methods share updateImageStatus and differ only in the SQL asset they use. The connection
 * is opened in the constructor and held until dispose.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.util.ArrayList;

public class ImageDal implements Disposable {

    private DatabaseHelper database;

    /**
     * Opens the database at the path the token manager reports as current and connects
     * immediately.
     */
    public ImageDal() {
        this.database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        this.database.getConnection();
    }

    /**
     * Used for product images. It is the only mapper that also fills the name.
     */
    private ImageData mapFullImage(ImageData imageData, CursorWrapper reader) {
        imageData.setSrcID(reader.getStringByName("src_id"));
        imageData.setName(reader.getStringByName("img_name"));
        imageData.setAttributes(reader.getStringByName("img_attrs"));
        imageData.setImageID(reader.getStringByName("img_id"));
        imageData.setStatus(reader.getStringByName("status"));
        return imageData;
    }

    /**
     * The source id comes from the codBrinde column, and the name is left unset.
     */
    private ImageData mapBrindeImage(ImageData imageData, CursorWrapper reader) {
        imageData.setSrcID(reader.getStringByName("codBrinde"));
        imageData.setAttributes(reader.getStringByName("img_attrs"));
        imageData.setImageID(reader.getStringByName("img_id"));
        imageData.setStatus(reader.getStringByName("status"));
        return imageData;
    }

    /**
     * The source id comes from oferta_id, and the name is left unset.
     */
    private ImageData mapOfferImage(ImageData imageData, CursorWrapper reader) {
        imageData.setSrcID(reader.getStringByName("oferta_id"));
        imageData.setAttributes(reader.getStringByName("img_attrs"));
        imageData.setImageID(reader.getStringByName("img_id"));
        imageData.setStatus(reader.getStringByName("status"));
        return imageData;
    }

    private DatabaseHelper getDatabase() {
        return database;
    }

    /**
     * fileName selects the asset under SQL/System/Images. Each asset receives the same two
     * parameters, status and img_id.
     */
    private void updateImageStatus(String fileName, String status, String img_id) {
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Images"}, fileName));
        qry.bindString("status", status);
        qry.bindString("img_id", img_id);
        qry.execute();
    }

    @Override
    public void dispose() {
        if (this.database != null) {
            this.database.dispose();
        }
    }

    /**
     * Returns an empty list when nothing matches. Rows are mapped in cursor order, with a new
     * ImageData for each row.
     */
    public ArrayList<ImageData> listBrindeImages(int codBrinde, String status) {

        ArrayList<ImageData> imageListing = new ArrayList<>();

        QueryBuilder qry = this.getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Images"}, "ListImagesBrinde.sql"));
        qry.bindInt("codbrinde", codBrinde);
        qry.bindString("status", status);

        CursorWrapper reader = getDatabase().getWrappedCursor(qry);
        while (reader.moveToFirstOrNext()) {
            ImageData imageData = new ImageData();
            mapBrindeImage(imageData, reader);
            imageListing.add(imageData);
        }
        reader.close();

        return imageListing;
    }

    /**
     * Follows the same flow as listBrindeImages but maps through mapFullImage, so product images
     * also carry a name.
     */
    public ArrayList<ImageData> listProductImages(Integer codProd, String status) {
        ArrayList<ImageData> imageListing = new ArrayList<>();
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Images"}, "ListImages.sql"));
        qry.bindInt("codprod", codProd);
        qry.bindString("status", status);

        CursorWrapper reader = getDatabase().getWrappedCursor(qry);
        while (reader.moveToFirstOrNext()) {
            ImageData imageData = new ImageData();
            mapFullImage(imageData, reader);
            imageListing.add(imageData);
        }
        reader.close();

        return imageListing;
    }

    /**
     * The offer id is bound as a string, unlike the numeric product and brinde ids.
     */
    public ArrayList<ImageData> listOfferImages(String ofertaId, String status) {

        ArrayList<ImageData> imageListing = new ArrayList<>();

        QueryBuilder qry = this.getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Images"}, "ListImagesOferta.sql"));
        qry.bindString("ofertaId", ofertaId);
        qry.bindString("status", status);

        CursorWrapper reader = getDatabase().getWrappedCursor(qry);
        while (reader.moveToFirstOrNext()) {
            ImageData imageData = new ImageData();
            mapOfferImage(imageData, reader);
            imageListing.add(imageData);
        }
        reader.close();

        return imageListing;
    }

    /**
     * The script runs on a query created as transactional, and the commit follows only once the
     * whole script has executed.
     */
    public void rebuildSearchTable() {

        QueryBuilder cmd = getDatabase().createTransactionalQuery(Boolean.TRUE);
        cmd.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Images"}, "BuildSearchTableImgs.sql"));
        cmd.executeScript();

        getDatabase().commitTransaction();
    }

    /**
     * Each update wrapper only chooses its SQL asset, and it reorders its arguments to match
     * updateImageStatus.
     */
    public void updateBrindeImage(String img_id, String status) {
        updateImageStatus("UpdateImageBrinde.sql", status, img_id);
    }

    public void updateOfferImage(String img_id, String status) {
        updateImageStatus("UpdateImageOferta.sql", status, img_id);
    }

    public void updateProductImage(String img_id, String status) {
        updateImageStatus("UpdateImageProduto.sql", status, img_id);
    }

    /**
     * Opens the database file named by the company entry in the application's database folder,
     * instead of the token manager's current path.
     */
    public ImageDal(IonToken token, IonCompanyEntry companyEntry) {

        String path = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), companyEntry.getDatabaseEntry().getDatabaseName()).toString();
        this.database = new DatabaseHelper(path);
        this.database.getConnection();
    }
}
