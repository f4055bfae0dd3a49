package com.renberix.sdk.core;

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
        MediationChannel back = MediationChannel.ADAPTER.decode(ZlibCodec.decompress(ZlibCodec.compress(wire)));
        assertEquals(channel, back);
        assertEquals("a.B", back.ad_class);
    }
}
