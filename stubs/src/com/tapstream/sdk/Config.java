// Stand-in for the Tapstream SDK's Config.
package com.tapstream.sdk;

public class Config {
}
