/*
 * Applies per-ad-type waterfall settings to a list of JSON ad entries. It reads an
 * "overridden_ecpm" map and a "price_floor" value for the ad type from the shared settings, then
 * calls the settings helpers and removes entries whose "ecpm" is below the floor. Every failure is
 * logged rather than thrown, so the list may be left partly filtered.
 */
package com.appodeal.ads.waterfall_filter;

import com.appodeal.ads.modules.common.internal.adtype.AdType;
import com.appodeal.ads.o;
import com.appodeal.ads.segments.k;
import com.appodeal.ads.segments.m;
import com.appodeal.ads.segments.n;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class c extends e {

    public final AdType a;

    public c(AdType adType) {
        this.a = adType;
    }

    @Override
    public final void a(ArrayList arrayList, o o) {
        k.a_2 settings = n.b().b;
        AdType adType = this.a;
        // Dereferences the settings so a null value throws here and is logged by the outer catch.
        settings.getClass();
        try {
            String adTypeKey = m.a(adType);
            JSONObject overriddenEcpm = null;
            try {
                // Builds a flat network-to-eCPM map: with adTypeKey "X",
                // {"netA":{"X":1.5},"netB":{}} becomes {"netA":1.5}, and netB is skipped.
                JSONObject optJSONObject = settings.a.optJSONObject("overridden_ecpm");
                if (optJSONObject != null) {
                    JSONObject jSONObject = new JSONObject();
                    Iterator<String> keys = optJSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject(next);
                        if (optJSONObject2 != null && optJSONObject2.has(adTypeKey)) {
                            jSONObject.put(next, optJSONObject2.optDouble(adTypeKey));
                        }
                    }
                    overriddenEcpm = jSONObject;
                }
            } catch (Exception e2) {
                Log.log(e2);
            }
            JSONObject optJSONObject3 = settings.a.optJSONObject("price_floor");
            // A missing floor object or key gives -1.0, so entries with a non-negative ecpm pass
            // the floor filter.
            double optDouble = optJSONObject3 != null ? optJSONObject3.optDouble(m.a(adType), -1.0d) : -1.0d;
            // Holds the network names that have an override for this ad type; it is passed to both
            // helper calls around the floor filter.
            HashSet hashSet = new HashSet();
            if (overriddenEcpm != null) {
                Iterator<String> keys2 = overriddenEcpm.keys();
                while (keys2.hasNext()) {
                    hashSet.add(keys2.next());
                }
            }
            settings.a(arrayList, adType);
            k.a_2.a(arrayList, hashSet, overriddenEcpm);
            try {
                // Drop entries whose ecpm is below the price floor
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {

                    // A missing "ecpm" reads as 0.0 and the comparison is strict, so with floor
                    // 0.5, ecpm 0.4 is removed and ecpm 0.5 is kept.
                    double optDouble2 = ((JSONObject) it.next()).optDouble("ecpm", 0.0d);
                    if (optDouble2 < optDouble) {
                        it.remove();
                    }
                }
            } catch (Exception e4) {
                Log.log(e4);
            }
            k.a_2.a(arrayList, hashSet);
        } catch (Exception e5) {
            Log.log(e5);
        }
    }
}
