package com.wg.mmadp.db.interfaces;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.services.WGFileData;

/**
 * Callback used to notify the exception while save data
 */

public interface WGFileSaveCallback {

    /** This will be triggered in save data request
     *
     * @param fileData   Reference of {@link WGFileData} class
     * @param exception null for success reqeust.Instance of {@link WGCollectionException} class when request fail.
     */
    void done(WGFileData fileData, WGCollectionException exception);
}
