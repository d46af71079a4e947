/*
 * Handles messages: prepares and validates outgoing ones, saves and reads inbox and outbox
 * messages, changes status, and searches groups, addresses and received messages. The message box
 * chooses the repository call. INBOX uses the sync save and sync-status update, and OUTBOX uses
 * the plain save and status update. prepareOutgoing reads the current user from SessionManager and
 * the current company from TokenManager, so both must be available when it runs.
 */
package br.com.fentanix.ionvendas.bll.facade;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.data.MessageRepository;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.filter.MessageAddressFilter;
import br.com.fentanix.ionvendas.entity.filter.MessageFilter;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.messages.MessageGroup;
import br.com.fentanix.ionvendas.entity.system.messages.MessageUser;
import br.com.fentanix.libraries.ionexception.IonException;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MessageService extends AbstractDisposable {

    MessageRepository store;

    public MessageService() {
   	 store = new MessageRepository();
    }

    /**
     * Returns false when the message already has the requested status, and true after the new
     * status is set. An unknown id throws RuntimeException.
     */
    public boolean updateStatus(String messageID, Message.MessageStatus status) {
        Message message = findMessage(messageID);
        if (message == null) throw new RuntimeException("Não foi possivel encontrar a mensagem solicitada");

        if (message.getStatus() == status) return false;

   	 message.setStatus(status);
   	 // Moving a message back to PENDENTE sets the next retry time and the retry count to zero,
   	 // dropping the retry state from earlier attempts.
   	 if (status == Message.MessageStatus.PENDENTE) {
   		 message.setNextRetry(0L);
   		 message.setRetryCount(0);
   	 }
   	 
        // A null box makes the enum switch throw NullPointerException. A box other than INBOX or
        // OUTBOX matches no case, so nothing is written but true is still returned.
        switch (message.getBox()) {
            case INBOX: {
                store.updateMessageSyncStatus(message);
                break;
            }
            case OUTBOX: {
                store.updateMessageStatus(message);
                break;
            }
        }

        return true;
    }

    public int getUnreadCount() {
   	 return store.countUnreadMessages();
    }

    public int countUnreadMessagesSince(int minutes) {
   	 return store.countUnreadMessagesSince(minutes);
    }

    public void prepareOutgoing(Message message) {
        User user = SessionManager.getInstance().getCurrentUser();
        MessageUser remittee = new MessageUser();
        remittee.setCompanyID(user.getCompanyID());
        remittee.setCustomerID(user.getCustomerID());
        remittee.setUserID(user.getUserID());
        remittee.setUserName(user.getUserName());
        // For the remittee email, a non-empty company email wins over the user's own email. The
        // From address, however, always gets the company email, even when it is empty.
        String userEmail = TokenManager.getInstance().getCurrentCompany().getEmail();
        remittee.setEmail(!TextUtils.isEmpty(userEmail) ? userEmail : user.getEmail());
        message.setRemittee(remittee);
        MessageAddress messageAddress = new MessageAddress();
        messageAddress.setName(user.getUserName());
        messageAddress.setAddress(userEmail);
        message.setFrom(messageAddress);
        // Each call sets a new random UUID, so preparing the same message twice gives it a new id.
        message.setMessageID(UUID.randomUUID().toString());
        message.setBox(Message.MessageBox.OUTBOX);
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }

    public void removeMessage(String messageID) {
   	 store.deleteMessage(messageID);
    }

    /**
     * Uses the same listing as getMessages, then deletes each listed message with its own
     * repository call.
     */
    public void deleteMessages(Boolean inbox) {
   	 for(Message message : getMessages(inbox)) {
   		 removeMessage(message.getMessageID());
   	 }
    }

    public Message getNextMessage() {
   	 return store.loadNextPendingMessage();
    }

    /**
     * The address and name are wrapped in % for a contains-style match. A null argument becomes
     * the text null inside the pattern, because Java string concatenation turns null into that
     * text.
     */
    public List<MessageAddress> findAddresses(int groupID, String address, String userName) {
   	 FilterSet filterSet = new FilterSet();
   	 filterSet.addFilter(MessageAddressFilter.GROUP_ID(groupID));
   	 filterSet.addFilter(MessageAddressFilter.RECIPIENT_ADDRESS("%" + address + "%"));
   	 filterSet.addFilter(MessageAddressFilter.RECIPIENT_NAME("%" + userName + "%"));
   	 return store.listAddresses(filterSet);
    }

    /**
     * Every group gets its matching addresses attached before the filter runs. Example: group A
     * has 2 matches and group B has 0. With hideEmpty true the result is [A]; with false it is [A,
     * B].
     */
    public List<MessageGroup> findGroups(String address, String userName, boolean hideEmpty) {
   	 List<MessageGroup> messageGroups = store.listGroups();
   	 List<MessageGroup> result = new ArrayList<>();

   	 for(MessageGroup group : messageGroups) {
   		 // This runs one address query per group, so the number of queries grows with the number
   		 // of groups.
   		 group.setMessageAddresses(findAddresses(group.getId(), address, userName));
   		 if (!hideEmpty || group.getMessageAddresses().size() > 0) {
   			 result.add(group);
   		 }
   	 }
   	 
   	 return result;
    }

    public List<Message> getMessages(Boolean inbox) {
   	 return store.listReceivedMessagesByStatus(inbox);
    }

    public List<Message> findMessagesByDate(Date dtInicio, Date dtFim, boolean unreadFirst) {
   	 FilterSet filterSet = new FilterSet();
   	 filterSet.addFilter(MessageFilter.DT_INICIO(dtInicio));
   	 filterSet.addFilter(MessageFilter.DT_FIM(dtFim));
   	 filterSet.addFilter(MessageFilter.UNREAD_FIRST(unreadFirst));
   	 return store.listReceivedMessages(filterSet);
    }

    public List<Message> listSentMessages() {
   	 return store.listSentMessages();
    }

    public Message findMessage(String messageID) {
   	 return store.loadMessage(messageID);
    }

    public Message getLastMessage() {
   	 return store.findLastReceivedMessage();
    }

    public MessageService(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new MessageRepository(token, companyEntry);
    }

    /**
     * Each message from getMessages(true) goes through updateStatus with LIDA. Messages already
     * LIDA are left as they are, since updateStatus returns false for them.
     */
    public void markAllRead() {
   	 for (Message message : getMessages(true)) {
   		 updateStatus(message.getMessageID(), Message.MessageStatus.LIDA);
   	 }
    }

    /**
     * A message whose box is neither OUTBOX nor INBOX is not saved.
     */
    public void storeMessage(Message message) {
   	 if (message.getBox() == Message.MessageBox.OUTBOX) {
   		 store.saveMessage(message);
   	 } else if (message.getBox() == Message.MessageBox.INBOX) {
   		 store.saveMessageSync(message);
   	 }
    }

    /**
     * Always uses the outbox-style status update, whatever the box. updateStatus, by contrast,
     * chooses the update by box.
     */
    public void updateMessage(Message message) {
   	 store.updateMessageStatus(message);
    }

    /**
     * Runs every check before throwing, so the IonException lists all the problems at once. A null
     * recipient list throws NullPointerException instead.
     */
    public void validateMessage(Message message) throws IonException {
   	 StringBuilder validationErrors = new StringBuilder();

   	 if (TextUtils.isEmpty(message.getSubject())) {
   		 validationErrors.append("O campo 'Assunto' da mensagem não pode ser nulo.\r\n");
   	 }
   	 if (TextUtils.isEmpty(message.getCompoundBody())) {
   		 validationErrors.append("A mensagem não pode ser vazia.\r\n");
   	 }

   	 if (message.getTo().isEmpty()) {
   		 validationErrors.append("A lista de destinatários não pode ser vazia.\r\n");
   	 }

   	 if (validationErrors.length() != 0) {
   		 // The header is added at the front, and only once at least one error has been found.
   		 validationErrors.insert(0, "0s seguintes error foram encontrados durante a validação da mensagem:\r\n\r\n");
   		 throw new IonException(validationErrors.toString());
   	 }
    }
}
