/*
 * Base for the SDK's screens inside its login and payment activities: on attach it stores the host
 * activity and the shared SDK object, and its handler delivers messages to handleMessage, which
 * ignores them unless a subclass overrides it.
 */
package com.sydavo.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.game.RmApiInside;

public class BaseFragment extends Fragment implements Handler.Callback {

    public Activity activity;

    /**
     * Uses the looper of the thread that creates the fragment, with this fragment as its callback.
     */
    public Handler handler = new Handler(this);

    public RmApiInside sdk;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        sdk = RmApiInside.getOkInstance();
    }

    /**
     * Passes navigation to the host: LoginActivity and PaymentActivity each show the fragment
     * their own way, and any other host does nothing.
     */
    public void startFragment(BaseFragment fragment){
        if(activity instanceof LoginActivity){
            ((LoginActivity)getActivity()).startFrag(fragment);
        }else if(getActivity() instanceof PaymentActivity){
            ((PaymentActivity)getActivity()).startFragment(fragment);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Searches the host activity's whole view tree, not only this fragment's view, and returns
     * null while the fragment has no activity.
     */
    public <T extends View> T findViewById(int resId) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.findViewById(resId);
    }
}
