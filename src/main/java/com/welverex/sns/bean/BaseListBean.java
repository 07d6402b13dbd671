package com.welverex.sns.bean;

/**
 * A response envelope whose data is a list: {"code":"0","msg":"","data":{"list":[...]}}.
 */
public class BaseListBean<T> extends BaseBean<ListBean<T>> {
}
