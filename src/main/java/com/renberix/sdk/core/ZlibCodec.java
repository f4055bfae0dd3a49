/*
 * Compresses and decompresses byte arrays with the JDK zlib Deflater and Inflater, copying output
 * through a 1024-byte buffer into a growing stream. Failures inside either method's main loop are
 * printed and turned into an empty array instead of an exception.
 */
package com.renberix.sdk.core;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 使用 zlib 压缩算法进行数据的压缩与解压。
 */
public class ZlibCodec {

    /**
     * A null input fails in setInput, before the try block, so that exception reaches the caller.
     */
    public static byte[] compress(byte[] data) {
        Deflater compress = new Deflater();
        compress.setInput(data);
        // 完成压缩
        compress.finish();
        byte[] buff = new byte[1024];
        int len = 0;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
            // Output can be larger than the buffer, so deflate is called repeatedly until the
            // compressor reports it has finished.
            while (!compress.finished()) {
                // 压缩好的数据放到buff数组中，从第0个元素开始放,放的个数
                len = compress.deflate(buff);
                bos.write(buff, 0, len);
            }
            compress.end();
            byte[] bytes = bos.toByteArray(); //获取压缩后的数据
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    public static byte[] decompress(byte[] data) {
        // 创建一个新的Inflater并将我们的压缩数据集合提供给它
        Inflater decompress = new Inflater();
        decompress.setInput(data);

        // 创建一个输出流来保存我们解压缩后的数据
        byte[] buff = new byte[1024];
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();) {
            while (!decompress.finished()) {
                int i = decompress.inflate(buff);
                // Truncated or dictionary-requiring input makes inflate return 0 without ever
                // finishing. Throwing here ends what would otherwise be an endless loop, and the
                // method returns an empty array.
                if (i == 0 && (decompress.needsInput() || decompress.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                bos.write(buff, 0, i);
            }
            // 消毁一切的解压缩对象
            decompress.end();
            // 将输出结果写入一个字节数组并返回
            byte[] bytes = bos.toByteArray();//获取解压缩后的数据
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            decompress.end();
            // An empty result can also come from valid data whose original content was empty, so
            // callers cannot tell a failure apart from that case by the result alone.
            return new byte[0];
        }
    }
}
