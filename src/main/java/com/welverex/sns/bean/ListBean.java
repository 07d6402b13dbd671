/*
 * Generic so that BaseListBean can wrap any row type; list is null when the key is absent.
 */
package com.welverex.sns.bean;

import java.util.List;

/**
 * The data of a list response: {"list":[...]}.
 */
public class ListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
