/*
 * Passes JSON messages between native C++ code and Java, each holding a method name and a
 * parameter object. SetNDKReciever must run first, because it fills the two static fields that
 * every later call shares. ReceiveCppMessage finds the named method on the receiver by reflection
 * and posts it to the main-looper handler, so the method runs on the UI thread whichever thread
 * called in. SendMessageWithParameters builds the same shape and passes the string to the native
 * method.
 */
package com.velbeno.MommyKindergartenCleaning;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the game's C++ code and Java. Each message either way is one JSON object:
 * {"calling_method_name": name, "calling_method_params": {...}}.
 */
public class AndroidNDKHelper {

    private static final String CALLING_METHOD_NAME = "calling_method_name";
    private static final String CALLING_METHOD_PARAMS = "calling_method_params";

    private static Object callHandler = null;
    private static Handler NDKHelperHandler = null;

    private static native void CPPNativeCallHandler(String json);

    // The receiver's public methods are called by name from C++, on the UI thread.
    public static void SetNDKReciever(Object callReciever) {
        callHandler = callReciever;
        NDKHelperHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                NDKMessage message = (NDKMessage) msg.obj;
                try {
                    // An exception thrown inside the receiver's method arrives wrapped in
                    // InvocationTargetException and is only printed, so later messages still run.
                    message.methodToCall.invoke(callHandler, message.methodParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // Called by the native side. A method the receiver lacks, or bad JSON, is logged and skipped.
    public static void ReceiveCppMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            NDKMessage ndkMessage = new NDKMessage();
            // getMethod matches only a public method taking exactly one JSONObject; any other
            // signature, or a null callHandler before SetNDKReciever, throws into the catch below.
            ndkMessage.methodToCall = callHandler.getClass().getMethod(message.getString(CALLING_METHOD_NAME), JSONObject.class);
            // A missing or non-object params value gives null, and the method is then invoked with
            // null.
            ndkMessage.methodParams = message.optJSONObject(CALLING_METHOD_PARAMS);
            NDKHelperHandler.sendMessage(NDKHelperHandler.obtainMessage(0, ndkMessage));
        } catch (Exception e) {
            Log.d("AndroidNDKHelper", "Message skipped: " + json, e);
        }
    }

    public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
        JSONObject message = new JSONObject();
        try {
            message.put(CALLING_METHOD_NAME, methodToCall);
            message.put(CALLING_METHOD_PARAMS, paramList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CPPNativeCallHandler(message.toString());
    }
}
