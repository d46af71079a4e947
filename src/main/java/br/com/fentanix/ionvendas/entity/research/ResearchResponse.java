/*
 * Records one set of answers to a research: the research and target it belongs to, the seller and
 * user, product details, the response date and a map of responses keyed by string. Equality and
 * hashCode rest only on researchId and targetId, so two responses from the same target to the same
 * research count as one in sets and maps. addImageDocuments turns image file paths for a question
 * into DocumentModel entries tagged with this response's responseId.
 */
package br.com.fentanix.ionvendas.entity.research;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ResearchResponse extends EntityBase {

    private int codVendedor;
    private int productId;
    private String productVersion;
    private String researchId;
    /**
     * Starts empty, so answers can be put straight into the map returned by getResearchResponses.
     */
    private HashMap<String, Object> researchResponses = new HashMap<>();
    private Date responseDate;
    private String responseId;
    private String targetId;
    private String targetType;
    private int userId;

    /**
     * Returns an empty list for null or empty input. Otherwise it builds one document for each
     * path whose file exists and skips the rest without notice. Call setResponseId first, since
     * each document's code is read from it.
     */
    public List<DocumentModel> addImageDocuments(String question, List<String> imagePaths) {

        if (imagePaths == null || imagePaths.isEmpty()) return Collections.emptyList();

        // Counts every path, including skipped ones, so each name keeps its path's position. With
        // paths [missing.jpg, b.jpg] and question "q", the single document is named "1_q_b.jpg".
        int index = 0;
        List<DocumentModel> documentList = new ArrayList<>();
        for (String path : imagePaths) {

            File img = new File(path);

            if (img.exists()) {

                DocumentModel documentModel = new DocumentModel();
                // Each document gets a fresh random UUID, so two calls with the same paths produce
                // different ids.
                documentModel.setDocumentId(UUID.randomUUID().toString());
                documentModel.setDocumentPath(img.getAbsolutePath());
                documentModel.setDocumentType("RESEARCH_IMAGE");
                documentModel.setDocumentCode(getResponseId());
                documentModel.setDocumentName(index+"_"+question + "_"+img.getName());
                documentList.add(documentModel);
            }
            index++;
        }

        return documentList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ResearchResponse)) return false;

        ResearchResponse c = (ResearchResponse) o;

        return c.getResearchId().equals(getResearchId()) && c.getTargetId().equals(getTargetId());
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getResearchId() {
        return researchId;
    }

    public HashMap<String, Object> getResearchResponses() {
        return researchResponses;
    }

    public Date getResponseDate() {
        return responseDate;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal responses share a hash code.
        return Objects.hash(getResearchId(), getTargetId());
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setResearchId(String researchId) {
        this.researchId = researchId;
    }

    public void setResearchResponses(HashMap<String, Object> researchResponses) {
        this.researchResponses = researchResponses;
    }

    public void setResponseDate(Date responseDate) {
        this.responseDate = responseDate;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
