/*
 * Supplies the Swedish text table and a 24-hour clock format on top of BaseResourceBundle. The
 * constructor hands every string to the base class as one nested array grouped by kind. formatTime
 * reuses the inherited date and calendar objects, so each call overwrites their state.
 */
package impl;

import java.util.Calendar;

/**
 * Swedish strings and Swedish time formatting for the shared BaseResourceBundle lookup.
 */
public class SwedishBundle extends BaseResourceBundle {
    /**
     * Builds HH:MM from the hour of day and the minute, padding each to two digits. A time of 7:05
     * in the evening gives "19:05", and 9:04 in the morning gives "09:04". The zone is whatever
     * the inherited calendar was built with.
     */
    public final String formatTime(long time) {
        // Calendar.setTime takes a Date, so the long is first stored in the inherited Date object.
        date.setTime(time);
        // Without this step the calendar would still report the previous call's time.
        calendar.setTime(date);
        // HOUR_OF_DAY counts 0 to 23, giving a 24-hour clock with no AM or PM.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // MINUTE counts 0 to 59. Seconds are dropped, not rounded, so 19:05:59 shows as 19:05.
        int minute = calendar.get(Calendar.MINUTE);
        // A "0" is prepended only below 10, so 0 becomes "00" and values from 10 upwards keep
        // their own two digits.
        return new StringBuffer(String.valueOf(hour < 10 ? "0" : "")).append(String.valueOf(hour)).append(":").append(minute < 10 ? "0" : "").append(String.valueOf(minute)).toString();
    }

    /**
     * The nine groups hold, in order: general messages with placeholders such as {0} and {1},
     * screen titles, soft-key labels, menu commands, the four presence states, long legal and help
     * texts, chat prompts and quick-reply templates, input field labels, and error messages. The
     * trailing comma after the last presence state adds no element. Texts joined with + form a
     * single entry each, and embedded \n escapes give line breaks inside that one entry.
     */
    public SwedishBundle() {
        // Each inner array is one group of strings, handed positionally to BaseResourceBundle. Position
        // is the key, so an entry must never be removed or reordered, only replaced in place. Some
        // entries are still English and some are empty; they keep their slot so later indexes stay
        // aligned.
        super(new String[][]{
            {"Kontaktförfrågan har skickats till {0}", "Är du säker på att du vill ta bort {0}?", "Borttagen!", "Det gick inte att ta bort en kontakt.", "\"Hej!\" från  {0}. {1}  vill utbyta kontaktinformation med dig.", "{0} lagd till Kontakter", "{0}: \n{1}", "Logga in automatiskt", "Skype-namn", "Logga in", "För befintliga användare", "Skapa konto", "För nya användare", "Ange Skype-namnet för den person som du vill lägga till i dina kontakter.", "Skriv in ett nytt namn för ovanstående kontakt:", "Ange telefonnumret för den person som du vill lägga till i dina kontakter, inklusive landsnummer", "Du kan nu börja ringa landlinjer och mobiler från Voxlo", "SkypeOut är nu inaktiverat vilket innebär att du inte kan ringa till vanliga telefoner från Voxlo.", "Skype-namn", "Lösenord", "Välj ditt Skype-namn", "Lösenord", "Upprepa lösenord", "Lösenorden överensstämmer inte. Försök igen.", "Ditt Skype-konto konfigureras. Välkommen!", "Skype Kredit", "Top-up at www.skype.com", "Skriv in ett vanligt telefonnummer att ringa, inklusive landsnummer.", "Lägg till en SkypeOut-kontakt", "Ring till fasta telefoner", "eller",
            "Voxlo klientversion", "för Skype\nServer-version", "\n\nCopyright © 2004-2008 Voxlo Inc.  Patentansökningar inlämnade.\n\nVoxlo, Voxlo-associerade logotyper och symboler är varumärken som tillhör Voxlo,\nInc. www.voxlo.example", "Sparat!", "Logga in mig", "Manuellt", "När Skype startar", "Språk", "Språkändringen kräver omstart av Voxlo. Vill du starta om nu?",
            "Språket ändras nästa gång du använder Voxlo", "Loggar in", "Kopplar upp", "Avbryter", "Loggar ut", "Avslutar", "Skapar konto…",
            "Enter mobile phone number, including country code", "Receive Skype calls",
            "Setting phone number failed."}
            , {
            "Voxlo",
            "Skypes villkor för tjänsten och sekretessavtal ",
            "Hjälp",
            "Lägg till kontakt",
            "Skapa konto",
            "Logga in",
            "Kontakter",
            "Lägg till en SkypeOut-kontakt",
            "Ring till telefoner",
            "Inställningar",
            "För din information",
            "Inga nödsamtal",
            "Lägg till personer",
            "Visa deltagare",
            "Chatt",
            "Ange ämne",
            "Verify Mobile Info"
    }, {"Bakåt", "Meny", "OK", "Avsluta", "Välj", "Visa", "Ja", "Nej", "Acceptera", "Avisa", "Hjälp", "Avbryt", "Spara", "Logga in", "Ring", "Öppna", "Klar", "Rensa", "Lägg till", "Skicka", "Compose"}, {"Acceptera", "Avisa", "Avsluta", "Ändra status", "Uppdatera nu", "Logga ut", "Lägg till kontakt", "Ta bort kontakt", "Ändra min profil", "Blockera", "Byt namn", "Om Skype ", "Hjälp", "Skype Kredit", "Inställningar", "Bakåt", "Minimera", "Ring", "Ring till telefoner", "Öppna chatt", "Öppna", "Ange ämne", "Visa deltagare", "Lägg till personer", "Stäng chatt", "Lämna chatt", "Rensa", "Templates"}, {"Online", "Borta", "Ej tillgänglig", "Osynlig",}, {
            "Voxlo - villkor för tjänsten och sekretessinformation.\n" +
            "Inga nödsamtal:\n" +
            "Du medger uttryckligen och förstår att Voxlo- och Skype-programvaran inte är avsedd för nödsamtal till sjukhus, polismyndighet, sjukvård eller andra typer av nödtjänster.\n\n" +
            "Användningen av Voxlo-tjänsterna som tillhandahålls av Voxlo Inc. Gäller under det licensavtal för slutanvändare som finns tillgängligt på Voxlos webbplats p:\n" +
            "http://www.voxlo.example/enduseragreement.htm.\n" +
            "Voxlo ger dig härmed en begränsad, personlig, icke-kommersiell (hemma eller på arbetet), icke-exklusiv, ej tillåten att licensiera vidare, ej överlåtningsbar licens att hämta, installera och använda Voxlo-programvaran på din dator, mobiltelefon eller handdator, för det enda syftet att personligen använda de Internet-telefonitjänster som tillhandahålls av Voxlo och eventuella andra tillämpningar som explicit tillhandahålls av Voxlo.",
            "For help and assistance with retrieving your username or password, please visit support.skype.com from a desktop computer.",
            "Försök att lägga till nummer i slutet av ditt namn; " + "till exempel tom501." + "                           " + "Försök att lägga till ett annat ord före eller efter ditt namn; " + "till exempel tomrocks, supertom.",
            "Voxlo använder din dataanslutning för telefonsamtal. När du befinner dig i utlandet kan detta leda till ytterligare debitering på din mobilräkning. Se www.operator.example för vidare information om ev. kostnader att använda Skype i utlandet.n detta leda till ytterligare debitering av din mobilräkning. Se www.operator.example för vidare information om ev kostnader att använda skype i utlandet.",
            "Inga nödsamtal Voxlo är inte en ersättning för din vanliga telefon och kan inte användas för nödsamtal..\n\nI have read and accepted Skype's terms and conditions at www.skype.com/eula, www.skype.com/tos"}, {
            "Enter a topic for this chat:",
            "Klar",
            "Ta bort chatt från lista?",
            "Är du säker på att du vill lämna denna chatt?",
            "Clear all chats from list?",
            "How are you?",
            "What's going on?",
            "Where are you?",
            "What are your plans later?",
            "What are you up to this weekend?",
            "I'll be right there.",
            "I'm running late.",
            "Sorry, can't talk right now.",
            "Voxlo Me!",
            "See you soon!"}, {"Ange Skype-namnet för den person som du vill lägga till i dina kontakter.", "Välj ditt Skype-namn", "Lösenord", "Upprepa lösenord", "Skype-namn", "Lösenord", "Landsnummer och nummer", "Ange telefonnumret för den person som du vill lägga till i dina kontakter, inklusive landsnummer", "Enter a topic for this chat", "???", "Enter mobile phone number"}, {"", "", "För närvarande inte möjligt att ansluta.", "", "Du kan inte lägga till dig själv i kontaktlistan", "{0} finns redan i dina kontakter.", "{0}  hittades inte. Kontrollera stavningen.", "Ditt Skype-namn måste vara minst sex tecken långt.", "", "Ditt Skype-namn innehåller ogiltiga tecken.", "Skype Names must begin with a letter", "Det här Skype-namnet är upptaget. Välj ett annat namn.", "Det gick inte att logga in. Kontrollera ditt Skype-namn och lösenord.", "", "", "", "Lösenordet måste vara minst fyra tecken långt.", "", "", "Det gick inte att lägga till kontakt.", "Numret är för kort. Kontrollera numret och försök igen.", "Vi kunde inte koppla ditt samtal. Försök igen.", "Ingen nätverkstäckning", "", "", "Sorry, you cannot call this newly added contact. It has not been confirmed by Skype. Try again soon.", "{0} har lagt till {1} i denna chatt", "{0} har ändrat chattämnet till {1}", "{0} har lämnat chatten", "", "Sessionen har avslutats. Logga in igen.", "This number is too lond. Check the number and try again.", "Cannot deliver message: {0}"}});
    }
}
