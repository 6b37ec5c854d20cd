package org.haxe.nme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the NME engine's GameActivity: it keeps the running game activity, reads the
 * game's assets, and shows a plain view where the engine's renderer would be.
 */
public class GameActivity extends Activity {

    private static GameActivity activity;

    public static Activity getInstance() {
        return activity;
    }

    public static Context getContext() {
        return activity;
    }

    public static byte[] getResource(String name) {
        try (InputStream in = activity.getAssets().open(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        View engineView = new View(this);
        engineView.setFocusable(true); // the engine's view takes the keys
        setContentView(engineView);
    }
}
