package com.telrono.advlib.__remote__.core;

import com.telrono.advlib.core.ICliBundle;
import com.telrono.advlib.core.IMultiAdObject;

/**
 * The SDK's own served-ad object; its client bundle carries the ad data and the request's error.
 */
public class MultiAdObject implements IMultiAdObject {
    private final ICliBundle cliBundle;

    public MultiAdObject(ICliBundle cliBundle) {
        this.cliBundle = cliBundle;
    }

    public ICliBundle convert2ICliBundle() {
        return cliBundle;
    }
}
