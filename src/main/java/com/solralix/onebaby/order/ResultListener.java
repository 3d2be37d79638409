/*
 * Callback that receives a named event string with a Bundle of result data.
 */
package com.solralix.onebaby.order;

import android.os.Bundle;

public interface ResultListener {
    void onResult(String event, Bundle data);
}
