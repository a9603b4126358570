/*
 * Contract whose implementations here fetch the given URL and return parsed offers.
 */
package com.galbenex.chaobaida.source;

import java.util.List;

public interface OfferSource {
    List parseOffers(String url);
}
