/*
 * Turns a spoken phrase into a typed command. The phrase is lowercased once and tested against
 * each command class in a fixed order, and the command for the first match is built. A client
 * phrase also needs a numeric code after it, or the result is null.
 */
package br.com.fentanix.ionvendas.util.voice;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.util.NumericUtil;

import java.util.Locale;

public class CommandParser {

    /**
     * Example: "detalhes cliente 4 2" gives actionText "detalhes cliente", numberText "42" and
     * number 42. The isDigitsOnly check also rejects a sign, as in "-5". The command is built from
     * actionText alone, so its text is exactly the phrase.
     */
    private ClienteCommand parseClienteCommand(String text) {
        String actionText = ClienteCommand.extractPhrase(text);
        // Spaces are stripped so "1 2 3" is read as 123. A digit run beyond int range is
        // treated as an invalid code.
        String numberText = text.replace(actionText, "").replace(" ", "");
        Integer number = NumericUtil.parseIntOrNull(numberText);
        if (!TextUtils.isEmpty(numberText) && TextUtils.isDigitsOnly(numberText) && number != null) {
            ClienteCommand clienteCommand = new ClienteCommand(actionText);
            clienteCommand.setNumber(number);
            return clienteCommand;
        } else {
            return null;
        }
    }

    public Command parse(String phrase) {
        // Client phrases are tested first and match anywhere in the text, so "adicionar novo
        // pedido" takes the client path. A null phrase throws here.
        phrase = phrase.toLowerCase(Locale.getDefault());
        if (ClienteCommand.isValid(phrase)) {
            return parseClienteCommand(phrase);
        } else if (PedidoItemCommand.isValid(phrase)) {
            return new PedidoItemCommand(phrase);
        } else if (ConsultaCommand.isValid(phrase)) {
            return new ConsultaCommand(phrase);
        } else if (CustomizacaoCommand.isValid(phrase)) {
            return new CustomizacaoCommand(phrase);
        } else {
            return null;
        }
    }
}
