package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * What the mediation hands to the host about one ad: its entries in tbundle, and the error of its
 * request (null when it succeeded).
 */
public class ICliBundle {
    public Bundle tbundle = new Bundle();
    public String lastError;
}
