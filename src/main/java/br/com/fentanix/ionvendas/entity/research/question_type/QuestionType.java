package br.com.fentanix.ionvendas.entity.research.question_type;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Objetivo da Classe: Classe base para todos os tipos de questions que estes formulários de de pesquisas
 * podem conter. Existe uma classe específica para tratar cada uma das possibilidades de pergunta que
 * é possível fazer utilizando esta ferramenta, bastando para criar um novo tipo de pergunta, basta
 * criar uma classe que extenda da classe <code>QuestionType</code> e fazer a implementação da parte que diz
 * respeito a esta nova possibilidade.
 * <p>
 * <h3>Regras que devem ser seguidas na implementação dos Tipos de questões dos formulários <h3/>
 * <p>
 * <p>
 * <span color='red' size='+5'>1.</span> Sempre que for criado uma nova classe para tratar um tipo de questão, esta nova
 * classe deve concter um campo chamado <code>value</code> ou herdar o campo value da classe pai.<br/>
 * <p>
 * <span color='red' size='+5'>2.</span>Qualquer campo que possa ter a possibilidade de ser uma função deve possuir uma
 * implementação dos métodos <code>setXXX(Object value)</code> e <code>getXXX()</code> nos padrão abaixo<br/>
 * <br/>
 * <pre>
 * <code>
 *     public void setXXX(Object value){
 *             if(isFunction(value)){
 *                 value = callProcessValueFunction(value);
 *             }
 *
 *             this.value = value;
 *     }
 *
 *     public Date getXXX(){
 *         return (Date)value;
 *     }
 * </code>
 * </pre>
 * <p>
 * <span color='red' size='+5'>3.</span> Caso o tipo de resposta tenha campos do tipo <?> é preciso sobreescrever o método {@link QuestionType#onProcessValue(String, String)}
 * para processar a resposta de cada uma das possíveis funções que o backend possa solicitar para o app mobile realizar.<br/>
 * <br/>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class QuestionType implements Serializable {

    private String conditionalValue;
    private String name;
    private Object defaultValue;
    private int position;
    private String label;
    private String parentQuestionId;
    private boolean required;
    private List<QuestionType> subQuestions = new ArrayList<>();
    private String validationFunction;
    private Object value;

    /**
     * Seleciona determina função para tratar o valor {@code value} e o enviar como processado para que o
     * script possa obter um resultado que depenha das condições do aparelho do usuário ou ainda para qualquer tratamento
     *
     * @param value Função que deve ser processada. Deve conter o prefixo {@code function:} no
     *              inicio da String. O primeiro parenteses {@code ()} de fechamento determina o fim dos parâmetros
     *              sendo o mesmo obrigatorio.
     *              <br/>
     * @return Valor reconhecido apartir da função informada.
     */
    protected final Object callProcessValueFunction(Object value) {
        // "function:getDate(-3)" gives function "getDate" and params "-3". Without both
        // parentheses, indexOf returns -1 and substring throws. Only the first ")" ends the
        // params, and everything after it is dropped.
        String function = ((String) value).replace("function:", "");
        String params = function
                .substring(function.indexOf('('), function.indexOf(')'))
                .replace("(", "")
                .replace(")", "");

        // Mantém apenas o nome da função, antes do parêntese de abertura
        function = function.substring(0, function.indexOf('('));

        return onProcessValue(function, params);
    }

    /**
     * @return <code>true</code> se a questão possuir subquestões.
     */
    public boolean containsSubQuestion() {
        // Throws NullPointerException if setSubQuestions was given null.
        return !getSubQuestions().isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof QuestionType)) return false;

        // Questions are equal when their names match, and hashCode uses the name too. The name
        // must be non-null on the other object.
        return o instanceof QuestionType && getName().equals(((QuestionType) o).getName());
    }

    public String getConditionalValue() {
        return conditionalValue;
    }

    // An unchecked cast: a wrong target type fails only at the caller's assignment.
    public <T> T getDefaultValue() {
        return (T) defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * @return Valor de {@link QuestionType#defaultValue} em formato de string.
     */
    public String getStringDefaultValue() {
        return valueOf(defaultValue);
    }

    /**
     * @return Valor de {@link QuestionType#value} em formato de string.
     */
    public String getStringValue() {
        return valueOf(value);
    }

    public List<QuestionType> getSubQuestions() {
        return subQuestions;
    }

    public String getValidationFunction() {
        return validationFunction;
    }

    public <T> T getValue() {
        return (T) value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName());
    }

    /**
     * @param value Valor que deve ser verificado.
     * @return <code>true</code> se o valor informado for uma função
     */
    protected final boolean isFunction(Object value) {
        // Only Strings that start exactly with the case-sensitive "function:" are treated as
        // functions.
        return value instanceof String && ((String) value).startsWith("function:");
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * @return <code>true</code> se a questão for uma subquestão de outro questão
     */
    public boolean isSubQuestion() {
        return !TextUtils.isEmpty(parentQuestionId);
    }

    public abstract Tipo getTipo();

    /**
     * Processa os atributos que podem conter funções. Implementações que sobrescrevem este método
     * devem chamar a implementação da classe pai.
     */
    public void onProcessAttributes() {
        // Feeds the stored default back through the setter so a "function:" default gets resolved.
        // Overrides call this first.
        setDefaultValue(getDefaultValue());
    }

    /**
     * Processa o parâmetro com nome {@code name} e utiliza este parâmetro para solicitar algum valor do sistema, sendo
     * este valor representado no parâmetro {@code value} de {@link QuestionType#setDefaultValue(Object)}
     * <p>
     * As classes de tipo de resposta devem sobreescrever este método
     *
     * @param name   Nome do parâmetro que trará o valor que a chamada de {@link QuestionType#setDefaultValue(Object)} recebeu
     * @param params Parâmetros que a função <code>name</code> recebeu
     * @return Valor processado pela função de acordo com o tipo de resposta
     */
    protected Object onProcessValue(String name, String params) {
        // Fallback for function names a subclass does not handle: returns the current value, not
        // the default.
        return value;
    }


    public void setConditionalValue(String conditionalValue) {
        this.conditionalValue = conditionalValue;
    }

    public void setDefaultValue(Object defaultValue) {
        // Resolution happens when the value is set, so the stored value is the function's result
        // and the original string is lost.
        this.defaultValue = isFunction(defaultValue) ? callProcessValueFunction(defaultValue) : defaultValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentQuestionId(String parentId) {
        this.parentQuestionId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSubQuestions(List<QuestionType> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public void setValidationFunction(String validationFunction) {
        this.validationFunction = validationFunction;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * @param value Objeto a ser convertido em uma string
     * @return Objeto {@code value} convertido para {@code String}
     */
    public String valueOf(Object value) {
        // null turns into an empty string; other values use their String form.
        if (value == null) {
            return "";
        }

        if (value instanceof CharSequence) {
            return value.toString();
        } else if (value instanceof char[]) {
            return new String((char[]) value);
        } else if (value instanceof Number) {
            Number n = (Number) value;
            return String.valueOf(n);
        }

        return String.valueOf(value);
    }

    public enum Tipo {
        BOOLEAN, DATE, LIST, NUMBER, TEXT, IMAGE
    }

}
