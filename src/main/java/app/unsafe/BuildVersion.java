/*
 * Reads the Java specification version once, when the class loads, and keeps it as an int.
 */
package app.unsafe;

/**
 * The running Java's major version: "1.8" gives 8, "17" gives 17.
 */
public final class BuildVersion {
    public static final int majorVersion;
    static {
        String version = System.getProperty("java.specification.version");
        // Java 8 and earlier report "1.x". From 9 on the number stands alone, so "11" parses
        // directly to 11.
        if (version.startsWith("1.")) {
            version = version.substring(2);
        }
        majorVersion = Integer.parseInt(version);
    }
}
