package com.telsarex.android.common.facade;

/**
 * Process-wide entry point to the local, cloud and cache facades. The single instance is built
 * when the class is first loaded, so getInstance is safe to call from any thread.
 */
public class Facade implements FacadeIfc {

    private static final Facade instance = new Facade();

    // One of each for the whole process; a second facade would hold its own separate helpers.
    private final LocalFacade localFacade;
    private final CloudFacade cloudFacade;
    private final CacheFacade cacheFacade;

    private Facade() {
        this.localFacade = new LocalFacade();
        this.cloudFacade = new CloudFacade();
        this.cacheFacade = new CacheFacade();
    }

    public static Facade getInstance() {
        return instance;
    }

    @Override
    public LocalFacade local() {
        return localFacade;
    }

    @Override
    public CloudFacade cloud() {
        return cloudFacade;
    }

    @Override
    public CacheFacade cache() {
        return cacheFacade;
    }
}
