/*
 * Walks each directory named on the command line, checks its .aar and .jar files with
 * needsJetifier, and rewrites the ones that need it. The processor is built from jetifier's
 * default config only when the first such archive turns up, so a run with nothing to rewrite never
 * loads it. needsJetifier gathers class names through scan, which finds references by matching the
 * pattern over raw class bytes rather than parsing them.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * What Gradle's android.enableJetifier=true does, for a directory of AARs: every AAR whose classes use
 * android.support.* types that it does not define itself is rewritten in place to androidx.* with
 * jetifier-processor's default mapping. Run with Java's single-file launcher:
 *   java -cp <jetifier-processor + deps> Jetify.java <dir-with-aars>...
 */
public class Jetify {
    /**
     * Matches internal JVM names, with slashes and $ for nested classes; in a descriptor such as
     * Landroid/support/v4/app/Fragment; the match stops at the semicolon, giving
     * android/support/v4/app/Fragment.
     */
    private static final Pattern SUPPORT = Pattern.compile("android/support/[A-Za-z0-9_/$]+");

    public static void main(String[] args) throws Exception {
        Processor processor = null;
        for (String dirName : args) {
            File[] files = new File(dirName).listFiles((d, n) -> n.endsWith(".aar") || n.endsWith(".jar"));
            if (files == null) continue;
            for (File f : files) {
                if (!needsJetifier(f)) continue;
                if (processor == null) {
                    Config config = ConfigParser.INSTANCE.loadDefaultConfig();
                    processor = Processor.Companion.createProcessor4(config, false, false, true, false, false,
                            null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
                }
                File tmp = new File(f.getParentFile(), f.getName() + ".jetified");
                Set<FileMapping> mapping = new HashSet<>();
                mapping.add(new FileMapping(f, tmp));
                processor.transform2(mapping, true, false);
                // REPLACE_EXISTING is needed because the archive being replaced still exists; the
                // .jetified output sits beside it in the same directory.
                Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + f.getName());
            }
        }
    }

    /** true if the classes reference android/support/... types that the archive does not define. */
    static boolean needsJetifier(File archive) throws IOException {
        Set<String> defined = new HashSet<>();
        Set<String> referenced = new HashSet<>();
        try (ZipFile zip = new ZipFile(archive)) {
            if (archive.getName().endsWith(".aar")) {
                // An AAR's code lives in its inner classes.jar, which is streamed here; an AAR
                // without one holds no classes and is left alone.
                ZipEntry classes = zip.getEntry("classes.jar");
                if (classes == null) return false;
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(classes))) {
                    scan(in, defined, referenced);
                }
            } else {
                try (ZipInputStream in = new ZipInputStream(Files.newInputStream(archive.toPath()))) {
                    scan(in, defined, referenced);
                }
            }
        }
        referenced.removeAll(defined);
        return !referenced.isEmpty();
    }

    private static void scan(ZipInputStream in, Set<String> defined, Set<String> referenced) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (!e.getName().endsWith(".class")) continue;
            // Dropping the six-character .class suffix turns android/support/v4/app/Fragment.class
            // into android/support/v4/app/Fragment, the form the pattern yields, so
            // needsJetifier's removeAll can cancel references to classes the archive defines.
            defined.add(e.getName().substring(0, e.getName().length() - 6));
            // ISO-8859-1 maps each byte to exactly one char, so any class file decodes without
            // error and ASCII names reach the regex unchanged.
            String text = new String(readAll(in), StandardCharsets.ISO_8859_1);
            Matcher m = SUPPORT.matcher(text);
            while (m.find()) referenced.add(m.group());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the current zip entry, so this loop stops there rather
        // than reading into the next entry.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
