/*
 * Exposes the local, cloud and cache facades through one accessor each.
 */
package com.telsarex.android.common.facade;

public interface FacadeIfc {

    LocalFacade local();
    CloudFacade cloud();
    CacheFacade cache();

}
