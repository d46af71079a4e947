/*
 * Holds one usage event as a plain serializable value: a category and an action taken from the two
 * nested enums, plus free-text label, screen and route strings. The constructors differ only in
 * which strings they fill, and the rest are set to null, so code that reads the getters must
 * accept null for any string field. Nothing checks category or action for null either. Every field
 * stays mutable through its setter, so an event can be built partly and completed later.
 */
package br.com.fentanix.ionvendas.entity.container;

import java.io.Serializable;

/**
 * Dados de um evento de uso: categoria, ação, rótulo, tela e rota.
 */
public class AnswerEvent implements Serializable {

    // region enums

    /**
     * Enum com a categoria do evento.
     */
    public enum Category {
        /**
         * Constants are used by name, but their declaration order fixes ordinal(), so inserting
         * one in the middle shifts the ordinals of all the constants after it.
         */
        UX,
        LEGENDA_PRODUTO,
        OTHERS,
        ADMISSION,
        LOGIN,
        VISAO_GERAL,
        SINCRONIZADO,
        CLIENTES,
        PEDIDOS,
        CONSULTAS,
        MENSAGENS,
        ATIVIDADES,
        STATUS_SISTEMA,
        MENU_LATERAL,
        MENU_LATERAL_INICIO,
        MENU_LATERAL_CLIENTES,
        MENU_LATERAL_PEDIDOS,
        MENU_LATERAL_CONSULTAS,
        MENU_LATERAL_MENSAGENS,
        MENU_LATERAL_ATIVIDADES,
        MENU_LATERAL_STATUS_DO_SISTEMA,
        MENU_LATERAL_CONFIGURACOES,
        MENU_LATERAL_FERRAMENTAS,
        MENU_LATERAL_INSTAGRAM,
        MENU_LATERAL_COMO_FAZER,
        MENU_LATERAL_SOBRE,
        MENU_LATERAL_DESENVOLVEDOR,
        HOME_CART_PED,
        HOME_PED_CART_PED,
        HOME_CLI_CART_PED,
        HOME_CLI_DETAIL_CART_PED,
        HOME_PED_MENU_DUP_PED,
        PREFERENCES_TEMA,
        SOBRE_ACTIVITY,
        SOBRE_INFO_ACTIVITY
    }

    /**
     * Enum com a ação do evento.
     */
    public enum Action {
        /**
         * The same ordering rule applies here: new actions added anywhere but the end change the
         * ordinal() of later ones.
         */
        CLICK,
        CLICK_BUTTON,
        CLICK_MENU,
        CLICK_CARD,
        OPEN_SCREEN,
        SITUATION,
        ALERT_DIALOG_CLICK,
        DESCONHECIDO,
        SCREEN_ROTATION
    }

    // endregion

    // region attributes

    private Category category;
    /**
     * Route string, null unless the five-argument constructor or setRouter supplies it.
     */
    private String router;
    private Action action;
    private String label;
    private String screen;

    // endregion

    // region constructors

    public AnswerEvent(Category category, Action action, String label, String screen) {
        this.category = category;
        this.router = null;
        this.action = action;
        this.label = label;
        this.screen = screen;
    }

    /**
     * Same as the four-argument form, but screen also starts null.
     */
    public AnswerEvent(Category category, Action action, String label) {
        this.category = category;
        this.router = null;
        this.action = action;
        this.label = label;
        this.screen = null;
    }

    /**
     * Only category and action are set; label, screen and route all start null.
     */
    public AnswerEvent(Category category, Action action) {
        this.category = category;
        this.router = null;
        this.action = action;
        this.label = null;
        this.screen = null;
    }

    /**
     * Only constructor that fills the route; router comes last in the parameter list, after
     * screen, so check the argument order when calling it.
     */
    public AnswerEvent(AnswerEvent.Category category, AnswerEvent.Action action, String label, String screen, String router) {
        this.category = category;
        this.action = action;
        this.router = router;
        this.label = label;
        this.screen = screen;
    }

    // endregion

    // region methods

    public Action getAction() {
        return action;
    }

    public Category getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public String getRouter() {
        return router;
    }

    public String getScreen() {
        return screen;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    // endregion
}
