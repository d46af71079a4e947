/*
 * Turns the first sheet of an import spreadsheet into a DadosImportacao. Header names in rows 0
 * and 1 are mapped to column positions stored in instance fields; row 0 then supplies the CNPJ and
 * every row from index 2 becomes an item. A row that cannot be read is recorded by its 1-based
 * number and parsing goes on with the next row. An IOException is logged, and whatever was filled
 * in so far is returned.
 */
package br.com.fentanix.ionvendas.util.spreadsheet;

import br.com.fentanix.ionvendas.entity.DadosImportacao;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;

import java.io.IOException;

public final class ImportParser {

    /**
     * Null means the header was not found; a null mandatory column makes each row that needs it
     * fail when the value is unboxed.
     */
    private Integer packagingCodeColumn = null;
    private Integer quantityColumn = null;
    private Integer cnpjColumn = null;

    private Integer descriptionColumn = null;
    private Integer productCodeColumn = null;
    private Integer priceColumn = null;

    /**
     * Names are compared in lower case; a name that appears twice keeps its later position.
     */
    private void prepareHeader(Object[] headers) {
        int i = 0;
        for (Object col : headers) {
            switch (col.toString().toLowerCase()) {

                case "codembalagem":     // mandatory
                    packagingCodeColumn = i;
                    break;

                case "quantidade":       // mandatory
                    quantityColumn = i;
                    break;

                case "cnpj":             // mandatory
                    // The CNPJ value is in the cell after its header, so a header at position 0 is
                    // read from column 1.
                    cnpjColumn = i + 1;
                    break;

                case "descricao":       // optional
                    descriptionColumn = i;
                    break;

                case "codproduto":      // optional
                    productCodeColumn = i;
                    break;

                case "precovenda":      // optional
                    priceColumn = i;
                    break;
            }
            i++;
        }
    }

    public DadosImportacao parse(String filePath) {
        DadosImportacao dados = new DadosImportacao();
        try (SheetReader _reader = new SheetReader(filePath)) {
            _reader.validateFile();
            _reader.selectSheet(0);
            int rows = _reader.getRowCount();

            // Both rows are scanned because the CNPJ header is in row 0 and the item headers are
            // in row 1; a sheet with fewer than two rows makes getRowValues throw a
            // RuntimeException, which is not caught here and leaves parse.
            prepareHeader(_reader.getRowValues(0));
            prepareHeader(_reader.getRowValues(1));

            for (int i = 0; i < rows; i++) {
                try {
                    if (i == 0) {  // The first row contains CNPJ
                        // If no CNPJ header was found, unboxing cnpjColumn throws and row 1 is
                        // recorded as a problem.
                        dados.setCnpj(_reader.getCellValueFormatted(0, cnpjColumn, true).toString());
                    } else if (i > 1) {  // The second row contains columns names
                        String packCode = null;
                        Integer prodCode = null;
                        Double quantity = null;
                        String prodDescription = null;
                        Double price = null;

                        // Keeps only the part before any decimal separator, for example "123,0"
                        // becomes "123.0" and then "123".
                        packCode = _reader.getCellValueFormatted(i, packagingCodeColumn, true).toString().replace(',','.').split("[.]", -1)[0];
                        // Read raw, so a numeric cell yields a Double; a text or blank cell yields
                        // a String, and the cast throws, marking the row as a problem.
                        quantity = (Double) _reader.getCellValue(i, quantityColumn);

                        if (productCodeColumn != null && _reader.getCellValueFormatted(i, productCodeColumn, true) != null) {
                            String strProdCode = _reader.getCellValueFormatted(i, productCodeColumn, true).toString();
                            // Only codes made entirely of digits are kept; anything else leaves
                            // prodCode null.
                            if (strProdCode.matches("\\d+")) {
                                prodCode = Integer.parseInt(strProdCode);
                            }
                        }

                        if (descriptionColumn != null && _reader.getCellValueFormatted(i, descriptionColumn, true) != null) {
                            prodDescription = _reader.getCellValueFormatted(i, descriptionColumn, true).toString();
                        }

                        if (priceColumn != null && _reader.getCellValue(i, priceColumn) != null) {
                            String strProdPrice = _reader.getCellValue(i, priceColumn).toString();
                            if (!strProdPrice.isEmpty()) {
                                // A comma is accepted as the decimal separator, so "12,5" becomes
                                // 12.5; text that is not a number throws and marks the row.
                                price = Double.parseDouble(strProdPrice.replace(',','.'));
                            }
                        }

                        // An item needs either a numeric product code or a non-empty packaging
                        // code.
                        if (prodCode != null || (packCode != null && !packCode.isEmpty())) {
                            dados.getListItens().add(new DadosImportacaoItem(packCode, quantity.doubleValue(), prodDescription, prodCode, price));
                        } else {
                            throw new IonException("O produto não pode ser encontrado.");
                        }
                    }
                } catch (Exception ex) {
                    // Converts the zero-based index to the spreadsheet's row number, for example
                    // index 2 becomes row 3.
                    dados.getLinhasDoArquivoComProblemas().add(i+1);
                }
            }
        } catch (IOException ex){
            ErrorLogger.logException(ex);
        }
        return dados;
    }
}
