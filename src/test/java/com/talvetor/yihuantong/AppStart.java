package com.talvetor.yihuantong;

import android.app.Activity;
import android.widget.TextView;

import com.talvetor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher does, under Robolectric, against the API stand-in, and prints the
 * screen it ends on. Not a test of its own: run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Activity screen = TestSupport.launch(TestSupport.waitForStarted(welcome));
            TextView caption = screen.findViewById(R.id.tvCaption);
            System.out.println("App ended in " + screen.getClass().getSimpleName()
                    + (caption != null ? " (" + caption.getText() + ")" : ""));
        } finally {
            StandInServer.stop();
        }
    }
}
