// Build helper (run by antrun with Java's source launcher): lets the JVM verify served Android
// classes that lack stack map frames.
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Marks the version-51 classes under each folder given as version 50 (Java 6), so the JVM checks
 * them by type inference: some served Android SDKs (Umeng) ship version-51 classes without the
 * stack map frames the JVM requires from version 51 on; Android's verifier never needs them.
 */
public class OldVerifier {

    public static void main(String[] args) throws IOException {
        for (String folder : args) {
            try (Stream<Path> files = Files.walk(Paths.get(folder))) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(OldVerifier::mark);
            }
        }
    }

    private static void mark(Path file) {
        try {
            byte[] bytes = Files.readAllBytes(file);
            if (bytes[6] == 0 && bytes[7] == 51) {
                bytes[7] = 50;
                Files.write(file, bytes);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
