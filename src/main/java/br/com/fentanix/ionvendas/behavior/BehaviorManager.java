package br.com.fentanix.ionvendas.behavior;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.facade.BehaviorService;
import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.BehaviorItem;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;

import java.util.Date;
import java.util.HashMap;

/**
 * Gerenciador global de um conjunto de {@linkplain Behavior behaviors} da aplicação.
 */
public final class BehaviorManager {

    /**
     * Lazy and unsynchronized: concurrent first calls to getInstance may create more than one
     * manager.
     */
    private static BehaviorManager instance;

    /**
     * Holds the in-progress behaviors, at most one per type. It is read from the worker threads
     * that addItem starts.
     */
    private HashMap<String, Behavior> behaviors;

    private BehaviorManager(){
        //Prepara o mapa de behaviors para os novos behaviors
        this.behaviors = new HashMap<>();
    }

    /**
     * Obtém a instância geral do gerenciador de behaviors.
     * @return Instância da classe para o processo atual.
     */
    public static BehaviorManager getInstance() {

        if (instance == null) {
            instance = new BehaviorManager();
        }

        return instance;
    }

    /**
     * Adiciona um item de log ao behavior atual.
     *
     * @param behaviorType Tipo do behavior que foi iniciado com
     * {@linkplain #startBehavior(String, String)}.
     *
     * @param behaviorItem Item do behavior que deve ser salvo. O processo é efeuado em uma thread
     * separada.
     */
    public void addItem(final String behaviorType, final BehaviorItem behaviorItem) {
        addItemInternal(behaviorType, behaviorItem, true);
    }

    /**
     * Adiciona um item de log ao behavior atual.
     *
     * @param behaviorType Tipo do behavior que foi iniciado com
     * {@linkplain #startBehavior(String, String)}.
     *
     * @param behaviorItem Item do behavior que deve ser salvo.
     *
     * @param async <b>True</b> se a adição deve ser feita em outra thread.
     *
     * @throws NullPointerException Caso o behavior não esteja iniciado (no modo síncrono).
     */
    public void addItemInternal(final String behaviorType, final BehaviorItem behaviorItem, boolean async) {
        // The lookup runs on the calling thread, but in async mode a missing behavior is thrown
        // on the worker thread rather than to the caller.
        final Behavior current = behaviors.get(behaviorType);
        Runnable adicionarItem = () -> {

            BehaviorService bllServicos = null;

            try {

                if (current == null) {
                    throw new NullPointerException("Não existe um behavior em andamento para o tipo " + behaviorType);
                }

                bllServicos = new BehaviorService();
                bllServicos.addBehaviorItem(current, behaviorItem);

            } finally {
                // Releases the service even when the lookup or the save throws.
                DatabaseUtils.disposeQuietly(bllServicos);
            }
        };

        // Caso esteja assíncrono dispara a thread, caso contrário, executa tudo na
        // thread atual.
        if (async) {
            // A new unpooled thread is started for each item, and the order in which items are
            // saved is not guaranteed.
            new Thread(adicionarItem).start();
        } else {
            adicionarItem.run();
        }
    }

    /**
     * Finaliza a sessão ativa de um behavior do dispositivo para um determinado tipo de operação.
     *
     * @param behaviorType Tipo do behavior que foi iniciado com
     * {@linkplain #startBehavior(String, String)}.
     */
    public void endBehavior(String behaviorType) {

        BehaviorService bllServicos = null;

        try {

            // Obtém a sessão do behavior atual
            Behavior currentBehavior = behaviors.get(behaviorType);

            // Prepara o serviço de controle
            bllServicos = new BehaviorService();

            // Verifica se precisa carregar o behavior atual
            if (currentBehavior == null) {
                // Falls back to the stored behavior, so a behavior can be ended after the
                // in-memory map has lost it.
                currentBehavior = bllServicos.findBehavior(behaviorType);
            }

            // Verifica se existia a sessão
            if (currentBehavior == null) {
                // Throws when neither memory nor storage has the behavior, and no send is started.
                throw new NullPointerException("Não existe um behavior em andamento para o tipo " + behaviorType);
            }

            // Define o final e o status do behavior
            currentBehavior.setFinishDate(new Date(System.currentTimeMillis()));
            currentBehavior.setStatus("PD");

            // Salva os dados e remove a referência direta
            bllServicos.saveBehavior(currentBehavior);
            // Removed only after a successful save, so a failed save leaves the behavior active.
            behaviors.remove(behaviorType);

            // Prepara e chama a integração pelo envio do behavior
            Bundle intentData = new Bundle();
            intentData.putSerializable("Threads", CommunicationService.SyncTarget.BehaviorsSender);
            // Sending starts only after the save, so the finished behavior is already stored when
            // it is sent.
            ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, intentData);

        } finally {
            DatabaseUtils.disposeQuietly(bllServicos);
        }
    }

    /**
     * Obtém o behavior em andamento para o tipo informado.
     * @param behaviorType Tipo do behavior.
     * @return O behavior em andamento ou null se não houver.
     */
    public Behavior getBehavior(String behaviorType) {
        return behaviors.get(behaviorType);
    }

    public boolean isBehaviorActive(String behaviorType) {
        return behaviors.get(behaviorType) != null;
    }

    /**
     * Inicia um behavior, carregando o existente ou criando e salvando um novo.
     *
     * @param nome Nome amigável do behavior.
     * @param behaviorType Código do behavior que será utilizado para indentificar todos os item
     * iniciados por esta chamada ao método.
     */
    public void startBehavior(String nome, String behaviorType) {
        //Adiciona o behavior para as chamadas atuais

        // Verifica se já está iniciado
        if (this.behaviors.get(behaviorType) != null) {
            // A second start for the same type is ignored, including any new name.
            return;
        }

        // Cria um service de rastreio
        BehaviorService bllService = null;

        try {

            bllService = new BehaviorService();
            Behavior bh = bllService.findBehavior(behaviorType);

            //se não existe esse behavior cria ele
            if(bh == null) {
                // The new behavior is tied to the current session id.
                bh = new Behavior(IonApplication.getSessionId(), 1, nome, behaviorType);
                bllService.saveBehavior(bh);
            }

            this.behaviors.put(behaviorType, bh);

        } finally {
            DatabaseUtils.disposeQuietly(bllService);
        }
    }
}
