/*
 * Reads document definitions by type through two SQL files under the Documents root: one counts
 * the documents of a type and one lists them. Both bind the caller's value to :type, so the same
 * type drives the existence check and the listing.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DocumentDao extends SqlDao {
  /**
   * Verifica se existe algum documento do tipo requisitado
   *
   * @param documentType Tipo de documento a ser consultado
   * @return Booleano indicando se existe ou não documento
   */
  public boolean hasDocumentOfType(String documentType) {
    QueryBuilder query = rawStatement(getSqlPath("CheckDocuments.sql"));

    query.bindString(":type", documentType);

    // A null count is treated as 0, so an empty result gives false, while a count of 2 gives true.
    return ObjectFallbacks.defaultIfNull(query.queryInt(), 0) > 0;
  }

  public List<DocumentItem> listDocumentsByType(String documentType) {
    QueryBuilder query = rawStatement(getSqlPath("List.sql"));

    query.bindString(":type", documentType);

    CursorWrapper cursorWrapper = query(query);

    List<DocumentItem> documentItems = new ArrayList<>();

    // Each row maps one-to-one onto a DocumentItem, whose name is taken from the
    // DOCUMENT_DESCRIPTION column.
    while (cursorWrapper.moveToFirstOrNext()) {
      DocumentItem documentItem = new DocumentItem();

      documentItem.setDocumentName(
          cursorWrapper.getStringByName("DOCUMENT_DESCRIPTION")
      );

      documentItem.setDocumentType(
          cursorWrapper.getStringByName("DOCUMENT_TYPE")
      );

      documentItem.setMandatory(
          cursorWrapper.getBooleanByName("MANDATORY")
      );

      documentItem.setMask(
          cursorWrapper.getIntByName("MASK")
      );

      documentItems.add(documentItem);
    }

    // Closed after the loop; when no document has the type, an empty list is returned.
    cursorWrapper.close();

    return documentItems;
  }

  @Override
  public String getSQLRootPath() {
    return "Documents";
  }
}
