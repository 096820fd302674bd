package com.camera.function.main.device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * How capable the device is: level 1 (low), 2 or 3 for its CPU and its memory.
 */
public class DeviceSupport {

    /** 1 for at most 4 cores, 2 for at most 6, else 3. */
    public static int getCpuLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores <= 4 ? 1 : cores <= 6 ? 2 : 3;
    }

    /** 1 for at most 2 GB of memory, 2 for at most 4 GB, else 3 (from /proc/meminfo; 3 when unreadable). */
    public static int getMemoryLevel() {
        long totalMb = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    totalMb = Long.parseLong(line.replaceAll("[^0-9]", "")) / 1024;
                    break;
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 3;
        }
        return totalMb <= 2048 ? 1 : totalMb <= 4096 ? 2 : 3;
    }
}
