/*
 * Loads and stores messages in a local SQL database through one DatabaseHelper, reading each
 * statement's SQL from asset files under SQL/System/Messages and binding values by parameter name.
 * Messages are kept in two forms: saveMessage and loadMessage use a whole Message serialized to
 * JSON in SERIALIZED_DATA next to status and retry columns, while the sync queries keep header
 * columns, body parts and attachments apart and tie them to a user ID. loadMessage first counts
 * sync rows for the session user and then reads from one form or the other. The constructor opens
 * the connection, every method shares it, and dispose releases it, so an instance is unusable
 * afterwards.
 */
package br.com.fentanix.ionvendas.data;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.filter.MessageFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAttachment;
import br.com.fentanix.ionvendas.entity.system.messages.MessageBody;
import br.com.fentanix.ionvendas.entity.system.messages.MessageGroup;
import br.com.fentanix.ionvendas.entity.system.messages.MessageUser;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Each public method builds a fresh QueryBuilder from the shared helper, fills its parameters,
 * runs it and closes every cursor it opened before returning.
 */
public class MessageRepository implements Disposable {

    /**
     * Held for the instance's lifetime and used by every query method; it is set only by a
     * constructor and released only in dispose.
     */
    DatabaseHelper database;

    /**
     * Opens the database file named by the tenant's database entry, resolved through DatabaseFiles
     * against the application instance, rather than the session's current path.
     */
    public MessageRepository(IonToken token, IonCompanyEntry tenant) {
        String tModulePath = DatabaseFiles.getDatabaseFile(
                IonApplication.getInstance(), tenant.getDatabaseEntry().getDatabaseName()
        ).toString();

        this.database = new DatabaseHelper(tModulePath);
        // The connection is requested here, once, before any query method can run.
        this.database.getConnection();
    }

    /**
     * Uses whatever database path TokenManager reports as current when the repository is
     * constructed.
     */
    public MessageRepository() {
        this.database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        this.database.getConnection();
    }

    private DatabaseHelper getDatabase() {
        return this.database;
    }

    /**
     * Builds a Message from the sync tables in up to three queries that share one QueryBuilder:
     * only the SQL text changes between them, so the message_id and user_id parameters bound at
     * the start apply to all three. If no header row exists the method returns null without
     * querying bodies or attachments.
     */
    private Message loadSyncMessage(String messageID) {

        QueryBuilder query = database.createQuery();
        Message result = null;

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "LoadMessageSyncTable.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "message_id", messageID) );
        // Binding the session user's ID limits the lookup to rows owned by the user who is logged
        // in now.
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "user_id", SessionManager.getInstance().getCurrentUser().getUserID()) );

        CursorWrapper c = database.getWrappedCursor(query);
        // Only the first header row is read; any further rows are ignored.
        if (c.moveToFirstOrNext()) {

            // The remittee is rebuilt from the session user, not from stored columns, so the
            // loaded message always names the current user as its recipient.
            User user = SessionManager.getInstance().getCurrentUser();
            MessageUser messageUser = new MessageUser();
            messageUser.setCompanyID(user.getCompanyID());
            messageUser.setCustomerID(user.getCustomerID());
            messageUser.setUserID(user.getUserID());
            messageUser.setEmail(user.getEmail());
            messageUser.setUserName(user.getUserName());

            result = new Message();
            result.setRemittee(messageUser);
            result.setMessageID(c.getStringByName("MESSAGE_ID"));
            result.setDate(c.getDateByName("MESSAGE_DATE"));
            result.setFrom( GsonHelper.getInstance().fromJson(c.getStringByName("MESSAGE_FROM"), MessageAddress.class) );
            // MESSAGE_TO holds a JSON array; Arrays.asList wraps it in a fixed-size list, so
            // calling add or remove on the result throws UnsupportedOperationException.
            result.setTo( Arrays.asList( GsonHelper.getInstance().fromJson(c.getStringByName("MESSAGE_TO"), MessageAddress[].class) ) );
            result.setSubject(c.getStringByName("SUBJECT"));
            result.setBox( Message.MessageBox.getBoxForValue(c.getStringByName("BOX")) );
            result.setStatus(Message.MessageStatus.getStatusForValue(c.getStringByName("STATUS")));
            // ISHTML is kept as text, matching the "Y"/"N" written by saveMessageSync; any value
            // other than "Y" gives false.
            result.setHtml(c.getStringByName("ISHTML").equals("Y"));
        }
        c.close();

        if (result == null) return null;

        // Reuses the same bound parameters, so bodies are fetched for the same message ID and
        // user; they are appended in the order the SQL returns them.
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "LoadMessageSyncTableBody.sql"));

        c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {

            MessageBody body = new MessageBody();
            body.setSeq(c.getIntByName("seq"));
            body.setBody(c.getStringByName("message"));

            result.getBodies().add(body);
        }
        c.close();

        // Attachments are read the same way; the is_attachment column written by saveMessageSync
        // is not read back here.
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "LoadMessageSyncTableAttachments.sql"));

        c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {

            MessageAttachment attachment = new MessageAttachment();
            attachment.setAttachmentID(c.getStringByName("attachment_id"));
            attachment.setFileName(c.getStringByName("file_name"));
            attachment.setFileExtension(c.getStringByName("file_extension"));
            attachment.setFileSize(c.getLongByName("file_size"));
            attachment.setFileURL(c.getStringByName("url"));

            result.getAttachments().add(attachment);
        }
        c.close();

        return result;
    }

    /**
     * No parameters are bound; which messages count as unread is decided entirely by the SQL file.
     */
    public int countUnreadMessages() {

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "CountReceivedMessagesUnread.sql"));

        return query.queryInt();
    }

    public int countUnreadMessagesSince(int minutes) {

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "CountReceivedMessagesUnreadInterval.sql"));
        // The {PARAMS} placeholder is swapped for a literal condition; minutes is an int, so the
        // text inserted is only its decimal digits. For minutes = 15 the condition becomes
        // message_date < datetime('now','-15 minutes'), which keeps messages dated earlier than
        // fifteen minutes ago.
        query.setSql( query.getSql().replace("{PARAMS}", "   AND message_date < datetime('now','-" + minutes + " minutes') ") );

        return query.queryInt();
    }

    /**
     * A three-way filter: null leaves the {PARAMS} placeholder empty and lists all received
     * messages, true keeps statuses NR and EN, and false keeps every other status.
     */
    public List<Message> listReceivedMessagesByStatus(Boolean readStatus) {

        List<Message> messages = new ArrayList<>();

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "ListReceivedMessagesNoFilter.sql"));

        if (readStatus == null) {
            query.setSql( query.getSql().replace("{PARAMS}", "") );

        } else if (readStatus) {
            query.setSql( query.getSql().replace("{PARAMS}", " AND IONV_MESSAGES.status IN ('NR', 'EN') ") );

        } else {
            query.setSql( query.getSql().replace("{PARAMS}", " AND IONV_MESSAGES.status NOT IN ('NR', 'EN') ") );
        }

        CursorWrapper c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {
            messages.add( readMessage(c) );
        }
        c.close();

        return messages;
    }

    /**
     * Maps the current cursor row without advancing it; any query passed in must return the
     * columns named here. Only the HAS_ATTACHMENTS flag is set, and no attachment or body-part
     * records are loaded.
     */
    private Message readMessage(CursorWrapper c) {
        Message message = new Message();
        message.setMessageID(c.getStringByName("MESSAGE_ID"));
        message.setDate(c.getDateByName("MESSAGE_DATE"));
        message.setStatus(Message.MessageStatus.getStatusForValue(c.getStringByName("STATUS")));
        message.setSubject(c.getStringByName("SUBJECT"));
        message.setFrom(GsonHelper.getInstance().fromJson(c.getStringByName("MESSAGE_FROM"), MessageAddress.class) );
        message.setCompoundBody(c.getStringByName("MESSAGE"));
        // Unlike loadSyncMessage, which compares ISHTML to "Y", this reads the column through
        // getBooleanByName.
        message.setHtml(c.getBooleanByName("ISHTML"));
        message.setHasAttachments(c.getBooleanByName("HAS_ATTACHMENTS"));

        return message;
    }

    public List<Message> listReceivedMessages(FilterSet filter) {

        List<Message> messages = new ArrayList<>();

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "ListReceivedMessages.sql"));
        // The filter's entries become named query parameters; the SQL file decides which ones it
        // uses.
        query.params.addFromFilterSet(filter);

        CursorWrapper c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {
            messages.add( readMessage(c) );
        }
        c.close();

        return messages;
    }

    /**
     * Sent messages are read with their own column names: status comes from MESSAGE_STATUS, the
     * recipients from a MESSAGE_TO JSON array, and no sender is set.
     */
    public List<Message> listSentMessages() {

        List<Message> messages = new ArrayList<>();

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "ListSendMessages.sql"));

        CursorWrapper c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {
            Message message = new Message();
            message.setMessageID(c.getStringByName("MESSAGE_ID"));
            message.setStatus(Message.MessageStatus.getStatusForValue(c.getStringByName("MESSAGE_STATUS")));
            message.setDate(c.getDateByName("MESSAGE_DATE"));
            message.setSubject(c.getStringByName("SUBJECT"));
            // saveMessage binds at most the first 100 characters of the compound body to its BODY
            // parameter.
            message.setCompoundBody(c.getStringByName("BODY"));
            message.setTo( Arrays.asList( GsonHelper.getInstance().fromJson( c.getStringByName("MESSAGE_TO"), MessageAddress[].class )) );

            messages.add( message);
        }
        c.close();

        return messages;
    }

    /**
     * Each row becomes one MessageAddress with ID, display name and address; filter entries are
     * bound as parameters the same way as in listReceivedMessages.
     */
    public List<MessageAddress> listAddresses(FilterSet filter) {

        List<MessageAddress> addresses = new ArrayList<>();

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "ListAddress.sql"));
        query.params.addFromFilterSet(filter);

        CursorWrapper c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {
            MessageAddress address = new MessageAddress();
            address.setId( c.getIntByName("RECIPIENT_ID") );
            address.setName( c.getStringByName("RECIPIENT_NAME") );
            address.setAddress( c.getStringByName("RECIPIENT_ADDRESS") );

            addresses.add(address);
        }
        c.close();

        return addresses;
    }

    /**
     * Reads every group row with its ID and name; no parameters are bound.
     */
    public List<MessageGroup> listGroups() {

        List<MessageGroup> groups = new ArrayList<>();

        QueryBuilder query = database.createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "ListGroups.sql"));

        CursorWrapper c = database.getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {
            MessageGroup group = new MessageGroup();
            group.setId(c.getIntByName("GROUP_ID"));
            group.setName(c.getStringByName("GROUP_NAME"));

            groups.add(group);
        }
        c.close();

        return groups;
    }

    /**
     * Decides where a message lives: if the count query finds sync rows for this ID and the
     * session user, loadSyncMessage assembles it; otherwise the serialized copy is read. Returns
     * null when neither yields a row.
     */
    public Message loadMessage(String messageID) {

        QueryBuilder query = database.createQuery();
        Message result = null;

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "CheckMessageSyncTable.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "message_id", messageID) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "user_id", SessionManager.getInstance().getCurrentUser().getUserID()) );

        if (query.queryInt() > 0) {
            result = loadSyncMessage(messageID);

        } else {
            // Only the SQL text is replaced, so LoadMessage.sql receives the same message_id and
            // user_id parameters as the count query.
            query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "LoadMessage.sql"));
            CursorWrapper c = database.getWrappedCursor(query);

            if (c.moveToFirstOrNext()) {

                // The whole object, retry fields included, comes from the stored JSON; nothing is
                // taken from separate columns here.
                result = GsonHelper.getInstance()
                        .fromJson(c.getStringByName("SERIALIZED_DATA"), Message.class);
            }
            c.close();
        }

        return result;
    }

    /**
     * Bounds the search to the current calendar month, from day 1 to its last day, for example day
     * 30 in a 30-day month.
     */
    public Message findLastReceivedMessage() {

        FilterSet params = new FilterSet();
        params.addFilter(MessageFilter.DT_INICIO(LocalDate.now().withDayOfMonth(1).toDate()));
        // LocalDate.toDate gives the start of the day, so the upper bound is the first moment of
        // the month's last day; how that bound is compared is up to the SQL.
        params.addFilter(MessageFilter.DT_FIM(LocalDate.now().dayOfMonth().withMaximumValue().toDate()));

        QueryBuilder query = database.createQuery();
        Message result = null;

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "LastReceivedMessage.sql"));
        query.params.addFromFilterSet(params);

        CursorWrapper c = database.getWrappedCursor(query);
        // Every returned row overwrites result, so the last row in the SQL's order is returned, or
        // null if there are none.
        while (c.moveToFirstOrNext()) {
            result = readMessage(c);
        }
        c.close();

        return result;
    }

    /**
     * Passes the current time in epoch milliseconds as pRetryTime so the SQL can pick a message
     * whose retry is due; only the first row returned is used.
     */
    public Message loadNextPendingMessage() {

        QueryBuilder query = database.createQuery();
        Message message = null;

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "LoadNextPendingMessage.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "pRetryTime", System.currentTimeMillis()) );

        CursorWrapper c = database.getWrappedCursor(query);
        if (c.moveToFirstOrNext()) {
            message = GsonHelper.getInstance().fromJson(c.getStringByName("SERIALIZED_DATA"), Message.class);
            // The retry columns overwrite the values deserialized from JSON, so the separately
            // stored columns decide the next retry time and count.
            message.setNextRetry( c.getLongByName("message_next_retry") );
            message.setRetryCount( c.getIntByName("message_retry_count") );
        }
        c.close();

        return message;
    }


    /**
     * Writes the header row, then one row per attachment and one per body part, all inside a
     * single transaction. The message must have a remittee, box and status, since they are read
     * without null checks.
     */
    public void saveMessageSync(Message message) {
        database.beginTransaction();
        try {
            QueryBuilder query = database.createQuery();

            query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Messages"}, "SaveMessageSyncTable.sql"));
            query.params.add(database.createColumn(ColumnValue.ColumnType.NUMBER, "USER_ID", message.getRemittee().getUserID()));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_ID", message.getMessageID()));
            query.params.add(database.createColumn(ColumnValue.ColumnType.DATETIME, "MESSAGE_DATE", message.getDate()));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_FROM", GsonHelper.getInstance().toJson(message.getFrom())));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_TO", GsonHelper.getInstance().toJson(message.getTo())));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "SUBJECT", message.getSubject()));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "BOX", message.getBox().getValue()));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "STATUS", message.getStatus().getValue()));
            query.params.add(database.createColumn(ColumnValue.ColumnType.STRING, "ISHTML", message.isHtml() ? "Y" : "N"));
            query.execute();

            // Statements are prepared only when there is something to insert; an empty list writes
            // no rows.
            if (message.getAttachments().size() > 0) {
                QueryBuilder attQuery = database.createQuery();

                attQuery.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "SaveMessageSyncTableAttachments.sql"));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "user_id", message.getRemittee().getUserID()));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "message_id", message.getMessageID()));
                // These columns are created without values and refilled for each attachment in the
                // loop below, so one QueryBuilder runs once per attachment.
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "attachment_id"));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "file_name"));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "file_extension"));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "file_size"));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "is_attachment"));
                attQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "url"));

                for (MessageAttachment attachment : message.getAttachments()) {
                    attQuery.params.findColumn("attachment_id").setValue(attachment.getAttachmentID());
                    attQuery.params.findColumn("file_name").setValue(attachment.getFileName());
                    attQuery.params.findColumn("file_extension").setValue(attachment.getFileExtension());
                    attQuery.params.findColumn("file_size").setValue(attachment.getFileSize());
                    // The boolean is stored as "Y" or "N", the same convention as ISHTML.
                    attQuery.params.findColumn("is_attachment").setValue(attachment.isAttachment() ? "Y" : "N");
                    attQuery.params.findColumn("url").setValue(attachment.getFileURL());
                    attQuery.execute();
                }
            }

            // Body parts follow the same prepare-once, fill-per-row pattern as the attachments,
            // each stored with its seq number.
            if (message.getBodies().size() > 0) {
                QueryBuilder bodyQuery = database.createQuery();
                 bodyQuery.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "SaveMessageSyncTableBody.sql"));
                bodyQuery.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "user_id", message.getRemittee().getUserID()));
                bodyQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "message_id", message.getMessageID()));
                bodyQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "seq"));
                bodyQuery.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "message"));

                for (MessageBody body : message.getBodies()) {
                    bodyQuery.params.findColumn("seq").setValue(body.getSeq());
                    bodyQuery.params.findColumn("message").setValue(body.getBody());
                    bodyQuery.execute();
                }
            }

            // Reached only after every insert has succeeded; until then none of the rows are
            // committed.
            database.commitTransaction();

        } catch (Exception ex) {
            // The transaction is ended without commit, and the cause is rethrown wrapped in a
            // RuntimeException.
            database.endTransaction();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Stores the whole message as JSON together with columns that can be queried without parsing
     * it: status, retry state, date, sender, recipients, subject and a short body preview.
     * getCompoundBody must not be null, because its length is taken.
     */
    public void saveMessage(Message message) {
        QueryBuilder query = database.createQuery();

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "SaveMessage.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_ID", message.getMessageID()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_STATUS", message.getStatus().getValue()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "MESSAGE_NEXT_RETRY", message.getNextRetry()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "MESSAGE_RETRY_COUNT", message.getRetryCount()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "SERIALIZED_DATA", GsonHelper.getInstance().toJson(message)) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.DATETIME, "MESSAGE_DATE", message.getDate()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_FROM", GsonHelper.getInstance().toJson(message.getFrom())) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_TO", GsonHelper.getInstance().toJson(message.getTo())) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "SUBJECT", message.getSubject()) );
        // Keeps at most the first 100 characters: a 250-character body stores characters 0 to 99,
        // a 40-character body is stored whole.
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "BODY", message.getCompoundBody().substring(0, Math.min(message.getCompoundBody().length(), 100))) );

        query.execute();
    }

    /**
     * Matches on message ID alone, with no user parameter, and runs through executeScript rather
     * than execute.
     */
    public void deleteMessage(String messageID) {
        QueryBuilder query = database.createQuery();

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "DeleteMessage.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "message_id", messageID) );
        query.executeScript();
    }

    /**
     * Rewrites the JSON copy together with the status and retry columns, so loadMessage, which
     * reads the JSON, and loadNextPendingMessage, which reads the columns, see the same retry
     * state.
     */
    public void updateMessageStatus(Message message) {
        QueryBuilder query = database.createQuery();

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "UpdateMessageStatus.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "SERIALIZED_DATA", GsonHelper.getInstance().toJson(message)) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_STATUS", message.getStatus().getValue()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "MESSAGE_NEXT_RETRY", message.getNextRetry()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.NUMBER, "MESSAGE_RETRY_COUNT", message.getRetryCount()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_ID", message.getMessageID()) );

        query.executeScript();
    }

    /**
     * Only the status is updated, matched by MESSAGE_ID; no user ID is bound for this statement.
     */
    public void updateMessageSyncStatus(Message message) {
        QueryBuilder query = database.createQuery();

        query.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "System", "Messages"}, "UpdateMessageSyncStatus.sql"));
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_STATUS", message.getStatus().getValue()) );
        query.params.add( database.createColumn(ColumnValue.ColumnType.STRING, "MESSAGE_ID", message.getMessageID()) );

        query.execute();
    }

    @Override
    public void dispose() {
        // The null check guards against a field that was never set; after dispose the helper is
        // released and the repository should no longer be used.
        if (this.database != null) this.database.dispose();
    }
}
