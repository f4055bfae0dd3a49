/*
 * Builds a BidRequest that uses nested messages, a repeated message, an integer list and string
 * maps, encodes it to bytes and decodes it with the message's ADAPTER. The decoded copy must equal
 * the original.
 */
package com.egrows.sdk.sdk.common.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The BidRequest Wire message of the stubs/ replacement library survives encode and decode. */
public class BidRequestWireTest {

    @Test
    public void bidRequestRoundTrip() throws Exception {
        BidRequest.Builder builder = new BidRequest.Builder()
                .app(new App.Builder().app_id("APP1").package_name("com.example.host").build())
                .user(new User.Builder().is_minor(false).disable_personalized_recommendation(true).build())
                .privacy(new Privacy.Builder().age(30).child_protection(0).gdpr_consent(1).build())
                .hbs(Arrays.asList(new HeaderBidding.Builder().channel_id(9).p_id("N1").cur("USD").build()))
                .disable_mediation(false);
        // slots, ext_options and options are filled through the builder's own mutable collections
        // rather than setter calls, so the round trip covers values added that way.
        builder.slots.add(new AdSlot.Builder().adslot_id("P1").adslot_type(Arrays.asList(1, 5)).build());
        builder.ext_options.put("load_id", "L1");
        builder.options.put("level", "3");
        BidRequest request = builder.build();

        BidRequest back = BidRequest.ADAPTER.decode(request.encode());

        assertEquals(request, back);
        assertEquals("P1", back.slots.get(0).adslot_id);
        assertEquals(Arrays.asList(1, 5), back.slots.get(0).adslot_type);
        assertEquals("L1", back.ext_options.get("load_id"));
        // channel_id comes back boxed, so it is compared with Integer.valueOf(9), which selects
        // the Object overload of assertEquals.
        assertEquals(Integer.valueOf(9), back.hbs.get(0).channel_id);
    }
}
