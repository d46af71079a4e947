// Build step, run by the pom with `java tools/PrepareLibs.java`: turns the AAR and jar libraries that
// Maven copied under target/ into what javac, aapt and Robolectric read.
//  - the four libraries that still name android.support.* are jetified to androidx first;
//  - every AAR's classes.jar (and each jetified jar) is unpacked into target/lib-classes;
//  - aapt compiles src/main/res with the AARs' res/ into target/ionvendas.ap_ (manifest and assets
//    included) and writes R.java for the app and each library package into target/generated-sources/r;
//  - Robolectric's test_config.properties is written beside the test classes.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import java.util.zip.*;

public class PrepareLibs {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        String frameworkRes = args[1];
        Path classes = target.resolve("lib-classes"), aarRes = target.resolve("aar-res");
        List<Path> libs = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("aars"))) { ds.forEach(libs::add); }
        Path jetified = target.resolve("jetified");
        Files.createDirectories(jetified);
        Processor processor = Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, null, null);
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("jetify-in"))) {
            for (Path in : ds) {
                Path out = jetified.resolve(in.getFileName());
                if (!Files.exists(out)) processor.transform(Set.of(new FileMapping(in.toFile(), out.toFile())), true);
                libs.add(out);
            }
        }
        Collections.sort(libs);
        List<String> resDirs = new ArrayList<>();
        // The app's own code reads R under two more packages besides the manifest's.
        List<String> packages = new ArrayList<>(List.of("app.anim", "br.com.fentanix.libraries.printing"));
        Path done = classes.resolve(".unpacked");
        Files.createDirectories(done);
        for (Path lib : libs) {
            String name = lib.getFileName().toString();
            boolean unpack = !Files.exists(done.resolve(name));
            if (!name.endsWith(".aar")) {
                if (unpack) unzip(Files.newInputStream(lib), classes, null);
                Files.write(done.resolve(name), new byte[0]);
                continue;
            }
            Path res = aarRes.resolve(name.substring(0, name.length() - 4));
            try (ZipFile zip = new ZipFile(lib.toFile())) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (unpack && jar != null) unzip(zip.getInputStream(jar), classes, null);
                if (unpack) unzip(Files.newInputStream(lib), res, "res/");
                ZipEntry rtxt = zip.getEntry("R.txt");
                if (rtxt != null && rtxt.getSize() != 0) {
                    String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
            }
            if (Files.isDirectory(res.resolve("res"))) {
                resDirs.add(res.resolve("res").toString());
                if (unpack) try (Stream<Path> walk = Files.walk(res.resolve("res"))) {
                    for (Path values : (Iterable<Path>) walk::iterator)
                        if (values.toString().endsWith(".xml")) Files.writeString(values, forAapt(Files.readString(values)));
                }
            }
            Files.write(done.resolve(name), new byte[0]);
        }

        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("ionvendas.ap_");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-J", rDir.toString(), "-F", apk.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) cmd.addAll(List.of("-S", dir));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_merged_resources=" + base.resolve("src/main/res") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=br.com.fentanix.ionvendas\n");
    }

    /** What AAPT2 allows and aapt 1 refuses: the <id> tag, a format on an android: attribute, an attribute named
     *  twice in one declare-styleable, and an @id that only a later file declares. */
    static final Pattern ATTR_LINE = Pattern.compile("^\\s*<attr name=\"([^\"]+)\"[^>]*/>\\s*$");

    static String forAapt(String xml) {
        xml = xml.replace("<id name=", "<item type=\"id\" name=").replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                .replace("=\"@id/", "=\"@+id/");
        StringBuilder out = new StringBuilder();
        Set<String> attrs = new HashSet<>();
        for (String line : xml.split("\n", -1)) {
            if (line.contains("<declare-styleable")) attrs.clear();
            Matcher m = ATTR_LINE.matcher(line);
            if (m.find() && !attrs.add(m.group(1))) continue;
            out.append(line).append('\n');
        }
        return out.substring(0, out.length() - 1);
    }

    static void unzip(InputStream in, Path dest, String prefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || name.startsWith("META-INF/") || name.equals("module-info.class")) continue;
                if (prefix != null && !name.startsWith(prefix)) continue;
                Path out = dest.resolve(name).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
