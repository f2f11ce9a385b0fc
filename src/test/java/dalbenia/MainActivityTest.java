/*
 * Tests the app from launch to upload. Two photos are placed under the device's Vault folder, and
 * the launcher activity restores them and shows Trip as its only, local-only row. A tap on that
 * row uploads both files to the cloud folder under their readable names.
 */
package dalbenia;

import static dalbenia.TestVault.awaitTasks;
import static dalbenia.TestVault.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launcherRestoresTheVaultAndUploadsATappedLocalAlbum() throws Exception {
        File cloud = tmp.newFolder("cloud");
        // The cloud.dir property decides where the local cloud keeps its files, so uploads land in
        // this temporary folder.
        System.setProperty("cloud.dir", cloud.getPath());
        write(new File(Environment.getExternalStorageDirectory(), "Vault/Photos/Trip/beach#jpg"), "1");
        write(new File(Environment.getExternalStorageDirectory(), "Vault/Photos/Trip/hill.png"), "2");
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // The activity class is looked up from the launch Intent, so the test follows whichever
        // activity is declared as the launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Trip (local only)", rows.getAdapter().getItem(0));

        // Clicking position 0 starts the upload in the background. awaitTasks waits for it and
        // runs what it posted before the files are checked.
        rows.performItemClick(null, 0, 0);
        awaitTasks();

        assertTrue(new File(cloud, "DalbeNia/Photos/Trip/beach.jpg").isFile());
        assertTrue(new File(cloud, "DalbeNia/Photos/Trip/hill.png").isFile());
    }
}
