// Stand-in for AdMob's AdMobAdapter (play-services-ads): the key under which the network extras
// (npa, max_ad_content_rating) are added to a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
