/*
 * Checks MarketIdx for each market name. The tests cover which intent ShowPage starts for an
 * index, how an empty name picks the market, and that GetRandomKey never returns the key it is
 * told to exclude. The show helper builds a fresh activity on every call, so its result is the one
 * intent that call started, or null when ShowPage started none.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.MarketIdx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

public class StoreLinksTest extends GameTestBase {

    Intent show(String market, int index) {
        BeeCellsLite activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        new MarketIdx(market).ShowPage(activity, index);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void indexOneAndTwoOpenTheirPageOnEachMarket() {
        assertEquals("market://details?id=com.garrizo.beecells", show("GOOGLE", 1).getDataString());
        assertEquals("market://search?q=pub:Garrizo", show("GOOGLE", 2).getDataString());
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.garrizo.beecells", show("AMAZON", 1).getDataString());
        // On NOOK the page is opened by a named action with the product code as an extra, not by a
        // URL.
        Intent nook = show("NOOK", 1);
        assertEquals("com.bn.sdk.shop.details", nook.getAction());
        assertEquals("2940147110560", nook.getStringExtra("product_details_ean"));
        // An index other than 1 or 2 starts nothing, so the next started intent is null.
        assertNull(show("GOOGLE", 3));
    }

    @Test
    public void marketComesFromTheManufacturerAndAWrongNameFails() {
        ShadowBuild.setManufacturer("Amazon");
        // An empty name takes the market from the manufacturer: "Amazon" gives AMAZON, "BN LLC"
        // gives NOOK, and "Samsung" here falls back to GOOGLE.
        assertEquals("AMAZON", new MarketIdx("").mMarket);
        ShadowBuild.setManufacturer("BN LLC");
        assertEquals("NOOK", new MarketIdx("").mMarket);
        ShadowBuild.setManufacturer("Samsung");
        assertEquals("GOOGLE", new MarketIdx("").mMarket);
        // A name outside the known markets fails with a RuntimeException instead of falling back.
        assertThrows(RuntimeException.class, () -> new MarketIdx("APPLE"));
    }

    @Test
    public void randomKeyIsNeverTheExcludedOne() {
        MarketLink links = new MarketIdx("NOOK");
        // The key is drawn at random, so 200 draws make a repeat of the excluded key very unlikely
        // to slip by.
        for (int i = 0; i < 200; i++) assertNotEquals("beecells", links.GetRandomKey("beecells"));
    }
}
