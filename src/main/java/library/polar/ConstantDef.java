/*
 * Static SDK settings: network type codes, the property endpoint and the selected extension type,
 * IRON_SRC (1) by default.
 */
package library.polar;

public class ConstantDef {

    public static int IRON_SRC  = 1;
    public static int ADMOB;
    public static String PROPERTY_END_POINT = "https://sdk-config.example/api/property";
    public static int UNITY  = 2;
    public static boolean DGM = false;

    public static int SDK_EXTENSION_TYPE = IRON_SRC;

}
