/*
 * Resolves the launcher intent for the app's own package, builds that activity with Robolectric
 * under the application class Robolectric creates, and drains the main looper. It then prints the
 * application class, activity class and title, followed by the visible view tree walked depth
 * first.
 */
package com.lanreren.Freemp3musicdownloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: launches the manifest's launcher activity through the real MyApplication
 * and prints what the screen shows. Run with `mvn -q test -Dtest=LaunchScreen`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then throw.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName() + " started " + cls.getSimpleName()
                + " \"" + activity.getTitle() + "\"");
        print(activity.findViewById(android.R.id.content), "");
    }

    /**
     * A view that is invisible or gone is skipped together with its whole subtree. Each printed
     * line gives the class name, the resource entry name when an id is set, and the text of a
     * TextView, indented two spaces per level.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName throws Resources.NotFoundException for an id that has no resource
        // entry, such as one generated at runtime.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
