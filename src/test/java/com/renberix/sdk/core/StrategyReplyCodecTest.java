/*
 * Round-trips a MediationChannel through its Wire adapter and ZlibCodec, then checks that
 * decompressing empty or truncated input gives an empty array within a time limit.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A strategy reply travels as a Wire message, zlib-compressed when the server says cp=1. */
@RunWith(RobolectricTestRunner.class)
public class StrategyReplyCodecTest {

    @Test
    public void channelSurvivesEncodeCompressDecompressDecode() throws Exception {
        MediationChannel channel = new MediationChannel.MediationChannelBuilder()
                .channel_id(9).name("custom").is_custom(true).ad_class("a.B").build();
        byte[] wire = MediationChannel.ADAPTER.encode(channel);
        byte[] packed = ZlibCodec.compress(wire);
        MediationChannel back = MediationChannel.ADAPTER.decode(ZlibCodec.decompress(packed));
        assertEquals(channel, back);
        assertEquals("a.B", back.ad_class);
        // An empty or cut reply decompresses to nothing rather than spinning.
        int[] lengths = {-1, -1};
        // Decompression runs on its own daemon thread so an endless loop cannot hang the test;
        // join(10000) waits at most 10 s, and any call that has not finished leaves -1 in lengths,
        // which fails the assert.
        Thread cut = new Thread(() -> {
            lengths[0] = ZlibCodec.decompress(new byte[0]).length;
            // Dropping the last 3 bytes cuts the compressed stream short.
            lengths[1] = ZlibCodec.decompress(java.util.Arrays.copyOf(packed, packed.length - 3)).length;
        });
        cut.setDaemon(true);
        cut.start();
        cut.join(10000);
        assertArrayEquals(new int[]{0, 0}, lengths);
    }
}
