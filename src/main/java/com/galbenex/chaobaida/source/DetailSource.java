/*
 * Contract producing one ProductDetail; its implementation treats the argument as a URL.
 */
package com.galbenex.chaobaida.source;

import com.galbenex.chaobaida.model.ProductDetail;

public interface DetailSource {
    ProductDetail parseDetail(String result);
}
