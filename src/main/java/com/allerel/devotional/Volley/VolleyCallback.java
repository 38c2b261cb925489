/*
 * Receives the outcome of a queued request: a parsed JSON object, or the Volley error.
 */
package com.allerel.devotional.Volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallback {
    void onSuccess(JSONObject jsonObj);

    void onFailure(VolleyError error);
}
