/*
 * Text-type Template with codepage, density, template name and sections; Lombok generates getters
 * for all four but setters only for sections and templateName.
 */
package br.com.fentanix.libraries.printing.models.text;

import br.com.fentanix.libraries.printing.models.Template;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Classe que representa um template do tipo TEXTO.
 */
@Getter
public class TextTemplate extends Template {
    private int codepage;
    private int density;
    @Setter
    private List<TextSection> sections;
    @Setter
    private String templateName;
}
