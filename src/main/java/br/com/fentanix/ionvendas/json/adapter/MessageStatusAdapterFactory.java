package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.system.messages.Message;

public class MessageStatusAdapterFactory extends CodeEnumAdapterFactory<Message.MessageStatus> {

    public MessageStatusAdapterFactory() {
        super(Message.MessageStatus.class);
    }

    @Override
    protected String toCode(Message.MessageStatus value) {
        return value.getValue();
    }

    @Override
    protected Message.MessageStatus fromCode(String code) {
        return Message.MessageStatus.getStatusForValue(code);
    }
}
