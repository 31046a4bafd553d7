/*
 * Reads total device memory from the first line of /proc/meminfo, given there in kB, and returns
 * it in MB, or -1 if the file can't be read.
 */
package se.obnetor.epaper.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class DeviceInfo {

    public static long getTotalMemory() {
        RandomAccessFile reader = null;
        long totalMem = -1;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last run of digits: "MemTotal: 3801628 kB" gives 3801628, then 3712 after
            // dividing by 1024.
            while (m.find()) {
                value = m.group(1);
            }

            reader.close();

            totalMem = Long.parseLong(value);
            totalMem = totalMem / 1024;
        } catch (IOException ex) {
            Timber.e(ex, null);
        }

        return totalMem;
    }
}
