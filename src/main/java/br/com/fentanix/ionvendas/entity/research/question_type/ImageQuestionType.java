package br.com.fentanix.ionvendas.entity.research.question_type;

import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * ResponseModel da questão do tipo <code>Image</code>.
 * <p>
 * O objetivo principal deste tipo é solicitar do usuário, uma ou mais fotografias para serem anexadas a uma pesquisa.
 * podem ser usados os seguintes parâmetros:
 *
 * @attr maxImages Define quantas imagens podem ser adicionadas a esta resposta.
 * @attr allowCamera Habilita ou desabilita a possibilidade de abrir a câmera do aparelho.
 * @attr allowGallery Habilita ou desabilita a possibilidade de abrir a galeria de imagens do aparelho.
 * <p>
 */
public class ImageQuestionType extends QuestionType {

    /**
     * These are nullable wrappers: null means the setting was not given, and callers must check
     * for it before unboxing.
     */
    private Boolean allowCamera;
    private Boolean allowGallery;
    private List<DocumentModel> documents = new ArrayList<>();
    private Integer maxImages;

    public Boolean getAllowCamera() {
        return allowCamera;
    }

    public Boolean getAllowGallery() {
        return allowGallery;
    }

    public List<DocumentModel> getDocuments() {
        return documents;
    }

    public Integer getMaxImages() {
        return maxImages;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.IMAGE;
    }

    public void setAllowCamera(Boolean allowCamera) {
        this.allowCamera = allowCamera;
    }

    public void setAllowGallery(Boolean allowGallery) {
        this.allowGallery = allowGallery;
    }

    /**
     * null becomes a new empty list, so getDocuments never returns null.
     */
    public void setDocuments(List<DocumentModel> documents) {
        this.documents = documents == null ? new ArrayList<>() : documents;
    }

    public void setMaxImages(Integer maxImages) {
        this.maxImages = maxImages;
    }
}
