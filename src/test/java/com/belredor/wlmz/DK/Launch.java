/*
 * Launches MainActivity through create, start and resume, then registers a HaxeObject that only
 * prints the calls it gets. The test prints the activity's class and package, then the view tree
 * under the content view, with each level indented two spaces further. It asserts nothing, so it
 * fails only if launching or printing throws.
 */
package com.belredor.wlmz.DK;

import android.view.View;
import android.view.ViewGroup;

import com.belredor.gojh.CustomMainActivity;

import org.haxe.nme.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity as Android would, and prints what started and the views on its screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // Registered after launch, so calls made during startup are not printed.
        CustomMainActivity.initialCallback(new HaxeObject());
        System.out.println("started " + activity.getClass().getName() + " in package " + activity.getPackageName());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
