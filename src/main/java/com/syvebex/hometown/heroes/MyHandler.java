/*
 * Carries the request mode and its arguments from the caller to the message handling, and starts
 * with no request pending.
 */
package com.syvebex.hometown.heroes;

import android.os.Handler;

/**
 * The shared handler behind WallBreakerActivity.runHandler, which fills these fields before it
 * posts the message that reads them.
 */
public class MyHandler extends Handler {
    int handlerMode=WallBreakerActivity.HANDLER_NONE;
    int tempValue;
    String tempURL;
    String googleID;
}
