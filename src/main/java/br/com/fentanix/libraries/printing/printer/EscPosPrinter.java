package br.com.fentanix.libraries.printing.printer;

import android.graphics.Bitmap;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.models.core.Font;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Classe abstrata que implementa os comandos ESC-POS suportados.<br>
 * <br>
 * As impressoras ESC-POS implementam o protocolo de impressão ESC/POS.<br>
 */
@SuppressWarnings("unused")
public abstract class EscPosPrinter {
    /**
     * Tipos de códigos de barras suportados.
     */
    public enum Barcode {
        /**
         * UPC_A Barcode.
         */
        UPC_A(65),
        /**
         * UPC_E Barcode.
         */
        UPC_E(66),
        /**
         * EAN8 (EAN/JAN-8) Barcode.
         */
        EAN8(67),
        /**
         * EAN13 (EAN/JAN-13) Barcode.
         */
        EAN13(68),
        /**
         * CODE39 (Code 39) Barcode.
         */
        CODE39(69),
        /**
         * ITF (Interleaved-2 of 5) Barcode.
         */
        INTERLEAVED_25(70),
        /**
         * NW-7 (Codabar) Barcode.
         */
        CODABAR(71),
        /**
         * CODE93 Barcode.
         */
        CODE93(72),
        /**
         * CODE128 Barcode utilizando o caracter de controle 'A'.
         */
        CODE128_A(73, "{A", 1),
        /**
         * CODE128 Barcode utilizando o caracter de controle 'B'.
         */
        CODE128_B(73, "{B", 1),
        /**
         * CODE128 Barcode utilizando o caracter de controle 'C'.
         */
        CODE128_C(73, "{C", 2);

        /**
         * Group is how many characters of the value are packed into one data byte. CODE128_C uses
         * 2, so "1234" is sent as the bytes 12 and 34.
         */
        private final int code;
        private final String prefix;
        private final int group;

        /**
         * Constrói uma instância de barcode.
         *
         * @param code O código/número do tipo de barcode.
         */
        Barcode(final int code) {
            // Types without a prefix send one byte per character.
            this(code, null, 1);
        }

        /**
         * Constrói uma instância de barcode.
         *
         * @param code   O código/número do tipo de barcode.
         * @param prefix O prefixo a ser usado em alguns tipo de barcode.
         * @param group  O agrupamento de bytes a ser usado para determinados tipo de barcode.
         */
        Barcode(final int code, final String prefix, final int group) {
            this.code = code;
            this.prefix = prefix;
            this.group = group;
        }

        /**
         * @return O código/número do tipo de barcode.
         */
        public int getCode() {
            return code;
        }

        /**
         * @return O agrupamento de bytes a ser usado para o determinado tipo de barcode.
         */
        public int getGroup() {
            return group;
        }

        /**
         * @return O prefixo a ser usado em alguns tipo de barcode.
         */
        public String getPrefix() {
            return prefix;
        }
    }

    /**
     * Enumeração que define os tipos de borda que a impressora é capaz de imprimir.
     */
    public enum BorderType {
        /**
         * Linha horizontal.
         */
        HORIZONTAL("-"),
        /**
         * Linha vertical.
         */
        VERTICAL("|"),
        /**
         * Linha com curva no canto superior esquerdo.
         */
        TOP_LEFT("┌"),
        /**
         * Linha com curva no canto superior direito.
         */
        TOP_RIGHT("┐"),
        /**
         * Linha com curva no canto inferior esquerdo.
         */
        BOTTOM_LEFT("└"),
        /**
         * Linha com curva no canto inferior direito.
         */
        BOTTOM_RIGHT("┘"),
        /**
         * Linha com cruzamento no meio.
         */
        MIDDLE("┼"),
        /**
         * Linha com cruzamento no meio-superior.
         */
        MIDDLE_TOP("┬"),
        /**
         * Linha com cruzamento no meio-inferior.
         */
        MIDDLE_BOTTOM("┴"),
        /**
         * Linha com cruzamento no meio-esquerdo.
         */
        MIDDLE_LEFT("├"),
        /**
         * Linha com cruzamento no meio-direito.
         */
        MIDDLE_RIGHT("┤");

        private String charValue;

        /**
         * Construtor privado dos tipos de bordas.
         *
         * @param charValue Caractere que representa o tipo de borda.
         */
        BorderType(final String charValue) {
            this.charValue = charValue;
        }

        /**
         * valueOf throws IllegalArgumentException for a name that is not a constant and
         * NullPointerException for null. Returns true only for HORIZONTAL, BOTTOM_LEFT and
         * BOTTOM_RIGHT.
         */
        public static boolean substituirBordarV2(final String bt) {
            switch (BorderType.valueOf(bt)) {
                case HORIZONTAL:
                case BOTTOM_LEFT:
                case BOTTOM_RIGHT: {
                    return true;
                }

                default: {
                    return false;
                }
            }
        }

        /**
         * Retorna o caractere que representa o tipo de borda.
         *
         * @return A representação em String do tipo de borda.
         */
        public String getChar() {
            return this.charValue;
        }
    }

    private static final byte ESC = 27;
    private static final byte GS = 29;
    // Instruções de inicialização da impressora
    private static final byte[] PRINTER_INITIALIZE = new byte[]{ESC, 64};
    private static final byte[] LINE_SPACE = new byte[]{ESC, 51};
    // Instrução de impressão em modo invertido
    private static final byte[] SET_INVERTED = new byte[]{GS, 66};
    // Instruções de ajustes da fonte
    private static final byte[] SET_FONT = new byte[]{ESC, 33};
    private static final byte[] SET_FONT1 = new byte[]{ESC, 77};
    // Instrução de seleção da página de código
    private static final byte[] SET_CODPAGE = new byte[]{ESC, 116};
    private static final byte[] PRINT_AND_FEED_PAPER = {0x0A}; // Enviar linha (Line Feed)
    private static final byte[] SET_LINE_SPACING = {0x1B, 0x33}; // Definir espaçamento de linha

    private static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A}; // Comando para imprimir imagem
    private static final byte[] REQUEST_PRINTER_STATUS = {ESC, 118};
    // Instruções para alinhar a impressão do texto
    private static final byte[] ALIGN_CENTER = {ESC, 97, 1};
    private static final byte[] ALIGN_LEFT = {ESC, 97, 0};
    private static final byte[] ALIGN_RIGHT = {ESC, 97, 2};
    // Instrução de densidade da impressão
    private static final byte[] FW_DENSITY = new byte[]{GS, 69};
    // Instruções para método printBarcode()
    private static final byte[] GS_DOWNLOAD = new byte[]{GS, 42};
    private static final byte[] GS_PRINT_NORMAL = new byte[]{GS, 47, 0};
    // Properties
    private Configuration configuration;
    private HashMap<String, Font> availableFonts = new HashMap<>();
    private Font currentFont = null;
    private boolean currentEmphasize = false;
    private boolean currentUnderline = false;
    // Imprimir separador?
    private boolean imprimirSeparador;
    /**
     * This is a Boolean compared against a primitive in setInverted, so it must never be set to
     * null or unboxing fails.
     */
    private Boolean currentInverted = false;
    private PrinterDocument.Firmware firmware;
    /**
     * This counter covers every byte sent over the printer's lifetime and is never reset. Pauses
     * therefore fall on total-byte multiples, not on each job's own count.
     */
    private int byteCount = 0;
    // Private members
    private final OutputStream os;
    // Outros
    private final InputStream is;
    /**
     * Cria uma nova instância de {@link EscPosPrinter}.
     *
     * @param os   Stream de saída.
     * @param is   Stream de entrada.
     * @param conf Objeto de configuração de comunicação com a impressora.
     */
    public EscPosPrinter(
            final OutputStream os,
            final InputStream is,
            final Configuration conf
    ) {
        this(os, is, conf, PrinterDocument.Firmware.VERSAO1, false);
    }

    /**
     * Cria uma nova instância de {@link EscPosPrinter}.
     *
     * @param os                Stream de saída.
     * @param is                Stream de entrada.
     * @param conf              Objeto de configuração de comunicação com a impressora.
     * @param firmware          Firmware da impressora.
     * @param imprimirSeparador <code>true</code> se o separador de campos de um template deve ser impresso.
     */
    public EscPosPrinter(
            final OutputStream os,
            final InputStream is,
            final Configuration conf,
            final PrinterDocument.Firmware firmware,
            final boolean imprimirSeparador
    ) {
        this.os = os;
        this.is = is;
        this.configuration = conf;

        // Without a configuration, flow control is on by default: a 500 ms pause every 4096 bytes.
        if (this.configuration == null) {
            this.configuration = new Configuration.Builder()
                    .controlFlow(true)
                    .controlFlowKbytes(4)
                    .controlFlowMillis(500)
                    .build();
        }

        // This calls the subclass's override before the subclass constructor has run, so the
        // override must not depend on subclass fields.
        loadAvailableFonts(this.availableFonts);

        this.firmware = firmware;
        this.imprimirSeparador = imprimirSeparador;
    }

    // Private methods
    private byte[] buildPOSCommand(byte[] cmd, byte... argv) {
        // Joins the command and its arguments into one array. For example, {ESC, 51} plus 24
        // becomes {27, 51, 24}.
        byte[] bytes = new byte[cmd.length + argv.length];
        System.arraycopy(cmd, 0, bytes, 0, cmd.length);
        System.arraycopy(argv, 0, bytes, cmd.length, argv.length);
        return bytes;
    }

    private void doFlowControl() throws IOException {
        int flowControlKbytes = configuration.getControlFlowKbytes();
        long flowControlMillis = configuration.getControlFlowMillis();

        // A zero for kbytes or millis also skips the pause, which keeps the modulo below from
        // dividing by zero.
        if (!configuration.isControlFlow() || flowControlKbytes == 0 || flowControlMillis == 0) {
            return;
        }

        byteCount++;

        // With 4 KB the pause happens after bytes 4096, 8192 and so on. Note that kbytes * 1024 is
        // an int product.
        if ((byteCount % (flowControlKbytes * 1024)) == 0) {
            try {
                Thread.sleep(flowControlMillis);
            } catch (InterruptedException e) {
                // An interrupt is printed, the thread's interrupt flag is restored and the job
                // stops.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
    }

    private int[] getBitsImageData(final Bitmap image) {
        int[] bits = new int[image.getWidth() * image.getHeight()];
        int k = 0;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = image.getPixel(x, y);
                int alpha = (pixel >>> 24) & 0xFF;
                // The weights 0.3, 0.59 and 0.11 add up to 1, so luminance stays between 0 and
                // 255. Pure white gives 255, which is not dark. Transparency is blended over white.
                int luminance = (int) (0.3 * ((pixel & 0xFF0000) >> 16) + 0.59 * ((pixel & 0x00FF00) >> 8) + 0.11 * (pixel & 0x0000FF));
                luminance = (luminance * alpha + 255 * (255 - alpha)) / 255;

                // 1 means "print a dot" and applies to pixels darker than 127. The array is
                // row-major, with index y * width + x.
                bits[k] = luminance < 127 ? 1 : 0;
                k++;
            }
        }

        return bits;
    }

    private void printBytes(byte... bytes) throws IOException {
        write(bytes);
    }

    private void printIntegers(Integer... integers) throws IOException {
        for (Integer n : integers) {
            write(n);
        }
    }

    private void write(byte b) throws IOException {
        os.write(b);
        doFlowControl();
    }

    /**
     * Recurso que permite que sejam definidas fontes de acordo com o projeto.
     *
     * @param fonts {@link java.util.HashMap} de fontes a serem usadas.
     */
    public abstract void loadAvailableFonts(HashMap<String, Font> fonts);

    /**
     * Retorna o firmware definido para comunicação com a impressora.
     *
     * @return Firmware definido para comunicação com a impressora.
     */
    public PrinterDocument.Firmware getFirmware() {
        return this.firmware;
    }

    /**
     * Retorna a fonte associada a chave/nome passada como parâmetro.
     *
     * @param name Chave/nome da fonte.
     * @return Fonte associada a chave/nome parametrizada.
     */
    public Font getFont(String name) {
        return this.availableFonts.get(name);
    }

    /**
     * Inicializar impressora.
     */
    public void initialize() throws IOException {
        // The caches are cleared because ESC @ resets the printer. Otherwise the next setFont or
        // setInverted could be skipped wrongly.
        currentFont = null;
        currentInverted = false;
        printBytes(EscPosPrinter.PRINTER_INITIALIZE);
    }

    /**
     * Retorna se o separador de campos de um template deve ser impresso.
     *
     * @return <code>true</code> se o separador de campos de um template deve ser impresso ou
     * <code>false</code> caso contrário.
     */
    public boolean isImprimirSeparador() {
        return this.imprimirSeparador;
    }

    /**
     * Imprime um código de barras.
     *
     * @param height      Altura do código de barras em pontos.
     * @param width       Largura do menor dígito, em pontos.
     * @param hriPosition Posição da legenda do código de barras (nenhuma, acima ou abaixo do
     *                    código de barras).
     * @param hriFont     Fonte que será utilizada na impressão da legenda do código de barras.
     * @param barcode     Um dos tipos de código de barras suportado pela impressora.
     * @param value       Conteúdo do código de barras.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void printBarcode(int height,
                             int width,
                             int hriPosition,
                             int hriFont,
                             Barcode barcode,
                             String value) throws IOException {
        // Alignment is centered for the barcode and always set back to left afterwards, whatever
        // it was before.
        write(ALIGN_CENTER);
        printIntegers((int) GS, (int) 'h', height);
        printIntegers((int) GS, (int) 'w', width);
        printIntegers((int) GS, (int) 'H', hriPosition);
        printIntegers((int) GS, (int) 'f', hriFont);
        printIntegers((int) GS, (int) 'k', barcode.getCode());

        int prefixLength = barcode.getPrefix() == null ? 0 : barcode.getPrefix().length();
        // Integer division means a leftover character that does not fill a group is not sent. For
        // example, "12345" in CODE128_C sends 2 bytes.
        int valueLength = value.length() / barcode.getGroup();
        // The single length byte counts the prefix plus the data bytes. For example, "{C" + "1234"
        // gives 2 + 2 = 4.
        write(prefixLength + valueLength);

        if (barcode.getPrefix() != null) {
            printString(barcode.getPrefix());
        }

        byte[] data = new byte[valueLength];

        for (int i = 0; i < valueLength; i++) {
            String val = value.substring(i * barcode.getGroup(), (i * barcode.getGroup()) + barcode.getGroup());

            // Types with one character per group send the character code. Larger groups must
            // parse as a decimal integer, or NumberFormatException is thrown partway through the
            // command.
            if (barcode.getGroup() == 1) {
                data[i] = (byte) val.charAt(0);
            } else {
                data[i] = Integer.valueOf(val).byteValue();
            }
        }

        write(data);
        write(ALIGN_LEFT);
    }

    /**
     * Imprime uma imagem.
     *
     * @param bitmap Instância de um objeto {@link Bitmap} transformado em comandos ESC-POS.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void printImage(Bitmap bitmap) throws IOException {
        int[] bits = getBitsImageData(bitmap);

        // The width is sent low byte first. For example, a width of 300 gives nL = 44 and nH = 1.
        byte nL = (byte) (bitmap.getWidth() & 0xFF);
        byte nH = (byte) ((bitmap.getWidth() >> 8) & 0xFF);

        // A line spacing of 24 dots equals the band height, so consecutive bands touch without
        // gaps. Spacing is set to 30 afterwards.
        byte[] lineSpace24 = buildPOSCommand(SET_LINE_SPACING, (byte) 24);
        byte[] lineSpace30 = buildPOSCommand(SET_LINE_SPACING, (byte) 30);

        // In ESC/POS, ESC * m = 33 selects 24-dot double-density mode. That is 3 bytes per column,
        // which matches the layout below.
        byte mode = 0x21;
        byte[] selectBitImageMode = buildPOSCommand(SELECT_BIT_IMAGE_MODE, mode, nL, nH);

        printBytes(ALIGN_CENTER);
        printBytes(lineSpace24);

        // Cada faixa de 24 pontos de altura é enviada como 3 bytes verticais por coluna
        for (int y = 0; y < bitmap.getHeight(); y += 24) {
            printBytes(selectBitImageMode);

            byte[] imageRow = new byte[3 * bitmap.getWidth()];
            int offset = 0;

            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int k = 0; k < 3; k++) {
                    byte slice = 0;

                    for (int b = 0; b < 8; b++) {
                        // pos is the absolute pixel row. For example, the band at y = 24 with k =
                        // 1 and b = 0 reads row 32.
                        int pos = ((y / 8) + k) * 8 + b;
                        int i = (pos * bitmap.getWidth()) + x;
                        // Rows past the bottom of the image read as blank, which pads the last
                        // band when the height is not a multiple of 24.
                        boolean v = (i < bits.length) && bits[i] == 1;
                        byte bit = (byte) (v ? 1 : 0);

                        // The top dot of each byte goes in the most significant bit.
                        slice |= (bit << (7 - b));
                    }

                    imageRow[offset + k] = slice;
                }

                offset += 3;
            }

            printBytes(imageRow);
            printBytes(PRINT_AND_FEED_PAPER);
        }

        printBytes(lineSpace30);
    }

    /**
     * Imprime apenas um Line Feed (salta uma linha).
     *
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void printLineFeed() throws IOException {
        printBytes(PRINT_AND_FEED_PAPER);
    }

    /**
     * Imprime o valor parametrizado com a fonte atual.
     *
     * @param value Valor a ser impresso.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void printString(String value) throws IOException {
        // The text encoding has to match the firmware. VERSAO2 sends Cp1252, and anything else
        // sends IBM-437. Characters that can't be mapped are replaced by the charset.
        if (getFirmware() == PrinterDocument.Firmware.VERSAO2) {
            write(value.getBytes(Charset.forName("Cp1252")));
        } else {
            write(value.getBytes(Charset.forName("IBM-437")));
        }
    }

    /**
     * Define a página de código da impressão.
     *
     * @param codepage Página de código a ser utilizada.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void setCodepage(byte codepage) throws IOException {
        // The codepage command does not change which Java charset printString uses, so the two
        // must be kept consistent.
        write(EscPosPrinter.SET_CODPAGE);
        write(codepage);
    }

    /**
     * Configura a densidade da impressão.
     *
     * @param density Valor relativo a densidade, de acordo com o datasheet da impressora.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void setDensity(final byte density) throws IOException {
        printBytes(EscPosPrinter.FW_DENSITY);
        printBytes(density);
    }

    /**
     * Define a fonte de impressão.
     *
     * @param font Fonte a ser usada na impressão do próximo texto.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void setFont(Font font) throws IOException {
        setFont(font, false, false);
    }

    /**
     * Define a fonte de impressão.
     *
     * @param font      Fonte a ser usada na impressão do próximo texto.
     * @param emphasize <code>true</code> se o texto deve ser impresso em modo ênfase.
     * @param underline <code>true</code> se o texto deve ser impresso em modo sublinhado.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void setFont(Font font, Boolean emphasize, Boolean underline) throws IOException {
        // The cache compares the font by identity together with emphasize and underline. Asking
        // for the same Font instance with the same flags sends nothing.
        if (this.currentFont != null && this.currentFont == font
                && this.currentEmphasize == emphasize && this.currentUnderline == underline) {
            // Já está com a fonte desejada
            return;
        }

        int fontcode = 0x0;

        // The font id is ORed into the low bits. Double height adds 0x10, double width 0x20,
        // emphasis 0x08 and underline 0x80.
        fontcode |= font.getId();

        if (font.isDoubleHeight()) {
            fontcode |= 0x10;
        }

        if (font.isDoubleWidth()) {
            fontcode |= 0x20;
        }

        // These are Boolean parameters, so passing null throws NullPointerException on unboxing.
        if (emphasize) {
            fontcode |= 0x08;
        }

        if (underline) {
            fontcode |= 0x80;
        }

        // The command byte differs by firmware, but the same fontcode value is sent either way.
        if (getFirmware() == PrinterDocument.Firmware.VERSAO2) {
            write(EscPosPrinter.SET_FONT1);
            write(fontcode);
        } else {
            write(EscPosPrinter.SET_FONT);
            write(fontcode);
        }

        this.currentFont = font;
        this.currentEmphasize = emphasize;
        this.currentUnderline = underline;
    }

    /**
     * Define o modo de impressão.
     *
     * @param inverted <code>true</code> para impressão em modo invertido.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void setInverted(boolean inverted) throws IOException {
        if (currentInverted == inverted) {
            // Já está com a configuração desejada
            return;
        }

        write(EscPosPrinter.SET_INVERTED);
        write(inverted ? 1 : 0);

        this.currentInverted = inverted;
    }

    /**
     * Define o espaçamento da linha.
     *
     * @param lineSpace Dimensionado de acordo com a medida em pontos que se deseja.
     * @throws IOException Em caso de falha na gravação no stream de saída.
     */
    public void setLineSpace(final Integer lineSpace) throws IOException {
        printBytes(LINE_SPACE);
        // The value is sent as a single byte through OutputStream.write(int), which keeps only the
        // low 8 bits. A null throws.
        printIntegers(lineSpace);
    }

    private void write(Integer integer) throws IOException {
        // Only the low 8 bits of the integer reach the stream. For example, 300 goes out as 44.
        os.write(integer);
        doFlowControl();
    }

    private void write(byte[] bytes) throws IOException {
        // Writing byte by byte lets the flow-control pause fall exactly on the configured byte
        // boundary, even inside a command.
        for (byte b : bytes) {
            os.write(b);
            doFlowControl();
        }
    }
}
