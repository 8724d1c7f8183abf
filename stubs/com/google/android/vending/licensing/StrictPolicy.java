// Stand-in for the Google Play licensing library's StrictPolicy.
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
