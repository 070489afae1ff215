// Stand-in for the Facebook Audience Network SDK's AdError: what a failed load reports.
package com.facebook.ads;

public class AdError {
}
