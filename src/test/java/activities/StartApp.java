/*
 * Builds the launch intent by resolving the app's own MAIN/LAUNCHER activity and sets up
 * MainActivity with it. It then draws the decor view into a bitmap, so the image shows what the
 * full window renders.
 */
package activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as the launcher does and saves what its first screen shows as target/start.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity picks the component the manifest marks as the launcher, which makes the
        // intent explicit, as a real launch would be.
        launch.setComponent(launch.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        View screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get().getWindow().getDecorView();

        // The size is read after setup has laid the window out. A width or height of zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class is what makes draw produce real pixels. draw
        // renders the whole view tree onto the bitmap.
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target must already exist
        // there. try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
