package com.wg.mmadp.db.interfaces;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.services.WGCollection;

/**
 * Callback used to notify the exception while save data
 */

public interface WGDataSaveCallback {

    /** This will be triggered save data request
     *
     * @param collection   Reference of {@link WGCollection} class
     * @param exception null for success reqeust.Instance of {@link WGCollectionException} class when request fail.
     */
    void done(WGCollection collection, WGCollectionException exception);
}
