/*
 * Starts the application: on the first startApp it reads the "DeviceName" and "FamilyRef"
 * application properties and fills the static DeviceConfig flags, separator and protocol version
 * for the matching device family. It then sets up styles, the key profile and the language, and
 * runs the startup screen as a background task. An unknown family, or any exception during setup,
 * destroys the MIDlet before any UI starts. On exit, a device without chat support that is still
 * logged in runs a sign-out task and waits up to 6000 ms on this object.
 */
package impl;

import javax.microedition.midlet.MIDlet;

import unnamed.BackgroundTask;
import unnamed.SignOutTask;
import unnamed.StartupScreen;

/**
 * Entry point: reads the device settings from the application properties and starts the UI.
 */
public class MainMIDlet extends MIDlet {

  /**
   * Set by the constructor so that other classes can reach the running MIDlet without a reference
   * being passed to them.
   */
  public static MainMIDlet instance;

  /**
   * startApp is called again each time the MIDlet resumes after pauseApp, so this flag keeps the
   * setup to the first call.
   */
  private boolean started;

  public MainMIDlet() {
    instance = this;
  }

  public void startApp() {
    if (started) {
       return;
    } else started = true;
     MainMIDlet midlet = this;
     final String familyRef, deviceName;
     String familyProperty;
     try {
        // One chained assignment gives deviceName, model and the local the same value. A missing
        // property yields null, and the familyRef.equals call below then throws, which the catch
        // turns into a shutdown.
        DeviceConfig.deviceName = DeviceConfig.model =
              deviceName = instance.getAppProperty("DeviceName");
        // Falls back to the device name when "FamilyRef" is absent; for example a device named
        // "SAM/X" with no family property is treated as family "SAM/X", which matches the "SAM"
        // prefix.
        DeviceConfig.familyRef =
              familyRef = (familyProperty = instance.getAppProperty("FamilyRef")) != null ? familyProperty : deviceName;

        // set the feature flags for the device family; unknown families are not supported
        if (familyRef.equals("LG/U990")) {
           // The exact match on "LG/U990" is tested before the "LG" prefix, so that device gets
           // its own settings, including addCallTypeParam. "SE/K850I" is likewise tested before
           // "SE".
           DeviceConfig.supportsPresence = true;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = true;
           DeviceConfig.supportsSkypeOut = true;
           DeviceConfig.supportsSms = true;
           DeviceConfig.separator = "p";
           DeviceConfig.protocolVersion = 105;
           DeviceConfig.addCallTypeParam = true;
        } else if (familyRef.startsWith("LG")) {
           DeviceConfig.supportsPresence = false;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = true;
           DeviceConfig.supportsSkypeOut = true;
           DeviceConfig.supportsSms = true;
           DeviceConfig.separator = "p";
           DeviceConfig.protocolVersion = 105;
        } else if (familyRef.startsWith("MOTO")) {
           DeviceConfig.supportsPresence = true;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = false;
           DeviceConfig.supportsSkypeOut = false;
           DeviceConfig.supportsSms = true;
           DeviceConfig.separator = "p";
           DeviceConfig.protocolVersion = 107;
        } else if (familyRef.equals("SE/K850I")) {
           DeviceConfig.supportsPresence = true;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = true;
           DeviceConfig.supportsSkypeOut = true;
           DeviceConfig.supportsSms = false;
           DeviceConfig.separator = ";postd=";
           DeviceConfig.protocolVersion = 106;
        } else if (familyRef.startsWith("SE")) {
           DeviceConfig.supportsPresence = true;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = true;
           DeviceConfig.supportsSkypeOut = true;
           DeviceConfig.supportsSms = true;
           // Tests the device name rather than the family, turning off one feature for a single
           // model after the SE family defaults have been set.
           if (DeviceConfig.deviceName.equals("SE/W660I")) {
               DeviceConfig.supportsSkypeOut = false;
           }
           DeviceConfig.separator = ";postd=";
           DeviceConfig.protocolVersion = 105;
        } else if (familyRef.equals("NOK/6288")) {
           DeviceConfig.supportsPresence = false;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = true;
           DeviceConfig.supportsSkypeOut = false;
           DeviceConfig.supportsSms = true;
           DeviceConfig.separator = "p";
           DeviceConfig.protocolVersion = 106;
        } else if (familyRef.startsWith("SAM")) {
           DeviceConfig.supportsPresence = false;
           DeviceConfig.supportsContacts = true;
           DeviceConfig.supportsChat = true;
           DeviceConfig.supportsSkypeOut = false;
           DeviceConfig.supportsSms = true;
           DeviceConfig.separator = "P";
           DeviceConfig.protocolVersion = 106;
        } else {
           // A family that matches no branch reaches the catch below, which ends the MIDlet.
           throw new Exception();
        }

        StyleManager.configure(DeviceConfig.familyRef, DeviceConfig.deviceName);

        // load device keys according to the device specific profile
        final String profileRef = DeviceConfig.familyRef;
        // The family is checked again, this time by prefix only, so "LG/U990" shares the LG key
        // profile with the other LG devices.
        if (profileRef.startsWith("LG")) {
            KeyTable.loadProfileDefault();
        } else if (profileRef.startsWith("MOTO")) {
            KeyTable.loadProfileAlt();
        } else if (profileRef.startsWith("SE")) {
            KeyTable.loadProfileFull();
        } else if (profileRef.equals("NOK/6288")) {
            KeyTable.loadProfileNoRepeat();
        } else if (profileRef.startsWith("SAM")) {
            KeyTable.loadProfileSimple();
        } else {
           throw new Exception();
        }

      LanguageSetter.setLanguage(midlet.getAppProperty("Lang"));
      // A language chosen in Settings (saved as the state; -1 = none) wins over the JAD's.
      final int chosen = ClientState.getInstance().getState();
      // The range check leaves the JAD language in place when the saved value is -1 or outside
      // languageCodes. For example, a saved 2 with at least three codes selects languageCodes[2].
      if (chosen >= 0 && chosen < LanguageSetter.languageCodes.length) {
          LanguageSetter.setLanguage(LanguageSetter.languageCodes[chosen]);
      }

     } catch (Exception ex) {
         // unsupported device or failed setup
         midlet.notifyDestroyed();
         // Returning here skips the listener and the startup screen, so nothing further runs after
         // notifyDestroyed.
         return;
     }

     // This compares the device name, not the family.
     if (DeviceConfig.deviceName.equals("LG/U990")) {
         DisplayStateListener.getInstance().start();
     }

     // Runs the startup screen as a background task, so startApp can return while the screen runs.
     BackgroundTask.execute(new StartupScreen(0));
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {

      ClientState clientState;

      // Short-circuit evaluation fetches the client state only when chat is not supported. The
      // early return therefore skips sign-out for chat-capable devices and for any client that is
      // not logged in.
      if (DeviceConfig.supportsChat ||
          !(clientState = ClientState.getInstance()).isLoggedIn()) {
          return;
      }

      BackgroundTask.execute(new SignOutTask(this));
      synchronized (this) {
          try {
              // Holds this object's monitor while waiting, so the wait ends after at most 6000 ms,
              // or sooner if something notifies this object; any exception raised during the wait
              // is ignored.
              this.wait(6000);
          } catch (Exception ex) {
          }
      }
  }
}
