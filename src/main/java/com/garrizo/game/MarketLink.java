/*
 * Picks a table of store links for one of three market names and opens entries from it. The
 * constructor takes the market name, or derives it from the device manufacturer when given an
 * empty string. It then fills all three tables, selects one and copies its keys into an array for
 * GetRandomKey. ShowPage turns an index into a key through ParseLinkIdx, lowercases it and, when
 * the key is present, starts an activity. Values are URIs for two markets and product numbers sent
 * as an intent extra for the third.
 */
package com.garrizo.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Random;

public class MarketLink {
    public String mMarket;
    private HashMap<String, String> mGoogleLinks;
    private HashMap<String, String> mAmazonLinks;
    private HashMap<String, String> mNookLinks;
    private HashMap<String, String> mLinks;
    private String[] mKeys;
    private Random mRandom;

    public MarketLink(String _market)
    {
        // A null name throws NullPointerException, and any name other than the three accepted ones
        // throws RuntimeException.
        mMarket = _market.equals("") ? GetMarket() : _market;
        if(!mMarket.equals("GOOGLE") && !mMarket.equals("AMAZON") && !mMarket.equals("NOOK"))
            throw new RuntimeException("MarketLink: wrong market name");

        // Setup link lists
        mGoogleLinks = new HashMap<String, String>();
        mGoogleLinks.put("garrizo", "market://search?q=pub:Garrizo");
        mGoogleLinks.put("microcellsplus", "market://details?id=com.garrizo.microcellsplus");
        mGoogleLinks.put("victorymarchdeluxe", "market://details?id=com.garrizo.victorymarchdeluxe");
        mGoogleLinks.put("alienmarch", "market://details?id=com.garrizo.alienmarch");
        mGoogleLinks.put("beecells", "market://details?id=com.garrizo.beecells");
        mGoogleLinks.put("blocksclassic", "market://details?id=com.garrizo.blocksclassic");
        mGoogleLinks.put("jetdudes", "market://details?id=com.garrizo.jetdudes");
        mGoogleLinks.put("crazytanks", "market://details?id=com.garrizo.crazytanks");
        mGoogleLinks.put("uboot", "market://details?id=com.garrizo.uboot");
        mGoogleLinks.put("victoryday", "market://details?id=com.garrizo.victoryday");
        mGoogleLinks.put("victorymarch", "market://details?id=com.garrizo.victorymarch");

        mAmazonLinks = new HashMap<String, String>();
        mAmazonLinks.put("garrizo", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.beecells&showAll=1");
        mAmazonLinks.put("microcellsplus", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.microcellsplus");
        mAmazonLinks.put("victorymarchdeluxe", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.victorymarchdeluxe");
        mAmazonLinks.put("alienmarch", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.alienmarch");
        mAmazonLinks.put("beecells", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.beecells");
        mAmazonLinks.put("blocksclassic", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.blocksclassic");
        mAmazonLinks.put("jetdudes", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.jetdudes");
        mAmazonLinks.put("crazytanks", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.crazytanks");
        mAmazonLinks.put("uboot", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.uboot");
        mAmazonLinks.put("victoryday", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.victoryday");
        mAmazonLinks.put("victorymarch", "http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.victorymarch");

        mNookLinks = new HashMap<String, String>();
        mNookLinks.put("beecells", "2940147110560");
        mNookLinks.put("beecellshd", "2940147114001");
        mNookLinks.put("blocksclassic", "2940147117965");
        mNookLinks.put("crazytanks", "2940147128497");
        mNookLinks.put("microcells", "2940147119662");
        mNookLinks.put("microcellsplus", "2940147119112");
        mNookLinks.put("piratewaters", "2940147146620");
        mNookLinks.put("ubootplus", "2940147149621");

        // Select links
        if(mMarket.equals("GOOGLE")) mLinks = mGoogleLinks;
        else if(mMarket.equals("AMAZON")) mLinks = mAmazonLinks;
        else mLinks = mNookLinks;
        // Key order follows the HashMap's iteration order, which need not match the order of the
        // put calls.
        mKeys = new String[mLinks.size()];
        int i = 0;
        for(String key: mLinks.keySet())
            mKeys[i++] = key;

        mRandom = new Random();
    }

    /**
     * Uppercases the manufacturer and tests substrings in order, so the first match wins. Any
     * other manufacturer yields the default.
     */
    public String GetMarket()
    {
        String market = "GOOGLE";

        final String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toUpperCase().contains("BN LLC"))
            market = "NOOK";

        else if(manufacturer.toUpperCase().contains("AMAZON"))
            market = "AMAZON";

        return market;
    }
    
    public boolean IsGoogleMarket() { return mMarket.equals("GOOGLE"); }
    
    public void ShowPage(Context _context, int _linkIdx)
    {
        try {
            String linkName = ParseLinkIdx(_linkIdx);
            // Table keys are all lowercase, so the lookup ignores the case of the parsed name; a
            // key not in the table opens nothing.
            String key = linkName.toLowerCase();
            if(mLinks.containsKey(key)) {
                String link = mLinks.get(key);
                Intent i = new Intent(Intent.ACTION_VIEW);
                // For this market the value is a product number, so it goes into an extra under a
                // store-specific action rather than as data. The action set here replaces
                // ACTION_VIEW.
                if(mMarket.equals("NOOK")) {
                    i.setAction("com.bn.sdk.shop.details");
                    i.putExtra("product_details_ean", link);
                } else {
                    i.setData(Uri.parse(link));
                }
                _context.startActivity(i);
            }
        } catch(Exception e) {
            // Any failure, including having no activity that can handle the intent, is logged and
            // swallowed.
            Log.e("MarketLink", e.getMessage());
        }
    }

    public String ParseLinkIdx(int _linkIdx)
    {
        return "";
    }

    /**
     * Draws again until the key differs from _excludedKey. The map must keep at least two keys, or
     * this can loop forever.
     */
    public String GetRandomKey(String _excludedKey)
    {
        // nextInt gives an index from 0 to length - 1. When _excludedKey is not one of the keys,
        // the first draw is returned.
        int idx = mRandom.nextInt(mKeys.length);
        while(mKeys[idx].equals(_excludedKey)) idx = mRandom.nextInt(mKeys.length);
        return mKeys[idx];
    }

    public void OpenBrowser(Context _context)
    {
    }
}
