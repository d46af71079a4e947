/*
 * Decides whether an order's client is reserved for other sellers and builds the warning text for
 * it, reading the exclusive-seller list held on the order's client. Both checks treat a null or
 * empty list as no restriction. The DAO is used only for filtered lookups and is released by
 * dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteExclusivoDao;
import br.com.fentanix.ionvendas.entity.ClienteExclusivo;
import br.com.fentanix.ionvendas.entity.Pedido;
import app.query.FilterSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ClienteExclusivoBll extends AbstractDisposable {

    private ClienteExclusivoDao dao;

    public ClienteExclusivoBll() {
        dao = new ClienteExclusivoDao();
    }

    /**
     * Verifica se a venda está bloqueada pelo cliente possuir um ou mais vendedores exclusivos que seja diferente do vendedor atual do pedido
     */
    public boolean isVendaBloqueada(Pedido pedido) {
        if (pedido.getCliente().getVendedoresExclusivos() == null || pedido.getCliente().getVendedoresExclusivos().isEmpty())
            return false;

        ClienteExclusivo temp;
        Iterator<ClienteExclusivo> iterator = pedido.getCliente().getVendedoresExclusivos().iterator();
        // Example: with exclusive sellers 10 and 20 and order seller 20, the method returns false
        // at the match; with seller 30 the loop ends and the sale is blocked.
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (temp.getCodVendedor() == pedido.getVendedor().getCodvendedor())
                return false;
        }

        return true;
    }

    public List<ClienteExclusivo> findVendedoresExclusivos(FilterSet filters) throws Exception {
        return dao.listClienteExclusivo(filters);
    }

    public String getMensagemExclusivo(Pedido pedido) {
        if (pedido.getCliente().getVendedoresExclusivos() == null || pedido.getCliente().getVendedoresExclusivos().isEmpty())
            return "";
        else {

            String temp = "";
            StringBuilder stringBuilder = new StringBuilder();
            Date maxDate = null;

            ClienteExclusivo exclusivo;
            Iterator<ClienteExclusivo> iterator = pedido.getCliente().getVendedoresExclusivos().iterator();
            while (iterator.hasNext()) {
                exclusivo = iterator.next();
                // Tracks the latest end date across all entries, since the header shows only one
                // date.
                if (maxDate == null || exclusivo.getDataTermino().after(maxDate)) {
                    maxDate = exclusivo.getDataTermino();
                }

                temp = String.format(Locale.getDefault(), "(%d) %s", exclusivo.getCodVendedor(), exclusivo.getNome());

                stringBuilder.append(String.format(Locale.getDefault(), "- %s<br />", temp));
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // The header is inserted at position 0 after the loop because the latest date is known
            // only once every entry has been read. For two sellers the result reads: header, two
            // '- (code) name' lines, then the question, all separated by <br /> tags.
            stringBuilder.insert(0, String.format(Locale.getDefault(), "Cliente exclusivo até %s do(s) vendedor(es):<br />", dateFormat.format(maxDate)));
            stringBuilder.append("<br />Deseja continuar?");

            return stringBuilder.toString();
        }
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}
