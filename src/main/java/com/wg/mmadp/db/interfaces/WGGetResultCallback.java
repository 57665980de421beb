package com.wg.mmadp.db.interfaces;

import com.wg.mmadp.core.WGCollectionException;

/**
 * Callback used to notify the exception while deleting or updating
 */

public interface WGGetResultCallback {

    /** This request will be used by  deleteInBackground and updateInBackground requests
     *
     * @param exception null for success reqeust .Instance of {@link WGCollectionException} class when request fail.
     */
    void done(WGCollectionException exception);


}
