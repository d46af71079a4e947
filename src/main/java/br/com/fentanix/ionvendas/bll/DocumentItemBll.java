/*
 * Wraps a DocumentDao to check whether any document of a DocumentItem type exists, by that type's
 * id, and to list documents by a type code string; dispose releases the DAO and clears it.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.DocumentDao;
import br.com.fentanix.ionvendas.entity.DocumentItem;

import java.util.List;

public class DocumentItemBll extends AbstractDisposable {

    private DocumentDao documentItemDao;

    public DocumentItemBll() {
        documentItemDao = new DocumentDao();
    }

    public boolean existsForType(DocumentItem.type type) {
        return documentItemDao.hasDocumentOfType(type.getId());
    }

    public List<DocumentItem> findItemsByCodigo(String documentType) {
        return documentItemDao.listDocumentsByType(documentType);
    }

    @Override
    public void dispose() {
        // Clearing the field makes a second dispose do nothing, but any query after dispose would
        // hit a null DAO.
        if (documentItemDao != null) {
            documentItemDao.dispose();
            documentItemDao = null;
        }
    }
}
