/*
 * Renders a TextTemplate on an ESC/POS printer as rows of fixed-width text, images and barcodes.
 * print sets up the printer and walks each section and line. It skips sections whose binding is
 * absent, and it resolves each line's bound object. A Collection makes the line render once per
 * element, each optionally followed by a border separator line. processTemplateLine then fills
 * field values, wraps them into rows, and emits each row followed by a line feed. The TextField
 * objects are mutated as they are processed, so later calls for the same line reuse the binding
 * path and format stored by the first.
 */
package br.com.fentanix.libraries.printing;

import android.graphics.Bitmap;
import android.util.Log;

import br.com.fentanix.libraries.printing.models.core.Font;
import br.com.fentanix.libraries.printing.models.text.TextField;
import br.com.fentanix.libraries.printing.models.text.TextLine;
import br.com.fentanix.libraries.printing.models.text.TextSection;
import br.com.fentanix.libraries.printing.models.text.TextTemplate;
import br.com.fentanix.libraries.printing.printer.EscPosPrinter;
import br.com.fentanix.libraries.printing.utilities.FieldHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;

public class TextDocument extends PrinterDocument {

    public TextDocument(Printer printer, OutputStream printerStream, InputStream inputStream,
            Firmware firmware, boolean imprimirSeparador) {
        super(printer, DocumentType.TEXT, printerStream, inputStream, firmware, imprimirSeparador);
    }

    /**
     * Renders one template line against strategyContent in four passes: resolve values, wrap text
     * into rows, prepare binary and border fields, then print row by row; fonteBloco is only
     * applied to BORDER fields.
     */
    private void processTemplateLine(
            Font fonteBloco, TextLine linha, Object strategyContent) throws IOException {
        /*
         * Setando o valor do binding nos campos correspondentes.
         * **/
        for (TextField field : linha.getFields()) {
            // On the first call bindAttr is copied from the value; the DATA branch later
            // overwrites the value with formatted text, so this copy keeps the binding path for
            // the next call, such as the next element of a collection.
            if (field.getBindAttr() == null) {
                field.setBindAttr((String) field.getValue());
            }

            // Only DATA and BARCODE fields are resolved from data here; other contents keep
            // whatever value they already hold.
            switch (field.getContent().toUpperCase()) {
                case "DATA":
                case "BARCODE":
                    /*
                     * Se o campo do dicionário já possui o valor não precisa recalcular.
                     * */
                    if (this.getDictionary().containsKey(field.getBindAttr())) {
                        field.setValue(this.getDictionary().get(field.getBindAttr()));
                    } else {
                        // bindAttr may name several comma-separated attributes, one value per
                        // name, all passed to a single format call.
                        String[] campos = field.getBindAttr().split(",");
                        Object[] valores = new Object[campos.length];
                        for (int i = 0; i < campos.length; i++) {
                            // A lookup that throws yields "?" and a null yields "", so one bad
                            // attribute never aborts the line.
                            try {
                                valores[i] = FieldHelper.getFieldValue(strategyContent, campos[i]);
                            } catch (Exception ex) {
                                valores[i] = "?";
                            }
                            if (valores[i] == null) {
                                valores[i] = "";
                            }
                        }
                        // The default format has one "%s" per attribute joined by single spaces,
                        // e.g. two attributes give "%s %s"; it is stored on the field and reused
                        // on later calls.
                        if (field.getFormat() == null) {
                            field.setFormat(StringUtils.repeat("%s", " ", campos.length));
                        }


                        String formato = field.getFormat();
                        // With more than one value the "%%" is left in place, and String.format
                        // prints it as a literal "%".
                        if(formato.endsWith("%%")){
                            if(valores.length == 1) {
                                formato = formato.replace("%%", "");

                                // A single value whose format ends in "%%" is shown as a
                                // percentage: 0.25 prints as 25 with the trailing "%%" removed.
                                // Only a numeric value is multiplied.
                                if (valores[0] instanceof Number) {
                                    Double valor = ((Number) valores[0]).doubleValue() * 100;
                                    valores[0] = valor;
                                }
                            }
                        }

                        // Extra values beyond the format's specifiers are ignored by
                        // String.format, while too few values make it throw.
                        field.setValue(String.format(formato, valores));
                    }
                    break;
            }
        }

        /*
         * Aplicando quebra de linha nos campos de texto.
         * */
        int totalLinhas = 0;
        // The wrap pass: each CONSTANT or DATA field is split into rows of at most getSize
        // columns. For example, "quick brown fox jumps" at size 10 wraps to "quick", "brown fox"
        // and "jumps", giving 3 rows. totalLinhas keeps the largest row count of any field.
        for (TextField field : linha.getFields()) {
            switch (field.getContent().toUpperCase()) {
                case "CONSTANT":
                case "DATA":
                    String texto = field.getStringValue();

                    if (field.isNormalize()) {
                        texto = StringUtils.normalizeSpace(texto);
                    }
                    texto = WordUtils.wrap(texto, field.getSize());

                    // StringUtils.split drops empty tokens, so blank lines produced by the wrap
                    // never become rows.
                    String[] linhas = StringUtils.split(texto, "\n");
                    totalLinhas = Math.max(linhas.length, totalLinhas);
                    field.setSplitedValues(linhas);
                    break;
            }
        }

        // Shorter fields are padded at the front so their text is bottom-aligned. With totalLinhas
        // 3 and a field holding ["a"], the loop fills index 2 with "a" and indexes 1 and 0 with
        // "", giving ["", "", "a"].
        if (linha.isMultiline()) {
            /*
             * Se exitir mais de uma linha, preenche as falatntes colocando espacos em branco
             * */
            linha.setCalculatedRows(totalLinhas);
            for (TextField field : linha.getFields()) {
                switch (field.getContent().toUpperCase()) {
                    case "CONSTANT":
                    case "DATA":
                        String[] linhaField = field.getSplitedValues();
                        if (linhaField.length < totalLinhas) {
                            String[] novaLinhaField = new String[totalLinhas];
                            for (int i = 1; i <= totalLinhas; i++) {
                                if ((linhaField.length - i) >= 0) {
                                    novaLinhaField[totalLinhas - i] = linhaField[linhaField.length - i];
                                } else {
                                    novaLinhaField[totalLinhas - i] = "";
                                }
                            }
                            field.setSplitedValues(novaLinhaField);
                        }
                        break;
                }

            }
        } else {
            // Only one row is printed, so wrapped rows beyond the one chosen by the field's offset
            // are dropped.
            linha.setCalculatedRows(1);
        }

        /*
         * Campos com dados binários (img, barcode, etc...)
         * */
        for (TextField field : linha.getFields()) {
            switch (field.getContent().toUpperCase()) {
                case "IMAGE":
                    // An IMAGE value that is already a Bitmap is kept; otherwise the value is used
                    // as a dictionary key, and the field's value becomes null when neither
                    // applies.
                    Object image = field.getValue() instanceof Bitmap ? field.getValue() : null;
                    if (image == null && this.getDictionary().containsKey(field.getStringValue())) {
                        image = this.getDictionary().get(field.getStringValue());
                    }
                    field.setValue(image);
                    break;
                case "BARCODE":
                    break;
                case "BORDER":
                    EscPosPrinter.BorderType borda = EscPosPrinter.BorderType.valueOf(field.getBindAttr());
                    String valor = borda.getChar();
                    // On VERSAO2 firmware, border types selected by substituirBordarV2 are drawn
                    // with character code 160 printed inverted instead of the type's own
                    // character.
                    if (this.getEscPosPrinter().getFirmware() == Firmware.VERSAO2 && EscPosPrinter.BorderType.substituirBordarV2(field.getBindAttr())) {
                        valor = Character.toString((char) 160);
                        field.setInverted(true);
                    }
                    // A size of 0 is treated as 1 so the border always prints at least one
                    // character; size 62 repeats the character 62 times.
                    if (field.getSize() == 0) {
                        field.setSize(1);
                    }
                    field.setValue(StringUtils.repeat(valor, field.getSize()));

                    // The border takes the line's tallest font so it matches the height of the
                    // other fields in the row.
                    if (fonteBloco != null) {
                        field.setFont(fonteBloco.getName());
                    }
                    break;
                // A NEWLINE field becomes an empty value centered in one column, which pads it to
                // a single space.
                case "NEWLINE":
                    field.setValue("");
                    field.setAlign("center");
                    field.setSize(1);
                    break;
                default:
                    break;

            }
        }

        /*
         * Imprimindo Text Fields
         * */
        for (int i = 0; i < linha.getCalculatedRows(); i++) {
            for (TextField field : linha.getFields()) {
                // As in the earlier passes, content is matched case-insensitively here.
                switch (field.getContent().toUpperCase()) {
                    case "IMAGE":
                        this.getEscPosPrinter().printImage((Bitmap) field.getValue());
                        break;
                    case "BARCODE":
                        this.getEscPosPrinter().printBarcode(field.getHeight(),
                                field.getWidth(), field.getHriPos(), field.getHriFont(),
                                EscPosPrinter.Barcode.valueOf(field.getType()),
                                field.getStringValue());
                        break;
                    default:
                        // With wrapped rows present, this takes row offset + i, or "" past the
                        // end. For example, offset 1 on row 0 of ["x","y"] picks "y". Without
                        // wrapped rows, it takes the whole string value.
                        String fieldValue = field.getSplitedValues() != null ? field.getSplitedValues().length >= field.getOffset() + i + 1 ? field.getSplitedValues()[field.getOffset() + i] : "" : field.getStringValue();
                        // The value is trimmed, cut to getSize, then padded by alignment. With a
                        // null alignment no padding is applied, so the printed width follows the
                        // text length.
                        fieldValue = fieldValue.trim();

                        fieldValue = StringUtils.truncate(fieldValue, field.getSize());

                        if (field.getAlign() != null) {
                            switch (field.getAlign().toUpperCase()) {
                                case "CENTER":
                                    fieldValue = StringUtils.center(fieldValue, field.getSize());
                                    break;
                                case "RIGHT":
                                    fieldValue = StringUtils.leftPad(fieldValue, field.getSize());
                                    break;
                                // Any alignment other than CENTER or RIGHT, including "LEFT",
                                // left-aligns by padding on the right.
                                default:
                                    fieldValue = StringUtils.rightPad(fieldValue, field.getSize());
                                    break;
                            }
                        }

                        // A field without a font sends no font command.
                        if (field.getFont() != null) {
                            this.getEscPosPrinter().setFont(this.getEscPosPrinter().getFont(field.getFont()));
                        }

                        // Inversion is set for every field, on or off, so one inverted field does
                        // not carry over to the next.
                        this.getEscPosPrinter().setInverted(field.isInverted());

                        // On VERSAO2 firmware, spaces in inverted text are replaced with character
                        // code 160, the same substitute used for borders above.
                        if (this.getEscPosPrinter().getFirmware() == Firmware.VERSAO2 && field.isInverted()) {
                            fieldValue = fieldValue.replace(" ", Character.toString((char) 160));
                        }
                        this.getEscPosPrinter().printString(fieldValue);
                        break;
                }
            }
            this.getEscPosPrinter().printLineFeed();
        }
    }

    /**
     * Renders the whole template with objetoBinding as the root data object; the printer is
     * initialized and given codepage and density before any section is processed.
     */
    public void print(TextTemplate template, Object objetoBinding) throws IOException {
        String PRINTING_TAG = "PrintingTextDocument";
        Log.d(PRINTING_TAG, "Printing...");

        this.getEscPosPrinter().initialize();
        this.getEscPosPrinter().setCodepage((byte) template.getCodepage());
        this.getEscPosPrinter().setDensity((byte) template.getDensity());

        /*
         * Processando cada sessao do template.
         * */
        int totalSessoes = template.getSections().size();
        Log.d(PRINTING_TAG, "Processing sections: " + totalSessoes);

        int progressoSessoes = 0;
        for (TextSection sessao : template.getSections()) {
            progressoSessoes++;
            Log.d(PRINTING_TAG, "Progress: " + progressoSessoes + "/" + totalSessoes);

            /*
             * Se achar o binding e nao achar a propriedade continue.
             * */
            if (sessao.getBinding() != null) {
                try {
                    if (FieldHelper.getFieldValue(objetoBinding, sessao.getBinding()) == null) {
                        throw new Exception("Invalid section binding");
                    }
                } catch (Exception ex) {
                    Log.d(PRINTING_TAG, "Seção ignorada por nao encontrar binding: " + sessao.getBinding());
                    continue;
                }
            }

            // Line spacing is only changed when a section sets it, so otherwise the spacing set by
            // an earlier section stays in effect.
            if (sessao.getLineSpace() != null) {
                this.getEscPosPrinter().setLineSpace(sessao.getLineSpace());
            }

            for (TextLine linha : sessao.getLines()) {
                // fonteBloco is the tallest font by calculateFontWeightH among fields naming a
                // font. A 12-weight double-height font (24) beats a 20-weight one, ties keep the
                // first, and it stays null when no field names a font.
                Font fonteBloco = null;
                for (TextField field : linha.getFields()) {

                    if (StringUtils.isEmpty(field.getFont())) {
                        continue;
                    }

                    Font fonteField = this.getEscPosPrinter().getFont(field.getFont());
                    if (fonteBloco == null || fonteBloco.calculateFontWeightH() < fonteField.calculateFontWeightH()) {
                        fonteBloco = fonteField;
                    }
                }

                Object strategyContent = null;
                // Unlike a section, a line whose binding lookup throws stops the whole print with
                // a RuntimeException; a line without a binding uses the root object.
                if (linha.getBinding() != null) {
                    try {
                        strategyContent = FieldHelper.getFieldValue(objetoBinding, linha.getBinding());
                    } catch (Exception e) {
                        throw new RuntimeException("Não foi possivel fazer binding para a linha. " + linha.getBinding());
                    }
                } else {
                    strategyContent = objetoBinding;
                }

                /*
                 * Verificar se existe uma coleção de itens para ser peocessada.
                 * */
                if (strategyContent instanceof Collection<?>) {
                    Collection<?> bindingCollection = (Collection<?>) strategyContent;
                    Log.d(PRINTING_TAG, "Processing collection: " + bindingCollection.size());


                    /*
                     * Criando o separador de itens.
                     * */
                    TextField campoBorda = new TextField();
                    campoBorda.setContent("BORDER");
                    campoBorda.setValue("VERTICAL");

                    TextField campoBorda2 = new TextField();
                    campoBorda2.setContent("BORDER");
                    campoBorda2.setValue("HORIZONTAL");
                    campoBorda2.setSize(62);

                    TextLine linhaSeparadoraItens = new TextLine();
                    linhaSeparadoraItens.setFields(new ArrayList<>());
                    linhaSeparadoraItens.getFields().add(campoBorda);
                    linhaSeparadoraItens.getFields().add(campoBorda2);
                    linhaSeparadoraItens.getFields().add(campoBorda);

                    int totalItens = bindingCollection.size();
                    int progressoItens = 0;
                    int cont = 0;
                    for (Object it : bindingCollection) {
                        progressoItens++;

                        Log.d(PRINTING_TAG, "Printing collection item... " + progressoItens + "/" + totalItens);
                        // The element itself becomes the bound object, so DATA attributes are read
                        // from each element.
                        this.processTemplateLine(fonteBloco, linha, it);

                        if (this.getEscPosPrinter().isImprimirSeparador()) {
                            // The separator holds only BORDER fields, so the collection passed as
                            // its bound object is never read; it is printed after every element,
                            // including the last.
                            this.processTemplateLine(fonteBloco, linhaSeparadoraItens, strategyContent);
                        }

                        cont++;

                        // Pausa a cada 5 itens
                        if (cont == 5) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            cont = 0;
                        }
                    }
                } else {
                    Log.d(PRINTING_TAG, "Printing section item...");

                    /*
                     * Não há coleção de itens, então o binding será o próprio
                     * objeto da linha.
                     * */
                    this.processTemplateLine(fonteBloco, linha, strategyContent);
                }
            }
        }
    }
}
