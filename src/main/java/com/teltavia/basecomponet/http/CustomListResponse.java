/*
 * Holds one page of items in dataList, which callers read through the getter or the field.
 */
package com.teltavia.basecomponet.http;

import java.util.List;

/**
 * 列表数据的包装: the data of a CustomResponse whose payload is a page of items.
 */
public class CustomListResponse<T> {

    public List<T> dataList;

    public List<T> getDataList() {
        return dataList;
    }
}
