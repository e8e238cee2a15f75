/*
 * Holds a reflected method together with a JSON object of parameters for it.
 */
package com.velbeno.MommyKindergartenCleaning;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class NDKMessage {

    public Method methodToCall;
    public JSONObject methodParams;
}
