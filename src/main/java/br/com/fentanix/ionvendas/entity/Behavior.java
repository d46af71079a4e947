package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.permissions.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Comportamento do usuário acompanhado pelo aplicativo (um pedido, uma recomendação...): é
 * gravado na fila de behaviors com seus sub-behaviors e enviado ao servidor.
 * <p>Status: "PD" pendente de envio, "FN" enviado, "AB" abortado.</p>
 */
public class Behavior extends EntityBase {

    private String id;
    private String sessionId;
    private int version;
    private String parentId;
    private String parentType;
    private int customerId;
    private int companyId;
    private int userId;
    private Date startDate;
    private Date finishDate;
    private String status;
    private int retryCount;
    private long retryTime;
    private HashMap<String, Object> args = new HashMap<>();
    private ArrayList<BehaviorItem> subBehaviors;

    public Behavior() {
    }

    /**
     * Inicia um behavior agora, para o usuário da sessão, ligado ao registro parentId do tipo
     * parentType.
     */
    public Behavior(String sessionId, int version, String parentId, String parentType) {
        this.id = UUID.randomUUID().toString();
        this.sessionId = sessionId;
        this.version = version;
        this.parentId = parentId;
        this.parentType = parentType;
        this.startDate = new Date();

        User user = SessionManager.getInstance().getCurrentUser();
        if (user != null) {
            this.customerId = user.getCustomerID();
            this.companyId = user.getCompanyID();
            this.userId = user.getUserID();
        }
    }

    public HashMap<String, Object> getArgs() {
        return args;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryTime() {
        return retryTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<BehaviorItem> getSubBehaviors() {
        return subBehaviors;
    }

    public int getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    public void putArg(String name, Object value) {
        if (args == null) {
            args = new HashMap<>();
        }
        args.put(name, value);
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryTime(long retryTime) {
        this.retryTime = retryTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubBehaviors(ArrayList<BehaviorItem> subBehaviors) {
        this.subBehaviors = subBehaviors;
    }
}
