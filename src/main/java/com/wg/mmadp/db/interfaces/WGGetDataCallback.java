/*
 * Declares a callback that receives a list of WGCollection results, total and current page
 * numbers, and an exception.
 */
package com.wg.mmadp.db.interfaces;

import com.wg.mmadp.core.WGCollectionException;
import com.wg.mmadp.db.services.WGCollection;

import java.util.List;

public interface WGGetDataCallback  {
    void done(List<WGCollection> result,int totalPages,int pageNumber,
                     WGCollectionException exception);
}
