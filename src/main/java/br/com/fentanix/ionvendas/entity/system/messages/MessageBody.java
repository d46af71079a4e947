/*
 * One part of a message body under the Gson keys Body and Seq; Message.setCompoundBody creates
 * parts with seq 0, and getCompoundBody joins parts by list order, ignoring seq.
 */
package br.com.fentanix.ionvendas.entity.system.messages;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import com.google.gson.annotations.SerializedName;

public class MessageBody extends EntityBase {

    @SerializedName("Body")
    String body;

    @SerializedName("Seq")
    int seq;

    public String getBody() {
        return body;
    }

    public int getSeq() {
        return seq;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
