/*
 * Two parse routes from a JSON string to product lists, read from "results" or from "data".
 */
package com.galbenex.chaobaida.source;

import java.util.List;

public interface ProductListSource {
    /**
     * 获取商品列表
     */
    List parseResults(String jsonResult);

    /**
     * 获取商品列表2
     */
    List parseData(String jsonResult);
}
