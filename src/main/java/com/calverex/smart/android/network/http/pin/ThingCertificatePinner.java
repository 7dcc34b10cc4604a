package com.calverex.smart.android.network.http.pin;

import okhttp3.CertificatePinner;

/**
 * Builds the certificate pinner of the upload clients. The app ships no pins, so there is none to
 * build and the clients keep the system's certificate checks.
 */
public class ThingCertificatePinner {
    public CertificatePinner createPinner() {
        return null;
    }
}
