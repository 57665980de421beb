package com.wg.mmadp.db.interfaces;

import com.wg.mmadp.core.WGCollectionException;

import java.util.HashMap;
import java.util.List;

/**
 * Callback used to notify when request get completed
 */

public interface WSCallerTaskCollection {


    /** This will be triggered once we recive response from webservice
     *
     * @param result  list of response records as key/value maps
     * @param exception null for success reqeust.Instance of {@link WGCollectionException} class when request fail.
     */
    void getCollection(List<HashMap<String, Object>> result,
                       WGCollectionException exception);


}
