package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row for one recipient of a new message: name, address and a check box that marks it as chosen;
 * each change of the check is reported to the listener given at bind.
 */
public class MessageAddressRowView extends RowView<MessageAddress> {
    TextViewIon textViewName;
    TextViewIon textViewAddress;
    CheckBox checkBox;

    private MessageAddress address;
    private OnCheckItemChangedListener listener;

    public MessageAddressRowView(Context context) {
        super(context);
    }

    public void bind(MessageAddress address, int position, boolean checked, OnCheckItemChangedListener listener) {
        super.bind(address, position);
        this.address = address;

        textViewName.setText(address.getName());
        textViewAddress.setText(address.getAddress());

        // The listener is attached after the state is set, so binding reports no change.
        this.listener = null;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        this.listener = listener;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (MessageAddressRowView.this.listener != null)
                    MessageAddressRowView.this.listener.onCheckItemChanged(MessageAddressRowView.this, MessageAddressRowView.this.address, isChecked);
            }
        });
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public interface OnCheckItemChangedListener {
        void onCheckItemChanged(MessageAddressRowView view, MessageAddress item, boolean checked);
    }
}
