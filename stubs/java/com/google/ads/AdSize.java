// Stand-in for the AdMob SDK's banner sizes (com.google.ads): the one size the project asks for.
package com.google.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
