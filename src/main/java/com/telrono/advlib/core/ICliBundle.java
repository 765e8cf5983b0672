package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * What the mediation hands to the host about one ad: its entries in tbundle.
 */
public class ICliBundle {
    public Bundle tbundle = new Bundle();
}
