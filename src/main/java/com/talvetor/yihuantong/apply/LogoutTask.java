/*
 * Logs the doctor out in two steps. call asks the server, through the injected ServerApi, to stop
 * push messages. When that succeeds, onSuccess hands the response to onLogoutSuccess, which clears
 * local session state and sends the user back to the login screen.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.LoginActivity;
import com.talvetor.yihuantong.server.entity.StopPushMessageRequest;
import com.talvetor.yihuantong.server.entity.StopPushMessageResponse;

import org.json.JSONException;

public class LogoutTask extends ServerTask {

    /**
     * Supplies both the activity and the ServerClient whose auth token is cleared.
     */
    final SettingsFragment fragment;

    @Inject
    ServerApi mStub;

    protected LogoutTask(SettingsFragment fragment, Activity context) {
        super(context);

        this.fragment = fragment;
    }

    @Override
    public Object call() throws ServerFailedException, JSONException {
        return requestLogout();
    }

    @Override
    public void onSuccess(Object result) {
        onLogoutSuccess((StopPushMessageResponse) result);
    }

    public StopPushMessageResponse requestLogout() throws ServerFailedException,
            JSONException {

        return mStub.stopPushMessage(StopPushMessageRequest.create());
    }

    /**
     * Runs only after the server call succeeds. Order: clear the token, call PushClient.stop with the
     * activity, finish the activity, then start LoginActivity.
     */
    public void onLogoutSuccess(StopPushMessageResponse result) {
        // The base class's success handling runs before any logout step.
        super.onSuccess(result);
        fragment.mClient.clearAuthToken();
        org.androidpn.client.PushClient.stop(fragment.getActivity());
        // finish only schedules the close, so getActivity still returns the same activity for the
        // startActivity call that follows.
        fragment.getActivity().finish();
        fragment.getActivity().startActivity(LoginActivity.createIntent());
    }
}
