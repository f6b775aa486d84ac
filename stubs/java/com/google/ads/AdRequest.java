// Stand-in for the AdMob SDK's ad request (com.google.ads): a generic request, nothing in it.
package com.google.ads;

public class AdRequest {
}
