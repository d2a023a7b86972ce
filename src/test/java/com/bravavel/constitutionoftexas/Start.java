/*
 * Builds MainConstitution from the launch intent that the package manager resolves, then draws the
 * window with native graphics. The tall screen qualifier lets more rows be laid out, and only rows
 * that are laid out get printed.
 */
package com.bravavel.constitutionoftexas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as Android's launcher would: prints what the first
 * screen shows and writes a picture of it to target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1900dp")
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainConstitution activity = Robolectric.buildActivity(MainConstitution.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        RecyclerView lista = activity.findViewById(R.id.listaArticulos);
        // getChildCount covers only rows that exist as views, not the whole adapter, hence the
        // 1900dp height.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View row = lista.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.LblTitulo)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.LblSubTitulo)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size in pixels.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // FileOutputStream needs the target directory to exist, which a Maven build provides.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
