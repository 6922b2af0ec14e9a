package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The texts in the language the JAD's Lang names, errors included: a wrong password shows the
 * sign-in error of that language.
 */
public class LanguageAtStartTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // This line replaces the "Lang: EN" default in the generated JAD.
        Phone.start(new String[] {"Lang: fr"});
    }

    @Test
    public void theJadLanguageIsShownUpToTheErrors() throws Exception {
        // The account exists, so only the wrong password below makes the sign-in fail.
        SessionSteps.newAccount("langue1", "secret");
        Phone.waitForText("Pour votre information");
        Phone.key(Phone.LSK);
        Phone.waitForText("Pas d'appels d'urgence");
        Phone.key(Phone.LSK);
        Phone.waitForText("Pour les utilisateurs existants");
        Phone.key(Phone.FIRE);
        Phone.waitForText("Me connecter automatiquement");
        Phone.key(Phone.FIRE);
        Phone.type("langue1");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type("wrong");
        Phone.key(Phone.LSK);
        // The server error is shown in French too, not just the fixed labels.
        Phone.waitForText("Echec de la connexion.");
    }
}
