package impl;

/**
 * Device settings filled in at startup.
 */
public final class DeviceConfig {

  /**
   * Whether the MIDlet instance supports presence notifications.
   */
  public static boolean supportsPresence;

  /**
   * Whether the MIDlet instance supports contacts.
   */
  public static boolean supportsContacts;

  /**
   * Whether the MIDlet instance supports chat.
   */
  public static boolean supportsChat;

  /**
   * Whether the MIDlet instance supports SkypeOut.
   */
  public static boolean supportsSkypeOut;

  /**
   * Whether the MIDlet instance supports SMS.
   */
  public static boolean supportsSms;

  /**
   * The device name as given by the application property "DeviceName".
   */
  public static String deviceName;

  /**
   * The device family as given by the application property "FamilyRef",
   * or the device name when that property is missing.
   */
  public static String familyRef;

  /**
   * Dial-string separator placed between a number and the digits sent after it: "p" on LG, MOTO
   * and NOK/6288, "P" on SAM, ";postd=" on SE.
   */
  public static String separator;

  /**
   * Set to 105, 106 or 107 depending on the family matched at startup.
   */
  public static int protocolVersion;

  /**
   * The device model reported to the server; the same value as deviceName.
   */
  public static String model;

  /**
   * Whether call URIs get the call type and callee id appended after the number (set for LG/U990).
   */
  public static boolean addCallTypeParam;

  /**
   * PIM field that holds the name of a saved phone-book entry: 106 is JSR-75 Contact.NAME, a string
   * array whose element 0 is the family name (kept numeric so this class needs no PIM import).
   */
  public static int contactNameField = 106;
}
