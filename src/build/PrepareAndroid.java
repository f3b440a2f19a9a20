// Build step run by exec-maven-plugin before compiling: unpacks the AAR libraries onto the class paths,
// makes their resources readable for Debian's aapt (v1), and runs aapt to build R and the resource package.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares Android libraries for the build, with the target directory as its only argument. It
 * keys the AAR files by name and size and checks that key against a stamp file. Only when they
 * differ does it rebuild the unpacked tree, calling unpack on each archive, fixResources on each
 * library folder and inlineMacros across all of them. It then builds and runs the aapt command,
 * putting the app's res first and library res folders in rank order, and writes the test config
 * properties.
 */
public class PrepareAndroid {
    /**
     * Prefixes of library folders whose res come earlier on the aapt command line; rank returns
     * each prefix's index, and every other folder gets FIRST.size(), which is 3.
     */
    static final List<String> FIRST = List.of("material-", "appcompat-1", "media3-ui-");

    public static void main(String[] args) throws Exception {
        // The parent of the target directory is taken as the project base, so src/main paths
        // resolve beside it.
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path base = target.getParent();
        Path android = target.resolve("android");
        Path libRes = android.resolve("res");
        List<Path> aars = list(android.resolve("aars"), ".aar");
        List<Path> testAars = list(android.resolve("test-aars"), ".aar");
        Path stamp = android.resolve("unpacked.stamp");
        // The key changes when an archive is added, removed, renamed or changes byte length; an
        // archive replaced by one with the same name and size keeps the old unpacked tree.
        String key = Stream.concat(aars.stream(), testAars.stream()).map(p -> p.getFileName() + ":" + p.toFile().length())
                .collect(Collectors.joining("\n"));
        Set<String> rPackages = new TreeSet<>();
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(key)) {
            // Old library res are cleared so removed libraries leave nothing behind; class files
            // already unpacked into classes and test-classes are not removed.
            deleteTree(libRes);
            for (Path aar : aars) unpack(aar, target.resolve("classes"), libRes, rPackages);
            // Test archives give classes only: null res and package set skip resource copying and
            // R scanning.
            for (Path aar : testAars) unpack(aar, target.resolve("test-classes"), null, null);
            for (Path dir : list(libRes, "")) fixResources(dir);
            // Runs after every folder is unpacked and fixed, because a macro defined in one
            // library's files may be referenced from another's.
            inlineMacros(libRes);
            Files.writeString(android.resolve("r-packages.txt"), String.join(":", rPackages));
            // The stamp is written last, so a run that fails partway leaves no matching stamp and
            // the next build unpacks again.
            Files.writeString(stamp, key);
        }
        // -m creates package directories under -J, and --auto-add-overlay lets later -S folders
        // add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", android.resolve("framework.jar").toString(),
                "-J", target.resolve("generated-sources/r").toString(),
                "-F", android.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        // -A is passed only when the assets folder exists.
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        List<Path> dirs = list(libRes, "");
        // Earlier -S folders take precedence, so the app's own res wins over every library and
        // ranked folders win over the rest. A folder starting material- gets rank 0, appcompat-1
        // gets 1, and any other folder gets 3. Ties sort by path, so the order is the same on
        // every build.
        dirs.sort(Comparator.comparingInt(PrepareAndroid::rank).thenComparing(Path::toString));
        // Library folders without a res directory are skipped.
        for (Path dir : dirs) if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
        // Read from the file rather than rPackages, which stays empty when the stamp matched and
        // nothing was unpacked.
        String extra = Files.readString(android.resolve("r-packages.txt"));
        // Makes aapt also generate R classes in each colon-separated library package, which the
        // library classes reference.
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", extra));
        Files.createDirectories(target.resolve("generated-sources/r"));
        // Saves the exact command, one argument per line.
        Files.write(android.resolve("aapt-command.txt"), cmd);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit stops the build before the test config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + android.resolve("resources.ap_")
                + "\nandroid_custom_package=zennotec.launcher.opus\n");
    }

    /**
     * A folder named appcompat-resources-x gets 3, not 1, because it does not start with
     * appcompat-1.
     */
    static int rank(Path dir) {
        String name = dir.getFileName().toString();
        for (int i = 0; i < FIRST.size(); i++) if (name.startsWith(FIRST.get(i))) return i;
        return FIRST.size();
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing directory gives an empty mutable list, which main may then sort; the suffix ""
        // matches every entry.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts children before their parents, so each directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void unpack(Path aar, Path classes, Path libRes, Set<String> rPackages) throws IOException {
        // Each library's res goes into its own folder named after the archive without .aar.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            // On a ZipInputStream this reads only the current entry.
                            byte[] data = jar.readAllBytes();
                            Path out = classes.resolve(c.getName());
                            Files.createDirectories(out.getParent());
                            Files.write(out, data);
                            if (rPackages != null && c.getName().endsWith(".class")) scanR(data, rPackages);
                        }
                    }
                } else if (libRes != null && n.startsWith("res/")) {
                    // The path keeps the res/ prefix, giving libRes/name/res/..., which
                    // fixResources and main look for.
                    Path out = libRes.resolve(name).resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Matches internal names such as com/example/lib/R$ inside class bytes, requiring at least two
     * lowercase segments before /R$.
     */
    static final Pattern R_REF = Pattern.compile("L?([a-z][a-z0-9_]*(?:/[a-z][a-z0-9_]*)+)/R\\$");

    static void scanR(byte[] data, Set<String> out) {
        // ISO_8859_1 maps each byte to one char, so names embedded in the binary stay intact and
        // no byte fails to decode.
        Matcher m = R_REF.matcher(new String(data, StandardCharsets.ISO_8859_1));
        while (m.find()) {
            String pkg = m.group(1).replace('/', '.');
            // The framework's R and the app's own package prefix are left out.
            if (!pkg.equals("android") && !pkg.startsWith("zennotec.")) out.add(pkg);
        }
    }

    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern BARE_ID = Pattern.compile("<id\\s+name=");
    /**
     * For example <dimen name="a">50%</dimen> becomes <item type="dimen" name="a">50%</item>.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen(\\s+name=\"[^\"]+\")\\s*>([^<]*%)</dimen>");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

    /** The edits that aapt v1 needs on resources written for aapt2. */
    static void fixResources(Path dir) throws IOException {
        Path res = dir.resolve("res");
        if (!Files.isDirectory(res)) return;
        Set<String> ids = new TreeSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            String old = text;
            Matcher m = PLUS_ID.matcher(text);
            while (m.find()) ids.add(m.group(1));
            // @+id names are gathered from all XML files, but the rewrites apply only under values
            // folders, including qualified ones such as values-v21.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // <id name="x"/> becomes <item type="id" name="x"/>, keeping its other attributes.
                text = BARE_ID.matcher(text).replaceAll("<item type=\"id\" name=");
                text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\"$1>$2</item>");
                text = fixStyleables(text);
            }
            // Files are written only when changed.
            if (!text.equals(old)) Files.writeString(f, text);
        }
        // Each inline @+id name is declared once per library in values/zz_declared_ids.xml; the
        // TreeSet drops duplicates and sorts them.
        if (!ids.isEmpty()) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : ids) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            Files.createDirectories(res.resolve("values"));
            Files.writeString(res.resolve("values/zz_declared_ids.xml"), b.append("</resources>\n").toString());
        }
    }

    static String fixStyleables(String text) {
        Matcher s = STYLEABLE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (s.find()) {
            String body = s.group(1);
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                String attr = a.group();
                // seen is new for each styleable, so the same attr may appear in different
                // styleables, but within one styleable every repeat after the first is blanked.
                if (!seen.add(a.group(1))) attr = "";
                else if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                // quoteReplacement keeps any $ or \ in the XML literal.
                a.appendReplacement(nb, Matcher.quoteReplacement(attr));
            }
            a.appendTail(nb);
            // Puts the rewritten body back into the element's full text, tags included.
            String whole = s.group().replace(body, nb.toString());
            s.appendReplacement(out, Matcher.quoteReplacement(whole));
        }
        s.appendTail(out);
        return out.toString();
    }

    /**
     * Only matches macros whose value contains no child elements.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    /** Material's &lt;macro&gt; values are put in place of each @macro/ reference, and the macros dropped. */
    static void inlineMacros(Path libRes) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(libRes)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // One map covers every library; a name defined in two files keeps the value from the file
        // read last.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            String text = Files.readString(f), old = text;
            // Macro definitions are removed from each file.
            text = MACRO.matcher(text).replaceAll("");
            // Up to three passes resolve macros whose values refer to other macros. Unknown names
            // stay as written because the match is its own default. The loop stops early once no
            // @macro/ is left.
            for (int i = 0; i < 3 && text.contains("@macro/"); i++) {
                Matcher m = ref.matcher(text);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(b);
                text = b.toString();
            }
            if (!text.equals(old)) Files.writeString(f, text);
        }
    }
}
