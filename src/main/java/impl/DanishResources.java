/*
 * Supplies the Danish text of the user interface and a 24-hour "HH:mm" clock format to the shared
 * bundle base class. The constructor passes one nested array of nine string groups to the
 * superclass in a fixed order. formatTime turns a millisecond timestamp into text using the date
 * and calendar objects inherited from that base class. The arrays carry no keys, so an entry is
 * found only by its group and its position in that group. An entry keeps its meaning only while
 * that position matches the same group in the other language bundles.
 */
package impl;

import java.util.Calendar;

/**
 * Adds no fields of its own; all text lives in the arrays handed to the superclass, and only the
 * time format is overridden.
 */
public class DanishResources extends BaseResourceBundle {

    /**
     * Final, so no subclass can change the format. Worked example: a timestamp at 9:05 gives hrs 9
     * and min 5, both below 10, so each gets a leading zero and the result is "09:05"; 14:30 needs
     * no padding and gives "14:30".
     */
    @Override
    public final String formatTime(long time) {
        // Writes into the inherited date object instead of a new one, so the value stored there
        // changes with every call.
        date.setTime(time);
        // The calendar takes its fields from the date just set, so this has to come after the line
        // above; swapping the two would read the previous call's timestamp.
        calendar.setTime(date);
        // HOUR_OF_DAY runs from 0 to 23, so this is a 24-hour clock and midnight comes out as
        // "00"; the hour is read in the time zone of the inherited calendar.
        int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // The ternary sits in parentheses so the pad is chosen before the string concatenation.
        // Hours never exceed 23 and minutes never exceed 59, so each part ends up exactly two
        // digits long.
        return new StringBuffer().
                append((hrs<10? "0":"") + hrs).
                append(":").
                append((min<10? "0":"") + min).toString();
    }

    /**
     * Builds the Danish bundle in a single super call, so the groups exist before any other code
     * in the object runs. Entries with {0} and {1} get their arguments in that order; for example
     * "{0} tilføjet {1} til chatten" takes two values. The comma after the last entry of the menu,
     * status, dialog and error groups is legal in a Java array initializer and adds no empty
     * element. A new array is built for each instance that is created.
     */
    public DanishResources() {
        // Group order matches the Italian bundle. This extended-text group has 50 entries,
        // including "Opretter konto...", like the other languages. The helper-text slot that
        // reads "???" in Italian holds "Write message" here.
        // Empty error entries hold positions that have no message.
        super(new String[][]{
    {
        //ExtendedText
        "Anmodning om at tilføje{0} er afsendt",
        "Er du sikker på du vil fjerne {0}?",
        "Slettet!",
        "Fjern kontaktperson fejlede.",
        "\"Hej!\" fra  {0}. {1} vil gerne bytte kontaktoplysninger med dig.",
        "{0} er tilføjet kontakter",
        "{0}: \n{1}",
        "Log ind automatisk",
        "Skypenavn",
        "Log på.",
        "For eksisterende brugere",
        "Opret konto",
        "For nye brugere",
        "Indtast Skypenavn på den du vil tilføje til dine kontaktpersoner.",
        "Indtast et nyt navn for ovennævnte kontaktperson:",
        "Indtast telefonnummeret på den du ønsker at tilføje til dine kontaktpersoner, inklusiv landekoden",
        "Du kan nu begynde at ringe til fastnet- og mobiltelefoner fra Voxlane",
        "SkypeOut er nu sat fra, hvilket betyder du ikke kan ringe til almindelige telefoner fra Voxlane.",
        "Skypenavn",
        "Adgangskode",
        "Vælg dit Skypenavn",
        "Adgangskode",
        "Gentag adgangskode",
        "Adgangskoder passer ikke sammen. Prøv igen.",
        "Din Skype konto er sat op. Velkommen!",
        "Skype Credit",
        "Top-up at www.skype.com",
        "For opkald indtast telefonnummer inklusiv landekode",
        "Tilføj en SkypeOut kontaktperson. ",
        "Ring til almindelige telefon",
        "eller",
        "Voxlane Client version",
        "til Skype\nServer version",
        "\n\nCopyright © 2004-2008 Voxlane Inc.  Verserende patenter.\n\nVoxlane, Voxlane tilknyttede logoer og symboler er varemærker af Voxlane, Inc. www.voxlane.example",
        "Gemt!",
        "Log mig på",
        "Manuelt",
        "Når Skype starter",
        "Sprog",
        "Det er nødvendigt at genstarte Voxlane for at ændre sprog. Genstart nu?",
        "Sproget vil være ændret næste gang du benytter Voxlane",
        "Logger på.",
        "Tilslutter",
        "Annulerer",
        "Logger af",
        "Forlader",
        "Opretter konto...",
        "Enter mobile phone number, including country code",
        "Receive Skype calls",
        "Setting phone number failed."
    },
    { //ExtendedLabel
        "Voxlane",
        "Skypes vilkår for brug og behandling af personlige oplysninger.",
        "Hjælp",
        "Tilføj en kontaktperson",
        "Opret konto",
        "Log på.",
        "Kontakter",
        "Tilføj en SkypeOut kontaktperson. ",
        "Ring telefoner",
        "Indstillinger",
        "Til din information",
        "Ingen nødopkald",
        "Tilføj personer",
        "Se deltagere",
        "Chats",
        "Angiv emne",
        "Verify Mobile Info"
    },
    { //Softkeys
        "Tilbage",
        "Menu",
        "OK",
        "Forlad",
        "Vælg",
        "Se",
        "Ja",
        "Nej",
        "Accepter",
        "Afvis",
        "Hjælp",
        "Annuller",
        "Gem",
        "Log på.",
        "Ring til",
        "Åbn",
        "Slut",
        "Slet",
        "Tilføj",
        "Send",
        "Compose"
    },
    { //Menu
        "Accepter",
        "Afvis",
        "Forlad",
        "Skift status",
        "Opdater nu",
        "Log af",
        "Tilføj en kontaktperson",
        "Fjern kontaktperson",
        "Rediger min profil",
        "Bloker",
        "Omdøb",
        "Angående",
        "Hjælp",
        "Skype Credit",
        "Indstillinger",
        "Tilbage",
        "Minimer",
        "Ring til",
        "Ring telefoner",
        "Start chat",
        "Åbn",
        "Angiv emne",
        "Se deltagere",
        "Tilføj personer",
        "Luk chat",
        "Forlad chat",
        "Slet",
        "Templates",
    },
    { //Statuses
        "Online",
        "Ikke til stede",
        "Ikke til rådighed",
        "Usynlig",
    },
    { //miscellaneous
        "Voxlane servicebetingelser og Voxlane erklæring om behandling af fortrolige oplysninger.\nIngen nødopkald: \nDu tilkendegiver og forstår fuldt ud at Voxlane og Skype software ikke har til hensigt at understøtte eller at videreføre nødopkald til enhver form for hospital, politi, medicinsk klinik eller nogen anden form for nødhjælps-service.\n\nBrugen af Voxlane Services stillet til rådighed af Voxlane Inc. er underlagt den nyeste slutbrugerlicensaftale tilgængelig på Voxlane hjemmesiden:\nhttp://www.voxlane.example/enduseragreement.htm .\nVoxlane bevilliger dig hermed en begrænset, personlig, ikke-kommerciel (hjemme eller under arbejde), ikke-eksklusiv, ikke-overdragelig licens til at downloade, installere, og bruge Voxlane software på din computer, mobiltelefon, eller PDA, med ene-formålet at personligt bruge internet telefon programmer stillet til rådighed af Voxlane og ethvert andet program der må være eksplicit stillet til rådighed af Voxlane.",
        "For help and assistance with retrieving your username or password, please visit support.skype.com from a desktop computer.",
        "Prøv evt. at tilføje et tal til din navn; f.eks. bob501 Eller tilføj et ord foran eller efter dit navn; f.eks. bobstyrer, superbob",
        "Voxlane vil bruge din data forbindelse og lave telefonopkald. Hvis du bruger et internationalt netværk kan dette resultere i ekstra takster på din telefon regning.",
        "Ingen nødopkald:\nVoxlane er ikke en erstatning for din almindelige telefon og kan ikke bruges til nødopkald..\n\nI have read and accepted Skype's terms and conditions at www.skype.com/eula, www.skype.com/tos"
},
{ //Dialogs
        "Enter a topic for this chat:",
        "Slut",
        "Slet chatten fra listen?",
        "Er du sikker på, at du vil forlade denne chat?",
        "Clear all chats from list?",
        "How are you?",
        "What's going on?",
        "Where are you?",
        "What are your plans later?",
        "What are you up to this weekend?",
        "I'll be right there.",
        "I'm running late.",
        "Sorry, can't talk right now.",
        "Voxlane Me!",
        "See you soon!",
},
{ // HelperText
"Indtast Skypenavn på den du vil tilføje til dine kontaktpersoner.",
"Vælg dit Skypenavn",
"Adgangskode",
"Gentag adgangskode",
"Skypenavn",
"Adgangskode",
"Landekode og nummer",
"Indtast telefonnummeret på den du ønsker at tilføje til dine kontaktpersoner, inklusiv landekoden",
"Enter a topic for this chat",
"Write message",
"Enter mobile phone number"
},
{ //{ERRORS}
""  ,
""  ,
"Kan ikke oprette forbindelse i øjeblikket."  ,
""  ,
"Du kan ikke tilføje dig selv til listen af kontaktpersoner"  ,
"{0} er allerede blandt dine Kontaktpersoner."  ,
"{0} var ikke fundet. Tjek for stavefejl."  ,
"Dit Skypenavn skal være mindst 6 tegn langt."  ,
""  ,
"Brugernavnet indeholder ugyldige tegn."  ,
"Skype Names must begin with a letter",
"Dette Skype brugernavn er taget. Vælg et andet navn."  ,
"Vi kunne ikke logge dig på. Tjek dit Skype brugernavn og adgangskode."  ,
""  ,
""  ,
""  ,
"Din adgangskode skal være mindst 4 tegn lang."  ,
""  ,
""  ,
"Tilføj kontaktperson fejlede."  ,
"Nummeret er for kort. Tjek nummeret og prøv igen."  ,
"Vi kunne ikke forbinde dit opkald. Prøv igen senere."  ,
"Ingen netværksdækning"  ,
""  ,
""  ,
"Sorry, you cannot call this newly added contact. It has not been confirmed by Skype. Try again soon.",
"{0} tilføjet {1} til chatten"  ,
"{0} har ændret chatemnet til {1}"  ,
"{0} har forladt denne chat"  ,
""  ,
"Din session har afsluttet, log venligst på igen."  ,
"This number is too lond. Check the number and try again.",
"Cannot deliver message: {0}",
}
        });
    }
}
