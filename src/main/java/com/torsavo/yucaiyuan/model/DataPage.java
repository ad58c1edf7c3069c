/*
 * Generic base that the paged answers extend, fixing T to their item type.
 */
package com.torsavo.yucaiyuan.model;

import java.util.List;

/**
 * One page of records, as the list answers carry them.
 */
public class DataPage<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
