package br.com.fentanix.libraries.printing.models.text;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Classe que representa uma linha de um template de texto.
 */
@Getter
@Setter
public class TextLine {
    private String binding;
    /**
     * The Lombok getter is turned off so that hasBorder() is the only way to read this flag.
     */
    @Getter(AccessLevel.NONE)
    private boolean border;
    /**
     * This is only a stored count, and nothing in this class keeps it in step with fields or
     * multiline.
     */
    private int calculatedRows;
    private List<TextField> fields;
    private String font;
    private boolean multiline;

    /**
     * Retorna se a linha possui borda (<code>true</code>) ou não (<code>false</code>).
     *
     * @return <code>true</code> se a linha possui borda.
     */
    public boolean hasBorder() {
        return border;
    }
}
