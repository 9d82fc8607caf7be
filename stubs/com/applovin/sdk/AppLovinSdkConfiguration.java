// Stand-in for the AppLovin SDK's configuration (com.applovin.sdk).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
