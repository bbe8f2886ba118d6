// Stand-in for the mobile ads SDK's ad request.
package com.google.android.gms.ads;

public class AdRequest {
}
