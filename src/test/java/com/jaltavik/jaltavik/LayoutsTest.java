/*
 * Inflates every layout file under src/main/res/layout with AppTheme and loads the class of every
 * activity in the manifest. Each failure is collected rather than stopping at the first.
 */
package com.jaltavik.jaltavik;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the app's theme, and every activity the manifest names exists. */
    @Test
    public void everyLayoutInflatesAndEveryDeclaredActivityExists() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        List<String> broken = new ArrayList<>();
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // Looks up the R.layout id by the file name without .xml; a file with no matching
                // field ends in the catch.
                LayoutInflater.from(activity).inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
            } catch (Exception | Error e) {
                broken.add(name + ": " + e);
            }
        }
        for (ActivityInfo info : activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                Class.forName(info.name);
            } catch (ClassNotFoundException e) {
                broken.add(info.name);
            }
        }
        // Comparing with the empty string makes a failure show every broken entry, one per line.
        assertEquals("", String.join("\n", broken));
    }
}
