package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.data.MessageRepository;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

/**
 * Bloqueio por mensagens recebidas e não lidas (ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS):
 * com o bloqueio ligado, mensagens não lidas há mais de
 * ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS_MINUTOS minutos geram o motivo do bloqueio.
 */
public final class UnreadMessagesCheck {

    /**
     * @return o texto do bloqueio, ou null se o bloqueio está desligado ou não há mensagens
     * pendentes de leitura além do prazo
     */
    public static String getUnreadMessagesBlockReason() {
        if ("N".equals(GlobalConfig.getInstance().getValue(GlobalConfig.ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS))) {
            return null;
        }

        int minutes = GlobalConfig.getInstance().getValue(GlobalConfig.ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS_MINUTOS);
        MessageRepository repository = new MessageRepository();
        int count;
        try {
            count = repository.countUnreadMessagesSince(minutes);
        } finally {
            repository.dispose();
        }

        if (count == 0) {
            return null;
        }

        return "Existem " + count + " mensagem(ns) recebida(s) e não lida(s) há mais de " + minutes
                + " minuto(s). Leia as mensagens para continuar.";
    }
}
