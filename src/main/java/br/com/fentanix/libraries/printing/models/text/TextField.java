package br.com.fentanix.libraries.printing.models.text;

import lombok.Getter;
import lombok.Setter;

/**
 * Classe que representa um campo quando o tipo do template é {@link Template.TemplateType#TEXT}.
 */
@Getter
@Setter
public class TextField {
    /**
     * Alinhamento do texto do campo (left, center, right).
     */
    private String align;

    /**
     * Nome do atributo que será usado para realizar o binding entre o data e o template.<br>
     * Deve ser o mesmo nome do atributo no objeto data.
     */
    private String bindAttr;

    /**
     * Conteúdo do campo.
     */
    private String content;

    /**
     * Nome da fonte que será usada para exibir o texto do campo.
     */
    private String font;

    /**
     * These fields have no doc, but Lombok still generates a getter and a setter for each of them.
     */
    private String format;

    /**
     * Altura do campo (utilizado apenas para tipo<code>barcode</code> ou <code>qrcode</code>).
     */
    private int height;

    private int hriFont;

    private int hriPos;

    /**
     * Indica se o texto do campo deve ser impresso em modo INVERTED.
     */
    private boolean inverted;

    /**
     * Indica se caracteres que não esteja no intervalo [0x00; 0xfe] deve ser substituído por '?'.
     */
    private boolean normalize;

    /**
     * Dimensionado usado para determinar a indentação do bloco de campos, em relação ao canto
     * esquerdo da página de impressão, a partir do centro do mesmo, em pontos.
     */
    private int offset;

    /**
     * Tipo de barcode, deve ser igual a uma das constantes
     * {@link br.com.fentanix.libraries.printing.printer.EscPosPrinter.Barcode}.<br>
     * Utilizado apenas para tipo <code>barcode</code>.
     */
    private int size;

    /**
     * This is a plain array with a Lombok getter and setter. The same array is shared with the
     * caller, not a copy.
     */
    private String[] splitedValues;

    /**
     * Tipo do campo, deve ser um dos valores {@link Template.FieldType}.
     */
    private String type;

    /**
     * Valor do campo.
     */
    private Object value;

    private int width;

    /**
     * Indica se a propriedade 'width' refere-se a largura máxima do campo ou se é a largura sem
     * quebra de linha.<br>
     * Deve ser utilizado para Tipo <code>text</code> ou <code>binding</code>.
     */
    private boolean wordWrap;

    /**
     * Retorna o valor do campo na forma de String.
     *
     * @return Valor do campo na forma de String.
     */
    @SuppressWarnings("unused")
    public String getStringValue() {
        // This throws NullPointerException when value was never set. Check getValue() first if the
        // field may be empty.
        return value.toString();
    }
}
