/*
 * Reads cell values from .xls and .xlsx files through Apache POI. Callers run validateFile first,
 * which sets the format from the extension, then selectSheet, which opens the workbook on first
 * use and loads the sheet's rows into a list; only then can rows and cells be read. Row indexes
 * are positions in that list, meaning the rows the sheet iterator yields. close releases the input
 * stream that openFile created.
 */
package br.com.fentanix.ionvendas.util.spreadsheet;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.NPOIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SheetReader implements Closeable {

    private String path;
    private Workbook wb;
    private FileInputStream fis;

    /**
     * -1 matches no sheet, so the first selectSheet call always loads rows.
     */
    private int sheetIndex = -1;

    private boolean openFile = false;
    private boolean isXlsx = false;

    /**
     * Compared against the lowercased extension.
     */
    private final List<String> ext = Arrays.asList("xls", "xlsx");

    private List<Row> rows;

    public SheetReader(String filePath) throws FileNotFoundException {
        path = filePath;
    }

    /**
     * .xlsx files go to XSSF; anything else tries HSSF first and falls back to WorkbookFactory
     * over an NPOIFS file system. Any failure is rethrown as a RuntimeException carrying only its
     * message.
     */
    private void openFile() {
        try {
            fis = new FileInputStream(path);
            // isXlsx stays false unless validateFile found an existing .xlsx file, so skipping
            // validation sends every file down the HSSF path.
            if (isXlsx) {
                wb = new XSSFWorkbook(fis);
            } else {
                try {
                    wb = new HSSFWorkbook(fis);
                } catch (Exception ex) {
                    // A fresh stream is needed because the failed HSSF attempt may have consumed
                    // the first one, which is closed and then replaced.
                    fis.close();
                    fis = new FileInputStream(path);
                    wb = WorkbookFactory.create(new NPOIFSFileSystem(fis));
                }
            }
            openFile = true;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private Object readCellValue(Cell cell, boolean formatNumericValueAsString) {
        Object cellValue;
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                double value = cell.getNumericCellValue();
                if (formatNumericValueAsString) {
                    // Pattern "#" with up to 20 fraction digits prints whole numbers without a
                    // fraction and with no grouping, for example 123.0 becomes "123" and 12.5
                    // becomes "12.5"; the decimal symbol follows the default locale, so it may be
                    // a comma.
                    DecimalFormat noInt = new DecimalFormat("#");
                    noInt.setMaximumFractionDigits(20);
                    cellValue = noInt.format(value);
                } else {
                    cellValue = value;
                }
                break;
            case Cell.CELL_TYPE_STRING:
                cellValue = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                cellValue = cell.getBooleanCellValue();
                break;
            // Formula, blank and error cells all read as an empty string.
            default:
                cellValue = "";
        }
        return cellValue;
    }

    private void checkColumn(int index) {
        if (index < 0) {
            throw new InvalidIndexException("O número informado para a coluna é inválido!");
        }
    }

    private void checkRow(int index) {
        if (index < 0 || index > rows.size() - 1) {
            throw new InvalidIndexException("O número informado para a linha é inválido!");
        }
    }

    /**
     * Valid only after selectSheet has loaded rows.
     */
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public void close() throws IOException {
        if (fis != null) {
            fis.close();
        }
    }

    public Object getCellValue(int row, int col) {
        // Numeric cells come back as Double instead of formatted text.
        return getCellValueFormatted(row, col, false);
    }

    public Object getCellValueFormatted(int row, int col, boolean formatNumericValueAsString) {
        checkColumn(col);
        checkRow(row);
        if (rows != null) {
            Row r = rows.get(row);
            if (r == null) {
                return null;
            } else {
                // A missing cell is created as blank, so it reads as "" rather than null.
                Cell cell = r.getCell(col, Row.CREATE_NULL_AS_BLANK);
                return readCellValue(cell, formatNumericValueAsString);
            }
        } else {
            throw new RuntimeException("Folha não definida!");
        }
    }

    public void selectSheet(int index) {
        // Selecting the current sheet again keeps the loaded rows and does not reread the
        // workbook.
        if (sheetIndex == index) return;
        sheetIndex = index;
        if (!openFile) openFile();
        // Loads every row of the sheet into memory at once.
        rows = (List<Row>) toList(wb.getSheetAt(index).iterator());
    }

    // Returns the row's cell objects in iteration order
    public Object[] getRowValues(int row) {
        checkRow(row);
        if (rows != null) {
            List<?> cells = toList(rows.get(row).cellIterator());
            Object[] values = new Object[cells.size()];
            int index = 0;
            for (Cell c : (List<Cell>) cells) {
                values[index] = cells.get(index);
                index++;
            }
            return values;
        } else {
            throw new RuntimeException("Folha não definida!");
        }
    }

    public List<?> toList(Iterator<?> input) {
        return IteratorUtils.toList(input);
    }

    /**
     * Takes the text after the last dot, lowercased, so "Pedido.XLSX" gives "xlsx"; a path with no
     * dot yields the whole path, which is not an accepted extension.
     */
    public void validateFile() throws FileNotFoundException {
        if (path == null || path.length() == 0){
            throw new UnsupportedFileException();
        }
        String[] str = path.toLowerCase().split("[.]", -1);
        if (str.length == 0) throw new UnsupportedFileException();
        String extension = str[str.length - 1];
        if (!ext.contains(extension)) {
            throw new UnsupportedFileException();
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException();
        } else {
            // The format is recorded only after the file is known to exist.
            isXlsx = extension.equals("xlsx");
        }
    }

    private static class UnsupportedFileException extends RuntimeException {
        public UnsupportedFileException() {
            super("O arquivo informado não é compátivel com nossa biblioteca!");
        }
    }

    private static class InvalidIndexException extends RuntimeException {
        public InvalidIndexException(String message) {
            super(message);
        }
    }
}
