package br.com.fentanix.ionvendas.pedido;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import br.com.fentanix.libraries.printing.PrinterDocument;
import br.com.fentanix.libraries.printing.TextDocument;
import br.com.fentanix.libraries.printing.models.text.TextTemplate;
import br.com.fentanix.libraries.printingsale.models.danfe.Produto;
import br.com.fentanix.libraries.printingsale.models.danfe.transformers.DateTransformer;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

/**
 * What a text template (as the DANFE's) sends to a Leopardo A8 thermal printer, and the DANFE's dates read from its XML.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImpressoraTermicaTest {

    private static byte[] print(String field, Object value) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TextDocument document = new TextDocument(PrinterDocument.Printer.LEOPARDO_A8, out, null, PrinterDocument.Firmware.VERSAO1, false);
        document.getDictionary().put("valor", value);
        document.print(new Gson().fromJson("{\"sections\": [{\"lines\": [{\"fields\": [" + field + "]}]}]}", TextTemplate.class), null);
        return out.toByteArray();
    }

    private static byte[] after(byte[] sent, byte[] command, int length) {
        for (int i = 0; i + command.length <= sent.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(sent, i, i + command.length), command)) {
                return Arrays.copyOfRange(sent, i + command.length, i + command.length + length);
            }
        }
        return null;
    }

    /**
     * A logo of 2 columns by 24 rows, black on its left column and transparent on its right one, prints dots on the
     * left column only.
     */
    @Test
    public void transparentLogoPrintsNoDots() throws Exception {
        Bitmap logo = Bitmap.createBitmap(2, 24, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 24; y++) {
            logo.setPixel(0, y, Color.BLACK);
        }
        byte[] sent = print("{\"content\": \"IMAGE\", \"value\": \"valor\"}", logo);
        // ESC * 33 2 0: one band of 24-dot double density, 2 columns of 3 bytes.
        assertArrayEquals(new byte[]{-1, -1, -1, 0, 0, 0}, after(sent, new byte[]{27, 42, 33, 2, 0}, 6));
    }

    /**
     * An EAN-13 barcode sends its digits as characters; a CODE128 C one still sends each pair of digits as a number.
     */
    @Test
    public void barcodeSendsItsDigits() throws Exception {
        byte[] sent = print("{\"content\": \"BARCODE\", \"type\": \"EAN13\", \"value\": \"valor\"}", "7891234567895");
        assertArrayEquals("7891234567895".getBytes(), after(sent, new byte[]{29, 'k', 68, 13}, 13));
        sent = print("{\"content\": \"BARCODE\", \"type\": \"CODE128_C\", \"value\": \"valor\"}", "1234");
        assertArrayEquals(new byte[]{'{', 'C', 12, 34}, after(sent, new byte[]{29, 'k', 73, 4}, 4));
    }

    /** A DANFE item whose product code holds letters, as NF-e codes may, is read with its code as written. */
    @Test
    public void danfeProductCodeWithLettersIsRead() throws Exception {
        Produto prod = new Persister().read(Produto.class, "<prod><cProd>ABC-0012</cProd><cEAN>7891234567895</cEAN><cEANTrib>7891234567895</cEANTrib>"
                + "<xProd>Arroz tipo 1 5kg</xProd><NCM>10063021</NCM><CFOP>5102</CFOP><uCom>UN</uCom><qCom>10</qCom><vUnCom>25.90</vUnCom>"
                + "<vProd>259.00</vProd><uTrib>UN</uTrib><qTrib>10</qTrib><indTot>1</indTot></prod>", false);
        assertEquals("ABC-0012", prod.getcProd());
    }

    /** A DANFE timestamp with its offset (-0300) is read as that instant, not as the same clock time in the device's zone. */
    @Test
    public void danfeTimestampKeepsItsOffset() {
        assertEquals(Date.from(Instant.parse("2020-04-03T13:15:30Z")), new DateTransformer().read("2020-04-03T10:15:30-0300"));
    }
}
