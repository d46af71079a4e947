/*
 * Holds a research form definition: its active period, description, recurrence text, status,
 * target type and the list of QuestionType objects that form its questions. The nested TargetType
 * enum ties each target to a short code, the column that identifies the respondent and the table
 * that holds responses for that target. Status pairs each state with a two-letter code. Both enums
 * offer a static get lookup that returns null when nothing matches.
 */
package br.com.fentanix.ionvendas.entity.research;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.research.question_type.QuestionType;

import java.util.ArrayList;
import java.util.Date;

public class Research extends EntityBase {

    private Date dateFinish;
    private Date dateStart;
    private String description;
    /**
     * Starts as an empty list, so getQuestions returns null only after setQuestions(null). The
     * getter returns the field itself, so callers that edit it change this research's questions.
     */
    private ArrayList<QuestionType> questions = new ArrayList<>();
    private String recurrencePattern;
    private String researchId;
    private Status status;
    private TargetType targetType;

    public Date getDateFinish() {
        return dateFinish;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<QuestionType> getQuestions() {
        return questions;
    }

    public String getRecurrencePattern() {
        return recurrencePattern;
    }

    public String getResearchId() {
        return researchId;
    }

    public Status getStatus() {
        return status;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setDateFinish(Date dateFinish) {
        this.dateFinish = dateFinish;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuestions(ArrayList<QuestionType> questions) {
        this.questions = questions;
    }

    public void setRecurrencePattern(String recurrencePattern) {
        this.recurrencePattern = recurrencePattern;
    }

    public void setResearchId(String researchId) {
        this.researchId = researchId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    /**
     * CLIENTE and PEDIDO share the same identifier column and response table, so those two targets
     * differ only by their code.
     */
    public enum TargetType {

        //ID, TARGET_ID_NAME, CONTEXT_TABLE_NAME
        CLIENTE("CL", "codcli", "ionv_research_resp_cli"),
        VENDEDOR("VD", "user_id", "ionv_research_resp_usr"),
        PEDIDO("PE", "codcli", "ionv_research_resp_cli");

        private String id;
        private String targetIdName;
        private String contextTableName;

        TargetType(String id, String targetIdName, String contextTableName) {
            this.id = id;
            this.targetIdName = targetIdName;
            this.contextTableName = contextTableName;
        }

        /**
         * Scans the constants in declaration order and compares the code, so get("VD") yields
         * VENDEDOR. An unknown or null code yields null.
         */
        public static TargetType get(String id) {
            for (TargetType t : values()) {
                if (t.getId().equals(id)) return t;
            }
            return null;
        }

        public String getContextTableName() {
            return contextTableName;
        }

        public String getId() {
            return id;
        }

        public String getTargetIdName() {
            return targetIdName;
        }
    }

    public enum Status {
        ENABLED("EN"), DISABLED("DS");

        private String id;

        Status(String id) {
            this.id = id;
        }

        /**
         * Compares against the constant name rather than the id field, so get("ENABLED") returns
         * ENABLED while get("EN") returns null.
         */
        public static Status get(String id) {
            for (Status s : values()) {
                if (s.name().equals(id)) return s;
            }
            return null;
        }

        public String getId() {
            return id;
        }
    }
}
