// Stand-in for an AppLovin SDK internal view type (obfuscated name kept as used by com/applovin/adview/*.java).
package com.applovin.impl.adview;

import android.content.Context;
import android.view.View;

public class u extends View {
    public u(Context context) {
        super(context);
    }
}
