package com.telrono.advlib.core;

import android.os.Bundle;

/**
 * The client-side view of a served ad: its data bundle and the error of its request, null when it
 * succeeded.
 */
public class ICliBundle {
    public Bundle tbundle;
    public String lastError;
}
