/*
 * Wraps a list of ResearchResponse entries that are posted together. The list is null until
 * setResponses is called.
 */
package br.com.fentanix.ionvendas.webapi.models.research;

import br.com.fentanix.ionvendas.entity.research.ResearchResponse;

import java.util.ArrayList;

public class PostResearchResultModel {

    private ArrayList<ResearchResponse> responses;

    public ArrayList<ResearchResponse> getResponses() {
        return responses;
    }

    public void setResponses(ArrayList<ResearchResponse> responses) {
        this.responses = responses;
    }

}
