package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.system.messages.Message;

public class MessageBoxAdapterFactory extends CodeEnumAdapterFactory<Message.MessageBox> {

    public MessageBoxAdapterFactory() {
        super(Message.MessageBox.class);
    }

    @Override
    protected String toCode(Message.MessageBox value) {
        return value.getValue();
    }

    @Override
    protected Message.MessageBox fromCode(String code) {
        return Message.MessageBox.getBoxForValue(code);
    }
}
