package com.talvetor.yihuantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talvetor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1: the launcher's start-up flow. */
@RunWith(AppTestRunner.class)
public class StartUpTest {

    @Test
    public void serverDownFallsBackToLoginWithToast() {
        StandInServer.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        LoginActivity login = Jobs.launch(Jobs.waitForStarted(welcome));

        assertTrue(welcome.isFinishing());
        assertEquals("网络读取超时", ShadowToast.getTextOfLatestToast());
        TextView caption = login.getSupportActionBar().getCustomView().findViewById(R.id.tvCaption);
        assertEquals("用户登录", caption.getText().toString());
    }
}
