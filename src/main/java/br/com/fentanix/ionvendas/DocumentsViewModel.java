/*
 * Keeps a list of DocumentModel in LiveData so observers see it change. The constructor seeds an
 * empty list, addDocument appends to that same list in place, and setDocuments swaps in another
 * list.
 */
package br.com.fentanix.ionvendas;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;

import java.util.ArrayList;

public class DocumentsViewModel extends ViewModel {

    private final MutableLiveData<ArrayList<DocumentModel>> documents = new MutableLiveData<>();

    public DocumentsViewModel() {
        documents.setValue(new ArrayList<>());
    }

    public void addDocument(DocumentModel document) {

        ArrayList<DocumentModel> list = documents.getValue();

        if (list != null) {
            list.add(document);
            // Passing the same list back to setValue is what notifies observers, and setValue must
            // run on the main thread. If setDocuments stored null, later adds are ignored.
            documents.setValue(list);
        }
    }

    public LiveData<ArrayList<DocumentModel>> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<DocumentModel> documents) {
        this.documents.setValue(documents);
    }
}
