/*
 * Checks and reads spreadsheets laid out for import on their first sheet: row 0 holds a "cnpj"
 * header whose value sits in the next cell, and row 1 holds the "codembalagem" and "quantidade"
 * headers. Both public methods open a SheetReader in try-with-resources and call validateFile
 * before selectSheet, so the extension is checked and the file format is known before the workbook
 * is opened. readCnpjFromFile returns the CNPJ text or throws, while isValidFile reports any
 * problem as false.
 */
package br.com.fentanix.ionvendas.util.spreadsheet;

import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public final class ImportFiles {

    /**
     * Each name is looked up without regard to case, in the row that classifyColumn gives for it.
     */
    private static final List<String> requiredColumns = Arrays.asList("cnpj", "codembalagem", "quantidade");

    public static String readCnpjFromFile(String path) throws Exception {
        try {
            try (SheetReader reader = new SheetReader(path)) {
                reader.validateFile();
                reader.selectSheet(0);
                Object[] headers = reader.getRowValues(0);
                int index = indexOfColumn(headers, "cnpj");
                if (index < 0) {
                    throw new InvalidFileException("Arquivo inválido. Coluna CNPJ não encontrada.");
                }
                // The CNPJ value sits in the cell right after its header
                Object cnpj = reader.getCellValueFormatted(0, index + 1, true);
                if (cnpj == null) {
                    throw new InvalidFileException("Arquivo inválido. Verifique as informações necessárias para o arquivo.");
                }
                // An empty cell is read as "", not null, so this is where a blank CNPJ is caught.
                if (app.util.StringUtils2.isNullOrEmpty(cnpj.toString())) {
                    throw new InvalidFileException("Arquivo não segue o padrão para esta operação. Verifique-o e tente novamente.");
                }
                return cnpj.toString();
            }
        } catch (FileNotFoundException | InvalidFileException e) {
            // Only the message is kept, and the original exception is not attached as a cause;
            // other exceptions, such as an unsupported extension, propagate unchanged.
            throw new RuntimeException(e.getMessage());
        }
    }

    // Row that holds the header of the given column
    private static int classifyColumn(String column) {
        switch (column) {
            case "cnpj":
                return 0;
            case "codembalagem":
            case "quantidade":
                return 1;
            default:
                return -1;
        }
    }

    public static boolean isValidFile(String path) {
        try (SheetReader reader = new SheetReader(path)) {
            reader.validateFile();
            reader.selectSheet(0);

            int rowIndex, colIndex;
            Object value;

            for (String column : requiredColumns){
                rowIndex = classifyColumn(column);
                colIndex = indexOfColumn(reader.getRowValues(rowIndex), column);
                if (colIndex < 0){
                     return false;
                } else {
                    // Reads the CNPJ value beside its header, as readCnpjFromFile does;
                    // other columns read the header cell itself.
                    value = reader.getCellValueFormatted(rowIndex, "cnpj".equals(column) ? colIndex + 1 : colIndex, true);
                    if (value == null || app.util.StringUtils2.isNullOrEmpty(value.toString())){
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, including a missing file, an unsupported extension or an out-of-range
            // row, makes the file invalid instead of throwing.
            return false;
        }
    }

    /**
     * Returns the first position whose element's toString() matches the column name ignoring case,
     * or -1 if none does.
     */
    private static int indexOfColumn(Object[] headers, String column) {
        for (int i = 0; i < headers.length; i++) {
            if (column.equalsIgnoreCase(headers[i].toString())) return i;
        }
        return -1;
    }

    /**
     * Checked, so it can be caught together with FileNotFoundException and rethrown as a
     * RuntimeException.
     */
    private static class InvalidFileException extends Exception {
        InvalidFileException(String message) {
            super(message);
        }
    }
}
