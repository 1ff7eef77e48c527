package com.sdk.commplatform;

/**
 * Told when SDK init ends.
 */
public abstract class OnInitCompleteListener {

    /**
     * @param flag 0 success, 2 no network, 1 or any other value failure
     */
    public abstract void finishInitProcess(int flag);
}
