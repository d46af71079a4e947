/*
 * Launches the platform speech recognizer and turns its results into app actions. startListening
 * sends the recognition intent with this instance's request code, and the host then forwards its
 * activity result to onActivityResult. That method tries the top candidate silently and, if
 * nothing ran, tries the second one with a "Não entendi" toast when the phrase is not matched.
 * executeCommand parses each candidate with CommandParser and dispatches on its category: it opens
 * screens, acts on order items through HandlePedidoItemVoiceCommand, or switches the theme. Client
 * commands also read the shared PrintServiceProvider singleton and are refused while an order is
 * set there.
 */
package br.com.fentanix.ionvendas.util.voice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaProdutosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaTitulosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultarCurvaABCActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultarHistoricoMovimentacaoCCActivity_;
import br.com.fentanix.ionvendas.activity.consulta.devolucoes.PedidoDevolucoesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.ConsultaHistoricoPedidosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.politicas.ConsultaPoliticasActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.ionvendas.util.voicecommand.HandlePedidoItemVoiceCommand;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceRecognizer {

    /**
     * Tags the recognizer request, so onActivityResult ignores results that belong to other
     * requests.
     */
    private final int requestCode;
    /**
     * Context for toasts, screen launches, preferences and theme changes. Order-item commands also
     * cast it to BaseActivity.
     */
    private final Activity activity;
    /**
     * When non-null, the recognizer and store intents are started through this fragment, so their
     * results go to it instead of the activity.
     */
    private Fragment fragment;

    public VoiceRecognizer(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Returns true when the text was handled, which stops onActivityResult from trying another
     * candidate. A null command returns false without a toast, even when showMessageIfNotCommand
     * is true. The message only comes from the default branches, where the category matched but
     * the exact phrase did not.
     */
    private boolean executeCommand(String text, boolean showMessageIfNotCommand) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        CommandParser commandParser = new CommandParser();
        Command command = commandParser.parse(text);

        if (command == null) {
            return false;
        }

        switch (command.getCategory()) {
            case CLIENTE:
                // Client commands are blocked while an operation is active
                if (PrintServiceProvider.getInstance().getPedido() != null) {
                    // This toast is shown regardless of showMessageIfNotCommand. Returning false
                    // lets the second candidate be tried, and that candidate may show the toast
                    // again.
                    Toast.makeText(activity, "Este comando não pode ser utilizado no momento", Toast.LENGTH_SHORT).show();
                    return false;
                }

                ClienteCommand clienteCommand = (ClienteCommand) command;
                // The text is the bare phrase, because the parser builds ClienteCommand from the
                // matched phrase only; that is why exact string cases work. getNumber holds the
                // code parsed after the phrase.
                switch (clienteCommand.getText()) {

                    case "novo pedido":
                        // Outside VisaoGeralActivity nothing happens, but true is still returned,
                        // so the second candidate is not tried.
                        if (activity instanceof VisaoGeralActivity) {
                            ((VisaoGeralActivity) activity).getNovoPedidoHelper().iniciarPedido(clienteCommand.getNumber());
                        }
                        return true;

                    case "detalhes cliente":
                        ClienteDetalhesActivity_.intent(activity).codcli(clienteCommand.getNumber()).start();
                        return true;

                    case "editar cliente":
                        return true;

                    default:
                        if (showMessageIfNotCommand) {
                            Toast.makeText(activity, "Não entendi", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                }

            case PEDIDO_ITEM:
                PedidoItemCommand pedidoItemCommand = (PedidoItemCommand) command;
                // The cast requires the activity to be a BaseActivity; any other activity throws
                // ClassCastException here.
                HandlePedidoItemVoiceCommand handlePedidoItemVoiceCommand = new HandlePedidoItemVoiceCommand((BaseActivity) activity);

                // getAction strips connectors only for matching. The cases below pass
                // command.getText(), which still has its connectors, to extrairCodigo.
                switch (pedidoItemCommand.getAction()) {
                    case "abrir":
                        Integer codigoAbrir = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoAbrir != null) {
                            handlePedidoItemVoiceCommand.processarCodigoProduto(codigoAbrir);
                        }
                        // Every case here returns true even when no code was extracted. A phrase
                        // with the right action but no usable code therefore ends the candidate
                        // search.
                        return true;

                    case "adicionar":
                        Integer codigoAd;
                        Double qtde = null;

                        // Example: "adicionar 15 com 2,5" splits into "adicionar 15" and "2,5";
                        // the comma becomes a dot, giving a quantity of 2.5. When " com " appears
                        // more than once, only the first two parts are read.
                        if (command.getText().contains(" com ")) {
                            String partes[] = command.getText().split(" com ");
                            codigoAd = handlePedidoItemVoiceCommand.extrairCodigo(partes[0]);
                            // Every character other than digits and decimal separators is dropped,
                            // so "5 caixas" gives 5. No digits gives a null quantity.
                            qtde = NumericUtil.parseDoubleOrNull(partes[1].replaceAll("[^0-9,.]", "").replace(',', '.'));
                        } else {
                            // Without " com " the quantity stays null and is passed to
                            // adicionarItem as null.
                            codigoAd = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        }

                        if (codigoAd != null) {
                            handlePedidoItemVoiceCommand.adicionarItem(codigoAd, qtde);
                        }
                        return true;

                    // The remaining cases share one shape: extract the product code, then select
                    // it with the menu action id that matches the phrase. A null code skips the
                    // selection.
                    case "dados adicionais":
                        Integer codigoDA = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoDA != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoDA, R.id.action_dados_adicionais);
                        }
                        return true;

                    case "histórico compras":
                        Integer codigoHC = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoHC != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoHC, R.id.action_historico_compras);
                        }
                        return true;

                    case "últimos pedidos":
                        Integer codigoUP = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoUP != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoUP, R.id.action_ultimos_pedidos);
                        }
                        return true;

                    case "previsão faturamento":
                        Integer codigoPF = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoPF != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoPF, R.id.action_previsao_recebimento);
                        }
                        return true;

                    case "validade":
                        Integer codigoValidade = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoValidade != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoValidade, R.id.action_validade);
                        }
                        return true;

                    case "cotação":
                        Integer codigoCotacao = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoCotacao != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoCotacao, R.id.action_cotacao);
                        }
                        return true;

                    case "precificação":
                        Integer codigoPrecificacao = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoPrecificacao != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoPrecificacao, R.id.action_precificacao);
                        }
                        return true;

                    case "detalhes estoque":
                        Integer codigoDE = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoDE != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoDE, R.id.action_detalhes_estoque);
                        }
                        return true;

                    case "detalhes preço":
                        Integer codigoDP = handlePedidoItemVoiceCommand.extrairCodigo(command.getText());
                        if (codigoDP != null) {
                            handlePedidoItemVoiceCommand.selecionarProduto(codigoDP, R.id.action_detalhes_preco);
                        }
                        return true;

                    default:
                        if (showMessageIfNotCommand) {
                            Toast.makeText(activity, "Não entendi", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                }

            case CONSULTAS:
                ConsultaCommand consultaCommand = (ConsultaCommand) command;
                // isValid accepted any text that starts with a query phrase, but these cases need
                // the exact phrase, so "consultar produtos agora" reaches the default branch.
                switch (consultaCommand.getText()) {

                    case "consultar produtos":
                        // Passes the current time in milliseconds as the screen's start time.
                        ConsultaProdutosActivity_.builderForContext(activity).withTimeStart(System.currentTimeMillis()).start();
                        return true;

                    case "consultar políticas comerciais":
                        ConsultaPoliticasActivity_.intent(activity).start();
                        return true;

                    case "consultar títulos":
                        ConsultaTitulosActivity_.builder(activity).start();
                        return true;

                    case "consultar histórico de pedidos":
                        ConsultaHistoricoPedidosActivity_.intent(activity).start();
                        return true;

                    case "consultar devoluções":
                        PedidoDevolucoesActivity_.intentBuilder(activity).start();
                        return true;

                    case "consultar histórico movimentação conta corrente":
                        ConsultarHistoricoMovimentacaoCCActivity_.intent(activity).start();
                        return true;

                    case "consultar curva abc":
                        ConsultarCurvaABCActivity_.builder(activity).start();
                        return true;

                    default:
                        if (showMessageIfNotCommand) {
                            Toast.makeText(activity, "Não entendi", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                }

            case CUSTOMIZACAO:
                CustomizacaoCommand customizacaoCommand = (CustomizacaoCommand) command;
                // This matches the exact phrase, as the query cases do, so "tema escuro agora"
                // falls to the default branch.
                switch (customizacaoCommand.getText()) {

                    case "tema escuro":
                        // If the theme is already dark, only a toast is shown. Otherwise the dark
                        // flag is stored in the ION_Vendas preferences under key_tema_escuro and
                        // the mode is applied. True is returned either way.
                        if (ThemeHelper.isDarkTheme()) {
                            Toast.makeText(activity, "Você já está no tema escuro", Toast.LENGTH_SHORT).show();
                        } else {
                            PreferenceUtils.putBoolean(activity, "ION_Vendas", activity.getString(R.string.key_tema_escuro), true);
                            ThemeHelper.changeTheme(activity, ThemeHelper.ThemeMode.DARK);
                        }
                        return true;

                    case "tema claro":
                        if (ThemeHelper.isLightTheme()) {
                            Toast.makeText(activity, "Você já está no tema claro", Toast.LENGTH_SHORT).show();
                        } else {
                            // Stores false under the same key that "tema escuro" sets to true.
                            PreferenceUtils.putBoolean(activity, "ION_Vendas", activity.getString(R.string.key_tema_escuro), false);
                            ThemeHelper.changeTheme(activity, ThemeHelper.ThemeMode.LIGHT);
                        }
                        return true;

                    default:
                        if (showMessageIfNotCommand) {
                            Toast.makeText(activity, "Não entendi", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                }
        }

        // All four categories return inside the switch. This return only meets Java's rule that a
        // non-void method must end in a return, since a switch on an enum does not count as
        // exhaustive.
        return false;
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled recognition or a different request code returns false, leaving the host to
        // handle the result. A successful result with the matching code returns true even if no
        // command ran.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null && !result.isEmpty()) {
                // The first candidate runs without the "Não entendi" toast, so a miss there stays
                // silent while the second candidate is tried.
                boolean result1 = executeCommand(result.get(0), false);

                // Fall back to the second recognition candidate
                if (!result1 && result.size() > 1) {
                    // Only the first two candidates are ever tried, and only this second attempt
                    // can show "Não entendi".
                    executeCommand(result.get(1), true);
                }
            }
            return true;
        }

        return false;
    }

    public void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Uses the free-form model with the device locale as a language tag, for example pt-BR on
        // a Brazilian Portuguese device. Input may be treated as complete after 500 ms of silence.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech recognition demo");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 500);
        // This second EXTRA_PROMPT replaces the earlier value in the intent's extras, so the
        // prompt shown is "O que deseja?".
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "O que deseja?");

        try {
            // Starting through the fragment sends the result to the fragment's onActivityResult.
            // Either way, the host must pass the result on to this class.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // No speech recognizer available: open the Google app page in the store
            try {
                // Opens the store page with the same request code, so its return also reaches
                // onActivityResult, which acts only on RESULT_OK.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.googlequicksearchbox"));
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (ActivityNotFoundException activityNotFoundException) {
                // When no app handles the store URI, the same page is opened as a web address. An
                // ActivityNotFoundException thrown here is not caught.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox"));
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }
}
