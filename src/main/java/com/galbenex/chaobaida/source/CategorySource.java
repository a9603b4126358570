/*
 * Contract for turning a raw response string into a category list.
 */
package com.galbenex.chaobaida.source;

import java.util.List;

public interface CategorySource {
    List parseCategories(String result);
}
