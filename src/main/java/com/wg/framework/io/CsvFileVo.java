/*
 * Holds one untyped, mutable list of columns, reachable by field or getter.
 */
package com.wg.framework.io;

import java.util.ArrayList;

public class CsvFileVo {

    public ArrayList columns = new ArrayList();

    public ArrayList getColumns() {
        return columns;
    }
}
