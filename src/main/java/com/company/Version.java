/*
 * Holds the version string that GuiClient logs when it is created.
 */
package com.company;

public class Version {

    public static String getVersion(){
        return version;
    }

    private static String version = "1.0.5";
}
