package br.com.fentanix.ionvendas.json.adapter;

import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;

public class StatusAutorizationDescAdapterFactory extends CodeEnumAdapterFactory<OrderAuthorizationDescItem.StatusAutorizationDesc> {

    public StatusAutorizationDescAdapterFactory() {
        super(OrderAuthorizationDescItem.StatusAutorizationDesc.class);
    }

    @Override
    protected String toCode(OrderAuthorizationDescItem.StatusAutorizationDesc value) {
        return value.getValue();
    }

    @Override
    protected OrderAuthorizationDescItem.StatusAutorizationDesc fromCode(String code) {
        return OrderAuthorizationDescItem.StatusAutorizationDesc.getStatusAutorizationDesc(code);
    }
}
