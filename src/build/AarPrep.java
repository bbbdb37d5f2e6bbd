/*
 * Unpacks the AARs of a Maven build and generates R classes for them. main reads key=value options
 * and calls unpack twice: once for the main AARs, whose manifest packages and res folders it
 * collects, and once for the test AARs, whose jars it only copies. It then runs aapt package with
 * the app's res followed by the collected res folders and packages. R sources go to
 * target/generated-sources/r, and a non-zero aapt exit fails the run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by exec-maven-plugin as a single-file program: unpacks the AARs that
 * copy-dependencies put under target/aars, puts their classes on the class paths and runs
 * Debian's aapt over the app's res/ and the AARs' res/ to write the R classes.
 */
public class AarPrep {
    /**
     * Each argument must contain '=', or substring(0, -1) throws. The value is everything after
     * the first '=', so "res=a=b" maps res to "a=b". The extra option must be present, because
     * split is called on it.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (String s : args) {
            int i = s.indexOf('=');
            options.put(s.substring(0, i), s.substring(i + 1));
        }
        Path target = Paths.get(options.get("target"));
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        unpack(target.resolve("aars/main"), target.resolve("classes"), packages, resDirs);
        unpack(target.resolve("aars/test"), target.resolve("test-classes"), null, null);

        // Order is kept and duplicates are dropped: extra "a.b:c.d", AAR packages c.d and e.f, and
        // package "a.b" give aapt "c.d:e.f".
        Set<String> extra = new LinkedHashSet<>(Arrays.asList(options.get("extra").split(":")));
        extra.addAll(packages);
        extra.remove(options.get("package"));
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // aapt takes the first match, left to right, among the -S folders, so the app's res wins
        // over same-named AAR resources. --auto-add-overlay lets the later folders add resources
        // the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", options.get("manifest"), "-I", options.get("framework"), "-S", options.get("res")));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("--extra-packages", String.join(":", extra), "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /**
     * Does nothing when the folder is absent. AARs are found at any depth and handled in sorted
     * path order. Each is extracted beside itself, so aars/main/x/foo.aar goes into
     * aars/main/x/foo, and later jars overwrite same-named class files.
     */
    static void unpack(Path aars, Path classes, List<String> packages, List<Path> resDirs) throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        Files.createDirectories(classes);
        List<Path> list;
        try (Stream<Path> s = Files.walk(aars)) {
            list = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Pattern pkg = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
        for (Path aar : list) {
            Path dir = Paths.get(aar.toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) {
                jars.add(dir.resolve("classes.jar"));
            }
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                unzip(jar, classes);
            }
            if (packages == null) {
                continue;
            }
            Path mf = dir.resolve("AndroidManifest.xml");
            if (Files.exists(mf)) {
                Matcher m = pkg.matcher(new String(Files.readAllBytes(mf), "UTF-8"));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                try (Stream<Path> s = Files.walk(res)) {
                    // The paths are collected first, so the tree is not changed while the walk
                    // stream is still reading it.
                    for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                        // a databinding <layout> file that nothing uses and aapt cannot read
                        if (f.getFileName().toString().contains("databinding")) {
                            Files.delete(f);
                        }
                    }
                }
                // A res folder that the deletions left empty is not passed to aapt.
                try (Stream<Path> s = Files.walk(res)) {
                    if (s.anyMatch(Files::isRegularFile)) {
                        resDirs.add(res);
                    }
                }
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) {
                    continue;
                }
                // Entries whose normalized path leaves the target folder, such as ones containing
                // "..", are skipped.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
