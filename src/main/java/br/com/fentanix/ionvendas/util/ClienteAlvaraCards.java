/*
 * Turns a client's licence data into a list of display cards, one card per licence with a label,
 * expiry date and number. getClienteCards reads a global setting to pick the source: the client's
 * control records when it is on, or its fixed set of licence fields when it is off. Both builders
 * return a new list and add nothing shared, so each call gives a fresh list.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteAlvara;
import br.com.fentanix.ionvendas.entity.ClienteAlvaraCard;
import br.com.fentanix.ionvendas.entity.Controle;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class ClienteAlvaraCards {

    /**
     * Checks seven fixed licence kinds in a set order, and the cards keep that order. A kind
     * becomes a card only when both its number is non-empty and its expiry date is non-null. A
     * licence with a number but no date is left out, so the list may have anywhere from zero to
     * seven cards.
     */
    private static List<ClienteAlvaraCard> buildAlvaraCards(Context context, ClienteAlvara clienteAlvara){
        List<ClienteAlvaraCard> mAlvaras = new ArrayList<>();

        //CRF
        if (!TextUtils.isEmpty(clienteAlvara.getNumAlvaraCrf()) && clienteAlvara.getDtvencAlvaraCrf() != null) {
            // Label, date, number is the constructor order that every card built in this file
            // keeps, including the cards made from control records.
            mAlvaras.add(
                    new ClienteAlvaraCard(
                            context.getString(R.string.ALVARA_CRF),
                            clienteAlvara.getDtvencAlvaraCrf(),
                            clienteAlvara.getNumAlvaraCrf()
                    )
            );
        }

        //ANVISA
        if (!TextUtils.isEmpty(clienteAlvara.getNumAlvaraAnvisa()) && clienteAlvara.getDtvencAlvaraAnvisa() != null) {
            mAlvaras.add(new ClienteAlvaraCard(
                    context.getString(R.string.ALVARA_ANVISA),
                    clienteAlvara.getDtvencAlvaraAnvisa(),
                    clienteAlvara.getNumAlvaraAnvisa()
            ));
        }

        //FUNCIONAMENTO
        if (!TextUtils.isEmpty(clienteAlvara.getNumAlvaraFuncionamento()) && clienteAlvara.getDtvencAlvaraFuncionamento() != null) {
            mAlvaras.add(new ClienteAlvaraCard(
                    context.getString(R.string.ALVARA_FUNCIONAMENTO),
                    clienteAlvara.getDtvencAlvaraFuncionamento(),
                    clienteAlvara.getNumAlvaraFuncionamento()
            ));
        }

        //PSICOTROPICO
        if (!TextUtils.isEmpty(clienteAlvara.getNumAlvaraPsicotropicos()) && clienteAlvara.getDtvencAlvaraPsicotropicos() != null) {
            mAlvaras.add(new ClienteAlvaraCard(
                    context.getString(R.string.ALVARA_PSICOTROPICO),
                    clienteAlvara.getDtvencAlvaraPsicotropicos(),
                    clienteAlvara.getNumAlvaraPsicotropicos()
            ));
        }

        //RETINOICO
        if (!TextUtils.isEmpty(clienteAlvara.getNumAlvaraRetinoico()) && clienteAlvara.getDtvencAlvaraRetinoico() != null) {
            mAlvaras.add(new ClienteAlvaraCard(
                    context.getString(R.string.ALVARA_RETINOICO),
                    clienteAlvara.getDtvencAlvaraRetinoico(),
                    clienteAlvara.getNumAlvaraRetinoico()
            ));
        }

        //SUS
        if (!TextUtils.isEmpty(clienteAlvara.getNumAlvaraSus()) && clienteAlvara.getDtvencAlvaraSus() != null) {
            mAlvaras.add(new ClienteAlvaraCard(
                    context.getString(R.string.ALVARA_SUS),
                    clienteAlvara.getDtvencAlvaraSus(),
                    clienteAlvara.getNumAlvaraSus()
            ));
        }

        //IBAMA
        if (!TextUtils.isEmpty(clienteAlvara.getNumRegistroIbama()) && clienteAlvara.getDtvencRegistroIbama() != null) {
            mAlvaras.add(new ClienteAlvaraCard(
                    context.getString(R.string.ALVARA_IBAMA),
                    clienteAlvara.getDtvencRegistroIbama(),
                    clienteAlvara.getNumRegistroIbama()
            ));
        }

        // Returns an empty list, never null, when no licence passes its check.
        return mAlvaras;
    }

    /**
     * Maps every control record to one card, with no filtering, in list order, using its
     * description, validity date and document number. An empty list gives an empty result.
     */
    private static List<ClienteAlvaraCard> buildControlCards(List<Controle> controles){
        List<ClienteAlvaraCard> mAlvaras = new ArrayList<>();

        // The loop expects a non-null list; a null one would throw here.
        for (Controle controle : controles) {
            mAlvaras.add(new ClienteAlvaraCard(controle.getDescricao(), controle.getDataValidade(), controle.getNumDocumento()));
        }

        return mAlvaras;
    }

    /**
     * The setting is read on every call, so changing it changes the source of the very next
     * result. The licence path gets its label strings from the application context.
     */
    public static List<ClienteAlvaraCard> getClienteCards(Cliente cliente) {
        GlobalConfig globalConfig = GlobalConfig.getInstance();
        if (globalConfig.getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
            return buildControlCards(cliente.getControles());
        } else {
            return buildAlvaraCards(IonApplication.getInstance(), cliente.getAlvaras());
        }
    }
}
