/*
 * Runs an action only once a user is logged in. If no one is logged in, it parks the action in a
 * single static slot and opens the login screen. The login flow is expected to call
 * invokePendingCallback after a successful login, which runs the parked action once and clears the
 * slot. A later requireLogin while logged out replaces any action still waiting.
 */
package com.solralix.onebaby.common;

import android.app.Activity;
import android.content.Intent;

import com.solralix.onebaby.LoginActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.UserInfo;

public class LoginGate {

    /**
     * Holds at most one deferred action. It is shared by every caller in the process.
     */
    public static LoginCallback pendingLoginCallback = null;

    public static void invokePendingCallback() {
        if(pendingLoginCallback != null){
            pendingLoginCallback.onLoggedIn();
            // Clearing the slot after the call means a parked action runs at most once, even if
            // this method is called again.
            pendingLoginCallback = null;
        }
    }

    public interface LoginCallback {
        public void onLoggedIn();
    }

    public static boolean loginPending;

    public static void requireLogin(Activity activity, LoginCallback callback){
        // no user yet: remember the callback and open the login screen
        if(OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN){
            // A null callback still opens the login screen, but leaves any previously parked
            // action in place.
            if(callback != null){
                pendingLoginCallback = callback;
            }
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_up_out);
        }else{
            if(callback != null){
                callback.onLoggedIn();
            }
        }
    }
}
