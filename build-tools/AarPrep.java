// Build step run by the pom (exec-maven-plugin): Maven puts no AAR on a class path, so this program
// unpacks each library AAR's classes into target/classes (test libraries into target/test-classes),
// gathers the AARs' res, links them with the app's res through Debian's aapt into the resource APK
// that Robolectric loads, and writes R for the app and each library package.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
    // Material's res does not link with aapt v1; its classes still compile and load.
    static final Set<String> NO_RES = Set.of("com.google.android.material",
            // the old support classes are here only for SmartRefreshLayout, built against them (its interfaces and checks)
            "android.support.compat", "android.support.coreui", "android.support.v7.viewpager",
            "android.support.coordinatorlayout", "android.support.design");

    /**
     * args[0] is the project directory that holds src/main, and args[1] is the build target
     * directory. Both are made absolute, so every path written below, including those in the test
     * config, is absolute. The target must already contain an aars directory, or Files.list
     * throws.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        Path aars = target.resolve("aars"), classes = target.resolve("classes"),
                testClasses = target.resolve("test-classes"), resRoot = target.resolve("aar-res");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        List<Path> files;
        // Sorting by file name fixes the order on every run. It sets which AAR's copy of a class
        // is left in place when two share a path, since unjar overwrites. It also sets the order
        // of the -S directories handed to aapt.
        try (Stream<Path> s = Files.list(aars)) { files = s.sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            // Only a trailing .aar is cut. For example, androidx.test.core.aar gives the name
            // androidx.test.core, which counts as a test library.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean test = name.startsWith("androidx.test.");
            Path out = test ? testClasses : classes;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String pkg = null;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Both the AAR's classes.jar and any jar under libs/ are unpacked into the
                    // same output tree.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), out);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // Only the first package attribute in the manifest is taken. An AAR whose
                        // manifest has none keeps pkg null, so it contributes classes but no res
                        // and no R.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) pkg = m.group(1);
                    }
                }
                // This continue skips the res pass but still closes the zip through
                // try-with-resources.
                if (test || pkg == null || NO_RES.contains(pkg)) continue;
                Path res = resRoot.resolve(name).resolve("res");
                boolean any = false;
                // A second pass over the entries is needed because the package is known only after
                // the whole archive has been scanned, and the manifest may come after the res
                // entries.
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                    // substring(4) drops the leading res/. For example, res/values/values.xml is
                    // written to aar-res/<name>/res/values/values.xml.
                    Path f = res.resolve(e.getName().substring(4));
                    Files.createDirectories(f.getParent());
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    // Every .xml under res is rewritten by fix, including any in res/raw. Other
                    // files, such as images, are copied byte for byte.
                    if (e.getName().endsWith(".xml")) bytes = fix(new String(bytes, "UTF-8")).getBytes("UTF-8");
                    Files.write(f, bytes);
                    any = true;
                }
                // The package is recorded even when the AAR has no res, so aapt still writes an R
                // for it. Only directories that received at least one file are passed as -S.
                packages.add(pkg);
                if (any) resDirs.add(res);
            }
        }
        // android:lStar (API 31) is missing from the API 29 framework-res that aapt v1 links against.
        Path shim = target.resolve("lstar-shim");
        // This builds a tiny resource package named android that declares only lStar with a fixed
        // public id. It is linked on its own and then given to the main link as a second -I.
        Files.createDirectories(shim.resolve("res/values"));
        Files.writeString(shim.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(shim.resolve("res/values/attrs.xml"),
                "<resources>\n<attr name=\"lStar\" format=\"float\"/>\n<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n</resources>\n");
        // run throws when aapt exits non-zero, so a failed shim stops the build before the main
        // link.
        run(List.of("aapt", "package", "-f", "-x", "-M", shim.resolve("AndroidManifest.xml").toString(),
                "-S", shim.resolve("res").toString(), "-F", target.resolve("lstar-shim.apk").toString()));

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // This name is taken out so --extra-packages lists only library packages. The same name is
        // written below as the custom package for the tests.
        packages.remove("com.weather.report.qy.tools");
        // -m with -J writes each R under a package directory in generated-sources/r. The extra
        // packages are joined with ':' in TreeSet order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-I", target.resolve("lstar-shim.apk").toString(),
                "-F", target.resolve("resources.apk").toString(), "-m", "-J", rDir.toString(),
                "--extra-packages", String.join(":", packages),
                "-S", base.resolve("src/main/res").toString()));
        // The AAR res directories follow the app's own -S. --auto-add-overlay lets them add
        // resources that the app's res does not define.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The -A option is added only when an assets directory exists.
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        run(cmd);

        // The properties file goes under test-classes, so it ends up on the test class path at
        // com/android/tools/test_config.properties.
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.apk") + "\n"
                + "android_custom_package=com.weather.report.qy.tools\n");
    }

    // Rewrites what aapt v1 rejects in modern AAR res.
    static String fix(String xml) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // This line and the next drop format from any attr named android:..., whether format comes
        // before or after the name. For example, <attr format="color" name="android:textColor"/>
        // becomes <attr name="android:textColor"/>.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
        xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // Inside each declare-styleable, a repeated attr name keeps only its first occurrence. An
        // attr matches either self-closed or up to its </attr>, together with its leading
        // whitespace, so a removed one leaves no blank line.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher at = Pattern.compile("(?s)\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(m.group());
            StringBuilder s = new StringBuilder();
            while (at.find()) at.appendReplacement(s, Matcher.quoteReplacement(seen.add(at.group(1)) ? at.group() : ""));
            at.appendTail(s);
            // quoteReplacement keeps any $ or \ in the XML from being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(s.toString()));
        }
        // appendTail keeps the text after the last styleable. XML with no styleable passes through
        // this step unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * The nested jar is read straight from the AAR entry's stream. Directories, MANIFEST.MF and
     * .SF/.RSA/.DSA signature files are skipped, so the merged class tree carries no jar
     * signatures.
     */
    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().matches("META-INF/(MANIFEST.MF|.*\\.(SF|RSA|DSA))")) continue;
            Path f = out.resolve(e.getName()).normalize();
            // An entry whose normalized path leaves out, such as ../x, is skipped.
            if (!f.startsWith(out)) continue;
            Files.createDirectories(f.getParent());
            // Files.copy reads only the current entry from z. REPLACE_EXISTING lets a later jar
            // overwrite a class an earlier one wrote.
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO sends aapt's output to the build log. A non-zero exit throws with the full
        // command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
