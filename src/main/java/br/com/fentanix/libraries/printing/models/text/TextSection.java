package br.com.fentanix.libraries.printing.models.text;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Classe que representa uma sessão de um template de texto.
 */
@Getter
@Setter
@SuppressWarnings("unused")
public class TextSection {
    private String binding;
    /**
     * These are Integer, not int, so null means "not set". Unboxing them without a check throws
     * NullPointerException.
     */
    private Integer charSpace;
    private Integer lineSpace;
    private List<TextLine> lines;
    private String name;
}
