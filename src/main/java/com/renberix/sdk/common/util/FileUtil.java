package com.renberix.sdk.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class FileUtil {

    private FileUtil() {
    }

    /** Writes content as UTF-8 to the file at path, appending or replacing what it held. */
    public static void writeFile(String path, String content, boolean append) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            writer.write(content);
        }
    }
}
