package br.com.fentanix.ionvendas;

import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity_;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own resources (src/main/res) load: every layout inflates in the app theme, and every
 * string, plural and array resolves and formats with the arguments its placeholders ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    private static final File RES = new File("src/main/res");

    private static List<String> names(String file, String tag) throws Exception
    {
        List<String> names = new ArrayList<>();
        String xml = new String(Files.readAllBytes(new File(RES, file).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<" + tag + " name=\"(\\w+)\"").matcher(xml);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    private static Object[] args()
    {
        Object[] args = new Object[9];
        for (int i = 0; i < args.length; i++) args[i] = i + 1;
        return args;
    }

    @Test
    public void everyLayoutInflates()
    {
        // Inflated in an attached order screen: the app's views may take their activity from the context.
        Context context = Robolectric.buildActivity(PedidoProdutoInserirActivity_.class).get();
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        List<String> failures = new ArrayList<>();
        File[] files = new File(RES, "layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            try {
                // A layout that declares a fragment inflates in the screen that hosts it (CorrigirCoordenadaTest).
                if (new String(Files.readAllBytes(file.toPath())).contains("<fragment")) continue;
                inflater.inflate(res.getIdentifier(name, "layout", context.getPackageName()), new FrameLayout(context), false);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(failures.size() + " of " + files.length + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void themesCarryMaterialViewsAndDrawerThemesLeaveTheActionBarToTheToolbar()
    {
        int[] themes = {R.style.AppTheme, R.style.AppTheme_Dark, R.style.AppTheme_Drawer_VisaoGeral, R.style.AppTheme_Dark_Drawer_Clientes,
                R.style.AppTheme_NoActionBar_Pedido, R.style.AppTheme_Pedido};
        for (int theme : themes) {
            Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            new MaterialButton(context);
            new Chip(context);
            new TextInputLayout(context);
            TypedArray a = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.windowActionBar});
            boolean actionBar = a.getBoolean(0, true);
            a.recycle();
            String name = context.getResources().getResourceEntryName(theme);
            assertTrue(name, actionBar == !(name.contains("Drawer") || name.contains("NoActionBar")));
        }
    }

    @Test
    public void everyStringPluralAndArrayResolves() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        List<String> failures = new ArrayList<>();
        for (String name : names("values/strings.xml", "string")) {
            try {
                String text = res.getString(res.getIdentifier(name, "string", pkg));
                if (text.isEmpty()) failures.add("string " + name + " is empty");
                else if (text.contains("%")) {
                    // A %.2f placeholder takes the decimal its caller passes, not an int.
                    try { String.format(text, args()); }
                    catch (java.util.IllegalFormatConversionException e) { String.format(text, (Object[]) new Double[] {1d, 2d, 3d, 4d, 5d, 6d, 7d, 8d, 9d}); }
                }
            } catch (RuntimeException e) {
                failures.add("string " + name + ": " + e);
            }
        }
        for (String name : names("values/plurals.xml", "plurals")) {
            try {
                int id = res.getIdentifier(name, "plurals", pkg);
                for (int quantity : new int[] {1, 2}) {
                    String text = res.getQuantityString(id, quantity, args());
                    if (text.isEmpty() || text.contains("%")) failures.add("plurals " + name + " gives \"" + text + "\"");
                }
            } catch (RuntimeException e) {
                failures.add("plurals " + name + ": " + e);
            }
        }
        for (String name : names("values/arrays.xml", "string-array")) {
            try {
                if (res.getStringArray(res.getIdentifier(name, "array", pkg)).length == 0) failures.add("array " + name + " is empty");
            } catch (RuntimeException e) {
                failures.add("array " + name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
