// Stand-in for the Facebook SDK's GraphResponse (the app reads the answer from the JSONObject beside it).
package com.facebook;

public class GraphResponse {
}
