package com.renberix.sdk.core;

import com.renberix.sdk.example.HostExample;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The job tests' start: the host example on a placements file holding the given text. */
final class JobHosts {

    static HostExample start(String placements) throws Exception {
        Path file = Files.createTempFile("placements", ".txt");
        Files.write(file, placements.getBytes(StandardCharsets.UTF_8));
        HostExample host = new HostExample();
        host.start(file.toString());
        return host;
    }
}
