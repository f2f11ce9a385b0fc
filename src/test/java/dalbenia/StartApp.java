package dalbenia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The README's start, outside the test run: places the files of -Dvault.files in the device's vault
 * storage, launches the app by its launcher Intent (the cloud stand-in works in -Dcloud.dir) and
 * prints the rows that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dvault.files must name an existing folder. Its tree is copied under Vault as it is.
        Path source = new File(System.getProperty("vault.files")).toPath();
        Path vault = new File(Environment.getExternalStorageDirectory(), "Vault").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            // Directories are walked but not copied. createDirectories rebuilds each file's parent
            // folders.
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    Path target = vault.resolve(source.relativize(file));
                    Files.createDirectories(target.getParent());
                    // Files.copy fails if the target exists, so vault storage must not already
                    // hold a file at the same path.
                    Files.copy(file, target);
                }
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Each row prints as the screen shows it, for example "Trip (local only)".
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(rows.getItemAtPosition(i));
        }
    }
}
