/*
 * Sends form-encoded POST, JSON POST and plain GET requests through the shared Volley queue, and
 * passes every reply to a VolleyCallback. Each builder tags its request, so callers can cancel it
 * by tag. Each one also turns off Volley's response caching and queues the request through the
 * application context. A successful body goes through getJsonObj, which returns the object under
 * the top-level "root" key. If the body cannot be read that way, it returns the fixed getErrorJson
 * object instead, so onSuccess always receives a non-null object. Transport failures reach
 * onFailure unchanged.
 */
package com.allerel.devotional.Volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.allerel.devotional.Config1;
import com.allerel.devotional.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest {

    /**
     * Posts paramsDetail to Config1.GetUrl() the same way RequestJsonToServer does. It differs in
     * two ways: it keeps Volley's default retry policy instead of the 15-second one, and it has no
     * surrounding try, so an exception while building or queuing reaches the caller.
     */
    public static void RequestJsonToCache(final Context mContext, final Map<String, String> paramsDetail, final String tag, final VolleyCallback callback) {
        Cache cache = VolleySingleton.getInstance(mContext).getRequestQueue().getCache();
        Cache.Entry entry = cache.get(Config1.GetUrl());
        String jsonString = null;
        if (entry != null) {
            jsonString = new String(entry.data);
        }

        StringRequest jsonRequest = new StringRequest(Request.Method.POST, Config1.GetUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        callback.onSuccess(getJsonObj(response));
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onFailure(error);

            }
        }) {
            // Declares the body as URL-encoded form fields, the encoding Volley uses for the
            // getParams map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            // Volley encodes this map into the POST body. A null or empty map produces a POST with
            // no body.
            @Override
            public Map<String, String> getParams() {

                return paramsDetail;
            }
        };
        jsonRequest.setTag(tag);
        // Replies are never stored in Volley's cache, so every call goes to the network.
        jsonRequest.setShouldCache(false);
        VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonRequest);

    }

    /**
     * Posts paramsDetail as form fields to Config1.GetUrl(), with a 15-second timeout and one
     * retry.
     */
    public static void RequestJsonToServer(final Context mContext, final Map<String, String> paramsDetail, final String tag, final VolleyCallback callback) {
        // An exception while building or queuing the request is caught here, and in that case
        // neither callback method is called.
        try {
            // Get a RequestQueue
            VolleySingleton.getInstance(mContext)
                    .getRequestQueue();

            StringRequest jsonRequest = new StringRequest(Request.Method.POST, Config1.GetUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            callback.onSuccess(getJsonObj(response));
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    callback.onFailure(error);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {

                    return paramsDetail;
                }
            };
            // DefaultRetryPolicy adds timeout × multiplier on each retry. The first attempt waits
            // 15000 ms and the single retry waits 15000 + 15000 × 1.0 = 30000 ms; after that the
            // error goes to onFailure.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    1,
                    1.0f));
            jsonRequest.setTag(tag);
            jsonRequest.setShouldCache(false);
            VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Picks the body format. false posts paramsDetail as form fields to url. true turns the same
     * map into a JSON object and hands off to RequestJsonToServerWithUrlForJsonRequest.
     */
    public static void RequestJsonToServerWithUrl(final Context mContext, final String url, final Map<String, String> paramsDetail, final String tag, boolean isJsonRequest, final VolleyCallback callback) {
        if (!isJsonRequest) {
            try {
                // Get a RequestQueue
                VolleySingleton.getInstance(mContext)
                        .getRequestQueue();

                StringRequest jsonRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                callback.onSuccess(getJsonObj(response));
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onFailure(error);

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }

                    @Override
                    public Map<String, String> getParams() {

                        return paramsDetail;
                    }
                };
                jsonRequest.setTag(tag);
                jsonRequest.setShouldCache(false);
                VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonRequest);
            } catch (Exception e) {

            }
        } else {
            // Every map entry becomes a string-valued JSON member, e.g. {"id":"7"} rather than a
            // number.
            RequestJsonToServerWithUrlForJsonRequest(mContext, url, new JSONObject(paramsDetail), tag, callback);
        }
    }

    /**
     * Posts paramsDetail as a JSON body. No custom headers are added, so the content type is the
     * JSON one that JsonObjectRequest sets.
     */
    public static void RequestJsonToServerWithUrlForJsonRequest(final Context mContext, final String url, final JSONObject paramsDetail, final String tag, final VolleyCallback callback) {
        // Get a RequestQueue
        VolleySingleton.getInstance(mContext)
                .getRequestQueue();

        try {
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    paramsDetail, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObj) {
                    // Volley has already parsed this reply, but it is turned back into text and
                    // run through getJsonObj. That way this path also yields the "root" object or
                    // the error object, like the form-post paths.
                    callback.onSuccess(getJsonObj(jsonObj.toString()));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onFailure(error);
                }
            });

            jsonRequest.setTag(tag);
            jsonRequest.setShouldCache(false);
            VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends a GET to url. Any query parameters must already be in url, because no params are
     * added.
     */
    public static void RequestJsonToServerWithUrlGetRequest(final Context mContext, final String url, final String tag, final VolleyCallback callback) {
        try {
            // Get a RequestQueue
            VolleySingleton.getInstance(mContext)
                    .getRequestQueue();

            StringRequest jsonRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            callback.onSuccess(getJsonObj(response));
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    callback.onFailure(error);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {

                    // Returning null makes Volley send no body.
                    return null;
                }
            };
            jsonRequest.setTag(tag);
            jsonRequest.setShouldCache(false);
            VolleySingleton.getInstance(mContext.getApplicationContext()).addToRequestQueue(jsonRequest);

        } catch (Exception e) {

        }
    }


    /**
     * Builds the fallback reply {"code":"505","message":...}. The message comes from the app's
     * string resource when Config1.resources has been set, and from the built-in English text
     * otherwise.
     */
    public static JSONObject getErrorJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "505");
            if(Config1.resources != null)
                jsonObject.put("message", Config1.resources.getString(R.string.api_common_error_msg));
            else
                jsonObject.put("message", "There seems to be some problem while processing your request. Please try after some time.");

        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * Examples: {"root":{"code":"200"}} gives {"code":"200"}. {"data":1} has no "root" key and
     * gives the 505 error object. Null input, malformed text and a "root" that is not an object
     * also give the 505 object.
     */
    public static JSONObject getJsonObj(String jsonString) {
        //if error occurs because of some invalid result, pass error json.
        JSONObject jsonResponseMain = new JSONObject();
        try {
            JSONObject jsonResponse = new JSONObject(jsonString);
            jsonResponseMain = jsonResponse.getJSONObject("root");
        } catch (NullPointerException x) {
            jsonResponseMain = getErrorJson();
        } catch (JSONException e) {
            jsonResponseMain = getErrorJson();
        } catch (Exception e) {
            jsonResponseMain = getErrorJson();
        }
        return jsonResponseMain;
    }
}
